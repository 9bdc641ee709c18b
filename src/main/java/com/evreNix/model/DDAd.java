/*
 * Carries nine details of a served ad: creative id, format, network name and placement, placement,
 * revenue and its precision, ad unit id and waterfall. It is the ad argument of the listener
 * interfaces. Values go into a Builder through chained setters; build() then copies them into a
 * new DDAd, whose fields have getters and no setters. Fields that were never set stay null, and
 * revenue stays 0.0.
 */
package com.evreNix.model;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

/**
 * Immutable ad value built only through Builder, so listeners never see MAX's ad object.
 */
public class DDAd {
    /**
     * Assigned once, in the constructor, from the builder; later changes to the builder do not
     * reach an ad that has already been built.
     */
    private String mCreativeId;
    private MaxAdFormat mMaxAdFormat;
    private String mNetworkName;
    private String mNetworkPlacement;
    private String mPlacement;
    /**
     * 0.0 when setmRevenue was never called, so a zero cannot be told apart from a missing value.
     */
    private double mRevenue;
    private String mRevenuePrecision;
    private String mAdUnitId;
    /**
     * Holds the same waterfall object the builder held; it is not copied.
     */
    private MaxAdWaterfallInfo mWaterfall;

    public String getCreativeId() {
        return mCreativeId;
    }

    public MaxAdFormat getMaxAdFormat() {
        return mMaxAdFormat;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getNetworkPlacement() {
        return mNetworkPlacement;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public double getRevenue() {
        return mRevenue;
    }

    public String getRevenuePrecision() {
        return mRevenuePrecision;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }

    /**
     * Reads the builder's private fields directly, which Java allows from the enclosing class; a
     * null builder throws NullPointerException.
     */
    public DDAd(Builder builder) {
        mCreativeId = builder.mCreativeId;
        mMaxAdFormat = builder.mMaxAdFormat;
        mNetworkName = builder.mNetworkName;
        mNetworkPlacement = builder.mNetworkPlacement;
        mPlacement = builder.mPlacement;
        mRevenue = builder.mRevenue;
        mRevenuePrecision = builder.mRevenuePrecision;
        mAdUnitId = builder.mAdUnitId;
        mWaterfall = builder.mWaterfall;
    }

    /**
     * Each setter returns this so calls can chain; build() may be called more than once, and each
     * call gives a new DDAd holding the builder's values at that moment.
     */
    public static class Builder {
        private String mCreativeId;
        private MaxAdFormat mMaxAdFormat;
        private String mNetworkName;
        private String mNetworkPlacement;
        private String mPlacement;
        private double mRevenue;
        private String mRevenuePrecision;
        private String mAdUnitId;
        private MaxAdWaterfallInfo mWaterfall;

        public Builder setmCreativeId(String mCreativeId) {
            this.mCreativeId = mCreativeId;
            return this;
        }

        public Builder setmMaxAdFormat(MaxAdFormat mMaxAdFormat) {
            this.mMaxAdFormat = mMaxAdFormat;
            return this;
        }

        public Builder setmNetworkName(String mNetworkName) {
            this.mNetworkName = mNetworkName;
            return this;
        }

        public Builder setmNetworkPlacement(String mNetworkPlacement) {
            this.mNetworkPlacement = mNetworkPlacement;
            return this;
        }

        public Builder setmPlacement(String mPlacement) {
            this.mPlacement = mPlacement;
            return this;
        }

        public Builder setmRevenue(double mRevenue) {
            this.mRevenue = mRevenue;
            return this;
        }

        public Builder setmRevenuePrecision(String mRevenuePrecision) {
            this.mRevenuePrecision = mRevenuePrecision;
            return this;
        }

        /**
         * Despite the different spelling, this sets the value that getAdUnitId returns.
         */
        public Builder setMtAdUnitId(String mAdUnitId) {
            this.mAdUnitId = mAdUnitId;
            return this;
        }

        public Builder setmWaterfall(MaxAdWaterfallInfo mWaterfall) {
            this.mWaterfall = mWaterfall;
            return this;
        }

        public DDAd build() {
            return new DDAd(this);
        }
    }
}
