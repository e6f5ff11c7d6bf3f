package com.melrolix.wandabrandreader.share.dialog;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import n8.l_2;
import n8.m_2;
import n8.n_2;

import r8.g_2;

import app.share.WeChatShare;

import util.Logger;
import util.ToastUtil;

import schedulers.a_2;

/**
 * Handles the storage permission result. A grant leads to SaveImageConsumer. A denial shows a
 * toast for -999, or shares the image unsaved for any other code, so the share is not lost.
 */
public class StoragePermissionCallback implements g_2<Boolean> {
    public final String imageData;
    public final Activity activity;
    public final int requestCode;

    @Override
    public void accept(Boolean result) throws Exception {
        if (result) {
            l_2.l(new n_2<File>() {
                @Override
                public void a(m_2<File> emitter) {
                    File toPathFile = null;
                    try {
                        File sdDirRoot = Environment.getExternalStorageDirectory();
                        File sdDir = new File(sdDirRoot, "/Pictures/");
                        if (!sdDir.exists()) {
                            sdDir.mkdirs();
                        }
                        String fileName = System.currentTimeMillis() + ".jpg";
                        toPathFile = new File(sdDir, fileName);

                        emitter.onNext(toPathFile);
                        emitter.onComplete();
                    } catch (Exception e) {
                        Logger.logMessage("=======>Exception:" + e.getMessage());
                    }

                }
            })
                    .F(a_2.b())
                    .z(a_2.c())
                    .B(new SaveImageConsumer(this));
        } else {
            Logger.logMessage("=======>Exception:没有开启存储卡访问权限");
            // -999 marks a save-only request; any other code is passed on as the share argument.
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
