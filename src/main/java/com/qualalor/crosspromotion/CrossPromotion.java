/*
 * Holds a single shared object that drives the cross-promotion list. init stores the activity and
 * listener once and chooses the config directory for AppUtils. start then creates the
 * PromotionData controller and posts one HTTP request, whose response goes to an
 * AppInfoRequestListener built on this object. Static accessors give that listener and other
 * callers the controller, the listener and a way to clear the in-flight flag. show, openApp and
 * the getters read the controller, so start must run after init and before show or openApp.
 */
package com.qualalor.crosspromotion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.AppInfo;
import android.support.AppInfoRequestListener;
import android.support.AppUtils;
import android.support.PromotionData;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;
import com.qualalor.crosspromotion.view.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotion {
    private static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CrossPromotion instance = null;
    private boolean initialized = false;

    private Activity activity = null;
    private CrossPromotionListener listener = null;
    private PromotionData controller = null;
    /**
     * Blocks a second request while one is pending. It is set in requestAppInfo and cleared only
     * through resetRequesting.
     */
    private boolean requesting = false;

    public static PromotionData getController(CrossPromotion cp) {
        return cp.controller;
    }

    public static CrossPromotionListener getListenerFrom(CrossPromotion cp) {
        return cp.listener;
    }

    /**
     * Always returns false, so a caller can clear the flag and return a result in one expression.
     */
    public static boolean resetRequesting(CrossPromotion cp) {
        cp.requesting = false;
        return false;
    }

    public static CrossPromotion getInstance() {
        if (instance == null) {
            instance = new CrossPromotion();
        }
        return instance;
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    public void init(Activity activity, CrossPromotionListener listener) {
        // Later calls are ignored, so the activity and listener from the first call stay in place.
        if(initialized)return;
        this.activity = activity;
        this.listener = listener;
        // With write permission, config files go under the external storage root. Without it, they
        // go under the app's private files directory. Both paths end in "/".
        boolean bPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (bPermission) {
            AppUtils.setCfgPrefix(Environment.getExternalStorageDirectory().getPath() + "/");
        } else {
            AppUtils.setCfgPrefix(activity.getFilesDir().getPath() + "/");
        }
        initialized = true;
    }

    public void start(Activity activity) {
        // Does nothing before init. Each call replaces the controller with a new PromotionData and
        // asks for a fresh list.
        if (!initialized)return;
        controller = new PromotionData(activity);
        requestAppInfo(activity);
    }

    public void useTestServer() {
        AppUtils.entryIndex = 1;
    }

    public void show(Activity activity, String device, String exitFlag) {
        AppUtils.setSysLanguage(device);
        controller.sortApps();
        Intent intent = new Intent(activity, CrossPromotionActivity.class);
        // Only the exact string "true" adds isExit. CrossPromotionActivity then shows the exit
        // panel instead of the close button.
        if (exitFlag.equals("true")){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExit", true);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public CrossPromotionListener getListener() {
        return this.listener;
    }

    private void requestAppInfo(Activity activity) {
        // While a request is pending, extra calls from getAppInfoList return at once.
        if (requesting) return;
        requesting = true;
        String pkName = FirebaseHelper.getRemoteString(FirebaseHelper.CROSS_PN);
        JSONObject jsonParam = null;
        // When the remote value under Cross_Pn is empty, jsonParam stays null and the POST carries
        // no package name.
        if (!TextUtils.isEmpty(pkName)) {
            try {
                jsonParam = new JSONObject();
                jsonParam.put("packageName", pkName);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // The URL comes from NetWorkHelper.log1 applied to AppUtils.getEntry(). The result goes to
        // an AppInfoRequestListener that holds this instance.
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(AppUtils.getEntry()), jsonParam, new AppInfoRequestListener(this));
    }

    /**
     * Returns a new empty list before start. After start it returns the controller's list, which
     * may be empty or null; in that case it also fires a request (subject to the requesting
     * guard).
     */
    public ArrayList getAppInfoList() {
        if (controller == null) {
            return new ArrayList();
        }
        ArrayList appInfoList = controller.appList;
        if (appInfoList == null || appInfoList.size() <= 0) {
            requestAppInfo(activity);
        }
        return appInfoList;
    }

    public void openApp(AppInfo app) {
        if ((app == null) || (app.packageName == null)) return;

        // The incremented click count is saved through the controller before the app is launched.
        app.clickCount++;
        controller.saveAppState(app);

        if (activity != null) {

            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
            activity.startActivity(intent);
        }
    }

    public void downloadApp(AppInfo app) {
        if(app!=null && app.downloadUrl!=null)
        {
            if (activity != null) {
                try {
                    String downloadUrl = app.downloadUrl;
                    String packageName = activity.getPackageName();
                    if (app.device.equals("android")) {
                        // Uses "&", so downloadUrl is expected to carry a query string already.
                        // The added referrer decodes to
                        // utm_source=crossPromotion&utm_campaign=<this app's package>.
                        String url = downloadUrl + "&referrer=utm_source%3DcrossPromotion%26utm_campaign%3D" + packageName;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } else if (app.device.equals("web")) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        Bundle data = new Bundle();
                        data.putString("url", downloadUrl);
                        intent.putExtras(data);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    // Returns RedPoint version.
    public int getRedPointVer() {
        // Returns 0 until start has created the controller; the same holds for the two getters
        // below.
        return controller != null ? controller.interval : 0;
    }

    // Returns crossPromotion visible.
    public int getCPButtonVisible() {
        return controller != null ? controller.showPolicy : 0;
    }

    // Returns crossPromotion limit.
    public int getCPButtonCountLimit() {
        return controller != null ? controller.displayCount : 0;
    }
}
