/*
 * Turns the nearby-video HTTP response into messages for the fragment's handler. A parsed
 * List<Video> goes out as message 0 with the list in obj; a failed request or a null parse result
 * goes out as message 1, which draws only the location marker.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;
import android.util.Log;

import java.util.List;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.util.GsonUtil;

class NearbyVideosResponseHandler extends TextHttpResponseHandler {
    final NearbyMapFragment fragment;

    NearbyVideosResponseHandler(NearbyMapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        Log.d("NearbyMapFragment", (new StringBuilder("locMap onFailure : ")).append(s).toString());
        fragment.handler.sendEmptyMessage(1);
    }

    public void onSuccess(int i, Header aheader[], String s)
    {
        // The type token supplies the generic List<Video> type, which a plain List class would
        // lose to erasure.
        List list = (List)GsonUtil.fromJson(s, new VideoListTypeToken(this).getType());
        if(list != null)
        {
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message message = fragment.handler.obtainMessage(0);
            message.obj = list;
            fragment.handler.sendMessage(message);
        } else
        {
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
