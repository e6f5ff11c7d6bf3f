/*
 * When the edit page opened for an existing customer returns, reloads the brand's contacts through
 * the click listener's fragment. It passes the number of rows the adapter holds and ignores the
 * result code and data.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.content.Intent;

import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;

import app.logging.Logger;

public class EditContactResultListener implements ActivityResultHelper.ActivityResultCallback {
    private final ContactItemClickListener listener;

    public EditContactResultListener(ContactItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        Logger.debug(BrandFragment.getLogTag(), "======>onActivityResult currentPage:" + listener.currentPage[0] + " size:" + listener.adapter.getData().size());
        listener.brandFragment.loadContactsInto(listener.brandId, listener.adapter.getData().size(), listener.adapter);
    }
}
