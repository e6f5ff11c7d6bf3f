/*
 * Saves a base64-encoded image passed to this plugin into the external Pictures folder as a JPEG.
 * execute reads base64Data from the call parameters and hands it to checkPermissionAndSave. That
 * method goes straight to saveImageToAlbum when storage read and write are both held, and
 * otherwise shows a permission dialog first. saveImageToAlbum requests the permissions through
 * RxPermissions, then decodes and writes the image off the main thread. It reports the result on
 * the UI thread through callbackSuccess or callbackError, with code 13 for refused storage access
 * and 10 for other failures.
 */
package app.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.logging.Logger;
import util.PermissionDialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import plugin.JsPlugin;
import io.reactivex.functions.Consumer;

import schedulers.RxSchedulers;

import androidx.core.content.ContextCompat;

/**
 * Registers the plugin with ARouter under this path.
 */
@Route(path = "/MsJSPlugin/saveImageToPhotosAlbum")
public class SaveImagePlugin extends JsPlugin {

    /*
     * <p>base64Data</p>：<p>保存图片得base64字符串</p>
     */

    @Override
    public void init(Context context) {

    }

    /**
     * Any exception thrown while reading the parameter or starting the save is reported as error
     * 10 with its message, rather than thrown to the caller.
     */
    @Override
    public void execute() throws Exception {
        try {
            String base64Data = params.optString("base64Data");
            checkPermissionAndSave(base64Data);
        } catch (Exception e) {
            e.printStackTrace();
            callbackError("10", "\u7a0b\u5e8f\u5f02\u5e38" + e.getMessage());
        }

    }

    /**
     * 检查权限并保存图片
     */
    public final void checkPermissionAndSave(String base64Data) throws Exception {
        // A result of 0 equals PackageManager.PERMISSION_GRANTED; both read and write must be held
        // to skip the dialog.
        boolean hasRead = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_EXTERNAL_STORAGE) == 0;

        boolean hasWrite = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;

        // If either permission is missing, PermissionDialog explains the storage need first.
        // Denial reports error 13, and a grant continues to saveImageToAlbum, which then asks the
        // system for the permissions itself.
        if (hasRead && hasWrite) {
            saveImageToAlbum(base64Data);
        } else {
            //弹出权限提示弹窗
            PermissionDialog.show(activity, "\u4fdd\u5b58\u56fe\u7247\u5230\u76f8\u518c\u529f\u80fd", new String[]{"\u5b58\u50a8"}, new PermissionDialog.PermissionCallback() {
                @Override
                public void onDenied() {
                    callbackError("13", "\u7528\u6237\u6ca1\u6709\u5f00\u542f\u5b58\u50a8\u5361\u8bbf\u95ee\u6743\u9650");
                }

                @Override
                public void onGranted() {
                    saveImageToAlbum(base64Data);
                }
            });
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is discarded.
     * activity must be a FragmentActivity for RxPermissions, or the cast throws.
     */
    @SuppressLint("CheckResult")
    public final void saveImageToAlbum(String base64Data) {
        RxPermissions rxPermission = new RxPermissions((FragmentActivity) activity);
        // Requesting both permissions together yields a single Boolean that is true only when all
        // are granted; permissions already held resolve without a prompt.
        rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //创建目录
                            Observable.create(new ObservableOnSubscribe<File>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<File> emitter) {
                                            try {
                                                // The first stage runs on the IO scheduler wrapper.
                                                // It creates the Pictures directory under external
                                                // storage if needed and emits a file named after the
                                                // current time in milliseconds plus ".jpg". A
                                                // failure here is reported as error 10 on the UI
                                                // thread and nothing is emitted, so the save stage
                                                // never runs.
                                                File babyRoot = new File(
                                                        Environment.getExternalStorageDirectory(), "/Pictures/");
                                                if (!babyRoot.exists()) {
                                                    babyRoot.mkdirs();
                                                }
                                                long timeMill = System.currentTimeMillis();
                                                String filename = timeMill + ".jpg";
                                                File file = new File(babyRoot, filename);
                                                emitter.onNext(file);
                                                emitter.onComplete();
                                            } catch (Exception e) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Logger.log("=======>Exception:" + e.getMessage());
                                                        callbackError("10", "\u7a0b\u5e8f\u5f02\u5e38" + e.getMessage());
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .subscribeOn(RxSchedulers.wrapIo())
                                    .observeOn(RxSchedulers.wrapNewThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) {
                                            try {
                                                // The save stage runs on the new-thread scheduler
                                                // wrapper and builds its target file from the
                                                // current time, the same way the first stage does,
                                                // before writing.
                                                File babyRoot = new File(
                                                        Environment.getExternalStorageDirectory(), "/Pictures/");
                                                if (!babyRoot.exists()) {
                                                    babyRoot.mkdirs();
                                                }
                                                long timeMill = System.currentTimeMillis();
                                                String filename = timeMill + ".jpg";
                                                File file2 = new File(babyRoot, filename);


                                                // Input with or without a data-URI prefix is
                                                // accepted. The bitmap is compressed to JPEG into
                                                // file2, and success is whatever ImageUtils.save
                                                // returns.
                                                Bitmap bitmap = MediaPathUtils.decodeBase64Bitmap(base64Data);
                                                boolean success = ImageUtils.save(bitmap, file2, Bitmap.CompressFormat.JPEG);
                                                if (success) {
                                                    // The media scanner broadcast makes the new file
                                                    // visible to gallery apps; it is sent only after a
                                                    // successful write.
                                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file2.getPath()))));
                                                }
                                                // Callbacks are sent back to the UI thread because
                                                // this consumer runs on a background scheduler.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (success) {
                                                            callbackSuccess("\u4fdd\u5b58\u6210\u529f");
                                                        } else {
                                                            callbackError("10", "\u4fdd\u5b58\u5931\u8d25");
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Exceptions from decoding or writing are logged and
                                                // then reported as error 10 together with the
                                                // exception message.
                                                Logger.log("=======>Exception:" + e.getMessage());
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callbackError("10", "\u4fdd\u5b58\u5931\u8d25\uff1a" + e.getMessage());
                                                    }
                                                });
                                            }
                                        }
                                    });
                        } else {
                            // Refusing either permission in the system prompt reports error 13.
                            callbackError("13", "\u7528\u6237\u6ca1\u6709\u5f00\u542f\u5b58\u50a8\u5361\u8bbf\u95ee\u6743\u9650");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An error raised by the permission request itself is reported as error
                        // 10.
                        callbackError("10", "\u7a0b\u5e8f\u5f02\u5e38" + e.getMessage());
                    }
                });
    }
}
