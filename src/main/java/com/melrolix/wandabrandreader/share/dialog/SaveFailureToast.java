/*
 * UI-thread runnable that SaveImageConsumer posts when saving throws; it toasts the failure only
 * for request code -999.
 */
package com.melrolix.wandabrandreader.share.dialog;

import utils.ToastUtil;

public class SaveFailureToast implements Runnable {
    public final SaveImageConsumer consumer;

    @Override
    public void run() {
        if (this.consumer.owner.requestCode == -999) {
            ToastUtil.show("图片保存失败！");
        }
    }

    public SaveFailureToast(SaveImageConsumer saveImageConsumer) {
        this.consumer = saveImageConsumer;
    }
}
