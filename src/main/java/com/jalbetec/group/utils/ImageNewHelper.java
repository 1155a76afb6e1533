package com.jalbetec.group.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo files for the camera and the uploads: a new file for the camera to write into, and a
 * compressed copy (at most 1224x1632, turned upright) of a taken or picked photo.
 */
public class ImageNewHelper {

    private static final float MAX_WIDTH = 1224.0f, MAX_HEIGHT = 1632.0f;

    /**
     * An empty JPEG file in the app's pictures folder, which the FileProvider paths cover.
     */
    public File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getImageDir(context));
    }

    /**
     * imageUri is a file path or a content:// URI from the gallery. The result is written to a new
     * JPEG file whose path is returned; callers check that the file exists, since it is missing
     * when the photo could not be read.
     */
    public String compressImage(Context context, String imageUri) {
        String filename = new File(getImageDir(context), "IMG_" + System.currentTimeMillis() + ".jpg")
                .getAbsolutePath();
        File source = null;
        boolean isCopy = false;
        try {
            if (imageUri.startsWith("content:")) {
                source = copyToCache(context, Uri.parse(imageUri));
                isCopy = true;
            } else {
                source = new File(imageUri.startsWith("file:") ? Uri.parse(imageUri).getPath() : imageUri);
            }
            Bitmap bitmap = decodeScaled(source.getAbsolutePath());
            if (bitmap == null)
                return filename;
            bitmap = rotate(bitmap, source.getAbsolutePath());
            OutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isCopy && source != null)
                source.delete();
        }
        return filename;
    }

    /**
     * Decodes with an inSampleSize near the target, then scales to fit 1224x1632 keeping the
     * aspect ratio. Null when the file is no image.
     */
    private Bitmap decodeScaled(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int actualWidth = options.outWidth, actualHeight = options.outHeight;
        if (actualWidth <= 0 || actualHeight <= 0)
            return null;

        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            float ratio = Math.min(MAX_WIDTH / actualWidth, MAX_HEIGHT / actualHeight);
            actualWidth = Math.max(1, Math.round(actualWidth * ratio));
            actualHeight = Math.max(1, Math.round(actualHeight * ratio));
        }
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null || (bitmap.getWidth() == actualWidth && bitmap.getHeight() == actualHeight))
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, actualWidth, actualHeight, true);
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as requested.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight)
            inSampleSize *= 2;
        return inSampleSize;
    }

    /**
     * Turns the bitmap by the EXIF orientation of the photo (6: 90, 3: 180, 8: 270 degrees).
     */
    private Bitmap rotate(Bitmap bitmap, String filePath) throws IOException {
        int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            degrees = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            degrees = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            degrees = 270;
        else
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private File copyToCache(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("Cannot open " + uri);
        File file = File.createTempFile("picked", ".jpg", context.getCacheDir());
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        out.close();
        in.close();
        return file;
    }

    private File getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }
}
