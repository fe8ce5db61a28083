/*
 * Starts the system gallery picker or the camera for a result. Once the host activity forwards
 * that result, it decodes the image, centre-crops it to the requested aspect ratio, scales it to
 * exactly width by height and writes a JPEG into the cache directory. gallery or camera must be
 * called first, because they store the target size that crop reads later. Each saved file is
 * remembered so that clearAll can delete them all.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册或相机取一张图，居中裁成 width x height 存成 jpg 文件，通过 OnCropListener 交给调用方
 */
public class PicHelper {
    private static final int REQUEST_GALLERY = 0x5A1;
    private static final int REQUEST_CAMERA = 0x5A2;
    private final Activity activity;
    private OnCropListener onCropListener;
    private int width, height;
    /**
     * Every crop output written so far; the list grows until clearAll is called.
     */
    private final List<File> files = new ArrayList<>();

    public PicHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnCropListener(OnCropListener listener) {
        onCropListener = listener;
    }

    public void gallery(int width, int height) {
        this.width = width;
        this.height = height;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void camera(int width, int height) {
        this.width = width;
        this.height = height;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * The host activity must call this from its own onActivityResult. Cancelled results, missing
     * data and other request codes are ignored.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LogUtil.e("PicHelper", "读取图片失败 " + e);
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");//相机返回的缩略图
        }
        if (bitmap != null) {
            crop(bitmap);
        }
    }

    /**
     * 按目标宽高比居中裁剪并缩放，写入缓存目录
     */
    private void crop(Bitmap src) {
        // For a 400x300 source and a 100x100 target, scale is max(0.25, 0.333) = 0.333, so w and h
        // are both 300 and the cut starts at x=100, y=0. The min calls keep rounding from going
        // past the source edges.
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        int w = Math.min(src.getWidth(), Math.round(width / scale));
        int h = Math.min(src.getHeight(), Math.round(height / scale));
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap target = Bitmap.createScaledBitmap(cut, width, height, true);
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            target.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("PicHelper", "保存图片失败 " + e);
            return;
        }
        // This is only reached when the write succeeded, so a failed save is neither tracked nor
        // reported.
        files.add(file);
        if (onCropListener != null) {
            onCropListener.onCrop(file);
        }
    }

    /**
     * 删除裁剪出来的临时文件
     */
    public void clearAll() {
        for (File f : files) {
            f.delete();
        }
        files.clear();
    }

    public interface OnCropListener {
        void onCrop(File file);
    }
}
