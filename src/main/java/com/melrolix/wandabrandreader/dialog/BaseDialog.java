/*
 * Wraps Android's Dialog with a generic builder that collects a content view and window settings,
 * then builds the dialog on the first create or show and returns that same instance afterwards.
 * Before create, each setter only records its value; once the dialog exists, the same setters also
 * push the value to the live dialog. applyWindow turns the stored size, gravity and animation into
 * window attributes. Views registered through setOnClickListener send their clicks to onClick,
 * which subclasses override and tell apart by view id.
 */
package com.melrolix.wandabrandreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melrolix.wandabrandreader.dialog.action.ClickAction;

/**
 * 对话框基类：由 {@link Builder} 创建，所有按钮回调都会拿到这个对话框
 */
public class BaseDialog extends Dialog {

    /**
     * A theme id of 0 makes Dialog fall back to the context's default dialog theme.
     */
    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 对话框构建器，B 为具体的构建器类型，链式调用时返回子类本身
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction {

        /** -1：使用主题默认动画 */
        public static final int ANIM_DEFAULT = -1;

        /**
         * Used for inflating layouts, for reading resources and for constructing the dialog in
         * create.
         */
        private final Context context;
        /** 对话框（create 之后才有） */
        private BaseDialog dialog;
        /** 内容布局 */
        private View contentView;

        /**
         * These fields hold the window settings until applyWindow copies them onto the window,
         * both in create and in any later setter call.
         */
        private int animStyle = ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        /**
         * Both sizes start as WRAP_CONTENT, and setContentView replaces them with the root view's
         * layout size when that size is fixed or MATCH_PARENT.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        /**
         * 设置内容布局（布局在这里就被加载，子类构造方法里可以直接 findViewById）
         */
        public B setContentView(int layoutId) {
            // The throwaway FrameLayout parent with attachToRoot false lets the root's
            // layout_width and layout_height become LayoutParams, which the View overload reads;
            // the view itself is not attached.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // 布局里写死的宽高作为窗口宽高
                if (params.width == ViewGroup.LayoutParams.MATCH_PARENT || params.width > 0) {
                    width = params.width;
                }
                if (params.height == ViewGroup.LayoutParams.MATCH_PARENT || params.height > 0) {
                    height = params.height;
                }
            }
            // Before create only the field is set; after create the live dialog's content is
            // replaced as well.
            if (dialog != null) {
                dialog.setContentView(view);
            }
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            // Subclass constructors may look up views only after setContentView has run.
            if (contentView == null) {
                throw new IllegalStateException("请先调用 setContentView");
            }
            // Returns null when no view in the content has this id.
            return contentView.findViewById(id);
        }

        /**
         * 设置窗口动画，-1 使用默认动画，0 不要动画
         */
        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            if (dialog != null) {
                // applyWindow writes the background, animation, size and gravity again, not only
                // the setting that changed.
                applyWindow(dialog.getWindow());
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (dialog != null) {
                applyWindow(dialog.getWindow());
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 多个控件的点击都交给本构建器的 onClick
         */
        public void setOnClickListener(View... views) {
            // Passes this builder as the listener, which is what routes those clicks into onClick.
            setOnClickListener(this, views);
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener, int... ids) {
            for (int id : ids) {
                // An id not found in the content is skipped, but this call still throws if no
                // content view has been set.
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener, View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // 子类按 id 区分处理
        }

        /**
         * 创建对话框（只创建一次）
         */
        public BaseDialog create() {
            if (contentView == null) {
                throw new IllegalArgumentException("对话框没有内容布局");
            }
            // Later calls return the existing dialog; settings changed after that reach it through
            // the setters, not through this block.
            if (dialog == null) {
                dialog = new BaseDialog(context);
                // The no-title feature has to be requested before setContentView, because Android
                // rejects window feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                applyWindow(dialog.getWindow());
            }
            return dialog;
        }

        public final void applyWindow(Window window) {
            // A dialog without a window gets no settings, and the call simply returns.
            if (window == null) {
                return;
            }
            // 圆角等背景由内容布局自己画
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With ANIM_DEFAULT the theme's animation is left in place; any other value, including
            // 0, is handed to the window.
            if (animStyle != ANIM_DEFAULT) {
                window.setWindowAnimations(animStyle);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            // Writing the attributes back with setAttributes is what makes the new size and
            // gravity take effect on the window.
            window.setAttributes(params);
        }

        /**
         * 显示对话框，还没创建时先创建
         */
        public BaseDialog show() {
            BaseDialog baseDialog = create();
            // A repeated show call on a dialog already on screen returns it without showing it
            // again.
            if (!baseDialog.isShowing()) {
                baseDialog.show();
            }
            return baseDialog;
        }

        public void dismiss() {
            // Does nothing before create or while the dialog is hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * 当前的对话框，回调给按钮监听
         */
        public BaseDialog getDialog() {
            // Stays null until create or show has run, so callbacks that fire before that receive
            // null.
            return dialog;
        }
    }
}
