/*
 * UI-thread runnable that reports the outcome of a Base64 image save. It stays silent unless the
 * request code is -999 and shows the success or failure text from saved.
 */
package com.melrolix.wandabrandreader.share.dialog;

import utils.ToastUtil;

public class SaveSuccessToast implements Runnable {
    public final SaveImageConsumer consumer;
    public final boolean saved;

    @Override
    public void run() {
        if (this.consumer.owner.requestCode == -999) {
            if (this.saved) {
                ToastUtil.show("图片已保存至相册！");
            } else {
                ToastUtil.show("图片保存失败！");
            }
        }
    }

    public SaveSuccessToast(SaveImageConsumer saveImageConsumer, boolean saved) {
        this.consumer = saveImageConsumer;
        this.saved = saved;
    }
}
