/*
 * Stand-in for Amazon Publisher Services (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No bid server is reached.
 */
package com.amazon.device.ads;

public class AdError {
    private final String code;
    private final String message;

    AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
