/*
 * When the web page opened for adding a contact returns, reloads the brand's contacts into the
 * adapter through the fragment held by the click listener. It passes the number of rows the
 * adapter now holds, and it ignores the result code and returned data.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.content.Intent;

import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;

import brand.filter.adapter.ContactAdapter;

import app.logging.Logger;

public class AddContactResultListener implements ActivityResultHelper.ActivityResultCallback {
    private final ContactItemClickListener listener;
    /**
     * One-element array shared with the click listener that created this object; only element 0 is
     * read, and only for the log line.
     */
    private final int[] currentPage;
    private final ContactAdapter contactAdapter;
    private final String brandId;

    public AddContactResultListener(ContactItemClickListener listener, int[] currentPage, ContactAdapter contactAdapter, String brandId) {
        this.listener = listener;
        this.currentPage = currentPage;
        this.contactAdapter = contactAdapter;
        this.brandId = brandId;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        Logger.debug(BrandFragment.getLogTag(), "======>onActivityResult currentPage:" + currentPage[0] + " size:" + contactAdapter.getData().size());
        listener.brandFragment.loadContactsInto(brandId, contactAdapter.getData().size(), contactAdapter);
    }
}
