/*
 * Click handler bound to one grid cell's icon. On each click it asks the CrossPromotion singleton
 * to open or download the app it was created with, judged by the app's installed flag at click
 * time.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.CrossPromotion;

final class AppClickListener implements View.OnClickListener {
	final AppGridAdapter adapter;
	final AppInfo app;
	
	AppClickListener(AppGridAdapter adapter, AppInfo appInfo) {
		this.adapter = adapter;
		this.app = appInfo;
	}
	
	@Override
	public final void onClick(View view) {
        //如果已经安装应用，则打开，否则执行下载链接
        if (app.installed) {
            CrossPromotion.getInstance().openApp(app);
        } else {
            CrossPromotion.getInstance().downloadApp(app);
        }
	}
}
