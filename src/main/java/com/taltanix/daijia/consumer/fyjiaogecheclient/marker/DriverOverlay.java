/*
 * Draws drivers as Baidu map markers. Each marker icon is a bitmap snapshot of an inflated layout
 * that shows rating stars, name, work id and a round avatar fetched through Volley. setDrivers
 * stores the list, and the inherited drawing path (addToMap) pulls markers from getOverlayOptions.
 * An avatar that arrives after its marker was drawn triggers a redraw, so the cached image ends up
 * in the icon. Static helpers build a map bounds box centred on a point, a search box of a given
 * radius around a point, and the great-circle distance between two points.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.overlayutil.OverlayManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DriverOverlay extends OverlayManager {

    /**
     * Holds the most recently inflated marker view; each createView call overwrites it before it
     * is snapshotted.
     */
    private View view;

    private LayoutInflater inflater;
    private List<Driver> drivers;
    private ImageLoader imageLoader;
    /**
     * An avatar URL is added before its request starts. It is removed on error or once a real
     * bitmap arrives, so a redraw while the request is pending does not start a second request.
     */
    private Set<String> requestedHeads = new HashSet<String>();//正在请求的头像，重画时不再重复请求

    private static final double EARTH_RADIUS = 6378137.0;//赤道半径

    /**
     * Each overlay creates its own Volley request queue, and its ImageLoader keeps loaded avatars
     * in a BitmapCache so later lookups can be answered at once.
     */
    public DriverOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);

        inflater = LayoutInflater.from(context);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());

    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;

    }

    /**
     * Returns true for every marker and does nothing else with it; polyline clicks return false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * Returns an empty list when no drivers have been set. Each marker's z-index is its list
     * position, so markers stack in list order.
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {

        List<OverlayOptions> ops = new ArrayList<OverlayOptions>();
        if (drivers != null) {
            int size = drivers.size();
            for (int i = 0; i < size; i++) {
                Driver driver = drivers.get(i);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(driver)));
                OverlayOptions op = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                        .icon(bitmap).zIndex(i);
                ops.add(op);
            }
        }
        return ops;
    }

    //将布局转换为bitmap
    public static Bitmap getBitmapFromView(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }


    /**
     * Drivers with status 0 get the detailed layout filled with stars, name, work id and avatar.
     * Any other status gets the busy layout with no driver details. If anything throws, an
     * unfilled default layout is returned instead.
     */
    private View createView(Driver driver) {
        try {
            if (driver.driverStatus == 0) {
                view = inflater.inflate(R.layout.map_overlay, null);
                ImageView start01 = (ImageView) view.findViewById(R.id.map_overlay_start01);
                ImageView start02 = (ImageView) view.findViewById(R.id.map_overlay_start02);
                ImageView start03 = (ImageView) view.findViewById(R.id.map_overlay_start03);
                ImageView start04 = (ImageView) view.findViewById(R.id.map_overlay_start04);
                ImageView start05 = (ImageView) view.findViewById(R.id.map_overlay_start05);
                ImageView[] starts = {start01, start02, start03, start04, start05};

                double starLevel = driver.driverStar;

                // A rating of exactly 0.0 lights all five stars.
                if (starLevel == 0.0) {
                    start01.setImageResource(R.mipmap.map_info_bright_star);
                    start02.setImageResource(R.mipmap.map_info_bright_star);
                    start03.setImageResource(R.mipmap.map_info_bright_star);
                    start04.setImageResource(R.mipmap.map_info_bright_star);
                    start05.setImageResource(R.mipmap.map_info_bright_star);
                }
                // The whole part lights that many stars, and a fraction of at least 0.5 turns the
                // next star into a half star. For example, 3.5 gives three bright stars and a half
                // fourth star, while 3.4 gives only the three.
                int star = (int) starLevel;
                for (int i = 0; i < star; i++) {
                    starts[i].setImageResource(R.mipmap.map_info_bright_star);
                }
                if (starLevel - star >= 0.5) {
                    starts[star].setImageResource(R.mipmap.map_info_ban_star);
                }

                TextView workIdTextView = (TextView) view.findViewById(R.id.map_drive_workid);
                TextView nameTextView = (TextView) view.findViewById(R.id.map_drive_name);
                nameTextView.setText(driver.driverName);
                workIdTextView.setText(driver.driverUserName);
                ImageView map_driver_photo = (ImageView) view.findViewById(R.id.map_driver_photo);

                // Blank avatar URLs and the literal text "null" are skipped. Because Set.add
                // returns false for a URL already in flight, it also stops duplicate requests.
                if (!StringUtils.isBlank(driver.driverHead) && !driver.driverHead.equals("null")
                        && requestedHeads.add(driver.driverHead)) {
                    // 司机头像
                    imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Drops the URL so a later redraw can retry, and shows the default
                            // photo.
                            requestedHeads.remove(driver.driverHead);
                            map_driver_photo.setImageResource(R.mipmap.map_driver_photo);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley first answers a cache miss immediately with a null bitmap.
                            // That case takes the else branch, which shows the default photo and
                            // leaves the URL marked as pending.
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                requestedHeads.remove(driver.driverHead);
                                bitmap = Utils.getCroppedRoundBitmap(bitmap, 40);
                                map_driver_photo.setImageBitmap(bitmap);
                                // When a response is not immediate, the marker was already
                                // snapshotted without this avatar, so the overlay is redrawn. On
                                // that redraw the URL has been removed and the image is cached, so
                                // the response comes back immediate and fills the view before the
                                // snapshot, and no further redraw is triggered.
                                if (!isImmediate) {
                                    addToMap();//标记已经画好，头像这时才到（已进缓存），再画一遍
                                }
                            } else {
                                map_driver_photo.setImageResource(R.mipmap.map_driver_photo);
                            }
                        }
                    });
                }
            } else {
                view = inflater.inflate(R.layout.map_overlay_busy, null);
            }
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
        return view;
    }

    /**
     * Only delegates to OverlayManager.
     */
    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

    /**
     * Builds a box centred on paramLatLng whose half-height and half-width are the largest
     * latitude and longitude gaps from the centre to any driver, so every driver fits. For
     * example, with centre (30, 120) and drivers at latitudes 30.02 and 29.99 and longitude
     * 120.01, the box spans latitude 29.98 to 30.02 and longitude 119.99 to 120.01. A null or
     * empty list gives a box of 0.1 degrees on each side.
     */
    public static LatLngBounds getBounds(List<Driver> drivers, LatLng paramLatLng) {
        LatLngBounds bounds;
        if (drivers != null && drivers.size() > 0) {
            Driver param = drivers.get(0);
            double maxLat = param.driverLat;
            double minLat = param.driverLat;
            double maxLng = param.driverLng;
            double minLng = param.driverLng;

            for (Driver driver : drivers) {
                if (driver.driverLat > maxLat) {
                    maxLat = driver.driverLat;
                }
                if (driver.driverLat < minLat) {
                    minLat = driver.driverLat;
                }
                if (driver.driverLng > maxLng) {
                    maxLng = driver.driverLng;
                }
                if (driver.driverLng < minLng) {
                    minLng = driver.driverLng;
                }
            }
            double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude), Math.abs(minLat - paramLatLng.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude), Math.abs(minLng - paramLatLng.longitude));

            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat, paramLatLng.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat, paramLatLng.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng).build();

        } else {
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + 0.1, paramLatLng.longitude - 0.1);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - 0.1, paramLatLng.longitude + 0.1);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng).build();
        }
        return bounds;
    }

    /**
     * Same centred-box rule as getBounds, applied to plain LatLng points, with the same 0.1 degree
     * fallback.
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng paramLatLng) {
        LatLngBounds bounds;
        if (latLngs != null && latLngs.size() > 0) {
            LatLng param = latLngs.get(0);
            double maxLat = param.latitude;
            double minLat = param.latitude;
            double maxLng = param.longitude;
            double minLng = param.longitude;

            for (LatLng latlng : latLngs) {
                if (latlng.latitude > maxLat) {
                    maxLat = latlng.latitude;
                }
                if (latlng.latitude < minLat) {
                    minLat = latlng.latitude;
                }
                if (latlng.longitude > maxLng) {
                    maxLng = latlng.longitude;
                }
                if (latlng.longitude < minLng) {
                    minLng = latlng.longitude;
                }
            }

            double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude), Math.abs(minLat - paramLatLng.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude), Math.abs(minLng - paramLatLng.longitude));


            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat, paramLatLng.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat, paramLatLng.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng).build();

        } else {
            LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + 0.1, paramLatLng.longitude - 0.1);
            LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - 0.1, paramLatLng.longitude + 0.1);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng).build();
        }
        return bounds;
    }


    /**
     * Returns {minLat, minLng, maxLat, maxLng} for a square of the given radius around the point.
     * The radius is divided by degree, which is 24901 × 1609 / 360 ≈ 111293.6 per degree. For
     * example, a radius of 1000 gives about ±0.008985 degrees of latitude. At latitude 60, cos is
     * 0.5, which halves the per-degree figure and doubles the longitude span to about ±0.01797.
     * Near the poles the cosine approaches zero, so the longitude span grows very large.
     */
    public static double[] getAround(double latitude, double longitude, double raidus) {
        Double latitude1 = latitude;
        Double longitude1 = longitude;

        Double degree = (24901 * 1609) / 360.0;
        double raidusMile = raidus;

        Double dpmLat = 1 / degree;
        Double radiusLat = dpmLat * raidusMile;
        Double minLat = latitude1 - radiusLat;
        Double maxLat = latitude1 + radiusLat;

        // Uses this class's PI constant, not Math.PI.
        Double mpdLng = degree * Math.cos(latitude1 * (PI / 180));
        Double dpmLng = 1 / mpdLng;
        Double radiusLng = dpmLng * raidusMile;
        Double minLng = longitude1 - radiusLng;
        Double maxLng = longitude1 + radiusLng;

        return new double[]{minLat, minLng, maxLat, maxLng};
    }

    /**
     * Takes longitude before latitude for each point. It computes the central angle with the
     * haversine formula and scales it by EARTH_RADIUS to get meters.
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double Lat1 = latitude1 * RAD;
        double Lat2 = latitude2 * RAD;
        double a = Lat1 - Lat2;//两点纬度之差
        double b = (longitude1 - longitude2) * RAD;//经度之差
        //计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        //弧长乘赤道半径（半径均为米）
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so dividing by 10000 is whole-number division. The value
        // comes out as whole meters, and the final round leaves it unchanged.
        s = (double) (Math.round(s * 10000) / 10000);
        return Math.round(s);
    }

    /**
     * Used only by getAround; RAD, used by getDistance, is built from Math.PI.
     */
    private static final double PI = 3.14159265;
    private static final double RAD = Math.PI / 180;

}
