/*
 * Lets a user set up a profile: an avatar from the camera or the gallery, a nickname and a
 * signature, sent to the server with the stored access token. An avatar goes from the camera or
 * gallery to CropImageActivity and back here, where the cropped file is shown and uploaded through
 * a Qiniu UploadManager under avatarFileName; submitProfile later sends that same name as the
 * avatar field. Clicks, focus changes, text changes and server replies go to helper classes built
 * with this activity, and several fields are package-visible, within their reach. The camera's
 * target file is kept in the saved state, so the flow can continue if the activity is recreated
 * while the camera is in front.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qiniu.android.storage.UploadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.ApiClients;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.StorageUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 昵称 性别 头像 个性签名
 * 
 */
public class CompleteInfoActivity extends BaseActivity {

    private ImageView avatarView;
    /**
     * The package-visible views and values from here on can be reached by the listener and handler
     * classes of this package that are constructed with this activity.
     */
    ImageButton cameraButton;
    ImageButton galleryButton;
    EditText nicknameEdit;
    EditText signatureEdit;
    ImageButton confirmButton;

    private UserApiClient userApi = new UserApiClient();
    private VideoApi userInfoApi = new VideoApi();
    private String accessToken;
    private String userId;

    Dialog pickDialog;
    private LinearLayout pickDialogView;
    private LayoutInflater inflater;
    /**
     * The camera's target file. takePhoto and pickPhoto set it, the camera branch of
     * onActivityResult reads it, and onSaveInstanceState carries it across recreation.
     */
    private File tempImageFile;

    /**
     * Profile values that submitProfile sends as they stand. This class never assigns them, so
     * they hold whatever the helper classes stored, or null.
     */
    String nickname;
    String sex;
    String signature;

    /**
     * Fixed once per instance and used both as the upload key and as the avatar value in
     * submitProfile, so the two always match.
     */
    private String avatarFileName;
    String imagePath;
    /**
     * uploadAvatar reads this as it is at call time. Nothing in this class assigns it.
     */
    String uploadToken;
    private UploadManager avatarUploader;

    InputMethodManager inputMethodManager;
    Handler handler = new CompleteInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Lollipop);

        super.onCreate(savedInstanceState);

        // A custom title must be requested before setContentView or Android throws. setFeatureInt
        // then installs the shared title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.complete_info);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Both values fall back to an empty string when missing. An empty token skips the
        // upload-token request just below.
        accessToken = sharedPreferences.getString("access_token", "");
        userId = sharedPreferences.getString("user_id", "");

        if (!(null == accessToken || accessToken.equals(""))) {
            loadUploadToken();
        }

        inflater = LayoutInflater.from(this);

        // For example, user id "42" at 1000 ms gives "user_42_1000_avatar.jpg". An empty user id
        // still yields "user__1000_avatar.jpg".
        avatarFileName = "user_" + userId + "_" + System.currentTimeMillis()
                + "_avatar.jpg";

        avatarUploader = ApiClients.newUploadManager();
        // The camera may outlive this instance; the file it writes to is kept across a recreation.
        if (savedInstanceState != null) {
            tempImageFile = (File) savedInstanceState.getSerializable("tempImageFile");
        }

        initViews();

        initContentViews();

        bindClickListeners();
    }

    @Override
    public void initViews() {
        super.initViews();
        setupTitle();
        showLeftText();
        showRightText();
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.title_completeinfo_activity);
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.left_text_finish);
        // The arrow gets explicit bounds because setCompoundDrawables draws a drawable with its
        // current bounds, which would otherwise be empty.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);

    }

    @Override
    public void showRightText() {
        super.showRightText();
        rightTextView.setText(R.string.right_text_skip);
        rightTextView.setOnClickListener(clickListener);

    }

    private void initContentViews() {
        avatarView = (ImageView) findViewById(R.id.profile_image);
        cameraButton = (ImageButton) findViewById(R.id.btn_camera);
        galleryButton = (ImageButton) findViewById(R.id.btn_gallery);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        confirmButton = (ImageButton) findViewById(R.id.btn_confirm);
        signatureEdit = (EditText) findViewById(R.id.et_sign);

        nicknameEdit.addTextChangedListener(new CompleteInfoTextWatcher(this));
        nicknameEdit.setOnFocusChangeListener(focusListener);
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Field initialisers run during construction, before onCreate. So this listener and the focus
     * listener already exist when the title methods and initContentViews attach them.
     */
    private View.OnClickListener clickListener = new CompleteInfoClickListener(this);

    private View.OnFocusChangeListener focusListener = new CompleteInfoFocusListener(this);

    final void showPickDialog() {
        // Each call builds a new dialog and inflates a fresh layout. Any earlier dialog is only
        // replaced in the field and is not dismissed here.
        pickDialog = new Dialog(this, R.style.OrderDialog);
        pickDialog.setCanceledOnTouchOutside(true);
        initPickDialogViews();
        pickDialog.setContentView(pickDialogView);

        Window window = pickDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The sheet spans the full screen width with a fixed 153 dp height and is anchored to the
        // bottom.
        window.setLayout(MyApplication.getScreenWidth(),
                DensityUtil.dpToPx(153));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.OrderDialogAnimation);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pickDialog.show();
    }

    private void initPickDialogViews() {
        pickDialogView = (LinearLayout) inflater.inflate(
                R.layout.dialog_pick, null);

        Button takePhotoButton = (Button) pickDialogView
                .findViewById(R.id.btn_take_photo);
        Button pickPhotoButton = (Button) pickDialogView
                .findViewById(R.id.btn_pick_photo);
        Button cancelButton = (Button) pickDialogView
                .findViewById(R.id.btn_cancel);

        takePhotoButton.setOnClickListener(clickListener);
        pickPhotoButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    final void takePhoto() {
        // Clears a leftover temp file by name first. The new capture goes to a fresh timestamped
        // file instead.
        StorageUtil.deleteFile("image_temp.jpg");
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // mkdir creates one level only, so wescene/ must exist before wescene/image/ can be
            // made.
            File dir = new File(StorageUtil.rootPath
                    + "wescene/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File image_dir = new File(
                    StorageUtil.rootPath
                            + "wescene/image/");
            if (!image_dir.exists()) {
                image_dir.mkdir();
            }

            tempImageFile = new File(image_dir,
                    System.currentTimeMillis() + ".jpg");
        } else {
            try {
                // Without mounted external storage the file goes into the app cache dir. If it
                // cannot be created, the camera is not launched.
                tempImageFile = File.createTempFile(
                        String.valueOf(System.currentTimeMillis()), ".jpg",
                        getCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        Intent intent;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;

        try {
            // EXTRA_OUTPUT is a file Uri only when external storage is mounted. Otherwise null is
            // passed and the camera gets no output target.
            uri = Environment.MEDIA_MOUNTED.equals(state) ? Uri.fromFile(tempImageFile) : null;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("return-data", true);
            // Request code 1 marks the result as a camera capture in onActivityResult.
            startActivityForResult(intent, 1);

        } catch (ActivityNotFoundException e) {

            // Reached when no app handles image capture. The exception is only logged.
            e.printStackTrace();
        }
    }

    final void pickPhoto() {
        StorageUtil.deleteFile("image_temp.jpg");
        String state = Environment.getExternalStorageState();

        // Prepares tempImageFile as takePhoto does, except that a creation failure is only logged
        // and the picker still starts. The gallery branch of onActivityResult takes its path from
        // the returned Uri, not from this file.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                File dir = new File(StorageUtil.rootPath
                        + "wescene/");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File imageDir = new File(
                        StorageUtil.rootPath
                                + "wescene/image/");
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                }

                tempImageFile = File.createTempFile(
                        String.valueOf(System.currentTimeMillis()), ".jpg",
                        imageDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {

                tempImageFile = File.createTempFile(
                        String.valueOf(System.currentTimeMillis()), ".jpg",
                        getCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri sourceUri = null;
        String path = null;

        // Cancelled or failed results of every request code end here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        // Camera result: the file at tempImageFile goes to the crop screen, whose result returns
        // under request code 2.
        case 1:

            Intent cropIntent = new Intent(CompleteInfoActivity.this,
                    CropImageActivity.class);
            cropIntent.putExtra("imagePath", tempImageFile.getPath());
            startActivityForResult(cropIntent,
                    2);
            break;

        case 2:
            // Crop result: the cropped file path arrives in the imgPath extra. If it is absent,
            // nothing is shown or uploaded.
            imagePath = data.getStringExtra("imgPath");

            if (null != imagePath) {
                ImageLoader.getInstance().displayImage(
                        "file://" + imagePath, avatarView);
                uploadAvatar();
            }

            break;

        case 0:
            // Gallery result: no data or no Uri means nothing was picked.
            if (data == null || data.getData() == null) {
                break;
            }

            sourceUri = data.getData();
            // Resolves the content Uri to a file path through the MediaStore DATA column, because
            // the crop screen loads by path. A null cursor skips the crop step.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(sourceUri, proj, null,
                    null, null);

            if (null != cursor) {

                cursor.moveToFirst();
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
                cursor.close();

                Intent cropIntent2 = new Intent(CompleteInfoActivity.this,
                        CropImageActivity.class);
                cropIntent2.putExtra("imagePath", path);
                startActivityForResult(cropIntent2,
                        2);
            }
            break;

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera target so onCreate can restore it after recreation.
        outState.putSerializable("tempImageFile", tempImageFile);
    }

    final void uploadAvatar() {
        // Without network only a toast appears. Otherwise the file at imagePath is uploaded under
        // avatarFileName with the current uploadToken, and completion goes to
        // CompleteInfoCallback.
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        File file = new File(imagePath);
        this.avatarUploader.put(file, this.avatarFileName,
                this.uploadToken, new CompleteInfoCallback(this), null);
    }

    final void loadUploadToken() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        // The reply goes to PushTokenResponseHandler. This method itself assigns no field.
        this.userInfoApi.pushToken(this.accessToken,
                new PushTokenResponseHandler(this));
    }

    final void submitProfile() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }

        // The avatar name is the one generated in onCreate and is sent whether or not an upload
        // ever ran.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mAvatar", avatarFileName);
        map.put("mName", nickname);
        map.put("mSex", sex);
        map.put("mSignature", signature);

        this.userApi.updateBaseFields(this, this.accessToken, map,
                new UpdateBaseInfoResponseHandler(this));
    }

}
