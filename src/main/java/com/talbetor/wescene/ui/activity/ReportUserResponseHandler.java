/*
 * Maps the outcome of the report request onto ReportActivity's UI handler. Message 0 is sent only
 * when mCode is 1000 and mMsg is exactly "success.". Message 1 is sent for an HTTP failure or for
 * any other code or text.
 */
package com.talbetor.wescene.ui.activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReportUserResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final ReportActivity activity;

    ReportUserResponseHandler(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        try {
            // A body that is not JSON, or that lacks either key, ends in the catch, and then
            // neither message is sent.
            JSONObject json = new JSONObject(content);
            int code = json.getInt("mCode");
            String message = json.getString("mMsg");
            if (code == 1000 && message.equals("success.")) {
                activity.uiHandler.sendEmptyMessage(0);
            } else {
                activity.uiHandler.sendEmptyMessage(1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
