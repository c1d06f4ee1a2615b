/*
 * Parses the reply to the range update. It sends what 0 to the activity's handler when mCode is
 * 1000 and mMsg is exactly "success.", otherwise what 1. A failed request also sends what 1.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改附近设置的响应处理类
 */
class NearbySettingUpdateHandler extends TextHttpResponseHandler{

    final NearbySettingActivity activity;

    NearbySettingUpdateHandler(NearbySettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        try {
            // A body that is not JSON or lacks mCode or mMsg throws JSONException, which is only
            // printed. The handler then gets no message, so the screen stays open with no toast.
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("mCode");
            String dataStr = jsonObject.getString("mMsg");
            // Both conditions must hold, e.g. code 1000 with mMsg "ok" still counts as failure.
            if(code == 1000 && dataStr.equals("success.")){//请求成功
                this.activity.handler.sendEmptyMessage(0);
            }else{//请求失败
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
            Throwable throwable) {

        Log.d("NearbySettingActivity", "updateBase onFailure : " + response);
        this.activity.handler.sendEmptyMessage(1);
    }

}
