package com.framework.pay;

import java.util.ArrayList;

/**
 * Callbacks from GooglePay. Only the abstract methods must be overridden; the others default to
 * no-ops. onPaySuccess also receives restored orders, carrying their order JSON.
 */
public abstract class OnPayListener {
    /**
     * google服务连接成功
     *
     * @param isUploadedOrder 是否有未上传的订单
     */
    public void initSuccess(boolean isUploadedOrder) {}

    /**
     * 已上传订单
     */
    public void onOrderUploaded() { }

    /**
     * 订单上传失败
     */
    public void onOrderUploadedFailed() { }

    /**
     * 请求google商品成功
     *
     * @param productList 商品信息json字符串列表
     */
    public abstract void onRequestProducts(ArrayList<String> productList);

    /**
     * 支付成功
     *
     * @param orderInfo 成功订单信息
     */
    public abstract void onPaySuccess(String orderInfo);

    /**
     * 支付取消
     */
    public abstract void onPayCancel();

    /**
     * 支付失败
     *
     * @param errorMsg 错误日志字符串
     */
    public abstract void onPayFailed(String errorMsg);

    /**
     * 查询订阅商品返回(废弃接口)
     *
     * @param owndProducts 查询的订阅商品信息字符串列表
     */
    @Deprecated
    public void onQuerySubsProducts(ArrayList<String> owndProducts) {
    }

    /**
     * 获取商品更新数据 成功
     *
     * @param result 商品更新数据
     */
    public abstract void onSeverConfigDataSuccess(String result);
    /**
     * 获取商品更新数据 失败
     *
     * @param logId 日志ID
     * @param errorMsg 错误信息
     */
    public abstract void onSeverConfigDataFailed(String logId, String errorMsg);
    /**
     * 发起第三方获取 所有拥有的未消耗的商品订单 成功
     */
    public void onRequestOwnProducts(String result){}

    /**
     * 发起第三方获取 所有拥有的未消耗的商品订单 失败
     */
    public void onRequestOwnProductsFailed(int errCode, String errorMsg){

    }
}
