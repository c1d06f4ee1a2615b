/*
 * Shows an image, named by a file path in the imagePath extra, inside a ClipImageView for
 * cropping, downsampled and turned by its EXIF rotation. Loading reads the file twice: once for
 * its size and once for the scaled pixels. Saving writes a bitmap as JPEG to a new timestamped
 * file under wescene/image/ on external storage, or in the cache dir without it. It returns the
 * absolute path or null, and the click listener reaches it through the static saveBitmap.
 */
package com.talbetor.wescene.ui.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.talbetor.wescene.R;
import com.talbetor.wescene.customview.ClipImageView;
import com.talbetor.wescene.util.BitmapUtil;
import com.talbetor.wescene.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends BaseActivity {

    /**
     * Path from the starting intent, or null if the extra is missing.
     */
    String imagePath;

    ClipImageView clipImageView;

    private ContentResolver contentResolver;

    // Lets the click listener save the cropped bitmap
    static String saveBitmap(CropImageActivity activity, Bitmap bitmap) {
        // Returns null when no file could be created or the write failed.
        return activity.saveBitmapToFile(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Lollipop);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.crop_image);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        imagePath = getIntent().getStringExtra("imagePath");
        contentResolver = getContentResolver();

        initViews();

        initContentViews();

    }

    @Override
    public void initViews() {
        super.initViews();
        showLeftText();
        setupTitle();
        showRightText();
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.left_text_finish);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.title_crop_image_activity);
    }

    @Override
    public void showRightText() {
        super.showRightText();
        rightTextView.setText(R.string.right_text_skip);
        rightTextView.setOnClickListener(clickListener);
    }

    private void initContentViews() {
        clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
        // Rotation is read from the original file's EXIF data and applied after decoding. If
        // decoding fails, the view is left empty.
        int degree = BitmapUtil.getExifRotation(imagePath);

        Bitmap bitmap = loadBitmap(imagePath);

        if (bitmap != null) {
            bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
            clipImageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap loadBitmap(String picPath) {
        Bitmap bitmap = null;

        Uri uri = Uri.fromFile(new File(picPath));

        try {
            {
                InputStream in = contentResolver.openInputStream(uri);

                // 解码图像大小
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only decode fills outWidth and outHeight without allocating pixels.
                // It consumes the stream, so the stream is closed and reopened for the real
                // decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                if (in != null) {
                    in.close();
                }
                int max = 1024;
                int scale = 1;

                if (options.outHeight > max || options.outWidth > max) {
                    // inSampleSize becomes 2^round(log2(larger side / 1024)). For 4000x3000,
                    // 4000/1024 ≈ 3.9 and log2 ≈ 1.97, which rounds to 2, so the scale is 4 and
                    // the result is about 1000x750. Rounding can leave a side above 1024: a 1400
                    // side gives log2 ≈ 0.45 and scale 1.
                    scale = (int) Math.pow(
                            2,
                            (int) Math.round(Math.log(max
                                    / (double) Math.max(options.outHeight,
                                            options.outWidth))
                                    / Math.log(0.5)));
                }

                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;

                in = contentResolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                if (in != null) {
                    in.close();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is logged and null is returned.
            e.printStackTrace();
            Log.i("CropImageActivity", "file " + picPath + " not found");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("CropImageActivity", "file " + picPath + " not found");
        }

        return bitmap;
    }

    String saveBitmapToFile(Bitmap bitmap) {
        File mFileTemp = null;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Log.i("CropImageActivity", "Environment.MEDIA_MOUNTED.equals(state)");
            try {
                // mkdir makes one level at a time, so the parent folder comes first.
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
                // createTempFile inserts its own unique part between the timestamp prefix and
                // .jpg, so two saves in the same millisecond get different files.
                mFileTemp =
                        File.createTempFile(
                                String.valueOf(System.currentTimeMillis()),
                                ".jpg", imageDir);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("CropImageActivity",
                        "mFileTemp failure =" + e.getMessage());

                e.printStackTrace();
            }

        } else {
            try {
                mFileTemp =
                        File.createTempFile(
                                String.valueOf(System.currentTimeMillis()),
                                ".jpg", getCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String path = null;
        OutputStream fOut;

        // Both creation attempts failed, so null is returned without writing.
        if (mFileTemp == null) {
            return path;
        }

        try {
            fOut = new FileOutputStream(mFileTemp);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            if (mFileTemp != null) {
                // path is set only after flush and close succeed, so any failed write returns
                // null.
                path = mFileTemp.getAbsolutePath();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    private View.OnClickListener clickListener = new CropClickListener(this);
}
