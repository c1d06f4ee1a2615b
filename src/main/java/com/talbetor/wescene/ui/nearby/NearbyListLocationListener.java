/*
 * Turns AMap location fixes into nearby-video requests. Error code 0 stores the fix's coordinates
 * on the fragment, and code 32 falls back to coordinates saved in prefs; in both cases loadVideos
 * follows. Any other code only shows a toast. The android.location overload and the provider
 * callbacks do nothing.
 */
package com.talbetor.wescene.ui.nearby;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talbetor.wescene.util.ToastUtil;

class NearbyListLocationListener
    implements AMapLocationListener
{

    final NearbyListFragment fragment;

    NearbyListLocationListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onLocationChanged(AMapLocation amaplocation)
    {
        Log.d("NearByListFragment", "ErrorMessage : " + amaplocation.getAMapException().getErrorMessage() + ",ErrorCode : " + amaplocation.getAMapException().getErrorCode());
        if (amaplocation.getAMapException().getErrorCode() == 0)
        {
            fragment.latitude = amaplocation.getLatitude();
            fragment.longitude = amaplocation.getLongitude();
            fragment.loadVideos();
        } else
        if (amaplocation.getAMapException().getErrorCode() == 32)
        {
            // fall back to the last known location
            if (fragment.prefs != null)
            {
                // Each value is parsed only when present and non-empty, so a missing one keeps the
                // fragment's previous coordinate, which is 0.0 if none was ever set.
                String s = fragment.prefs.getString("last_know_lat", "");
                String s1 = fragment.prefs.getString("last_know_lng", "");
                if (s != null && !s.equals(""))
                {
                    fragment.latitude = Double.parseDouble(s);
                }
                if (s1 != null && !s1.equals(""))
                {
                    fragment.longitude = Double.parseDouble(s1);
                }
            }
            // Runs even when prefs held nothing.
            fragment.loadVideos();
        } else
        {
            ToastUtil.showToast(fragment.getActivity(), "\u545C\u545C...\u7F51\u7EDC\u4E0D\u7ED9\u529B\uFF0C\u5B9A\u4F4D\u5931\u8D25\u5566~");
        }
    }

    @Override
    public void onProviderDisabled(String s)
    {
    }

    @Override
    public void onProviderEnabled(String s)
    {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }
}
