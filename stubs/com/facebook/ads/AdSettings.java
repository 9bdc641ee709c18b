/*
 * Stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt here): only the
 * members this project calls.
 */
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
