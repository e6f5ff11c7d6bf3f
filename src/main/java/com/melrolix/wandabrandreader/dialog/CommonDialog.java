/*
 * Provides a generic builder for a centered dialog with a title, a content container, a message
 * view that doubles as the cancel button, a confirm button and a close icon. Subclasses pass
 * themselves as B, so each setter returns the subclass type for chaining. The constructor inflates
 * the shell, caches its views and wires the three tappable views to this builder's onClick.
 * Subclasses insert their own layout into the container and override onClick to branch on those
 * three ids.
 */
package com.melrolix.wandabrandreader.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;

import click.ClickHandler;

/**
 * 通用对话框：标题、内容容器、取消/确定按钮和关闭图标
 */
public final class CommonDialog {

/**
 * The (B) this casts in the setters hold only when a subclass names itself as B, as in
 * SubmitDialog.Builder extends CommonDialog.Builder<Builder>.
 */
public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

    /** 内容容器 */
    public final ViewGroup container;
    /** 标题栏 */
    public final TextView titleView;
    /** 消息文本 */
    public final TextView messageView;
    /** 标题栏分割线 */
    public final View titleDivider;
    /** 对话框按钮 */
    public final TextView buttonView;
    /** 对话框图标 */
    public final ImageView iconView;

    /**
     * 是否自动关闭
     */
    public boolean autoDismiss;

    public Builder(Context context) {
        super(context);
        // Defaults to true, so the subclass click handlers dismiss before notifying their
        // listeners unless setAutoDismiss(false) is called.
        autoDismiss = true;
        setContentView(R.layout.ui_dialog);
        setAnimStyle(-1);
        setGravity(Gravity.CENTER);
        // 内容容器
        container = findViewById(R.id.cl);
        // 标题栏
        titleView = findViewById(R.id.tv_title);
        // 消息文本
        messageView = findViewById(R.id.tv_message);
        // 标题栏分割线
        titleDivider = findViewById(R.id.vw_line);
        // 对话框按钮
        buttonView = findViewById(R.id.tv_ccl_ok);
        // 对话框图标
        iconView = findViewById(R.id.iv_custom_ui_dialog_icon);

        // Only these three views get this builder as click listener, and they are the ids the
        // subclass onClick methods test.
        setOnClickListener(messageView, buttonView, iconView);
    }

    /**
     * 点击关闭窗口
     */
    public void dismissIfAuto() {
        if (autoDismiss) dismiss();
    }

    @SuppressWarnings("unchecked")
    public B setMessage(CharSequence msg) {
        messageView.setText(msg);
        // Null or an empty string hides both this view and the title divider, so setMessage("") or
        // setCancelText(null) leaves the dialog with no cancel button.
        messageView.setVisibility(msg == null || "".equals(msg.toString()) ? View.GONE : View.VISIBLE);
        titleDivider.setVisibility(msg == null || "".equals(msg.toString()) ? View.GONE : View.VISIBLE);
        return (B) this;
    }

    public B setTitle(CharSequence title) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return (B) this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Subclasses that override onClick replace this ClickHandler dispatch.
        ClickHandler.onClick(this, view);
    }

    /**
     * 设置内容布局
     */
    public B setContentLayout(int id) {
        // Inflating with attachToRoot false gives the view layout params from container while
        // leaving the actual insertion to addContentView.
        return addContentView(LayoutInflater.from(getContext()).inflate(id, container, false));
    }

    /**
     * 添加内容的布局
     */
    public B addContentView(View view) {
        // Index 2 makes the content the third child, so the container must already hold at least
        // two children or addView throws IndexOutOfBoundsException. Each call inserts at 2, so a
        // second content view lands before the first one.
        container.addView(view, 2);
        return (B) this;
    }

    /**
     * 设置是否自动关闭
     */
    public B setAutoDismiss(boolean auto) {
        autoDismiss = auto;
        return (B) this;
    }

    /**
     * 设置按钮文本
     */
    public B setButtonText(CharSequence buttonText) {
        buttonView.setText(buttonText);
        return (B) this;
    }

    /**
     * 设置取消按钮文本（与 setMessage 同一个按钮，空文本时隐藏按钮和分割线）
     */
    public B setCancelText(CharSequence cancelText) {
        return setMessage(cancelText);
    }

    public B setCancel(CharSequence cancelText) {
        return setMessage(cancelText);
    }

    public B setNegativeText(CharSequence cancelText) {
        return setMessage(cancelText);
    }

    /**
     * 设置确定按钮文本（与 setButtonText 同一个按钮）
     */
    public B setConfirm(CharSequence confirmText) {
        return setButtonText(confirmText);
    }

    public B setPositiveText(CharSequence confirmText) {
        return setButtonText(confirmText);
    }
}
}
