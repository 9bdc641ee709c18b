/*
 * Wraps the Play Billing client behind a process-wide singleton that stores the Activity passed to
 * initPaySDK. A purchase starts in payForProductWithId, which posts a PurchaseTask to the UI
 * thread. startPurchase then either uses cached SkuDetails or queries them first, and finally
 * calls launchBillingFlow2. Every outcome reaches the app's OnPayListener through handleResult,
 * where the status code chooses success, cancel or failure. Static flags and counters such as
 * connecting, waitingForConnection, requestingProducts, callCount and queryCount are shared with
 * the billing callback classes through the public accessors, which read, bump and reset them.
 * destroy ends the connection and drops the singleton, so initPaySDK has to run again before
 * purchases work.
 */
package com.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.vending.AcknowledgeHandler;
import com.google.vending.BillingStateListener;
import com.google.vending.ConsumeHandler;
import com.google.vending.InappSkuDetailsCallback;
import com.google.vending.OrderManager;
import com.google.vending.OrderRecord;
import com.google.vending.ProductSkuDetailsCallback;
import com.google.vending.ProductStore;
import com.google.vending.PurchaseTask;
import com.google.vending.PurchasesUpdatedHandler;
import com.google.vending.ServerDataCallback;
import com.google.vending.SkuDetailsResponseHandler;
import com.google.vending.TimerCallbackListener;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.TimerTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePay {

    //--------------------------------- record ------------------------------------
    private static int successCode = 0;
    /**
     * Status codes given to handleResult: 0 and 1 both reach onPaySuccess, with 1 marking a
     * restored purchase. -2 reaches onPayCancel, and any other value reaches onPayFailed.
     */
    private static int successRestoreCode = 1;
    private static int failCode = -1;
    private static int cancelCode = -2;
    private static int errorCode = -3;
    private static int statusCode = 3;

    //-------------------------------- init state record ----------------------------
    private static boolean initInProgress = false;
    /**
     * Connection and request state kept in static fields so the callback classes can reach it
     * without an instance. startConnection2 sets initInProgress, startedInit and connecting and
     * clears initFailed. The reset accessors below exist to clear these flags again.
     */
    private static boolean initFailed = false;
    private static int callCount = 0;
    private static boolean startedInit = false;
    private static boolean waitingForConnection = false;
    private static boolean connecting = false;
    private static boolean serverRequesting = false;
    private static boolean requestingProducts = false;
    private static int queryCount = 0;
    private static int threshold = 35;
    //------------------------------------------------------------------------------

    private static Map<String, Product> products = null;
    /**
     * Holds the Activity from initPaySDK. It is cast back to Activity for runOnUiThread and
     * launchBillingFlow. After destroy it is null, which makes payForProductWithId, inspect and
     * queryPurchases2 return early.
     */
    private static Context mContext = null;
    private BillingClient billingClient;
    private OnPayListener payListener = null;
    private boolean subsSupported = false;
    /**
     * Chooses which of the two encoded endpoints requestServerData posts to. It is set only by
     * useCnServer and is never cleared.
     */
    public static boolean cnServer = false;

    private static GooglePay instance = null;

    /**
     * Creates the singleton lazily on first use. destroy sets it back to null, so the next call
     * builds a fresh instance with no billing client and no listener.
     */
    private static GooglePay obtainInstance() {
        if (instance == null) {
            instance = new GooglePay();
        }
        return instance;
    }

    /**
     * Passed to TimerTools.startTimer in initPaySDK.
     */
    private static OnCallBackListener timerCallback = new TimerCallbackListener();

    // Accessors used by the billing callbacks
    public static int incrementCallCount() {
        // Post-increment, so the old value is returned: with callCount at 0 this returns 0 and
        // leaves the field at 1. incrementQueryCount works the same way.
        return callCount++;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Goes through obtainBillingClient, so the client is built from mContext if it does not exist
     * yet.
     */
    public static BillingClient getBillingClient(GooglePay pay) {
        return pay.obtainBillingClient();
    }

    public static OnPayListener getPayListener(GooglePay pay) {
        return pay.payListener;
    }

    public static Map getProducts() {
        return products;
    }

    public static void startConnection(GooglePay pay) {
        pay.startConnection2();
    }

    public static void dispatchResult(GooglePay pay, int status, String msg) {
        pay.handleResult(status, msg);
    }

    public static void launchBillingFlow(GooglePay pay, Product product, SkuDetails skuDetails) {
        pay.launchBillingFlow2(product, skuDetails);
    }

    public static void requestSkuDetails(GooglePay pay, List skuList, String type, SkuDetailsCallback callback) {
        pay.querySkuDetails(skuList, type, callback);
    }

    public static boolean isRequestingProducts() {
        return requestingProducts;
    }

    public static boolean isSubsSupported(GooglePay pay) {
        return pay.subsSupported;
    }

    /**
     * Setters and resets in this block return the value just stored, so a caller can assign and
     * test in one expression.
     */
    public static boolean setSubsSupported(GooglePay pay, boolean supported) {
        pay.subsSupported = supported;
        return supported;
    }

    public static boolean setInitFailed(boolean failed) {
        initFailed = failed;
        return failed;
    }

    public static int getCallCount() {
        return callCount;
    }

    public static GooglePay getInstance() {
        return obtainInstance();
    }

    public static boolean resetRequestingProducts() {
        requestingProducts = false;
        return false;
    }

    public static int getThreshold() {
        return threshold;
    }

    public static boolean isInitFailed() {
        return initFailed;
    }

    public static int resetCallCount() {
        callCount = 0;
        return 0;
    }

    public static void triggerInappSync() {
        syncInappPurchases();
    }

    public static boolean resetConnecting() {
        connecting = false;
        return false;
    }

    public static int incrementQueryCount() {
        return queryCount++;
    }

    public static boolean isInitInProgress() {
        return initInProgress;
    }

    public static int getQueryCount() {
        return queryCount;
    }

    public static boolean resetInitInProgress() {
        initInProgress = false;
        return false;
    }

    public static int resetQueryCount() {
        queryCount = 0;
        return 0;
    }

    public static boolean isWaitingForConnection() {
        return waitingForConnection;
    }

    public static int getFailCode() {
        return failCode;
    }

    public static boolean resetWaitingForConnection() {
        waitingForConnection = false;
        return false;
    }

    public static int getSuccessCode() {
        return successCode;
    }

    public static boolean isStartedInit() {
        return startedInit;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static boolean resetStartedInit() {
        startedInit = false;
        return false;
    }

    public static int getCancelCode() {
        return cancelCode;
    }

    public static boolean resetServerRequesting() {
        serverRequesting = false;
        return false;
    }

    /**
     * The order of steps matters. mContext must be set before startConnection2, because
     * obtainBillingClient builds the client from it. ProductStore is initialised before any
     * product lookups happen. A null Activity is ignored, and nothing is started.
     */
    public static void initPaySDK(Activity context) {
        if (context == null) {
            return;
        }

        obtainInstance();
        mContext = context;
        ProductStore.init(context);
        TimerTools.startTimer(timerCallback);
        obtainInstance().startConnection2();
        OrderManager.init(context);
        OrderManager.start(mContext);
    }

    public static void setPayListener(OnPayListener listener) {
        obtainInstance().payListener = listener;
    }

    public static OnPayListener getPayListenerInstance() {
        return obtainInstance().payListener;
    }

    /**
     * Failures from endConnection are swallowed. Only connecting and waitingForConnection are
     * cleared here, so a later initPaySDK can reconnect. requestingProducts, serverRequesting and
     * the counters keep their values.
     */
    public static void destroy() {
        connecting = false;
        mContext = null;
        waitingForConnection = false;
        try {
            if (obtainInstance().billingClient != null) {
                obtainInstance().billingClient.endConnection();
            }
        } catch (Exception e) {
        }
        if (products != null) {
            products.clear();
        }
        products = null;
        obtainInstance().billingClient = null;
        obtainInstance().payListener = null;
        instance = null;
        ProductStore.destroy();
    }

    public static String getServerData() {
        return ProductStore.getServerData();
    }

    public static void useCnServer() {
        cnServer = true;
    }

    public static boolean supportSubs() {
        return obtainInstance().subsSupported;
    }

    /**
     * Returns silently before init or for a null id. An unknown product is reported to the
     * listener as a failure. The numbered step events trace how far the request got. The purchase
     * work itself runs on the UI thread through PurchaseTask.
     */
    public static void payForProductWithId(String productId, String scene) {
        if (productId == null || mContext == null) {
            return;
        }
        reportEvent("step", "1");
        if (products == null) {
            products = new HashMap<>();
        }
        Product product = ProductStore.getProduct(productId);
        if (product == null) {
            obtainInstance().handleResult(failCode, "no get product");
            return;
        }
        reportEvent("step", "2");
        product.setScene(scene);
        Bundle baseBundle = product.getBaseBundle(ProductStore.getSkuDetails(product.getProductId()));
        baseBundle.putInt("sdk_purchase_count", OrderManager.getPurchaseCount(mContext));
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_submit", baseBundle);
        GooglePay googlePay = obtainInstance();
        reportEvent("step", "3");
        ((Activity) mContext).runOnUiThread(new PurchaseTask(googlePay, product));
    }

    /**
     * Returns false until initPaySDK has stored a context; otherwise OrderManager decides.
     */
    public static boolean inspect(String json) {
        if (mContext == null) {
            return false;
        }
        return OrderManager.inspect(json);
    }

    /**
     * Returns subscription orders first, then in-app orders. Only purchases in the PURCHASED state
     * are included, each turned into order JSON by buildOrderJsonList.
     */
    public static ArrayList<String> getOwnedProducts() {
        ArrayList<String> ownedProducts = new ArrayList<>();
        ownedProducts.addAll(buildOrderJsonList(obtainInstance().queryPurchases2(true)));
        ownedProducts.addAll(buildOrderJsonList(obtainInstance().queryPurchases2(false)));
        return ownedProducts;
    }

    /**
     * Gives the listener subscription purchases in the PURCHASED state, and does nothing when no
     * listener is set.
     */
    @Deprecated
    public static void querySubsProducts(ArrayList<String> subsObjs) {
        ArrayList subsProducts = new ArrayList<>();
        if (obtainInstance().payListener != null) {
            subsProducts.addAll(obtainInstance().queryPurchases2(true));
            obtainInstance().payListener.onQuerySubsProducts(subsProducts);
        }
    }

    /**
     * Wraps one key/value pair in a JSON object and sends it as a "p_event" analytics event. Any
     * exception is swallowed, so analytics errors do not interrupt the payment path.
     */
    public static void reportEvent(String key, String value) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(key, value);
            AnalyticsControl.sendEvent("p_event", jObj.toString());
        } catch (Exception e) {
        }
    }

    /**
     * The requestingProducts guard makes repeated calls no-ops until resetRequestingProducts
     * clears it. The product list and Google id are stored first, so the sync can use them. If the
     * client is ready, the sync runs now. Otherwise waitingForConnection records that a sync is
     * pending, and a connection is started.
     */
    public static void requestGoogleProducts(List<Product> googleProducts, String googleId) {
        if (requestingProducts) {
            return;
        }
        requestingProducts = true;
        reportEvent("request_google", "1");
        ProductStore.setProducts(googleProducts);
        ProductStore.googleId = googleId;
        if (obtainInstance().obtainBillingClient().isReady()) {
            reportEvent("request_google", "2");
            syncInappPurchases();
        } else {
            reportEvent("request_google", "2.1");
            waitingForConnection = true;
            obtainInstance().startConnection2();
        }
    }

    /**
     * Restores owned purchases before querying in-app SkuDetails for every pay id in ProductStore.
     * InappSkuDetailsCallback receives the details.
     */
    private static void syncInappPurchases() {
        obtainInstance().restorePurchases();
        reportEvent("request_google", "3");
        obtainInstance().querySkuDetails(ProductStore.getPayIds(), BillingClient.SkuType.INAPP, new InappSkuDetailsCallback());
    }

    public static String getGoogleLocalData() {
        return ProductStore.getGoogleLocalData();
    }

    /**
     * Does nothing while the client is ready or a connection attempt is under way, so parallel
     * callers start only one connection. subsSupported is cleared here, so it starts false for
     * each new connection attempt.
     */
    private void startConnection2() {
        if (obtainBillingClient().isReady() || connecting) {
            return;
        }
        subsSupported = false;
        connecting = true;
        reportEvent("init_google", "start");
        initInProgress = true;
        startedInit = true;
        initFailed = false;
        obtainBillingClient().startConnection(connectionListener);
    }

    /**
     * Asynchronous. The result reaches the caller's callback through SkuDetailsResponseHandler,
     * which also holds this instance.
     */
    private void querySkuDetails(List<String> skuList, @BillingClient.SkuType String type, SkuDetailsCallback callback) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(type);
        obtainBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseHandler(this, callback));
    }

    /**
     * OK only means the purchase UI was shown. The product is remembered by shop item id, and the
     * final result arrives later through purchaseListener. Any other code is reported at once.
     */
    private void launchBillingFlow2(Product product, SkuDetails skuDetails) {
        reportEvent("step", "6");
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        int responseCode = obtainBillingClient().launchBillingFlow((Activity) mContext, params).getResponseCode();
        reportEvent("step", "7");
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            products.put(product.getShopItemId(), product);
        } else {
            // Codes not listed below keep this empty message, which handleResult passes on as is
            // instead of replacing it with "unknown error".
            String errorMsg = "";
            switch (responseCode) {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    errorMsg = "User pressed back or canceled a dialog";
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    errorMsg = "Billing API version is not supported for the type requested";
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    errorMsg = "Requested product is not available for purchase";
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    errorMsg = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    errorMsg = "Fatal error during the API action";
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    errorMsg = "Failure to purchase since item is already owned";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    errorMsg = "Network connection is down";
                    break;
                default:
                    break;
            }
            // USER_CANCELED is mapped to cancelCode. Its raw value in the billing library is 1,
            // which equals successRestoreCode and would otherwise be reported as a success.
            // FEATURE_NOT_SUPPORTED (-2) equals cancelCode and is mapped to failCode. Other codes
            // are passed through unchanged and end in onPayFailed.
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                handleResult(cancelCode, errorMsg);
            } else {
                handleResult(responseCode == cancelCode ? failCode : responseCode, errorMsg);
            }
        }
    }

    /**
     * Parses an order JSON string. A raw purchaseState of 4 becomes 2 and any other value becomes
     * 1, which is Purchase.PurchaseState.PURCHASED. For example, {"purchaseState":0,...} gives
     * status 1 and takes the purchased path. The product is found through the shopItemId inside
     * developerPayload when that key exists, and by pay id otherwise.
     */
    public static void consumePurchase(String purchase) {
        String purchaseToken = "";
        String purchaseTime = "";
        int purchaseState = 0;
        String productId = "";
        boolean ack = false;
        Product product;
        int status;
        try {
            JSONObject purObj = new JSONObject(purchase);
            purchaseToken = purObj.getString("purchaseToken");
            purchaseTime = purObj.getString("purchaseTime");
            purchaseState = purObj.getInt("purchaseState") == 4 ? 2 : 1;
            productId = purObj.getString("productId");
            if (purObj.has("developerPayload")) {
                String developerPayload = purObj.getString("developerPayload");
                product = ProductStore.getProduct(new JSONObject(developerPayload).getString("shopItemId"));
            } else {
                product = ProductStore.getProductByPayId(productId);
            }
            // A missing product throws here and falls into the catch. Parse errors do the same, so
            // the method returns without acknowledging, consuming or marking anything.
            ack = !product.isConsumable();
            status = purchaseState;
        } catch (Exception e) {
            return;
        }
        if (status == Purchase.PurchaseState.PURCHASED) {
            // Non-consumables and subscriptions are acknowledged. Consumables are consumed, so
            // they can be bought again.
            if (ack) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                obtainInstance().obtainBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgeHandler(obtainInstance(), purchaseToken));
            } else {
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                obtainInstance().obtainBillingClient().consumeAsync(
                        params, new ConsumeHandler(obtainInstance()));
            }
        }
        // Runs for every order that parsed, whatever its state, so a pending order is marked
        // consumed without any call to the billing client.
        OrderManager.markConsumed(purchaseTime);
    }

    /**
     * Without a listener the result is dropped, and no analytics event is sent either. On success,
     * errorMsg carries the order information rather than an error. A null message on the error
     * path becomes "unknown error" before it is reported.
     */
    private void handleResult(int status, String errorMsg) {
        if (payListener == null) {
            return;
        }

        if (status != successCode && status != successRestoreCode) {
            if (errorMsg == null) {
                errorMsg = "unknown error";
            }
            reportEvent("error", errorMsg);
            if (status == cancelCode) {
                payListener.onPayCancel();
            } else {
                payListener.onPayFailed(errorMsg);
            }
        } else {
            payListener.onPaySuccess(errorMsg);
            if (status == successCode) {
                reportEvent("success", "success");
            } else {
                reportEvent("success", "success_re");
            }
        }
    }

    /**
     * Uses the client's synchronous queryPurchases for one product type and keeps only PURCHASED
     * entries, so pending purchases are left out. Before init it returns an empty list.
     */
    private List<Purchase> queryPurchases2(boolean isSubs) {
        List<Purchase> shownProducts = new ArrayList<>();
        obtainInstance();
        if (mContext == null) {
            return shownProducts;
        }
        String skuType = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        Purchase.PurchasesResult purchasesResult = obtainBillingClient().queryPurchases(skuType);
        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        if (purchasesList != null) {
            for (int i = 0; i < purchasesList.size(); i++) {
                Purchase purchase = purchasesList.get(i);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    shownProducts.add(purchase);
                }
            }
        }
        return shownProducts;
    }

    /**
     * Walks owned subscriptions and then in-app purchases. The branch depends on whether the raw
     * JSON text contains "acknowledged". In either branch, an order that is already uploaded is
     * acknowledged or consumed. An order not yet uploaded, or a stored record with status 0, is
     * re-reported to the listener as a restored success.
     */
    private void restorePurchases() {
        List<Purchase> purchases = queryPurchases2(true);
        purchases.addAll(queryPurchases2(false));
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            String jObj = purchase.getOriginalJson();
            OrderRecord info;
            // Prefers the locally stored order JSON matched by purchase time. Otherwise it builds
            // order JSON from the first product whose pay id equals the sku, and if none matches
            // the raw JSON is kept.
            if (jObj.contains("acknowledged")) {
                info = OrderManager.findOrder(purchase.getPurchaseTime());
                if (info == null) {
                    String sku = purchase.getSku();
                    Product product;
                    Iterator<String> iterator = ProductStore.productMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        product = ProductStore.productMap.get(key);
                        if (sku.equals(product.getProductId())) {
                            jObj = OrderManager.buildOrderJson(product, jObj, ProductStore.getSkuDetails(sku));
                            break;
                        }
                    }
                } else {
                    jObj = info.orderJson.toString();
                }

                // Uploaded orders only need acknowledging or consuming, and already acknowledged
                // ones are skipped. Orders not yet uploaded go to the app with successRestoreCode
                // so it can deliver them.
                if (OrderManager.isOrderUploaded(jObj)) {
                    if (!purchase.isAcknowledged()) {
                        consumePurchase(jObj);
                    }
                } else {
                    handleResult(successRestoreCode, jObj);
                }
            } else {
                // Exceptions from consumePurchase are caught and printed, so one bad purchase does
                // not stop the loop over the rest.
                if (OrderManager.isOrderUploaded(purchase.getOriginalJson())) {
                    try {
                        consumePurchase(purchase.getOriginalJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                info = OrderManager.findOrder(purchase.getPurchaseTime());
                // No order record (e.g. after a reinstall): nothing stored to restore.
                if (info != null && info.status == 0) {
                    handleResult(successRestoreCode, info.orderJson.toString());
                }
            }
        }
    }

    /**
     * The serverRequesting guard lets only one request run until resetServerRequesting clears it.
     * The body is {"_cloudApiVersion":4}, and the endpoint comes from NetWorkHelper.log1 applied
     * to the string chosen by cnServer. ServerDataCallback handles the response.
     */
    public static void requestServerData() {
        if (serverRequesting) {
            return;
        }
        serverRequesting = true;
        reportEvent("request_server", "start");
        JSONObject object = new JSONObject();
        try {
            object.put("_cloudApiVersion", 4);
        } catch (Exception e) {
        }
        String content = cnServer
                ? "9UkETo2qSln1cUDjdCDbKhUQPRp9Cew0qEJBVYpdWucqC6cblhzMXJ+vHnt2Cud0"
                : "GnIK+FLFNHVeoxQGdUoHx0vtVMqTos8qaOijQ1zHp8XUDXM1Or0i1CNodfI=";
        NetWorkHelper.makeHttpPostRequest(mContext, NetWorkHelper.log1(content), object, new ServerDataCallback());
    }

    /**
     * Receives purchase updates for the client built in obtainBillingClient.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedHandler(this);

    /**
     * Builds the client lazily from mContext with pending purchases enabled. Every billing call
     * goes through here, so the client exists before it is used. After destroy a new client is
     * built on next use.
     */
    private BillingClient obtainBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mContext).setListener(purchaseListener).enablePendingPurchases().build();
        }
        return billingClient;
    }

    /**
     * Passed to startConnection in startConnection2 and told apart by this instance.
     */
    private BillingClientStateListener connectionListener = new BillingStateListener(this);

    /**
     * Turns purchases into JSON strings. Raw JSON without a developerPayload is rebuilt as order
     * JSON from the first product whose pay id matches the sku. JSON with a payload, or with no
     * matching product, is kept raw. Lookup exceptions are printed and leave the raw JSON in
     * place.
     */
    private static ArrayList<String> buildOrderJsonList(List<Purchase> productsList) {
        ArrayList<String> ownedProducts = new ArrayList<>();
        if (productsList != null) {
            for (int i = 0; i < productsList.size(); i++) {
                Purchase purchase = productsList.get(i);
                String jObj = purchase.getOriginalJson();
                if (!jObj.contains("developerPayload")) {
                    try {
                        Product product;
                        Iterator<String> iterator = ProductStore.productMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            product = ProductStore.productMap.get(key);
                            String skuItemId = purchase.getSku();
                            if (skuItemId.equals(product.getProductId())) {
                                jObj = OrderManager.buildOrderJson(product, jObj, ProductStore.getSkuDetails(product.getProductId()));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                ownedProducts.add(jObj);
            }
        }
        return ownedProducts;
    }

    /**
     * Works only for products whose billing flow launched in this session, since only those are in
     * products. It opens the Play subscriptions page for that sku and this app's package.
     */
    public static void skipGooglePlayDetail(String shopItemId) {
        Product product = products == null ? null : products.get(shopItemId);
        if (product != null) {
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + product.getProductId() +
                    "&package=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * Delegates straight to OrderManager; no state here is read or changed.
     */
    public static void requestOwnOrder(Activity activity, final String[] productIds) {
        OrderManager.requestOwnOrder(activity, productIds);
    }

    /**
     * Receives SkuDetails results from querySkuDetails, together with the billing response code.
     */
    public interface SkuDetailsCallback {
        void onSkuDetails(List<SkuDetails> skuDetailsList, int responseCode);
    }

    /**
     * Cached SkuDetails go straight to the billing flow. Without them, a one-sku query of the
     * right type (SUBS for subscriptions, INAPP otherwise) runs first, and
     * ProductSkuDetailsCallback continues with the purchase. Any exception is reported as failCode
     * with "pay failed".
     */
    public static void startPurchase(GooglePay self, Product product) {
        try {
            SkuDetails skuDetails = ProductStore.getSkuDetails(product.getProductId());
            if (skuDetails == null) {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add(product.getProductId());
                String itemType = product.isSubProduct() ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
                self.querySkuDetails(skuList, itemType, new ProductSkuDetailsCallback(self, product));
            } else {
                self.launchBillingFlow2(product, skuDetails);
            }
        } catch (Exception e) {
            self.handleResult(failCode, "pay failed");
        }
    }

    /**
     * Stores an updated purchase count and running USD total in the "user" preferences, then sends
     * both to analytics. For example, a stored total of 4.99 plus a 0.99 product stores about 5.98
     * as a float, and the count rises by one. A null product is ignored, and all errors are
     * swallowed.
     */
    public static void recordPurchase(Product product) {
        if (product != null) {
            try {
                int count = OrderManager.getPurchaseCount(mContext) + 1;
                SharedPreferencesUtils sp = new SharedPreferencesUtils(mContext, "user");
                float float_purchase_sum = sp.get("sdk_purchase_total", 0f);
                float_purchase_sum = float_purchase_sum + new BigDecimal(product.getPriceUsd()).floatValue();
                sp.put("sdk_purchase_total", float_purchase_sum);
                sp.put("sdk_purchase_count", count);
                sp.apply();
                Bundle baseBundle = product.getBaseBundle(ProductStore.getSkuDetails(product.getProductId()));
                baseBundle.putInt("sdk_purchase_count", count);
                AnalyticsControl.sendThinkingDataEvent("sdk_purchase_success", baseBundle);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sdk_purchase_sum", Float.valueOf(float_purchase_sum));
                jsonObject.put("sdk_purchase_count", count);
                AnalyticsControl.setUserProperties(mContext, jsonObject);
            } catch (Exception e) {
            }
        }
    }
}
