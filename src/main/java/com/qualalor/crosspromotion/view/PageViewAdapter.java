/*
 * Feeds a ViewPager from CrossPromotionActivity's page list, using each AppPage's view as both the
 * shown page and its key. The count and views are read live from the list. After the list changes,
 * the pager has to be told through notifyDataSetChanged.
 */
package com.qualalor.crosspromotion.view;

import android.support.AppPage;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class PageViewAdapter extends PagerAdapter {
    final CrossPromotionActivity activity;

    PageViewAdapter(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return CrossPromotionActivity.getPages(activity).size();
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int position) {
        // Adds the view at index 0 and returns that same view as the key, which isViewFromObject
        // matches by identity.
        vg.addView(((AppPage) CrossPromotionActivity.getPages(activity).get(position)).view, 0);
        return ((AppPage) CrossPromotionActivity.getPages(activity).get(position)).view;
    }

    @Override
    public void destroyItem(ViewGroup vg, int position, Object object) {
        // Finds the view by position, so the entry at that position must still be in the list when
        // the pager removes it.
        vg.removeView(((AppPage) CrossPromotionActivity.getPages(activity).get(position)).view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
