/*
 * Parses the nearby-video reply into a NearbyListResult with Gson and passes the outcome to the
 * fragment's handler. A parsed result posts message 0 with the video list; an HTTP failure or a
 * null parse result posts message 1.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.NearbyListResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class NearbyListResponseHandler extends TextHttpResponseHandler
{

    final NearbyListFragment fragment;

    NearbyListResponseHandler(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        Log.d("NearByListFragment", "locList onFailure : " + s);
        fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        Log.d("NearByListFragment", "locList onSuccess : " + s);
        NearbyListResult nearbylistresult = (NearbyListResult)GsonUtil.fromJson(s, new NearbyListTypeToken(this).getType());
        if (nearbylistresult != null)
        {
            // totalPages is written before the message is queued, so any later pull-up compares
            // against the new page count.
            fragment.totalPages = nearbylistresult.getTotalPage();
            Message message = fragment.handler.obtainMessage(0);
            message.obj = nearbylistresult.getSubViewList();
            fragment.handler.sendMessage(message);
            return;
        } else
        {
            fragment.handler.sendEmptyMessage(1);
            return;
        }
    }
}
