package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message 1 (toast and finish) is sent only for code 1000 with "success.". Failures and other
 * codes send 0, which marks AppState needRefresh but keeps the screen open. A JSON error sends
 * nothing.
 */
class FilmCancelResponseHandler extends TextHttpResponseHandler {
    final RecordVideoActivity activity;

    FilmCancelResponseHandler(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("RecordVideoActivity", "filmCancel onFailure : " + responseString);
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String message = jsonObject.getString("mMsg");
            if (code == 1000 && message.equals("success.")) {
                activity.uiHandler.sendEmptyMessage(1);
            } else {
                activity.uiHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
