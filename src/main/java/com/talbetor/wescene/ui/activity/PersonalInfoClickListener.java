/*
 * Dispatches taps on the personal info screen by view id. Name, signature and address open a text
 * edit screen, and sex opens a gender picker. Each is started for a result with the field key in
 * modify_key, the current value in modify_value and its own request code. The avatar row opens a
 * dialog and requests an upload token. The dialog's buttons dismiss it and then pick a photo, take
 * one, or do nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;

/**
 * 个人信息点击事件监听类
 *
 */
class PersonalInfoClickListener implements View.OnClickListener{

    final PersonalInfoActivity activity;

    PersonalInfoClickListener(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intemt = null;
        switch (view.getId()) {
            case R.id.left_text:// 关闭
                activity.finish();
                break;
            case R.id.name_layout:
                // Request codes 3 to 6 stand for name, signature, sex and address, so a returning
                // result can be matched to its field. Two fields sharing a code could not be told
                // apart.
                intemt = new Intent(activity, ModifyInfoActivity.class);
                intemt.putExtra("modify_key", "mName");
                intemt.putExtra("modify_value", activity.currentUser.getName());
                activity.startActivityForResult(intemt, 3);
                break;
            case R.id.signature_layout:
                intemt = new Intent(activity, ModifyInfoActivity.class);
                intemt.putExtra("modify_key", "mSignature");
                intemt.putExtra("modify_value", activity.currentUser.getSignature());
                activity.startActivityForResult(intemt, 4);
                break;
            case R.id.sex_layout:
                intemt = new Intent(activity, SelectGenderActivity.class);
                intemt.putExtra("modify_key", "mSex");
                intemt.putExtra("modify_value", activity.currentUser.getSex());
                activity.startActivityForResult(intemt, 5);
                break;
            case R.id.address_layout:
                intemt = new Intent(activity, ModifyInfoActivity.class);
                intemt.putExtra("modify_key", "mAddress");
                intemt.putExtra("modify_value", activity.currentUser.getAddress());
                activity.startActivityForResult(intemt, 6);
                break;
            case R.id.avatar_layout:
                // The token is requested as soon as the dialog appears, before any photo is
                // chosen; PersonalInfoPushTokenHandler stores it in uploadToken.
                activity.showAvatarDialog();
                activity.loadUploadToken();
                break;
            case R.id.pick_photo_button:
                // Each dialog button first dismisses activity.dialog, the dialog that
                // showAvatarDialog opened.
                activity.dialog.dismiss();
                activity.pickPhoto();
                break;
            case R.id.take_photo_button:
                activity.dialog.dismiss();
                activity.takePhoto();
                break;
            case R.id.cancel_button:
                activity.dialog.dismiss();
                break;
        }

    }

}
