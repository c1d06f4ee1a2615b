/*
 * Turns the server's reply to a check-code request into messages on the activity's handler. A
 * parsed reply becomes what 0 carrying "sid:phone", and a failed request becomes what 1.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取校验码返回结果处理类
 */
class CheckCodeResponseHandler extends TextHttpResponseHandler{

    final CheckCodeActivity activity;

    CheckCodeResponseHandler(CheckCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present. A missing key throws JSONException, which is only
            // printed, so no message reaches the handler in that case.
            String smsSid = jsonObject.getString("mSmsMessageSid");
            String phone = jsonObject.getString("mPhone");

            Message msg = this.activity.handler.obtainMessage(0);
            // The two values are joined with a colon, e.g. sid "abc" and phone "13800000000" give
            // "abc:13800000000".
            msg.obj = smsSid + ":" + phone;
            this.activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
            Throwable throwable) {

        Log.d("CheckCodeActivity", "register onFailure : " + response);
        this.activity.handler.sendEmptyMessage(1);
    }

}
