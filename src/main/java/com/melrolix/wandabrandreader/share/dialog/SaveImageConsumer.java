/*
 * Runs off the main thread once storage permission is granted. It decodes the owner's Base64
 * image, writes it as a JPEG named by the current time in milliseconds into Pictures under
 * external storage, and broadcasts a media scan for the new file. A toast runnable is then posted
 * to the UI thread. Afterwards, unless the request code is -999, the image is shared to WeChat
 * with that code, whether or not the save worked.
 */
package com.melrolix.wandabrandreader.share.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

import app.media.MediaPathUtils;

import io.reactivex.functions.Consumer;

import app.share.WeChatShare;

import app.logging.Logger;

public class SaveImageConsumer implements Consumer<File> {
    public final StoragePermissionCallback owner;

    @Override
    public void accept(File unused) {
        boolean success = false;
        try {
            File sdDirRoot = Environment.getExternalStorageDirectory();
            File sdDir = new File(sdDirRoot, "/Pictures/");
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File toPathFile = new File(sdDir, fileName);

            Bitmap bitmap = MediaPathUtils.decodeBase64Bitmap(this.owner.imageData);
            // A false return from ImageUtils.save leaves success false, so SaveSuccessToast shows
            // the failure text instead.
            if (ImageUtils.save(bitmap, toPathFile, Bitmap.CompressFormat.JPEG)) {
                //通知媒体库刷新相册
                Uri uri = Uri.fromFile(new File(toPathFile.getPath()));
                this.owner.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                success = true;
            }
            this.owner.activity.runOnUiThread(new SaveSuccessToast(this, success));
        } catch (Exception e) {
            // Any exception while decoding or saving skips the success runnable and posts
            // SaveFailureToast.
            Logger.logMessage("=======>Exception:" + e.getMessage());
            this.owner.activity.runOnUiThread(new SaveFailureToast(this));
        }
        // The share runs after both the success and the exception path, using the original Base64
        // data rather than the saved file.
        if (this.owner.requestCode != -999) {
            WeChatShare.getInstance().shareImage(this.owner.imageData, this.owner.requestCode);
        }
    }

    public SaveImageConsumer(StoragePermissionCallback storagePermissionCallback) {
        this.owner = storagePermissionCallback;
    }
}
