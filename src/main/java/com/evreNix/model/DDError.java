/*
 * Immutable error value for ad load failures, carrying a numeric code, a message, the MAX
 * waterfall info and a failure detail string. Callers fill a Builder through chained setters and
 * call builder() to copy its fields into a new DDError; fields left unset stay 0 or null.
 */
package com.evreNix.model;

import com.applovin.mediation.MaxAdWaterfallInfo;

public class DDError {
    private int mCode;
    private String mMessage;
    private MaxAdWaterfallInfo mWaterfall;
    private String mAdLoadFailureInfo;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }

    public String getAdLoadFailureInfo() {
        return mAdLoadFailureInfo;
    }

    /**
     * Copies each field from the builder, so later setter calls on the same builder do not change
     * this error.
     */
    public DDError(Builder builder) {
        mCode = builder.mCode;
        mMessage = builder.mMessage;
        mWaterfall = builder.mWaterfall;
        mAdLoadFailureInfo = builder.mAdLoadFailureInfo;
    }


    public static class Builder {
        private int mCode;
        private String mMessage;
        private MaxAdWaterfallInfo mWaterfall;
        private String mAdLoadFailureInfo;

        public Builder setCode(int mCode) {
            this.mCode = mCode;

            return this;
        }

        public Builder setMessage(String mMessage) {
            this.mMessage = mMessage;

            return this;
        }

        public Builder setWaterfall(MaxAdWaterfallInfo mWaterfall) {
            this.mWaterfall = mWaterfall;
            return this;
        }

        public Builder setAdLoadFailureInfo(String mAdLoadFailureInfo) {
            this.mAdLoadFailureInfo = mAdLoadFailureInfo;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate DDError holding the builder's
         * current values.
         */
        public DDError builder() {
            return new DDError(this);
        }
    }
}
