/*
 * Turns the hot-video list reply into messages on VideoListFragment's handler. A parsed list
 * becomes message 0, with the list in obj. A body that can't be parsed, or a failed request,
 * becomes message 1, with the HTTP status in arg1. The fragment's handler decides what each
 * message does.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;
import android.util.Log;

import com.talbetor.wescene.model.HotListResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class HotResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final VideoListFragment fragment;

    HotResponseHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        HotTypeToken callback = new HotTypeToken(this);
        // HotTypeToken only supplies the HotListResult type to the JSON parser. A null result is
        // treated as a failure below.
        HotListResult result = (HotListResult) GsonUtil.fromJson(content, callback.getType());

        if (result != null) {
            // A parsed result whose hot list is null posts no message at all.
            if (result.getHotList() != null) {
                // totalPages is stored before message 0 is posted, so the next onPullUpToRefresh in
                // HotRefreshListener compares against the new total.
                fragment.totalPages = result.getTotalPage();
                Message msg = fragment.handler.obtainMessage(0);
                msg.obj = result.getHotList();// 获取视频列表
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = fragment.handler.obtainMessage(1);
            msg.arg1 = statusCode;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        Log.d("HotFragment", "onFailure getHotVideo : " + content);

        Message msg = fragment.handler.obtainMessage(1);
        msg.arg1 = statusCode;
        fragment.handler.sendMessage(msg);
    }
}
