/*
 * Holds static final string tokens, named after analytics events and an app token, that callers
 * read by name.
 */
package org.cocos2dx.javascript;

public class AnalyticsConsf {

    public static final String sdk_impression_ad_0_1_fba_token = "";
    public static final String first_time_open_token = "";
    public static final String in_app_purchase_token = "";
    public static final String AdjustAppToken = "";

}
