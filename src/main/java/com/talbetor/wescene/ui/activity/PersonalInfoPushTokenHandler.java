/*
 * Keeps the upload token returned by the server in the activity's uploadToken field. A failed
 * request is only logged and leaves the field as it was.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取上传头像PushToken类
 *
 */
class PersonalInfoPushTokenHandler extends TextHttpResponseHandler{

    final PersonalInfoActivity activity;

    PersonalInfoPushTokenHandler(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        // Every double quote is stripped from the reply, e.g. "\"abc\"" becomes abc.
        activity.uploadToken = response.replace("\"", "");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
            Throwable throwable) {

        Log.d("PersonalInfoActivity", "getPushToToken onFailure : " + response);
    }

}
