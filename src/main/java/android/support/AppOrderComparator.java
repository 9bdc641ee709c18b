/*
 * Orders AppInfo objects for PromotionData.sortApps. Installed apps come first, by click count
 * from most to fewest and then by ascending order. Uninstalled apps follow, by ascending order.
 */
package android.support;

import java.util.Comparator;

final class AppOrderComparator implements Comparator {
	final PromotionData manager;
	
	private AppOrderComparator(PromotionData manager) {
		this.manager = manager;
	}
	
	/**
	 * The byte argument is not read; this constructor only delegates to the private one.
	 */
	AppOrderComparator(PromotionData manager, byte marker) {
		this(manager);
	}
	
	@Override
	public final int compare(Object first, Object second) {

        AppInfo appInfo1 = (AppInfo) first;
        AppInfo appInfo2 = (AppInfo) second;

        // Two apps compare equal only when their installed state and order match, and, for
        // installed apps, their click counts match too.
        if (appInfo1.installed == appInfo2.installed && appInfo1.order == appInfo2.order
                && (!appInfo1.installed || appInfo1.clickCount == appInfo2.clickCount)) {
            return 0;
        }

        // Returns 1 when the first app must go after the second. For example, installed apps with
        // 2 and 5 clicks give 1, so the one with 5 clicks comes first.
        if (appInfo1.installed) {
            if (appInfo2.installed) {
                if (appInfo1.clickCount < appInfo2.clickCount) {
                    return 1;
                } else if (appInfo1.clickCount == appInfo2.clickCount) {
                    if (appInfo1.order > appInfo2.order) {
                        return 1;
                    }
                }
            }
        } else {
            if (appInfo2.installed) {
                return 1;
            } else {
                if (appInfo1.order > appInfo2.order) {
                    return 1;
                }
            }
        }

        //默认不改变次序
        return -1;
    }
}
