/*
 * Shows the signed-in user's profile from the User in the "user" extra, and routes each row to an
 * editor by request code. Codes 3 to 6 are name, signature, sex and address, and their results
 * update both the label and currentUser. The avatar row opens a bottom dialog and starts
 * loadUploadToken. Take photo (code 1) and pick photo (code 0) both lead to CropImageActivity
 * (code 2). Its "imgPath" result is shown at once and uploaded with UploadManager under
 * avatarName, using uploadToken. updateAvatarField writes avatarName to "mAvatar". tempFile
 * survives recreation through the saved instance state.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.ApiClients;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.StorageUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends BaseActivity {

	private RelativeLayout nameLayout, signatureLayout, sexLayout,
			addressLayout, avatarLayout;
	private TextView nameText, uidText, sexText, addressText, signatureText;
	private ImageView avatarImage;
	private LinearLayout dialogView;
	Dialog dialog;
	private LayoutInflater inflater;
	private File tempFile;
	User currentUser;

	String uploadToken;
	private String avatarName;
	private String croppedPath;
	private UploadManager avatarUploader;
	private UserApiClient userApi = new UserApiClient();
	private VideoApi settingsApi = new VideoApi();

	private String accessToken;

	Handler handler = new PersonalInfoMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_personal_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.main_title);

		initViews();

		// The inflater is kept for initDialogView, which inflates a fresh dialog view on every
		// avatar click.
		inflater = LayoutInflater.from(PersonalInfoActivity.this);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		accessToken = preferences.getString("access_token", "");

		currentUser = (User) getIntent().getSerializableExtra("user");
		// This requires the "user" extra, because currentUser is dereferenced here. The name is
		// fixed once per instance: id 42 at millis 1000 gives "user_42_1000_avatar.jpg", and every
		// upload from this screen reuses it.
		avatarName = "user_" + currentUser.getId() + "_"
				+ System.currentTimeMillis() + "_avatar.jpg";

		// One uploader is created per instance and used by every uploadAvatar call.
		avatarUploader = ApiClients.newUploadManager();
		// The camera may outlive this instance; the file it writes to is kept across a recreation.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}

		bindViews();
		bindListeners();
	}

	@Override
	public void initViews() {
		super.initViews();
		showLeftText();
		setupTitle();
	}

	@Override
	public void showLeftText() {
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.return_text);
		Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(drawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.me);
	}

	private void bindViews() {
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		signatureLayout = (RelativeLayout) findViewById(R.id.signature_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);

		avatarImage = (ImageView) findViewById(R.id.avatar_image);

		nameText = (TextView) findViewById(R.id.name_text);
		uidText = (TextView) findViewById(R.id.uid_text);
		sexText = (TextView) findViewById(R.id.sex_text);
		addressText = (TextView) findViewById(R.id.address_text);
		signatureText = (TextView) findViewById(R.id.signature_text);

		refreshUserInfo();
	}

	private void bindListeners() {
		nameLayout.setOnClickListener(clickListener);
		signatureLayout.setOnClickListener(clickListener);
		sexLayout.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		avatarLayout.setOnClickListener(clickListener);
	}

	final void showAvatarDialog() {
		// Each call builds a new Dialog and replaces the field, so dismiss in the button handlers
		// reaches the dialog shown last.
		dialog = new Dialog(this, R.style.SimpleDialog);
		dialog.setCanceledOnTouchOutside(true);
		initDialogView();
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// The window gets a transparent background, full screen width, a height of 153 dp and
		// bottom gravity, with the keyboard kept hidden.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(MyApplication.getScreenWidth()
				, DensityUtil.dpToPx(153));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopWindowAnimation);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN 
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.show();
	}
	
	private void initDialogView() {
		// The dialog buttons share this screen's clickListener, so their ids are handled in the
		// same switch as the profile rows.
		dialogView = (LinearLayout) inflater.inflate(
				R.layout.avatar_options_dialog, null);

		Button takePhotoButton = (Button) dialogView
				.findViewById(R.id.take_photo_button);
		Button pickPhotoButton = (Button) dialogView
				.findViewById(R.id.pick_photo_button);
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);

		takePhotoButton.setOnClickListener(clickListener);
		pickPhotoButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	final void takePhoto() {
		// With storage mounted, the parent folder is made before image/, because mkdir creates
		// only one level. The photo file lives under rootPath/wescene/image/.
		StorageUtil.deleteFile("image_temp.jpg");
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// If external path is writeable,use external storage path to
			// storage and read image
			String path = StorageUtil.rootPath + "wescene/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File imagePath = new File(StorageUtil.rootPath + "wescene/image/");
			if (!imagePath.exists()) {
				imagePath.mkdir();
			}
			// Named by the current millis, as "<millis>.jpg" in rootPath/wescene/image/.
			tempFile = new File(imagePath, System.currentTimeMillis() + ".jpg");
		} else {
			// Without mounted storage, a temp file in the app cache directory is used instead.
			try {
				// create temp file path
				tempFile = File.createTempFile(
						String.valueOf(System.currentTimeMillis()), ".jpg",
						getCacheDir());
			} catch (IOException e) {
				// On failure, the camera is not opened.
				e.printStackTrace();
				return;
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// The output URI is only passed when storage is mounted. Otherwise EXTRA_OUTPUT is
			// null and the camera is given no file to write.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Environment.MEDIA_MOUNTED.equals(state) ? Uri
							.fromFile(tempFile) : null);
			intent.putExtra("return-data", true);
			// Request code 1 is handled in onActivityResult, which crops tempFile. If no camera
			// app exists, the exception is printed and nothing starts.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final void pickPhoto() {
		// tempFile is also created here, but a failure is only printed and picking still goes
		// ahead. The picked path comes from the returned Uri, not from tempFile.
		StorageUtil.deleteFile("image_temp.jpg");
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				String path = StorageUtil.rootPath + "wescene/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdir();
				}
				File imagePath = new File(StorageUtil.rootPath
						+ "wescene/image/");
				if (!imagePath.exists()) {
					imagePath.mkdir();
				}
				tempFile = File.createTempFile(
						String.valueOf(System.currentTimeMillis()), ".jpg",
						imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				tempFile = File.createTempFile(
						String.valueOf(System.currentTimeMillis()), ".jpg",
						getCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Intent intent = null;
		// Before KitKat, a generic image GET_CONTENT is used. From KitKat on, it is ACTION_PICK on
		// external images. Both answer with request code 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Do implementation for pre KitKat
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Continues when the result is OK, or for the editors (codes other than 0, 1 and 2), which
		// hand their value back as RESULT_CANCELED, when data came back. For editor results, a
		// missing or empty modify_key stops handling.
		if (resultCode == RESULT_OK || (data != null && requestCode > 2)) {
			String key = "";
			String modifyValue = "";
			if(requestCode != 1 && requestCode != 0 && requestCode != 2) {
				key = data.getStringExtra("modify_key");
				modifyValue = data.getStringExtra("modify_value");
				if(key == null || key.equals("")) {
					return;
				}
			}
			switch (requestCode) {
			case 0:
				// The DATA column of the picked Uri gives a file path for the cropper. If the
				// query returns no cursor, nothing happens.
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// get pick file path
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnId = cursor.getColumnIndex(proj[0]);
						String imagePath = cursor.getString(columnId);
						cursor.close();
						Intent intent = new Intent(this,
								CropImageActivity.class);
						intent.putExtra("imagePath", imagePath);
						startActivityForResult(intent, 2);
					}
				}
				break;
			case 1:
				Intent intent = new Intent(this, CropImageActivity.class);
				// This relies on tempFile, which onSaveInstanceState keeps, so it is still set if
				// the activity was recreated while the camera was open.
				intent.putExtra("imagePath", tempFile.getPath());
				startActivityForResult(intent, 2);
				break;
			case 2:
				croppedPath = data.getStringExtra("imgPath");
				if (croppedPath != null) {
					ImageLoader.getInstance().displayImage("file://"+croppedPath, avatarImage, MyApplication.avatarOptions);
					uploadAvatar();
				}
				break;
			case 3:
				// Updating currentUser as well means the next editor launch is prefilled with the
				// new value.
				nameText.setText(modifyValue);
				currentUser.setName(modifyValue);
				break;
			case 4:
				signatureText.setText(modifyValue);
				currentUser.setSignature(modifyValue);
				break;
			case 5:
				// Only "boy" shows the boy label; any other value shows girl.
				if (modifyValue.equals("boy")) {
					sexText.setText(R.string.boy);
				} else {
					sexText.setText(R.string.girl);
				}
				currentUser.setSex(modifyValue);
				break;
			case 6:
				addressText.setText(modifyValue);
				currentUser.setAddress(modifyValue);
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so the camera target path can be stored in the bundle.
		outState.putSerializable("tempFile", tempFile);
	}

	private void refreshUserInfo() {
		if (currentUser != null) {
			if (currentUser.getName() != null) {
				nameText.setText(currentUser.getName());
			}
			if (currentUser.getUid() != null) {
				uidText.setText(currentUser.getUid());
			}
			// A sex other than "boy", including null, shows the girl label. Other null fields keep
			// their layout text.
			if (currentUser.getSex() != null && currentUser.getSex().equals("boy")) {
				sexText.setText(R.string.boy);
			} else {
				sexText.setText(R.string.girl);
			}
			if (currentUser.getAddress() != null) {
				addressText.setText(currentUser.getAddress());
			}
			if (currentUser.getSignature() != null) {
				signatureText.setText(currentUser.getSignature());
			}
			if (currentUser.getAvatar() != null && ! currentUser.getAvatar().equals("")) {
				// The display options depend on sex: "boy" uses avatarOptions, and everything else
				// uses thumbOptions. An empty or null avatar loads nothing.
				if(currentUser.getSex() != null && currentUser.getSex().equals("boy")) {
					ImageLoader.getInstance().displayImage(currentUser.getAvatar(),
							avatarImage, MyApplication.avatarOptions);					
				} else {
					ImageLoader.getInstance().displayImage(currentUser.getAvatar(),
							avatarImage, MyApplication.thumbOptions);
				}
			}
		}
	}

	private void uploadAvatar() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_exception);
		} else {
			// Uploads the cropped file under avatarName with whatever uploadToken holds now. A
			// PersonalInfoUploadListener receives the result, and no upload options are passed.
			File avatar = new File(croppedPath);
			avatarUploader.put(avatar, avatarName, uploadToken, 
					new PersonalInfoUploadListener(this), null);
		}
	}

	final void updateAvatarField() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showLongToast(this, R.string.network_exception);
		} else {
			// Sends avatarName, the storage key used for the upload, as the new "mAvatar" value.
			// Offline, it shows a long toast.
			userApi.updateBase(this, accessToken, "mAvatar", avatarName,
				new PersonalInfoUpdateHandler(this));
		}
	}
	
	final void loadUploadToken() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_exception);
		} else {
			// Requests the upload token through VideoApi.pushToken. A PersonalInfoPushTokenHandler
			// bound to this activity gets the reply.
			settingsApi.pushToken(accessToken, new PersonalInfoPushTokenHandler(this));
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_text:
				finish();
				break;
			case R.id.avatar_layout:
				showAvatarDialog();
				// The token request starts when the dialog opens, ahead of any photo choice, so it
				// can arrive before uploadAvatar needs uploadToken.
				loadUploadToken();
				break;
			case R.id.take_photo_button:
				takePhoto();
				// The dialog is dismissed after the camera or picker is started.
				dialog.dismiss();
				break;
			case R.id.pick_photo_button:
				pickPhoto();
				dialog.dismiss();
				break;
			case R.id.cancel_button:
				dialog.dismiss();
				break;
			case R.id.sex_layout:
				Intent sexIntent = new Intent(PersonalInfoActivity.this,
						SelectGenderActivity.class);
				sexIntent.putExtra("modify_key", "mSex");
				sexIntent.putExtra("modify_value", currentUser.getSex());
				// Each editor gets its field key and current value. The request codes 3 to 6 here
				// must match the cases in onActivityResult.
				startActivityForResult(sexIntent, 5);
				break;
			case R.id.name_layout:
				Intent nameIntent = new Intent(PersonalInfoActivity.this,
						ModifyInfoActivity.class);
				nameIntent.putExtra("modify_key", "mName");
				nameIntent.putExtra("modify_value", currentUser.getName());
				startActivityForResult(nameIntent, 3);
				break;
			case R.id.signature_layout:
				Intent signatureIntent = new Intent(PersonalInfoActivity.this,
						ModifyInfoActivity.class);
				signatureIntent.putExtra("modify_key", "mSignature");
				signatureIntent.putExtra("modify_value",
						currentUser.getSignature());
				startActivityForResult(signatureIntent, 4);
				break;
			case R.id.address_layout:
				Intent addressIntent = new Intent(PersonalInfoActivity.this,
						ModifyInfoActivity.class);
				addressIntent.putExtra("modify_key", "mAddress");
				addressIntent.putExtra("modify_value", currentUser.getAddress());
				startActivityForResult(addressIntent, 6);
				break;
			}
		}

	};
}
