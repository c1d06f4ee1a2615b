/*
 * Reports a ProfileFragment request's outcome to its handler as message 2 on success or message 3
 * on failure, with the HTTP status code in arg1. The response body is ignored.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class StatusResponseHandler extends TextHttpResponseHandler
{

    final ProfileFragment fragment;

    StatusResponseHandler(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        Message message = fragment.handler.obtainMessage(3);
        message.arg1 = i;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        Message message = fragment.handler.obtainMessage(2);
        message.arg1 = i;
        fragment.handler.sendMessage(message);
    }
}
