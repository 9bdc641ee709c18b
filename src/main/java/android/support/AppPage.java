/*
 * Builds one pager page. It inflates the page layout, sets a transparent selector on the grid so
 * taps draw no highlight, and binds an AppGridAdapter to the grid.
 */
package android.support;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

public final class AppPage {
	
	public View view = null;
	
	private GridView gridView = null;

    int pageIndex = 0;
    /**
     * This is the whole app list, not a slice; the adapter picks this page's apps using pageIndex.
     */
    ArrayList apps;

    public AppPage(Activity activity, int pageIndex, ArrayList apps) {

		this.pageIndex = pageIndex;
        this.apps = apps;

        LayoutInflater inflate = LayoutInflater.from(activity);
        this.view = inflate.inflate(R.layout.cross_promotion_view_page, null);

		gridView = view.findViewById(R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridView.setAdapter(new AppGridAdapter(this, activity));
	}
}
