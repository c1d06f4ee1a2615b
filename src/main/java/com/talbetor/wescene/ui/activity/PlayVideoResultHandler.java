/*
 * Reports whether recording a play succeeded. mCode 1000 with mMsg exactly "success." sends what
 * 2, which adds one to the local watch count. Any other parsed reply sends what 3, while a failed
 * request or an unparseable body sends nothing.
 */
package com.talbetor.wescene.ui.activity;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PlayVideoResultHandler extends TextHttpResponseHandler{

    final PlayVideoActivity activity;

    PlayVideoResultHandler(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("mCode");
            String dataStr = jsonObject.getString("mMsg");
            // The match is exact, e.g. mCode 1000 with mMsg "success" and no period sends what 3.
            if(code == 1000 && dataStr.equals("success.")){
                activity.handler.sendEmptyMessage(2);
            }else{
                activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
                          Throwable throwable) {

    }

}
