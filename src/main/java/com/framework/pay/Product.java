/*
 * Holds one store item: name, Play product id, type code, shop item id, USD price and purchase
 * scene, built either from arguments or from a JSON object. getJsonObject writes the same keys
 * that setJSONMessage reads, so the two round-trip. getBaseBundle builds the analytics payload,
 * preferring Play's local price and currency from SkuDetails and falling back to the USD price and
 * "usd".
 */
package com.framework.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Product {
    private static final String TYPE_PRODUCT_CONSUMABLE = "0";

    private static final String TYPE_PRODUCT_NO_CONSUMABLE = "1";

    private static final String TYPE_PRODUCT_SUB = "2";

    /**
     * Turns Play micros into units; for example, 1990000 micros / 1000000 gives 1.99.
     */
    private static final float coefficient = 1000000f;

    private String name = "";
    private double price_usd = 0d;
    private String productId = "";//支付id
    private String consumable = "";//是否一次性商品 0-是 1-否 2-订阅
    private String shopItemId = "";
    /**
     * Stays "unknown" until setScene is called, and goes into analytics as sdk_purchase_scene.
     */
    private String scene = "unknown";


    public Product(String name, String shopId, String googleId, String consumable, double price) {
        this.name = name;
        this.shopItemId = shopId;
        this.productId = googleId;
        this.consumable = consumable;
        this.price_usd = price;
    }

    public Product(JSONObject obj) {
        setJSONMessage(obj);
    }

    /**
     * Each key is read separately, so a missing or wrongly typed key keeps the current value. A
     * partial object fills only the fields it has. "payId" fills productId and "price" fills
     * price_usd.
     */
    public void setJSONMessage(JSONObject obj) {
        try {
            this.name = obj.getString("name");
        } catch (Exception e) {
        }
        try {
            this.productId = obj.getString("payId");
        } catch (Exception e) {
        }
        try {
            this.consumable = obj.getString("consumable");
        } catch (Exception e) {
        }
        try {
            this.shopItemId = obj.getString("shopItemId");
        } catch (Exception e) {
        }
        try {
            this.price_usd = obj.getDouble("price");
        } catch (Exception e) {
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getConsumable() {
        return consumable;
    }

    public boolean isSubProduct() {
        if (TYPE_PRODUCT_SUB.equals(this.consumable)) {
            return true;
        }
        return false;
    }

    /**
     * Only "0" counts as consumable. "1" and "2" both return false, so those orders are
     * acknowledged rather than consumed.
     */
    public boolean isConsumable() {
        if (TYPE_PRODUCT_CONSUMABLE.equals(this.consumable))
            return true;
        return false;
    }

    public String getShopItemId() {
        return shopItemId;
    }

    public double getPriceUsd() {
        return price_usd;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public Bundle getBaseBundle(SkuDetails skuDetails) {
        Bundle bundle = new Bundle();
        bundle.putString("sdk_product_id", productId);
        bundle.putString("sdk_purchase_scene", scene);
        bundle.putString("sdk_purchase_type", TYPE_PRODUCT_SUB.equals(consumable) ? "true" : "false");
        String currencyCode = getLocalPriceCode(skuDetails);
        bundle.putString("sdk_currency_code", currencyCode);
        float price = getLocalPrice(skuDetails);
        bundle.putFloat("sdk_product_price", price);
        bundle.putFloat("sdk_product_price_usd", new BigDecimal(price_usd).floatValue());
        return bundle;
    }

    /**
     * A price of zero micros is treated as missing and falls back to the USD price. So does a null
     * SkuDetails.
     */
    public float getLocalPrice(SkuDetails skuDetails) {
        if (skuDetails != null) {
            long priceMicros = skuDetails.getPriceAmountMicros();
            if (priceMicros != 0L) {
                return priceMicros / coefficient;
            }
        }
        return new BigDecimal(this.price_usd).floatValue();
    }

    public String getLocalPriceCode(SkuDetails skuDetails) {
        String result = "usd";
        if (skuDetails != null) {
            String priceCurrencyCode = skuDetails.getPriceCurrencyCode();
            if (!TextUtils.isEmpty(priceCurrencyCode)) {
                result = priceCurrencyCode;
            }
        }
        return result;
    }

    /**
     * Returns null if any put fails; otherwise it returns the JSON text with the keys
     * setJSONMessage reads.
     */
    public String getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("payId", productId);
            obj.put("consumable", consumable);
            obj.put("shopItemId", shopItemId);
            obj.put("price", price_usd);
        } catch (Exception e) {
            return null;
        }
        return obj.toString();
    }
}
