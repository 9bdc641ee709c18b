/*
 * Wraps an in-app billing service behind a lazily created singleton reached through static
 * methods. A host stores a context with initPaySDK, then setPayLisenter stores the result listener
 * and builds an ActivityCallbackHolder from that context. bindBillingService records the activity
 * and helper and binds the billing service through a BillingServiceConnection that receives this
 * instance. A purchase copies the JSON request into a Hashtable and runs a PurchaseTask on the
 * helper's activity; onActivityResult and restorePurchases both report outcomes through
 * onNoticeCallBack to the stored listener, so purchaseHelper must be set by bindBillingService
 * before any purchase.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.framework.pay.OnPayListener;
import com.google.vending.ActivityCallbackHolder;
import com.google.vending.BillingServiceConnection;
import com.google.vending.ConsumePurchaseTask;
import com.google.vending.PurchaseTask;
import com.plugin.analytics.AnalyticsControl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class GoogleWrapper {

	private static GoogleWrapper instance;
	
	private Context mContext = null;	// 上下文
	private OnPayListener payListener;	// 回调监听
	public boolean bound;				// 是否绑定成功
	public IInAppBillingService billingService;		// service接口
	private ServiceConnection serviceConnection;	// Service连接状态回调
	/**
	 * Holds the raw JSON of the latest purchase request; it is set just before the PurchaseTask is
	 * posted.
	 */
	public String pendingPurchase = null;			// 正在购买中 返回json字符串
	private ActivityCallbackHolder purchaseHelper = null;
	private Activity activity = null;	// activity引用
	
	
	/** 获取activity引用 */
	public static Activity getActivity(GoogleWrapper wrapper) {
		return wrapper.activity;
	}
	
	/** 设置绑定状态 */
	public static boolean setBound(GoogleWrapper wrapper, boolean bound) {
		// Returns the value it stored, so a caller can use the assignment as its result.
		wrapper.bound = bound;
		return bound;
	}
	
    public static GoogleWrapper getInstance()
    {
       	if( instance==null )
    	{
    		instance = new GoogleWrapper();
    		
    	}
    	return instance;
   }
	
	
    public static void initPaySDK(Context mContext) {
    	
    	getInstance().mContext = mContext;
    	
    }
	
	 /** 发起购买请求 */
    public static void purchaseProductWithIndentifier(String str){
    	// A null request returns with no listener callback at all.
    	if( str==null )	{
    		return;
		}
    	else{
			
			ActivityCallbackHolder helper = null;

			try{
				AnalyticsControl.sendEvent("pe_1", null);
				JSONObject json = new JSONObject(str);
				// Each top-level key is copied with getString, so the task receives every request
				// field as a string.
				Hashtable params = new Hashtable();
	            Iterator it = json.keys();
	            // 遍历jsonObject数据，添加到Map对象
	            while (it.hasNext())
	            {
	                String key = String.valueOf(it.next());
	                String value = (String) json.getString(key);
	                params.put(key, value);
	            }
				
	            
                 getInstance().pendingPurchase = str;

    		   AnalyticsControl.sendEvent("pe_2", null);
                helper = getInstance().purchaseHelper;
                // The task runs on the UI thread of the activity held by the helper, not on the
                // caller's thread.
                helper.activity.runOnUiThread(new PurchaseTask(helper, params));
				
	        }catch(Throwable t){
	        	// Lets checked exceptions such as JSONException escape without a throws clause.
	        	throw rethrow(t);
	        } 

    	}
    }
	
    public static IInAppBillingService getBillingService(){
    	return getInstance().billingService;
    }

    
    /** 消耗品购买结束请求 */
    public static void consumePurchase(String price, String currencyCode){
 		
    	// Consumption runs on a new thread only while a service reference exists; otherwise the
    	// call does nothing.
    	if( getInstance().billingService!=null ){
    		
    		//此处在新线程里面，进行消耗品的消耗；需判断billlingService是否为空
    		new Thread(new ConsumePurchaseTask(currencyCode, price)).start();
    	}
    }	
	
    
    /** 支付回调 */
	public static void onNoticeCallBack(int code, String content) {
	
		if (getInstance().payListener != null) {

			// Code 0 means success with the purchase data as content; any other code is a failure,
			// and a null message becomes "unknown error".
			if (code == 0) {
				getInstance().payListener.onPaySuccess(content);
			} else {
				// send purchase failed
				String message = content;
				if (message == null)
					message = "unknown error";
				getInstance().payListener.onPayFailed(message);

			}

		}
	}
	
	/** 支付回调 */
	public static void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		
		// Only request code 14386 is handled; -1 is Activity.RESULT_OK. A missing RESPONSE_CODE
		// defaults to 0 and counts as success, while RESPONSE_CODE 7 reports "pay_code:7".
		if (paramInt1 == 14386) {
			if (paramInt2 == -1) {

				int arg = paramIntent.getIntExtra("RESPONSE_CODE",0);
				if (arg == 0) {
					// resultOk
					String inappDataSignature = paramIntent.getStringExtra("INAPP_PURCHASE_DATA");
					
					AnalyticsControl.sendEvent("pe_7", null);
					getInstance().onNoticeCallBack(0, inappDataSignature);
				} else {
					getInstance().onNoticeCallBack(- 1, "pay_code:" + arg);
				}
			} else {
				// A cancelled result (0) reports "code:0".
				getInstance().onNoticeCallBack(- 1, "code:" + paramInt2);
			}
		}
		
	}
	
	

	/** 内购结果返回接口监听 */
	public static void setPayLisenter(OnPayListener listener){
		getInstance().payListener = listener;
		
		// The created holder is not kept in any field here.
		new ActivityCallbackHolder(getInstance().mContext);
		
	}
	
	
	/** 获取内购结果 */
	public static void restorePurchases(GoogleWrapper wrapper){
		
		IInAppBillingService bs = wrapper.billingService; 	
		if(bs != null){
            try {
                // Asks for API version 3 "inapp" purchases with a null continuation token, so only
                // the first page is read; each non-null entry is reported as a success, and any
                // exception is swallowed.
                Bundle ownedItems = bs.getPurchases(3,
                        wrapper.activity.getPackageName(), "inapp", null);
                if (ownedItems.getInt("RESPONSE_CODE") == 0) {
                    ArrayList<String> purchaseDataList = ownedItems
                            .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    if (purchaseDataList != null && purchaseDataList.size() > 0) {
                        int i = 0;
                        while (i < purchaseDataList.size()) {
                            String jsonObj = (String) purchaseDataList.get(i);
                            if(jsonObj == null){
                            	i++;
                            	continue;
                            }
                            
                            onNoticeCallBack(0, jsonObj);
                            
                            i++;
                        }
                    }
                }
            }catch (Exception exception) {

            }
		}
	}

	
	//绑定驻留式服务
	public  boolean bindBillingService(Activity activity, ActivityCallbackHolder helper ) {
		
		// A second call returns at once and keeps the first activity and helper.
		if( bound ){
			return true;
		}
		
		
		purchaseHelper = helper;
	        this.activity = activity;

	        this.serviceConnection = new BillingServiceConnection(this);

	        Intent serviceIntent = new Intent(
	                "com.android.vending.billing.InAppBillingService.BIND");
	        serviceIntent.setPackage("com.android.vending");
	        this.activity.bindService(serviceIntent, this.serviceConnection,
	                1);
	    // Set to true regardless of what bindService returned.
	    bound = true;
		return bound;
	}
	
	// 不声明受检异常而原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked, so the original throwable is thrown unchanged; the return type
		// lets callers write throw rethrow(t).
		throw (T) thrown;
	}
	
}
