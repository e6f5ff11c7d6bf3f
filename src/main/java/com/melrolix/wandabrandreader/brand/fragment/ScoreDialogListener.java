/*
 * Listener for the one-button notice that AddPersonScoreCallback shows for codes 502, 503 and 504.
 * All three methods have empty bodies, so the notice leads to no further action.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import com.melrolix.wandabrandreader.dialog.BaseDialog;

import listener.DialogActionListener;

public class ScoreDialogListener implements DialogActionListener {
    private final AddPersonScoreCallback parent;

    public ScoreDialogListener(AddPersonScoreCallback parent) {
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
    }
}
