/*
 * Receives the result of a share started through the Tencent QQ SDK and shows a toast for cancel,
 * success or failure.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 与QQ进行分享交互的回调监听器
 */
class QqShareListener implements IUiListener {

    final VideoDetailActivity activity;

    QqShareListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast(activity, R.string.share_cancel);
    }

    @Override
    public void onComplete(Object response) {
        ToastUtil.showToast(activity, R.string.share_success);
        // On success the SDK's response object is also logged, using its toString form.
        Log.d("VideoDetailActivity", "qqShareListener " +
                "onComplete : " + response.toString());
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.showToast(activity, R.string.share_fail);
        // The error's message, code and detail are only logged. The user sees just the generic
        // share_fail text.
        Log.d("VideoDetailActivity", "qqShareListener onError : " +
                "" + error.errorMessage + ",code : " + error.errorCode + ",detail : " +
                (error.errorDetail ));
    }
}
