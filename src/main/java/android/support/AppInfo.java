/*
 * Holds one promoted app: the fields parsed from the server entry, the click count and promotion
 * version and start time restored from the local cache, and the installed flag that
 * PromotionData.sortApps sets.
 */
package android.support;

import org.json.JSONObject;

public final class AppInfo {

    /**
     * These are the promotionType values. AppGridAdapter shows the hot or new badge only for
     * these, and TYPE_NONE shows no badge.
     */
    public static int TYPE_NEW = 1;//"new"
    public static int TYPE_HOT = 2;//"hot"
    public static int TYPE_NONE = 0;//""

    /**
     * Sort key from the server; AppOrderComparator puts lower values first.
     */
    public int order = 0;

    public String iconUrl = null;

    public JSONObject appLocalNames = null;

    public String packageName = null;
    public String downloadUrl = null;

    public boolean canHide = false;

    public String device = "android";

    public boolean isTheme = false;

    public boolean installed = false;

    //新游戏 1, 热门游戏 2, 正常
    public int promotionTime = 0;
    public int promotionType = 0;

    //本地存储，不走网络配置
    //记录点击的总次数
    public int clickCount = 0;
    //本地存储，配合promotionTime、promotionType，在后台更新了推广信息时，更新推广信息，这两个变量用于各自判断是否为一个推广
    public int promotionVer = -1;
    public long promotionStartTime = 0;

    public AppInfo(int order, String iconUrl, JSONObject appLocalNames, String packageName, String downloadUrl, boolean canHide) {
        this.order = order;
        this.iconUrl = iconUrl;
        this.appLocalNames = appLocalNames;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.canHide = canHide;
    }

    /**
     * Looks up the name under the current system language, then under "en". It returns an empty
     * string when neither key exists or no names were given.
     */
    public final String getAppName() {
        if (appLocalNames != null) {
            try {
                return appLocalNames.getString(AppUtils.getSysLanguage());
            } catch (Exception e) {
                try {
                    return appLocalNames.getString("en");
                } catch (Exception e1) {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

}
