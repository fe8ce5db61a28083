/*
 * Static helpers shared by the screens: dialling, dp-to-pixel conversion, version lookup, the top
 * activity's name, great-circle distance, emoji detection, location and WiFi checks, rounding, and
 * bitmap thumbnail, rounded-corner and circular crops.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;

/**
 * 常用工具方法
 */
public class Utils {

    private static final double EARTH_RADIUS = 6378137;// 地球半径（米）
    private static final int ZOOM_SIZE = 150;// 缩略图边长（像素）

    /**
     * 拨打电话（打开拨号界面）
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dp2px(int dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
        // + 0.5 = 5 px, and 10 dp gives 15.5, which truncates to 15 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is looked up, so a miss is rethrown unchecked instead
            // of being returned.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本名
     */
    public static String getAppVersion(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * 当前（最上层）页面的类名，没有页面时为空串
     */
    public static String getCurrentActivityName(Context context) {
        Activity activity = AppManager.getAppManager().currentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula on a sphere: s is the central angle in radians, and multiplying by
        // EARTH_RADIUS turns it into metres. For example, one degree of latitude along a meridian
        // gives about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 是否含有表情字符
     */
    public static boolean isEmoji(String str) {
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            // Any supplementary code point, or any code point in 0x2600-0x27BF, counts, so
            // non-emoji symbols in those ranges also return true.
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            // Stepping by charCount moves past both halves of a surrogate pair, so each code point
            // is tested once.
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * 定位（GPS 或网络）是否开启
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 当前是否连着 WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network this returns false rather than throwing.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 金额四舍五入取整
     */
    public static long toLong(double d) {
        // Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(d);
    }

    /**
     * 缩放成 ZOOM_SIZE 见方的缩略图
     */
    public static Bitmap zoomBitmap(Bitmap bitmap) {
        // The result is always 150x150, so non-square sources are stretched.
        return Bitmap.createScaledBitmap(bitmap, ZOOM_SIZE, ZOOM_SIZE, true);
    }

    /**
     * 圆角图片
     */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The corner radius is a tenth of the shorter side, e.g. 10 px for a 200x100 image.
        float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was already drawn, so
        // the corners outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 裁成半径为 radius 的圆形头像
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
        int diameter = radius * 2;
        // The source is the centred square of the shorter side. A 300x200 bitmap uses
        // (50,0)-(250,200), which is then scaled to diameter x diameter.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Rect src = new Rect((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
        Rect dst = new Rect(0, 0, diameter, diameter);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The circle is drawn first because SRC_IN below keeps bitmap pixels only inside it.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
