/*
 * Parses the user-info reply into a User with Gson and posts it to ProfileFragment's handler as
 * message 0. An HTTP failure or a null parse result posts message 1 instead.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.User;

import org.apache.http.Header;

class UserInfoResponseHandler extends TextHttpResponseHandler
{

    final ProfileFragment fragment;

    UserInfoResponseHandler(ProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        // Gson returns null for a null or empty body, which takes the failure branch.
        User user = new Gson().fromJson(s, User.class);
        if (user != null)
        {
            Message message = fragment.handler.obtainMessage(0);
            message.obj = user;
            fragment.handler.sendMessage(message);
        } else
        {
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
