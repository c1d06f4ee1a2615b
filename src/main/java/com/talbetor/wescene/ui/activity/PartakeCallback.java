/*
 * Parses one page of participants with Gson into a PartakeResult and records the total page count
 * on the activity. It then posts the list to the activity handler as message 0. A failed request
 * or a null parse result posts message 1.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.PartakeResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

import java.util.List;

class PartakeCallback extends TextHttpResponseHandler {

    final JoinActivity activity;

    PartakeCallback(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        Log.d("JoinActivity", "partake onFailure : " + responseString);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The anonymous-style TypeToken subclass supplies the full type Gson needs to build a
        // PartakeResult from the text.
        PartakeResult result = (PartakeResult) GsonUtil.fromJson(responseString, new PartakeTypeToken(this).getType());
        if (result != null) {
            // totalPage is updated before the message is posted, so the next pull-up compares the
            // page against the latest count.
            activity.totalPage = result.getTotalPage();
            List<?> groupList = result.getPartakeList();
            if (groupList != null) {
                Message message = activity.handler.obtainMessage(0);
                message.obj = result.getPartakeList();
                activity.handler.sendMessage(message);
            } else {
                // A result with no list ends the load as an empty page.
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
