/*
 * Callback contract for attribution and deep-link results: app-open attribution data, attribution
 * failure, and conversion data success or failure.
 */
package com.plugin.analytics;

import java.util.Map;

public interface AFAttributionANDDeepLinkListener {
    void onAppOpenAttribution(Map attributionData);
    void onAttributionFailure(String error);
    void onConversionDataFail(String error);
    void onConversionDataSuccess(String status, String message, Map conversionData);
}
