/*
 * Turns the other user's profile reply into activity state and handler messages. On a parsed
 * result it copies name, sex and signature into the activity fields, then sends what 0 with the
 * video list. A null parse result or a failed request sends what 1.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.OtherInfoResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

/**
 * 他人主页信息回调类
 */
class OthersHomePageInfoResponseHandler extends TextHttpResponseHandler{

    final OthersHomePageActivity activity;

    OthersHomePageInfoResponseHandler(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        
        Log.d("OthersHomePageActivity", "other onSuccess : " + response);
        // The cast relies on GsonUtil returning an OtherInfoResult for the type taken from
        // OtherInfoTypeToken.
        OtherInfoResult result = (OtherInfoResult) GsonUtil.fromJson(response,
                new OtherInfoTypeToken(this).getType());
        if(result != null){
            // The profile fields are written before the message is queued, so they are in place
            // when the handler processes what 0.
            activity.userName = result.getName();
            activity.userSex = result.getSex();
            activity.userSignature = result.getSignature();
            Message msg = activity.handler.obtainMessage(0);
            msg.obj = result.getOtherInfoList();
            activity.handler.sendMessage(msg);
        }else{
            this.activity.handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
            Throwable throwable) {

        Log.d("OthersHomePageActivity", "other onFailure : " + response);
        this.activity.handler.sendEmptyMessage(1);
    }

}
