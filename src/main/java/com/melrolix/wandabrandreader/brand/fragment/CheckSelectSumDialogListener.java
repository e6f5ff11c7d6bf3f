/*
 * Confirming the over-contact warning calls requestBrandDisplay with the values held by the parent
 * callback and false as the last argument. Show and cancel do nothing, so cancelling drops the
 * request.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import com.melrolix.wandabrandreader.dialog.BaseDialog;

import listener.DialogActionListener;

public class CheckSelectSumDialogListener implements DialogActionListener {
    private final CheckSelectSumCallback parent;

    public CheckSelectSumDialogListener(CheckSelectSumCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDialogShow(BaseDialog dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialog dialog) {

    }

    @Override
    public void onDialogConfirm(BaseDialog dialog) {
        parent.brandFragment.requestBrandDisplay(parent.adapter, parent.addressBookId, parent.brandId, parent.wyqyUrl, false);
    }
}
