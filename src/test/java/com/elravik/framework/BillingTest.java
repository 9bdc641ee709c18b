/*
 * Exercises GoogleWrapper's Play billing flow under Robolectric, with an in-process billing
 * service bound through the shadow application. Before each test, setUp clears the wrapper's
 * static singleton. Most tests then call connect(), which follows the game's init-then-listener
 * order and waits for the bind. OnPayListener results land in a queue as "paid …" or "failed …"
 * strings, and tests poll the queue with timeouts. The tests cover refused and restored purchases,
 * purchases made while unbound, activity results, and Product's JSON and bundle conversions.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.framework.pay.OnPayListener;
import com.framework.pay.Product;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Purchase JSON that PaidService reports as owned; callbacks are compared against it verbatim.
     */
    private static final String OWNED = "{\"productId\":\"gems\",\"purchaseToken\":\"token-1\"}";
    /**
     * Tests poll this queue with timeouts because results can arrive from threads other than the
     * test's.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final OnPayListener listener = new OnPayListener() {
        @Override public void onRequestProducts(ArrayList<String> productList) { }
        @Override public void onPaySuccess(String orderInfo) { results.add("paid " + orderInfo); }
        @Override public void onPayCancel() { }
        @Override public void onPayFailed(String errorMsg) { results.add("failed " + errorMsg); }
        @Override public void onSeverConfigDataSuccess(String result) { }
        @Override public void onSeverConfigDataFailed(String logId, String errorMsg) { }
    };
    private Activity activity;

    /** Test code alone sets the stand-in service to paid: one owned purchase, consumes recorded. */
    private static class PaidService extends IInAppBillingService.Stub {
        final BlockingQueue<String> consumed = new LinkedBlockingQueue<>();

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Builds on the base stub's answer by appending to its purchase data list, so that
            // list must be present and mutable.
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(OWNED);
            return owned;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Records the package and token so the test can check which purchase was consumed;
            // returning 0 reports success.
            consumed.add(packageName + " " + purchaseToken);
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The singleton is static, so clearing it by reflection keeps state from one test out of
        // the next.
        Field instance = GoogleWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's calls: initPaySDK then setPayLisenter, with the given service answering the bind. */
    private void connect(IInAppBillingService.Stub service) throws Exception {
        // The shadow application answers a bind for this action and package with the given
        // service, so initPaySDK connects.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), service);
        GoogleWrapper.initPaySDK(activity);
        GoogleWrapper.setPayLisenter(listener);
        // Runs posted main-thread work, such as the connection callback, before the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most 100 times at 50 ms, 5 s in all, until the service is set and the wrapper
        // reports bound.
        for (int i = 0; i < 100 && !(GoogleWrapper.getBillingService() != null && GoogleWrapper.getInstance().bound); i++) {
            Thread.sleep(50);
        }
        assertTrue(GoogleWrapper.getInstance().bound);
    }

    /**
     * The failure text expected when the plain stub refuses an in-app purchase.
     */
    private static final String REFUSED = "failed Billing API version is not supported for the type requested";

    @Test
    public void unpaidServiceRestoresNothingAndRefusesPurchase() throws Exception {
        connect(new IInAppBillingService.Stub());
        GoogleWrapper.purchaseProductWithIndentifier("{\"Product_Id\":\"gems\",\"developerPayload\":\"p\"}");
        assertEquals(REFUSED, results.poll(5, TimeUnit.SECONDS));
        // After the refusal, no purchase may stay pending.
        assertNull(GoogleWrapper.getInstance().pendingPurchase);
        // A short extra poll confirms that no second callback, such as a restored purchase,
        // follows.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ownedPurchaseIsRestoredAndConsumedOnAThread() throws Exception {
        PaidService service = new PaidService();
        connect(service);
        // Binding alone restores the owned purchase and reports it as paid, before any purchase
        // call.
        assertEquals("paid " + OWNED, results.poll(5, TimeUnit.SECONDS));
        GoogleWrapper.consumePurchase("token-1", activity.getPackageName());
        // Consumption is checked through the service's queue because the consume runs on another
        // thread.
        assertEquals(activity.getPackageName() + " token-1", service.consumed.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void purchaseWhileDisconnectedBindsFirstAndFailsIfTheServiceDrops() throws Exception {
        connect(new IInAppBillingService.Stub());
        ShadowApplication app = shadowOf(activity.getApplication());
        // get(0) relies on connect having made the only bind, so this is the wrapper's connection.
        ServiceConnection connection = app.getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(null);
        assertFalse(GoogleWrapper.getInstance().bound);
        // Dropping the service while idle is expected to report nothing.
        assertNull(results.poll(100, TimeUnit.MILLISECONDS));

        GoogleWrapper.purchaseProductWithIndentifier("{\"Product_Id\":\"gems\"}");
        // A purchase while unbound is expected to bind again at once and hold the request until
        // the service connects.
        assertTrue(GoogleWrapper.getInstance().bound);
        assertEquals("{\"Product_Id\":\"gems\"}", GoogleWrapper.getInstance().pendingPurchase);
        connection.onServiceDisconnected(null);
        // Losing the service while a purchase waits is expected to fail that purchase with this
        // message.
        assertEquals("failed not connect pay", results.poll(5, TimeUnit.SECONDS));

        // the bind made for the purchase connects, and the pending purchase resumes
        GoogleWrapper.purchaseProductWithIndentifier("{\"Product_Id\":\"gems\"}");
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms, and stops once any
        // result arrives.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(REFUSED, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void activityResultReportsPaymentOrItsError() throws Exception {
        GoogleWrapper.initPaySDK(activity);
        GoogleWrapper.setPayLisenter(listener);
        // A matching request code with RESPONSE_CODE 0 is expected to report the purchase data as
        // paid.
        GoogleWrapper.onActivityResult(14386, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", OWNED));
        assertEquals("paid " + OWNED, results.poll());
        GoogleWrapper.onActivityResult(14386, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
        // A nonzero RESPONSE_CODE is reported with a pay_code prefix, so 1 gives "pay_code:1".
        assertEquals("failed pay_code:1", results.poll());
        GoogleWrapper.onActivityResult(14386, Activity.RESULT_CANCELED, null);
        // A cancelled result with no intent reports the result code, and RESULT_CANCELED is 0.
        assertEquals("failed code:0", results.poll());
        GoogleWrapper.onActivityResult(1, Activity.RESULT_OK, null);
        // Any other request code produces no callback at all.
        assertNull(results.poll());
    }

    @Test
    public void productRoundTripTypesAndLocalPrice() throws Exception {
        // Round-trips a Product through its JSON form so the checks below see only what survives.
        Product gems = new Product(new JSONObject(new Product("Gems", "shop-1", "gems", "0", 4.99).getJsonObject()));
        assertEquals("Gems", gems.getName());
        assertEquals("gems", gems.getProductId());
        assertEquals("shop-1", gems.getShopItemId());
        assertEquals(4.99, gems.getPriceUsd(), 0);
        assertTrue(gems.isConsumable());
        assertFalse(gems.isSubProduct());
        // Raw JSON in which consumable "2" must mark a subscription and an unparsable price must
        // fall back to 0.
        Product vip = new Product(new JSONObject("{\"payId\":\"vip\",\"consumable\":\"2\",\"price\":\"oops\"}"));
        assertTrue(vip.isSubProduct());
        assertFalse(vip.isConsumable());
        assertEquals(0, vip.getPriceUsd(), 0);

        SkuDetails euros = new SkuDetails("{\"productId\":\"gems\",\"type\":\"inapp\",\"price_amount_micros\":3990000,\"price_currency_code\":\"EUR\"}");
        gems.setScene("shop");
        // Currency and local price come from SkuDetails: 3990000 micros / 1,000,000 = 3.99 EUR.
        // The USD price stays 4.99 from the product.
        Bundle bundle = gems.getBaseBundle(euros);
        assertEquals("EUR", bundle.getString("sdk_currency_code"));
        assertEquals(3.99f, bundle.getFloat("sdk_product_price"), 0.0001f);
        assertEquals(4.99f, bundle.getFloat("sdk_product_price_usd"), 0.0001f);
        assertEquals("shop", bundle.getString("sdk_purchase_scene"));
        // The purchase type is a string flag for subscription: "false" here and "true" for vip.
        assertEquals("false", bundle.getString("sdk_purchase_type"));
        assertEquals("true", vip.getBaseBundle(null).getString("sdk_purchase_type"));

        SkuDetails free = new SkuDetails("{\"productId\":\"gems\",\"type\":\"inapp\",\"price_amount_micros\":0}");
        // With zero micros and no currency, the local price is expected to fall back to the USD
        // price and the code "usd".
        assertEquals(4.99f, gems.getLocalPrice(free), 0.0001f);
        assertEquals("usd", gems.getLocalPriceCode(free));
    }
}
