/*
 * Handles AMap location results for NearbyMapFragment, branching on the error code. Code 0 stores
 * the fix and loads nearby videos. Code 32 falls back to coordinates saved as strings in the
 * fragment's preferences and still loads. Any other code only shows a toast. The android.location
 * callbacks are empty.
 */
package com.talbetor.wescene.ui.nearby;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talbetor.wescene.util.ToastUtil;

class NearbyMapLocationListener implements AMapLocationListener{
    final NearbyMapFragment fragment;

    NearbyMapLocationListener(NearbyMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation)
    {
        // Every result is logged before the branch, successful ones included.
        Log.d("NearbyMapFragment", (new StringBuilder("ErrorMessage : ")).append(amapLocation.getAMapException().getErrorMessage()).append(",ErrorCode : ").append(amapLocation.getAMapException().getErrorCode()).toString());
        
        if(amapLocation.getAMapException().getErrorCode() == 0){
        	fragment.latitude = amapLocation.getLatitude();
        	fragment.longitude = amapLocation.getLongitude();
        	fragment.loadNearbyVideos();
        } else if(amapLocation.getAMapException().getErrorCode() == 32){
        	// fall back to the last known location
        	if(fragment.preferences != null){
        		// A missing key yields the default, which leaves that coordinate unchanged; a
        		// stored latitude without a longitude updates only latitude.
        		String lat = fragment.preferences.getString("last_know_lat", "");
        		String lng = fragment.preferences.getString("last_know_lng", "");
        		if(lat != null && !lat.equals("")){
        			// Double.parseDouble throws on a stored value that is not a number.
        			fragment.latitude = Double.parseDouble(lat);
        		}
        		if(lng != null && !lng.equals("")){
        			fragment.longitude = Double.parseDouble(lng);
        		}
            }
        	// Loads even without a stored location, using whatever coordinates the fragment
        	// already holds.
        	fragment.loadNearbyVideos();
        } else{
            // No request is made here, so the map stays without markers until a later result
            // succeeds.
            ToastUtil.showToast(fragment.getActivity(), "\u545C\u545C...\u7F51\u7EDC\u4E0D\u7ED9\u529B\uFF0C\u5B9A\u4F4D\u5931\u8D25\u5566~");
        }
    }

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}
}
