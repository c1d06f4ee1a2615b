/*
 * Routes clicks on the registration screen. The clear buttons empty their field and hide
 * themselves, the left text closes the screen, and the link opens ProtocolActivity. The register
 * button validates the input before submitting. Validation copies the fields into the activity's
 * phoneNumber and password, stops with a toast at the first check that fails, and only when every
 * check passes replaces password with its MD5 hex digest before calling submitRegistration.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.Md5Util;
import com.talbetor.wescene.util.ToastUtil;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_account_clear:
                activity.accountInput.setText("");
                activity.clearAccountButton.setVisibility(View.GONE);
                break;
            case R.id.register_password_clear:
                activity.passwordInput.setText("");
                activity.clearPasswordButton.setVisibility(View.GONE);
                break;
            case R.id.register_btn:
                // Hides the soft keyboard only when some view has focus, because getCurrentFocus
                // can return null.
                if (activity.getCurrentFocus() != null) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                }

                // If getText returns null, the activity fields keep their earlier values and the
                // checks below run on those.
                if (activity.accountInput.getText() != null) {
                    activity.phoneNumber = activity.accountInput.getText().toString().trim();
                }
                if (activity.passwordInput.getText() != null) {
                    activity.password = activity.passwordInput.getText().toString().trim();
                }
                // Checks run in this order: empty phone, empty password, phone not exactly 11
                // characters or rejected by isPhoneNumber, then password shorter than 6. Values
                // are trimmed first, so a password typed as "  abc " becomes "abc" (3 characters)
                // and fails the last check.
                if (activity.phoneNumber == null || activity.phoneNumber.equals("")) {
                    ToastUtil.showToast(activity, R.string.register_phone_no_empty);
                } else if (activity.password == null || activity.password.equals("")) {
                    ToastUtil.showToast(activity, R.string.register_password_no_empty);
                } else if (activity.phoneNumber.length() < 11 || activity.phoneNumber.length() > 11
                        || !DensityUtil.isPhoneNumber(activity.phoneNumber)) {
                    ToastUtil.showToast(activity, R.string.register_phone_next);
                } else if (activity.password.length() < 6) {
                    ToastUtil.showToast(activity, R.string.register_password_next);
                } else {
                    // The plaintext in the field is overwritten by its hash. A later tap re-reads
                    // passwordInput, so the digest is not hashed a second time.
                    activity.password = Md5Util.md5Hex(activity.password.getBytes());
                    activity.submitRegistration();
                }
                break;
            case R.id.left_text:
                if (activity.getCurrentFocus() != null) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                }
                activity.finish();
                break;
            case R.id.register_login_link:
                Intent intent = new Intent(activity, ProtocolActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
