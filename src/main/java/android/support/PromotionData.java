/*
 * Keeps the promotion state for CrossPromotion: the parsed app list, the server settings, and a
 * JSON cache keyed by package name. The cache holds each app's click count, promotion version and
 * promotion start time. The constructor loads it from the settings file, and saveAppState writes
 * it back whole. parseAppList rebuilds the list from a server array, merges the cached values,
 * restarts promotions whose version changed, and ends with sortApps.
 */
package android.support;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionData {

    //用于保存本地存储选项中，点击次数的键名
    private static String clickCountKey = "clickCount";
    private static String promotionVerKey = "promotionVer";
    private static String promotionStartTimeKey = "promotionStartTime";

    //保存所有应用点击信息
    private JSONObject cache = null;

    private Activity activity = null;
    /**
     * Null until the first parseAppList call. After that, the same list object is cleared and
     * refilled.
     */
    public ArrayList appList = null;
    /**
     * AppInfoRequestListener sets these from the server response; until then they keep these
     * defaults.
     */
    public int interval = 0;
    public int showPolicy = 0;
    public int displayCount = 5;

    public PromotionData(Activity activity) {
        this.activity = activity;

        //读取本地缓存中的点击次数
        String content = AppUtils.readCfg(AppUtils.getSettingsFileName());
        // Starting from an empty object means a missing or unreadable file leaves an empty cache
        // instead of null.
        cache = new JSONObject();
        try {
            cache = new JSONObject(content);
        } catch (Exception e) {

        }

        //检查是否包含点击次数选项
        try {
            Iterator iterator = cache.keys();
            while (iterator.hasNext()) {
                String conf = (String) iterator.next();
                try {
                    //这里判断是否为整型，如果是，转换为json
                    int clickCount = cache.getInt(conf);

                    // Upgrades an entry stored as a bare number to the object form, so "pkg": 4
                    // becomes "pkg": {"clickCount": 4}. For entries already in object form getInt
                    // throws, and they are kept as they are.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(clickCountKey, clickCount);
                    cache.put(conf, jsonObject);
                } catch (Exception ex) {
                    //ignore
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sorts installed apps first, so installed A with 5 clicks, installed B with 2 clicks and
     * uninstalled C with order 1 come out as A, B, C.
     */
    public final void sortApps() {
        if (appList != null) {
            //检查是否安装了应用
            for (int index=0;index<appList.size();index++) {
                AppInfo appInfo = (AppInfo) appList.get(index);
                // Installed state is refreshed on every sort because AppOrderComparator ranks by
                // it.
                appInfo.installed = AppUtils.isAppInstalled(activity, appInfo);
            }
            //排序，已安装的排在前面，已安装应用按点击次数从多到少排，点击次数相同的按照后台提供的排序；未安装应用按照后台提供的排序
            Collections.sort(this.appList, new AppOrderComparator(this, (byte) 0));
        }
    }

    public final void saveAppState(AppInfo appInfo) {
        // A null app is ignored and nothing is written.
        if (appInfo == null) {
            return;
        }

        try {
            //更新缓存，保存数据
            JSONObject data = new JSONObject();
            // The package's whole entry is replaced, so all three fields must hold current values.
            data.put(clickCountKey, appInfo.clickCount);
            data.put(promotionVerKey, appInfo.promotionVer);
            data.put(promotionStartTimeKey, appInfo.promotionStartTime);
            cache.put(appInfo.packageName, data);
        } catch (Exception e) {

        }
        // The entire cache is written on every call, not only this app's entry.
        AppUtils.saveCfg(AppUtils.getSettingsFileName(), cache.toString());
    }

    /**
     * Entries keep their array order until the final sortApps, and a null array leaves an empty
     * list.
     */
    final void parseAppList(JSONArray appList) {

        if (this.appList == null) {
            this.appList = new ArrayList();
        }

        // Clearing in place keeps the same list object for anyone holding it.
        this.appList.clear();

        if (appList != null) {

            //遍历应用列表，去除不需要显示的，读取缓存中的点击次数
            for (int index=0;index<appList.length();index++) {
                try {

                    JSONObject obj = (JSONObject) appList.get(index);
                    String packageName = obj.getString("packageName");

                    // The host app itself is never listed.
                    if (packageName.equals(AppUtils.getAppPackageName(activity))) {
                        continue;
                    }

                    JSONObject localNames = obj.getJSONObject("appLocalNames");
                    int order = obj.getInt("order");
                    String iconUrl = obj.getString("iconUrl");
                    String downloadUrl = obj.getString("downloadUrl");
                    boolean canHide = obj.getBoolean("canHide");

                    AppInfo appInfo = new AppInfo(order, iconUrl, localNames, packageName, downloadUrl, canHide);

                    // Hideable apps that are already installed are dropped here, before any cached
                    // state is read.
                    if (!AppUtils.shouldShowApp(activity, appInfo)) {
                        continue;
                    }

                    // The app is added before its cached and promotion fields are filled in; the
                    // later assignments change this same object.
                    this.appList.add(appInfo);

                    //查找缓存，如果缓存中存在，先归档点击次数
                    if (cache != null) {
                        // Each cached field has its own try, so an entry missing some fields still
                        // restores the others. A package with no entry keeps clickCount 0,
                        // promotionVer -1 and start time 0.
                        if (cache.has(packageName)) {
                            try {
                                JSONObject info = cache.getJSONObject(packageName);

                                try {
                                    appInfo.clickCount = info.getInt(clickCountKey);
                                } catch (Exception ex) {

                                }

                                try {
                                    appInfo.promotionVer = info.getInt(promotionVerKey);
                                } catch (Exception ex) {

                                }

                                try {
                                    appInfo.promotionStartTime = info.getLong(promotionStartTimeKey);
                                } catch (Exception ex) {

                                }
                            } catch (JSONException e) {

                            }
                        }
                    }

                    // All five optional fields are read before any is assigned. If one is missing,
                    // none are set, and the app keeps no promotion, no theme tag and device
                    // "android".
                    try {
                        String device = obj.getString("device");
                        boolean isTheme = obj.getBoolean("isTheme");
                        int promotionVer = obj.getInt("promotionVer");
                        int promotionTime = obj.getInt("promotionTime");
                        int promotionType = obj.getInt("promotionType");
                        appInfo.promotionTime = promotionTime;
                        appInfo.promotionType = promotionType;
                        appInfo.isTheme = isTheme;
                        appInfo.device = device;

                        //检查当前推广信息是否与缓存中归档的相同，如果不同，更新推广信息，即修改最新推广信息更新时间
                        if (promotionVer != appInfo.promotionVer) {
                            // A version change restarts the promotion window at the current time
                            // and saves it. Cached version 2 with server version 3 sets a new
                            // start time, and a later launch still at version 3 keeps it, so days
                            // count from the first sight of each version. An app with no cache
                            // entry has version -1, so it starts on its first parse.
                            appInfo.promotionVer = promotionVer;
                            appInfo.promotionStartTime = System.currentTimeMillis();

                            //更新数据
                            saveAppState(appInfo);
                        }

                    } catch (Exception ex) {

                    }
                } catch (Exception e) {
                    // an entry that lacks a required field is left out, the others stay
                    e.printStackTrace();
                }
            }
        }

        //排序应用，更新安装状态
        sortApps();
    }

}
