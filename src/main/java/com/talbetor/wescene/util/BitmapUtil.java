/*
 * Static helpers for preparing images. They read a file's EXIF orientation as degrees, rotate a
 * bitmap by an angle, shrink and top-crop a bitmap to a bounding box, and encode a bitmap to PNG
 * bytes. The degrees returned by getExifRotation are in the form rotateBitmap takes as its angle.
 */
package com.talbetor.wescene.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Only the three plain rotation tags map to 90, 180 or 270. A normal or mirrored orientation,
     * a missing tag, or a file that cannot be read (the IOException is printed) all give 0.
     */
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orien = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orien) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // The final true enables filtering while the matrix rotates the full-size source.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean isRecycle) {
        byte[] res;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored by the encoder.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has written the bytes; the caller must not touch
        // bmp afterwards when isRecycle is true.
        if (isRecycle) {
            bmp.recycle();
        }
        res = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Scales to the target width keeping the aspect ratio, then keeps the top rows up to the
     * target height. For example, 2000x1500 into 1000x400: the ratio is 2.0, so it scales to
     * 1000x750, then crops to 1000x400. An 800x1200 image is not scaled, only cropped to 800x400.
     */
    public static Bitmap scaleAndCrop(Bitmap img, int width, int height) {
        Bitmap res = img;
        int oldW = img.getWidth();
        int oldH = img.getHeight();
        // The early return needs both sides strictly smaller; an image equal to the target width
        // still goes through the checks below, which change nothing if it fits.
        if (oldW < width && oldH < height) {
            return res;
        }
        int newWidth = oldW;
        int newHeight = oldH;
        if (newWidth > width) {
            newHeight = (int) Math.floor(oldH / ((double) oldW * 1D / (double) width));
            newWidth = width;
            res = Bitmap.createScaledBitmap(img, newWidth, newHeight, false);
        }
        if (newHeight > height) {
            res = Bitmap.createBitmap(res, 0, 0, newWidth, height);
        }
        return res;
    }
}
