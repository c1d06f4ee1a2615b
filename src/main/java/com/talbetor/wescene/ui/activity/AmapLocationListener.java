/*
 * Keeps RecordVideoActivity's latitude, longitude and city text up to date from location
 * callbacks. When a fix has error code 0 it copies the coordinates, and for the "lbs" provider it
 * also builds a readable place name. When the code is non-zero it rebuilds the same fields from
 * values saved in the activity's prefs. Only the AMapLocation overload does work; the plain
 * Location and provider status callbacks are left empty.
 */
package com.talbetor.wescene.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图定位监听器
 */
class AmapLocationListener implements AMapLocationListener {
    /**
     * The activity whose latitude, longitude and city fields this listener writes directly.
     */
    final RecordVideoActivity activity;

    AmapLocationListener(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The error message and code are logged for every fix, including successful ones.
        Log.d("RecordVideoActivity", "ErrorMessage : " + location.getAMapException().getErrorMessage() +
                ",ErrorCode : " + location.getAMapException().getErrorCode()
        );

        // A zero error code marks a usable fix; any other code falls through to the saved values.
        if (location.getAMapException().getErrorCode() == 0) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();

            // Only "lbs" fixes rewrite city; fixes from other providers update the coordinates and
            // leave the previous city text in place.
            if (location.getProvider().equals("lbs")) {
                // 获取到省级地址
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                // String concatenation turns a null part into the text "null". For example, a null
                // province with city "X" and district "Y" gives "nullXY", which the replace below
                // reduces to "XY".
                activity.city = province + city + district;
                // 省份与城市相同时只保留一次
                if (province != null && city != null && province.equals(city)) {
                    activity.city = city + district;
                }
                // Every "null" substring is removed, not only the first one.
                if (activity.city.contains("null")) {
                    activity.city = activity.city.replace("null", "");
                }
            }
        } else {
            // Without prefs nothing is changed, so the activity keeps whatever location it already
            // had.
            if (activity.prefs != null) {
                // 定位失败，从上一次存储的地方拿到以前的经纬度
                String strLat = activity.prefs.getString("last_know_lat", "");
                String strLng = activity.prefs.getString("last_know_lng", "");
                String province = activity.prefs.getString("province", "");
                String city = activity.prefs.getString("city", "");
                String district = activity.prefs.getString("district", "");

                // An empty saved value leaves the coordinate unchanged, so Double.parseDouble only
                // sees a stored number.
                if (strLat != null && !strLat.equals("")) {
                    activity.latitude = Double.parseDouble(strLat);
                }
                if (strLng != null && !strLng.equals("")) {
                    activity.longitude = Double.parseDouble(strLng);
                }
                // The saved province, city and district are joined and cleaned with the same rules
                // as a live "lbs" fix.
                activity.city = province + city + district;
                // 省份与城市相同时只保留一次
                if (province != null && city != null && province.equals(city)) {
                    activity.city = city + district;
                }
                if (activity.city.contains("null")) {
                    activity.city = activity.city.replace("null", "");
                }
            }
        }
    }

    /**
     * This overload for Android's Location type, like the status callbacks below it, is not used
     * for location updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        // do nothing
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // do nothing
    }

    @Override
    public void onProviderDisabled(String provider) {
        // do nothing
    }
}
