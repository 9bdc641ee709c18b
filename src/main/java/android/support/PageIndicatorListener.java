/*
 * Keeps the page dots in step with the pager. On each page selection it sets the previously stored
 * dot hollow, fills the dot at the new position and stores that dot as current. It assumes the dot
 * container holds one ImageView per page, as RefreshPagesRunnable builds it.
 */
package android.support;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final CrossPromotionActivity activity;
	
	public PageIndicatorListener(CrossPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {

        //首先将上一个点设置为空心点
        if (CrossPromotionActivity.getPageIndicator(activity)!=null) {
            // The stored dot is null when RefreshPagesRunnable built no dots.
            CrossPromotionActivity.getPageIndicator(activity).setBackgroundResource(R.drawable.cross_promotion_point_void);
        }

        //获取当前点的ImageView对象
        ImageView imageView = (ImageView) CrossPromotionActivity.getPointContainer(activity).getChildAt(position);
        //将当前点设置为实心点
        imageView.setBackgroundResource(R.drawable.cross_promotion_point_real);

        CrossPromotionActivity.setPageIndicator(activity, imageView);
	}
}
