/*
 * Builds the place text attached to a comment and stores it in activity.commentContent. A
 * successful network fix uses the province, city and district from AMap. A failed fix falls back
 * to the same three values cached in locationPreferences. Only the AMapLocation overload does any
 * work; the android.location callbacks are empty.
 */
package com.talbetor.wescene.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 索要评论位置的监听器
 */
class VideoLocationListener implements
        AMapLocationListener {

    final VideoDetailActivity activity;

    VideoLocationListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.d("VideoDetailActivity", "ErrorMessage : " + amapLocation.getAMapException()
                .getErrorMessage() + ",ErrorCode : " + amapLocation.getAMapException().getErrorCode());
        // Error code 0 from getAMapException marks a successful fix. Any other code takes the
        // cached-location branch.
        if (amapLocation.getAMapException().getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            if (amapLocation.getProvider().equals("lbs")) { // 网络定位结果
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String district = amapLocation.getDistrict();

                activity.commentContent = province + city + district;
                // When the province and city carry the same name, the province is dropped:
                // province "X", city "X" and district "Y" give "XY" rather than "XXY".
                if (province != null && city != null && province.equals(city)) {
                    activity.commentContent = city + district;
                }
                // String concatenation turns a null part into the text "null"; for example, a null
                // district gives "XYnull". Every "null" is stripped out afterwards.
                if (activity.commentContent.contains("null")) {
                    activity.commentContent = activity.commentContent.replace
                            ("null", "");
                }
            }

        } else {
            // 定位失败，从缓存中读取位置信息
            if (activity.locationPreferences != null) {
                // Missing preference keys read as "", so an empty cache leaves commentContent as
                // an empty string.
                String province = activity.locationPreferences.getString
                        ("province", "");
                String city = activity.locationPreferences.getString("city", "");
                String district = activity.locationPreferences.getString
                        ("district", "");
                activity.commentContent = province + city + district;
                if (province != null && city != null && province.equals(city)) {
                    activity.commentContent = city + district;
                }
                if (activity.commentContent.contains("null")) {
                    activity.commentContent = activity.commentContent.replace
                            ("null", "");
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
