/*
 * Rebuilds the promotion pages from the current CrossPromotion app list. It clears the old pages
 * and shows or hides the progress bar. It then creates one AppPage per 9 apps and one dot per
 * page, with the first dot filled, and tells the pager adapter to refresh.
 */
package android.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualalor.crosspromotion.CrossPromotion;
import com.qualalor.crosspromotion.R;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

import java.util.ArrayList;

public final class RefreshPagesRunnable implements Runnable {
	final CrossPromotionActivity crossActivity;
	final Activity activity;
	
	public RefreshPagesRunnable(CrossPromotionActivity crossActivity, Activity activity) {
		this.crossActivity = crossActivity;
		this.activity = activity;
	}

	@Override
	public final void run() {

        // Old views and pages are cleared only when the pager exists.
        if (CrossPromotionActivity.getViewPager(crossActivity) != null) {
            CrossPromotionActivity.getViewPager(crossActivity).removeAllViews();
            CrossPromotionActivity.getPages(crossActivity).clear();
        }

        ArrayList appList = CrossPromotion.getInstance().getAppInfoList();
        int count = 0;

        if (appList == null) {

            // With no data yet, the spinner shows only while a network is available.
            if (AppUtils.isNetworkAvailable(activity)) {
                //展示刷新提示
                CrossPromotionActivity.getProgressBar(crossActivity).setVisibility(View.VISIBLE);
            } else {
                CrossPromotionActivity.getProgressBar(crossActivity).setVisibility(View.GONE);
            }

        } else {
            CrossPromotionActivity.getProgressBar(crossActivity).setVisibility(View.GONE);
            count = appList.size();
        }

		// This rounds count/9 up, so 10 apps give 9/9 + 1 = 2 pages and 9 apps give 1 page. For 0
		// apps, Java division gives -1/9 = 0 and the formula yields 1, which is why the zero case
		// is set to 0 below.
		int pageCount = (count - 1) / 9 + 1;
		if (count==0) {
            pageCount=0;
        }
		
		int index = 0;
		for (; index<pageCount; index++) {
			// Each page gets the whole list and its own index, and AppGridAdapter takes its slice
			// from there.
			AppPage page = new AppPage(activity, index, appList);
			
			CrossPromotionActivity.getPages(crossActivity).add(page);
		}

        //清空指示器
        CrossPromotionActivity.setPageIndicator(crossActivity, null);
        //创建页面指示器
        if (CrossPromotionActivity.getPointContainer(crossActivity) != null) {
            CrossPromotionActivity.getPointContainer(crossActivity).removeAllViews();

            // Density turns the 5 dp gap into pixels, so a density of 2.0 gives a 10 px right
            // margin.
            float dpi = crossActivity.getResources().getDisplayMetrics().density;
            // The bitmap is decoded only to size each dot in pixels. It is recycled after the
            // loop, once its width and height have been copied into the layout params.
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cross_promotion_point_void);
            //将dp转为px,进行匹配
            int pointIndex = 0;

            for (; pointIndex<CrossPromotionActivity.getPages(crossActivity).size(); pointIndex++) {
                ImageView iconView = new ImageView(activity);
                //设置布局参数
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(bm.getWidth(), bm.getHeight());

                layoutParams.rightMargin = (int) (dpi*5);
                iconView.setLayoutParams(layoutParams);

                iconView.setBackgroundResource(R.drawable.cross_promotion_point_void);//设置控制点的图片信息
                CrossPromotionActivity.getPointContainer(crossActivity).addView(iconView);

                if (pointIndex == 0) {
                    // The first dot is stored as current so PageIndicatorListener can set it
                    // hollow on the next selection.
                    CrossPromotionActivity.setPageIndicator(crossActivity, iconView);
                    //设置第一个控制点为实心点
                    iconView.setBackgroundResource(R.drawable.cross_promotion_point_real);
                }
            }

            //主动回收
            bm.recycle();
        }

        // If the pager or its adapter is missing, the resulting exception is ignored.
        try {
            CrossPromotionActivity.getViewPager(crossActivity).getAdapter().notifyDataSetChanged();
        } catch (Exception e) {

        }
	}
}
