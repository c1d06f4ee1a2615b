/*
 * Applies nearby-video results to the map fragment. Message 0 carries the video list in obj and
 * message 1 signals a failed or empty load; for both, the current-location marker ends up drawn.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class MapMessageHandler extends Handler {
    final NearbyMapFragment fragment;

    MapMessageHandler(NearbyMapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 0:
            // The list is stored on the fragment first because updateMarkers and addMarkers read
            // videos by index.
            fragment.videos = (List)message.obj;
            if(fragment.videos != null && !fragment.videos.isEmpty())
            {
                fragment.updateMarkers();
            } else
            {
                // A null or empty list draws only the current-location marker, which also centers
                // the map on the user.
                fragment.addCurrentLocationMarker();
            }
            break;

        case 1:
            fragment.addCurrentLocationMarker();
            break;
        }
    }
}
