package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.talbetor.wescene.util.ToastUtil;

import org.json.JSONObject;

/**
 * 个人信息上传图片事件监听类
 *
 */
class PersonalInfoUploadListener implements com.a.a.c.l{

    final PersonalInfoActivity activity;

    PersonalInfoUploadListener(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(String key, com.a.a.b.m info, JSONObject response) {
        Log.d("PersonalInfoActivity", "key : " + key);
        Log.d("PersonalInfoActivity", "responseInfo : " + info.b() + "," + info.toString());
        if(!info.b())
            ToastUtil.showToast(activity, "上传失败");
        else{
            activity.updateAvatarField();
        }
    }

}
