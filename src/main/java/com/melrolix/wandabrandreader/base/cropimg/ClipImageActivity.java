/*
 * Crop screen driven by intent extras. initData reads the aspect, max width and both paths, passes
 * the aspect to the crop view, then decodes a downsampled, EXIF-rotated bitmap into it. If loading
 * fails or the output path is empty, it finishes with RESULT_FIRST_USER. The confirm button calls
 * clipAndSave, which takes the framed pixels from the view and writes them as JPEG. The back
 * button cancels, and Builder assembles the matching launch intent.
 */
package com.melrolix.wandabrandreader.base.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import utils.ToastUtil;

/**
 * 图片裁剪页：sourcePath 的图片放进按 aspectX:aspectY 的裁剪框，确定后把框内图片（宽不超过 maxWidth）
 * 以 JPEG 写到 outputPath，RESULT_OK 返回（data 带 outputPath）；返回键/取消为 RESULT_CANCELED，
 * 读写失败为 RESULT_FIRST_USER。
 * <p>
 * 用法：ClipImageActivity.builder().aspectX(3).aspectY(3).maxWidth(1280).sourcePath(src).outputPath(out).build(activity)
 */
public class ClipImageActivity extends BaseActivity {

    private static final String TAG = "ClipImageActivity";

    /**
     * These keys are shared by Builder.build and initData; outputPath is also the extra key in the
     * returned result intent.
     */
    public static final String EXTRA_ASPECT_X = "aspectX";
    public static final String EXTRA_ASPECT_Y = "aspectY";
    public static final String EXTRA_MAX_WIDTH = "maxWidth";
    public static final String EXTRA_SOURCE_PATH = "sourcePath";
    public static final String EXTRA_OUTPUT_PATH = "outputPath";

    public ClipImageView clipImageView;
    public View backView;
    public View okView;

    /**
     * 0 means no width cap: clip then skips scaling, and decodeSource sizes the decode from the
     * screen alone.
     */
    public int maxWidth;
    public String sourcePath;
    public String outputPath;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initView() {
        clipImageView = findViewById(R.id.clip_image_view);
        backView = findViewById(R.id.iv_back);
        okView = findViewById(R.id.tv_ok);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing aspect extras default to 1:1; ClipImageView.setAspect also raises any value
        // below 1 to 1.
        int aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1);
        int aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1);
        maxWidth = intent.getIntExtra(EXTRA_MAX_WIDTH, 0);
        sourcePath = intent.getStringExtra(EXTRA_SOURCE_PATH);
        outputPath = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        clipImageView.setAspect(aspectX, aspectY);

        // An empty sourcePath skips decoding. After finish, BaseActivity still runs initListener
        // and the later hooks; the return only skips setImageBitmap.
        Bitmap bitmap = TextUtils.isEmpty(sourcePath) ? null : decodeSource(sourcePath);
        if (bitmap == null || TextUtils.isEmpty(outputPath)) {
            Log.e(TAG, "cannot load " + sourcePath + " or no output path");
            ToastUtil.show("图片加载失败");
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        clipImageView.setImageBitmap(bitmap);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipAndSave();
            }
        });
    }

    /**
     * 裁剪并保存，成功 RESULT_OK
     */
    public void clipAndSave() {
        // Null when the view holds no bitmap drawable, when its frame is empty, or when the matrix
        // scale is not positive.
        Bitmap result = clipImageView.clip(maxWidth);
        if (result == null) {
            ToastUtil.show("裁剪失败");
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        File outFile = new File(outputPath);
        File parent = outFile.getParentFile();
        // If the directories can't be created, opening the stream throws, saved stays false, and
        // the result is RESULT_FIRST_USER.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean saved = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            saved = result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "save crop Exception:" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (saved) {
            Intent data = new Intent();
            data.setData(Uri.fromFile(outFile));
            data.putExtra(EXTRA_OUTPUT_PATH, outFile.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            ToastUtil.show("裁剪失败");
            setResult(RESULT_FIRST_USER);
        }
        // Every branch ends here, so the screen always closes after a confirm tap.
        finish();
    }

    /**
     * 按屏幕大小采样解码，并按 EXIF 方向摆正
     */
    private Bitmap decodeSource(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 采样后长边不小于屏幕长边（且不小于输出宽度），再大没有意义
            int target = Math.max(Math.max(dm.widthPixels, dm.heightPixels), maxWidth);
            // Only reached when the display reports zero size and maxWidth is not positive; 2048
            // then bounds the decode.
            if (target <= 0) {
                target = 2048;
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int degrees = readDegrees(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may hand back the same instance, so the input is recycled only when
                // a new bitmap was made; otherwise the returned bitmap would be recycled.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (Throwable e) {
            Log.e(TAG, "decode Exception:" + e.getMessage());
            return null;
        }
    }

    private int readDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored orientations, or EXIF that can't
            // be read, leave the image as stored.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 裁剪参数
     */
    public static class Builder {
        /**
         * Defaults match initData's: 1:1 aspect and maxWidth 0 (no cap). Paths left null make the
         * activity finish at once with RESULT_FIRST_USER.
         */
        private int aspectX = 1;
        private int aspectY = 1;
        private int maxWidth;
        private String sourcePath;
        private String outputPath;

        public Builder aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder sourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Only builds the intent; the caller must start it for a result to receive the cropped
         * file.
         */
        public Intent build(Activity activity) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_SOURCE_PATH, sourcePath);
            intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
            return intent;
        }
    }
}
