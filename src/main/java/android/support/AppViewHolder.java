/*
 * Caches one grid cell's child views. AppGridAdapter stores it in the cell's tag, so recycled
 * cells are rebound without new lookups.
 */
package android.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	final AppGridAdapter adapter;
	
	AppViewHolder(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView icon;
	TextView name;
	
	//新游戏标记
	ImageView newBadge;
	//主题标记
	View themeTag;
	//下载按钮
	View downloadIcon;
	//热门标签
	View hotTag;
}
