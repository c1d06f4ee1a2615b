package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.PublishResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class PublishListResponseHandler extends TextHttpResponseHandler {
    final PublishActivity activity;

    PublishListResponseHandler(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failures become message 1, which shows the failure.
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        PublishResult result = GsonUtil.fromJson(responseString, new PublishResultTypeToken(this).getType());
        // totalPages is updated before the list is posted, so the next pull-up sees the new total.
        if (result != null) {
            // 更新页码数
            activity.totalPages = result.getTotalPage();
            // 得到视频列表
            if (result.getPublishList() != null) {
                Message msg = activity.handler.obtainMessage(0);
                msg.obj = result.getPublishList();
                activity.handler.sendMessage(msg);
            } else {
                // A null list is posted as an empty page, which ends the progress bar and refresh.
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            // 解析失败，按网络错误处理
            activity.handler.sendEmptyMessage(1);
        }
    }
}
