/*
 * Loads one page of comments for the detail screen. The reply is parsed with GsonUtil into a
 * CommentResult; its totals update the activity's paging fields, and its list is posted as message
 * 4. A failed request posts message 5.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.Comment;
import com.talbetor.wescene.model.CommentResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

import java.util.List;

class VideoCommentHandler extends TextHttpResponseHandler {

    final VideoDetailActivity activity;

    VideoCommentHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        Log.d("VideoDetailActivity", "videoComment onFailure : " +
                responseString);
        activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String
            responseString) {
        Log.d("VideoDetailActivity", "videoComment onSuccess : " +
                responseString);
        // 解析评论数据，并更新UI
        CommentResult commentResult = GsonUtil.fromJson
                (responseString, new CommentResultType(this).getType());

        // commentPageCount and lastCommentCount update even when the list is null, so paging uses
        // the latest total.
        if (commentResult != null) {
            activity.commentPageCount = commentResult.getTotalPage();    // 获得评论总页数
            activity.lastCommentCount = commentResult.getTotalCount(); // 设置最新评论的总个数
            List<Comment> list = commentResult.getCommentList();

            // An empty list is still posted; only a null list is skipped. The list object itself
            // goes in obj for the handler to merge.
            if (list != null) {
                Message msg = activity.handler.obtainMessage(4);
                msg.obj = list;
                activity.handler.sendMessage(msg);
            }
        }
    }

}
