/*
 * WorkManager job that resolves the big-picture image for a notification queued by
 * scheduleNotificationWork. It reads the notification id and image string from the input data. It
 * downloads http or https images with Glide into a JPEG in the app's files directory. It then
 * passes the local path, the original string or null to TIMPushService on the main thread.
 */
package com.tencent.qcloud.tim.push.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.push.TIMPushService;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;

import java.io.File;
import java.io.FileOutputStream;

public class TIMPushWorker extends Worker {
    public static final String TAG = "TIMPushNotificationWorker";

    public Context context;

    public TIMPushWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {
        TIMPushLog.d(TAG, "Performing long running task in scheduled job");
        Data inputData = getInputData();
        if (inputData == null) {
            TIMPushLog.e(TAG, "doWork data is null");
            return Result.success();
        }
        String imageUri = inputData.getString("IMBigPicture");
        // A missing id reads as 0 and ends the job without notifying.
        int notificationId = inputData.getInt("notificationUIId", 0);
        if (notificationId <= 0) {
            TIMPushLog.e(TAG, "notificationId invalid");
            return Result.success();
        }

        if (TextUtils.isEmpty(imageUri)) {
            TIMPushLog.e(TAG, "imageUriInput is null");
            notifyWithBigPicture(notificationId, null);
            return Result.success();
        }

        if (imageUri.startsWith("file://")) {
            notifyWithBigPicture(notificationId, imageUri);
            return Result.success();
        } else if (imageUri.startsWith("http://") || imageUri.startsWith("https://")) {
            try {
                // The name comes from the id, so id 8001 gives downloaded_image8001.jpg, and a
                // repeated id overwrites the earlier file.
                String fileName = "downloaded_image" + String.valueOf(notificationId) + ".jpg";
                // get() blocks until Glide finishes. doWork runs on a WorkManager background
                // thread, so blocking here does not block the main thread.
                Bitmap bitmap = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imageUri)
                        .submit()
                        .get();
                File file = new File(getApplicationContext().getFilesDir(), fileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                String imagePath = file.getAbsolutePath();
                TIMPushLog.d(TAG, "imagePath =" + imagePath);
                notifyWithBigPicture(notificationId, imagePath);
                return Result.success();
            } catch (Exception e) {
                TIMPushLog.d(TAG, "downloadResource failed e =" + e);
                notifyWithBigPicture(notificationId, null);
                return Result.failure();
            }
        } else {
            // Strings with any other scheme are logged and passed on unchanged.
            TIMPushLog.d(TAG, "invalid url = " + imageUri);
            notifyWithBigPicture(notificationId, imageUri);
            return Result.success();
        }
    }

    /**
     * Posts to the main looper because doWork runs on a background thread.
     */
    public void notifyWithBigPicture(int notificationId, String imagePath) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TIMPushService.getInstance().notifyNotificationWithBigPicture(notificationId, imagePath);
            }
        });
    }
}
