/*
 * Maps the outcome of a password change request to handler messages. A success with status 200
 * sends what 0. A failure whose JSON body has Message "The old password is not right." sends what
 * 1. Any other success code, a null failure body, an unparseable body or any other message sends
 * nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码响应回调
 */
class ModifyPasswordResponseHandler extends TextHttpResponseHandler{

    final ModifyPasswordActivity activity;

    ModifyPasswordResponseHandler(ModifyPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        // Other 2xx codes that reach onSuccess send no message.
        if (statusCode == 200) {
            this.activity.handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
                          Throwable throwable) {

        Log.d("ModifyPasswordActivity", "changePassword onFailure : " + response);
        if (response == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            String message = jsonObj.getString("Message");
            // Only this exact string, compared case-sensitively, counts as a wrong old password.
            if(message.equals("The old password is not right.")){
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
