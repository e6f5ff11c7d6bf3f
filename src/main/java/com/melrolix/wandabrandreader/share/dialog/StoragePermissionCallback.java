/*
 * Receives the storage permission result from ShareDialog.saveImageToAlbum. When granted, it
 * builds a timestamped JPEG path in Pictures on an io thread and hands it to SaveImageConsumer on
 * a new thread, which decodes, saves, then shares or toasts according to requestCode. When
 * refused, code -999 gets a toast and any other code shares the image without saving. Its three
 * fields are read by SaveImageConsumer and the toast runnables through their owner reference.
 */
package com.melrolix.wandabrandreader.share.dialog;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.functions.Consumer;

import app.share.WeChatShare;

import app.logging.Logger;
import utils.ToastUtil;

import io.reactivex.schedulers.Schedulers;

public class StoragePermissionCallback implements Consumer<Boolean> {
    public final String imageData;
    public final Activity activity;
    public final int requestCode;

    @Override
    public void accept(Boolean result) throws Exception {
        // The Boolean from RxPermissions.request is true only if both storage permissions were
        // granted.
        if (result) {
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) {
                    File toPathFile = null;
                    try {
                        File sdDirRoot = Environment.getExternalStorageDirectory();
                        File sdDir = new File(sdDirRoot, "/Pictures/");
                        if (!sdDir.exists()) {
                            sdDir.mkdirs();
                        }
                        String fileName = System.currentTimeMillis() + ".jpg";
                        toPathFile = new File(sdDir, fileName);

                        // onComplete follows onNext only on the normal path. If building the path
                        // throws, the exception is logged, nothing is emitted, and
                        // SaveImageConsumer never runs.
                        emitter.onNext(toPathFile);
                        emitter.onComplete();
                    } catch (Exception e) {
                        Logger.logMessage("=======>Exception:" + e.getMessage());
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new SaveImageConsumer(this));
        } else {
            Logger.logMessage("=======>Exception:没有开启存储卡访问权限");
            // Without permission, -999 ends with a toast; other codes still share the Base64
            // image, unsaved.
            if (requestCode == -999) {
                ToastUtil.show("没有开启存储卡访问权限");
            } else {
                WeChatShare.getInstance().shareImage(imageData, requestCode);
            }
        }
    }

    public StoragePermissionCallback(String imageData, Activity activity, int requestCode) {
        this.imageData = imageData;
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
