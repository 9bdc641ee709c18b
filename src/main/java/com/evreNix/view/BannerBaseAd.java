package com.evreNix.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base of the banner wrappers: a banner is loaded into a place in a layout.
 */
public abstract class BannerBaseAd extends BaseAd {

    public abstract void loadAd(RelativeLayout layout, RelativeLayout.LayoutParams params);

    /**
     * With no layout given, the banner goes to the bottom of a layer over the activity's content.
     */
    @Override
    public void loadAd() {
        RelativeLayout layout = new RelativeLayout(mActivity);
        mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadAd(layout, null);
    }
}
