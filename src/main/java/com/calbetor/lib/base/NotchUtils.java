/*
 * Reports and controls how an Android window treats a display cutout (notch). useNotch and
 * setFullScreenWindowLayoutInDisplayCutout edit the window's layout parameters, while
 * getDisplayMargin turns the platform DisplayCutout safe insets from getNotchSizeAtAndroidP into a
 * "top/left/bottom/right" string. Separate vendor helpers pair a has-notch check with a size
 * method that fills a DisplayMarginSize, mostly only its top value. The check is made through
 * reflection, a system feature or a system property. The probes catch their failures and fall back
 * to false or an unfilled margin. Inset-based results need the decor view to be attached, so call
 * them after the window is shown.
 */
package com.calbetor.lib.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Holds only static helpers and no fields, so no state is kept between calls.
 */
public class NotchUtils {


    /**
     * 打开刘海屏开关
     *
     * @param activity
     * @param isUse    true 使用 false 不使用
     */
    public static void useNotch(Activity activity, boolean isUse) {
        if (activity == null) return;
        // layoutInDisplayCutoutMode only exists from API 28, so on older versions the method
        // returns without changing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            if (isUse) {
                //允许使用凹槽
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                //不允许使用刘海
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
            // Editing the returned attributes alone does not relayout the window; setAttributes
            // pushes the changed cutout mode to it.
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 获取安全边距
     *
     * @param activity 传入当前的Activity
     * @return top, left, bottom, right 的值通过 “/” 组成的字符串。例如：top/left/bottom/right = "10/20/10/20"
     */
    public static String getDisplayMargin(Activity activity) {
        // A null activity yields all four margins as 0, in the same top/left/bottom/right order as
        // the normal result.
        if (activity == null) return "0/0/0/0";
        DisplayMarginSize displayMarginSize = null;
        // Only the platform cutout API is consulted here; below API 28 none of the vendor
        // getNotchSizeAt methods are tried, and an unfilled DisplayMarginSize is formatted
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            displayMarginSize = getNotchSizeAtAndroidP(activity);
        } else {
            displayMarginSize = new DisplayMarginSize();
        }
        // Example: a cutout with a safe top inset of 84 and no other insets gives "84/0/0/0".
        return displayMarginSize.getTop() + "/" + displayMarginSize.getLeft() + "/" + displayMarginSize.getBottom() + "/" + displayMarginSize.getRight();
    }


    /**
     * 全屏显示(此方法允许全屏窗口延伸到刘海区；默认不允许)
     *
     * @param activity 需要设置的activity
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Activity activity) {
        if (activity == null) return;
        // These params are handed to the wrapper's constructor and are re-applied with
        // setAttributes after the flag call.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        try {
            // When this class is absent, Class.forName throws and the empty catch leaves the
            // window as it was.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
            // Without re-applying the attributes, the window would not pick up the flag added
            // through the wrapper.
            activity.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {

        }
    }

    /* ---------------------------------------------
                        华为手机
     ----------------------------------------------*/

    /**
     * 是否有刘海屏的判断（华为）
     *
     * @param context 上下文
     * @return true表示有刘海屏
     */
    public static boolean hasNotchAtEMUI(Context context) {
        // Defaults to false; a missing class or method, or any error from the call, is caught as
        // Throwable and leaves it false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so invoke ignores the Class object passed as its
            // receiver.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Fills only the top margin, from the second element of the array the utility returns, and
     * only when Tools.getMetaData reports true for the manifest key checked below; left, bottom
     * and right stay unset.
     */
    public static DisplayMarginSize getNotchSizeAtEMUI(Activity activity) {
        DisplayMarginSize displayMarginSize = new DisplayMarginSize();
        //|-------------------------------------|
        //|                 topSize             |
        //|- leftSize -|           |- rightSize-|
        //|            bottomSize               |
        //|-------------------------------------|
        int[] screeSize = {0, 0};
        // If this reflective lookup fails, screeSize keeps its {0, 0} default, so top is set to 0
        // when the meta-data check passes.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            screeSize = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            //获取刘海尺寸异常
        } catch (Throwable e) {
            //获取刘海尺寸异常
        } finally {
            //仅在Manifest.xml中配置了android.notch_support时设置上边距
            if (Tools.getMetaData(activity, "android.notch_support")) {
                // The finally block also runs after a caught failure, so this setTop happens
                // whether or not the reflective call succeeded.
                displayMarginSize.setTop(screeSize[1]);
            }
        }
        return displayMarginSize;
    }


    /* ---------------------------------------------
                        oppo手机
     ----------------------------------------------*/

    public static boolean hasNotchAtOPPO(Activity activity) {
        boolean ret = false;
        try {
            // hasSystemFeature returns false when the feature name is not declared, so devices
            // without it report no notch; a thrown exception is printed and also gives false.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static DisplayMarginSize getNotchSizeAtOPPO(Activity activity) {
        DisplayMarginSize displayMarginSize = new DisplayMarginSize();
        // The top margin is a fixed 80 pixels whenever the feature is present, whatever the
        // density or real cutout size.
        if (hasNotchAtOPPO(activity)) {
            //固定偏移80像素
            //横屏刘海不考虑。
            displayMarginSize.setTop(80);
        }
        return displayMarginSize;
    }

    /* ---------------------------------------------
                        vivo手机
     ----------------------------------------------*/


    public static boolean hasNotchAtVIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is invoked statically with the integer flag passed unchanged; a
            // missing class or method throws and leaves ret false.
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
        }
        return ret;
    }

    public static DisplayMarginSize getNotchSizeAtVIVO(Activity activity) {
        DisplayMarginSize displayMarginSize = new DisplayMarginSize();
        // The fixed 27 dp is converted with Tools.dp2px, so the top margin in pixels depends on
        // the device density.
        if (hasNotchAtVIVO(activity)) {
            //留白高度27dp
            //横屏刘海不考虑。
            displayMarginSize.setTop(Tools.dp2px(activity, 27));
        }
        return displayMarginSize;
    }

    /* ---------------------------------------------
                        小米手机
     ----------------------------------------------*/


    public static boolean hasNotchAtMIUI(Activity activity) {
        // Starts at 0, the same default passed to getInt, so both an absent property and a failed
        // call report no notch; only the exact value 1 gives true.
        int result = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            Method getInt = systemProperties.getDeclaredMethod("getInt", new Class[]{String.class, int.class});

            // getInt is static, so null is passed as the receiver.
            result = (int) getInt.invoke(null, "ro.miui.notch", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result == 1;
    }

    /**
     * Does not call hasNotchAtMIUI; it relies only on the resource and meta-data checks below.
     */
    public static DisplayMarginSize getNotchSizeAtMIUI(Activity activity) {
        DisplayMarginSize displayMarginSize = new DisplayMarginSize();
        try {
            //横屏刘海不考虑。
            int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
            // Both conditions are needed: getIdentifier returns 0 when the framework dimen does
            // not exist, and Tools.getMetaData must report true for the manifest key; otherwise
            // top stays unset.
            if (resourceId > 0 && Tools.getMetaData(activity, "notch.config")) {
                displayMarginSize.setTop(activity.getResources().getDimensionPixelSize(resourceId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayMarginSize;
    }

    /* ---------------------------------------------
                        Android P 刘海屏
     ----------------------------------------------*/
    private static DisplayMarginSize getNotchSizeAtAndroidP(Activity activity) {
        DisplayMarginSize displayMarginSize = new DisplayMarginSize();
        // getRootWindowInsets returns null until the decor view is attached to a window, so
        // calling this too early, for example directly in onCreate, returns an unfilled margin.
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // A null cutout means the insets report no cutout, and all four sides stay unset.
                if (displayCutout != null) {
                    //显示刘海屏边距
                    displayMarginSize.setTop(displayCutout.getSafeInsetTop());//获取刘海屏幕与真实屏相差距离
                    displayMarginSize.setBottom(displayCutout.getSafeInsetBottom());//获取刘海屏幕与真实屏相差距离
                    displayMarginSize.setLeft(displayCutout.getSafeInsetLeft());
                    displayMarginSize.setRight(displayCutout.getSafeInsetRight());
                    displayMarginSize.setFlag(0);
                }
            }
        }
        return displayMarginSize;
    }


    /* ---------------------------------------------
                                大小获取
     ----------------------------------------------*/


    /**
     * 获取安全区域边距
     *
     * @param activity
     * @return
     */
    private static DisplayMarginSize getSaveSizeAndroidO(Activity activity) {
        // Estimates the margin from size differences rather than cutout insets, by comparing the
        // decor view's size with the display's real size.
        DisplayMarginSize marginSize = new DisplayMarginSize();
        // View sizes read 0 before the first layout pass, so this must run after layout to compare
        // meaningful values.
        int saveH = activity.getWindow().getDecorView().getHeight();
        int saveW = activity.getWindow().getDecorView().getWidth();

        Point realPoint = new Point();
        int realH = 0;
        int realW = 0;
        // getRealSize exists from API 17; older versions take the size from Tools.getWindowSize
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(realPoint);
            realH = realPoint.y;
            realW = realPoint.x;
        } else {
            realH = Tools.getWindowSize(activity).height;
            realW = Tools.getWindowSize(activity).width;
        }
        if (hasNotchInScreen(activity)) {
            if (Tools.isPortrait(activity)) {
                // When the decor view already spans the full real height, the status bar height
                // becomes the top margin; otherwise the missing height does. Example: a real
                // height of 2340 and a decor height of 2250 give a top of 90.
                if (realH == saveH) {
                    marginSize.setTop(Tools.getStatusBarHeight(activity));
                    marginSize.setFlag(0);
                } else if (realH != saveH)
                    marginSize.setTop(realH - saveH);
            } else if (Tools.getRotaionMessage(activity) == 1) {
                // For rotation value 1 the margin goes on the left, and for 3 (below) on the
                // right, using the status bar height when the widths match; any other rotation
                // value leaves all margins unset.
                if (realW == saveW) {
                    marginSize.setLeft(Tools.getStatusBarHeight(activity));
                    marginSize.setFlag(0);
                } else if (realH != saveH) {
                    marginSize.setLeft(realW - saveW);
                }
            } else if (Tools.getRotaionMessage(activity) == 3) {
                if (realW == saveW) {
                    marginSize.setRight(Tools.getStatusBarHeight(activity));
                    marginSize.setFlag(0);
                } else if (realH != saveH) {
                    marginSize.setRight(realW - saveW);
                }
            }
        }

        return marginSize;
    }


    /**
     * 获取是否有刘海屏
     *
     * @param activity
     * @return
     */
    private static boolean hasNotchInScreen(Activity activity) {

        // From API 28 the answer is whether the root insets carry a DisplayCutout; on API 26–27
        // the three vendor probes are repeated inline; below API 26 it is always false.
        boolean ret = false;
        //android P (Build.VERSION_CODES.P)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    // Null insets, as on an unattached decor view, also leave the result false.
                    ret = displayCutout != null;
                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //依次检查 oppo、vivo、小米 的刘海屏标志
            boolean oppoNotch = false;
            try {
                oppoNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
            }
            boolean vivoNotch = false;
            try {
                ClassLoader cl = activity.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                vivoNotch = (boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x00000020);
            } catch (Exception e) {
            }
            boolean miuiNotch = false;
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                // As in hasNotchAtMIUI, only a property value of exactly 1 counts.
                miuiNotch = (int) systemProperties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
            } catch (Throwable e) {
            }

            // Any single probe reporting true is enough to report a notch.
            ret = vivoNotch | oppoNotch | miuiNotch;
        }
        return ret;
    }


}
