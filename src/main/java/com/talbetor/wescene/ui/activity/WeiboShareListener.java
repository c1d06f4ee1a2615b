/*
 * Shows a toast for the outcome of a Weibo share, keyed on baseResponse.errCode. Codes other than
 * the three handled cases show nothing and are not logged.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 与微博进行分享交互的回调监听器
 */

class WeiboShareListener implements IWeiboHandler.Response {

    final VideoDetailActivity activity;

    WeiboShareListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0:      // 成功
                ToastUtil.showToast(activity, R.string.share_success);
                break;
            case 1:      // 取消
                ToastUtil.showToast(activity, R.string.share_cancel);
                break;
            case 2:      // 失败
                ToastUtil.showToast(activity, R.string.share_fail);
                // Only the failure case writes to the log, and it logs errMsg alone, without the
                // code.
                Log.d("VideoDetailActivity",
                        "WBConstants.ErrorCode.ERR_FAIL Error Message: " + baseResponse
                                .errMsg);
                break;
        }
    }
}
