/*
 * Supplies the cells of one pager page: it reads the shared app list held by its AppPage and shows
 * the slice that starts at pageIndex times 9, with at most 9 apps. Each cell shows the app's name
 * and an icon loaded with Picasso. Uninstalled apps get a download icon, themes get a theme tag,
 * and a hot or new badge shows while a promotion is inside its day window. Cell views are recycled
 * through an AppViewHolder kept in the view tag.
 */
package android.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualalor.crosspromotion.R;
import com.squareup.picasso.Picasso;

final class AppGridAdapter extends BaseAdapter {
    final AppPage page;

    private Activity activity;

    private LayoutInflater inflater;

    public AppGridAdapter(AppPage appPage, Activity activity) {
        super();
        this.page = appPage;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        // Full pages hold 9 apps and the last page holds the rest: with 14 apps, page 1 checks 14
        // >= 18, which fails, so it gets 14 - 9 = 5 cells.
        if (page.apps.size() >= (page.pageIndex+1)*9) {
            return 9;
        } else {
            return page.apps.size()-(page.pageIndex)*9;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Maps the cell position into the full list, so position 2 on page 1 reads index 11.
        return page.apps.get(page.pageIndex * 9 + position);
    }

    @Override
    public final long getItemId(int position) {
        // Every cell reports id 0, so cells are told apart only by position.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        AppViewHolder viewHolder = null;

        // With no recycled view, a new cell is inflated and its child views are cached in a holder
        // so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new AppViewHolder(this);
            view = this.inflater.inflate(R.layout.cross_promotion_view_item, null);

            //头像显示框
            viewHolder.icon = view.findViewById(R.id.app_image_icon);

            //名字显示框
            viewHolder.name = view.findViewById(R.id.app_text_name);

            //下载按钮
            viewHolder.downloadIcon = view.findViewById(R.id.image_download);

            //主题标签
            viewHolder.themeTag = view.findViewById(R.id.tag_theme);

            //热门标签
            viewHolder.hotTag = view.findViewById(R.id.image_hot);

            //新游戏图片
            viewHolder.newBadge = view.findViewById(R.id.image_new);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (AppViewHolder) view.getTag();
        }

        final AppInfo appInfo = (AppInfo) getItem(position);

        if (appInfo == null) {
            return view;
        }

        viewHolder.name.setText(appInfo.getAppName());


        if (appInfo.installed) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, because a recycled cell would otherwise still open
        // the app it showed before.
        viewHolder.icon.setOnClickListener(new AppClickListener(this, appInfo));

        if (appInfo.iconUrl != null) {
            // The same default drawable shows while the icon loads and when the load fails.
            Picasso.with(this.activity)
                    .load(appInfo.iconUrl)
                    .placeholder(R.drawable.cross_promotion_default)
                    .error(R.drawable.cross_promotion_default)
                    .into(viewHolder.icon);
        }


        if (appInfo.isTheme) {
            viewHolder.themeTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.themeTag.setVisibility(View.GONE);
        }

        // Only one promotion type is kept, so the hot and new badges never show together.
        int showOpType = AppInfo.TYPE_NONE;

        //如果没有安装应用，并且promotionType不是none，那么就表明是一个推广，去判断持续时间
        if (appInfo.promotionType != AppInfo.TYPE_NONE && !appInfo.installed) {
            long currentTime = System.currentTimeMillis();
            //当前时间和推广开始之间相差的天数小于promotionTime时，才展示推广
            if (AppUtils.daysSince(currentTime) - AppUtils.daysSince(appInfo.promotionStartTime) < appInfo.promotionTime) {
                showOpType = appInfo.promotionType;
            }
        }

        if (showOpType == AppInfo.TYPE_HOT) {
            viewHolder.hotTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotTag.setVisibility(View.GONE);
        }

        if (showOpType == AppInfo.TYPE_NEW) {
            viewHolder.newBadge.setVisibility(View.VISIBLE);

            String language = AppUtils.getSysLanguage();
            int resId = 0;
            // The "en" case and the default both pick the same drawable.
            switch (language) {
                case "en":{
                    resId = R.drawable.cross_promotion_new;
                    break;
                }
                default:{
                    resId = R.drawable.cross_promotion_new;
                    break;
                }
            }

            viewHolder.newBadge.setBackgroundResource(resId);
        } else {
            viewHolder.newBadge.setVisibility(View.GONE);
        }

        return view;
    }

}
