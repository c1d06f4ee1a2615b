/*
 * Reacts to messages 0 and 1, the same codes UpdatePublishHandler sends to the edit activity's
 * handler. On 0 it shows a success toast and returns the edited fields; on 1 it shows a retry
 * toast. Other codes are ignored.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class VideoEditHandler extends Handler {

    final VideoEditActivity activity;

    VideoEditHandler(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: // 修改视频信息成功，显示提示，并返回刷新界面
            {
                ToastUtil.showToast(activity, "修改视频信息成功");
                Intent intent = new Intent(activity, PublishActivity
                        .class);
                // The title and description reach the caller through result code 0 with this
                // intent. The PublishActivity component set on the intent plays no part in
                // delivering a result.
                intent.putExtra("title", activity.originalTitle);
                intent.putExtra("desc", activity.originalDesc);
                activity.setResult(0, intent);
                activity.finish();
            }

            break;

            case 1: // 修改视频信息失败的提示
            {
                ToastUtil.showToast(activity, "修改视频信息失败，请重新提交");
            }

            break;

            default:
                break;
        }
    }
}
