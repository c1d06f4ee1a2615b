package com.talbetor.wescene.ui.nearby;

import android.os.Message;
import android.util.Log;

import org.apache.http.Header;

class HotTokenCheckHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final VideoListFragment fragment;

    HotTokenCheckHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // The status code is forwarded as message 3; the message handler decides from it.
        Message msg = fragment.handler.obtainMessage(3);
        msg.arg1 = statusCode;
        fragment.handler.sendMessage(msg);
    }

    // 用户信息请求失败
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // The client reports 401 here, not in onSuccess: it goes on as message 3, which asks for
        // login again. Any other failure is only logged, and nothing opens.
        Log.d("HotFragment", "checkToken onFailure  statusCode : " + statusCode + "," + content);
        if (statusCode == 401) {
            Message msg = fragment.handler.obtainMessage(3);
            msg.arg1 = statusCode;
            fragment.handler.sendMessage(msg);
        }
    }
}
