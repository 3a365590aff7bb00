/*
 * Static helpers for Android device and package queries: converting sizes by display density,
 * reading the screen width, reading this app's version name and code, and checking whether another
 * package is installed. The version and install checks reach the package manager through the
 * application context from TLApplication's singleton, so that instance must exist before they are
 * called.
 */
package kr.co.veldarix.cne.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import kr.co.veldarix.cne.TLApplication;

public class SystemUtil {
    public static float convertDp2Px(Context context, float value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi over the 160 dpi baseline gives the scale, so at 480 dpi a value of 10
        // becomes 10 * 3.0 = 30 px.
        return  value*(metrics.densityDpi / 160f);
    }

    public static int convertSizeForDisplayMatricsDensity(Context context, int sizeInPixels) {
        float logicalDensity = context.getResources().getDisplayMetrics().density;
        // Uses the float density and truncates the product, so 10 px at density 2.625 gives 26.25,
        // cast to 26.
        int logicalSizeInPixels = (int) (sizeInPixels * logicalDensity);
        return logicalSizeInPixels;
    }
    /**
     * Device의 가로 픽셀 길이 계산
     * @param context Context
     * @return Device의 가로 픽셀 길이
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static String getCurrentVersionName() {
        PackageInfo pInfo = null;
        String ret = "";
        // If the package lookup fails, the exception is swallowed and the initial value is
        // returned.
        try {
            pInfo = TLApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(TLApplication.getInstance().getApplicationContext().getPackageName(), 0);
            ret = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ret;
    }

    public static int getCurrentVersionCode() {
        PackageInfo pInfo = null;
        int ret = 0;
        try {
            pInfo = TLApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(TLApplication.getInstance().getApplicationContext().getPackageName(), 0);
            ret = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean checkInstalledApplication(String targetPackageName) {
        PackageManager packageManager = TLApplication.getInstance().getApplicationContext().getPackageManager();
        try
        {
            // Only whether the lookup throws matters; the returned info is never read.
            PackageInfo packageInfo= packageManager.getPackageInfo(targetPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
