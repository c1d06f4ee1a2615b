/*
 * Parses the reply to a profile field update. It sends what 0 to the activity's handler when mCode
 * is 1000 and mMsg equals "success.", and what 1 otherwise or when the request fails.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息修改返回结果处理类
 *
 */
class PersonalInfoUpdateHandler extends TextHttpResponseHandler{

    final PersonalInfoActivity activity;

    PersonalInfoUpdateHandler(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        try {
            // A body that is not JSON or lacks either key throws JSONException, which is only
            // printed. The handler then gets neither message, so no toast appears.
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("mCode");
            String dataStr = jsonObject.getString("mMsg");
            // The match is exact: code 1000 with mMsg "Success." is treated as a failure.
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

        Log.d("PersonalInfoActivity", "updateBase onFailure : " + response);
        this.activity.handler.sendEmptyMessage(1);
    }

}
