/*
 * Completion callback for the avatar image upload. It logs the key and response info, toasts a
 * failure when the upload is not OK, and otherwise calls updateAvatarField.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.talbetor.wescene.util.ToastUtil;

import org.json.JSONObject;

/**
 * 个人信息上传图片事件监听类
 *
 */
class PersonalInfoUploadListener implements com.qiniu.android.storage.UpCompletionHandler{

    final PersonalInfoActivity activity;

    PersonalInfoUploadListener(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        Log.d("PersonalInfoActivity", "key : " + key);
        Log.d("PersonalInfoActivity", "responseInfo : " + info.isOK() + "," + info.toString());
        // Only info.isOK decides the outcome; the response JSON is not read.
        if(!info.isOK())
            ToastUtil.showToast(activity, "上传失败");
        else{
            activity.updateAvatarField();
        }
    }

}
