/*
 * Image view whose matrix keeps the picture covering a fixed, centred crop frame. setupMatrix
 * sizes the frame from the view size, padding and aspect, then applies the smallest scale at which
 * the drawable covers it. matrixReady tracks when that must run again: after a size, aspect or
 * drawable change. Drags, pinches and double taps pass through scaleBy or moveBy, which hold the
 * scale between minScale and four times it. fixBounds then slides the image back over any
 * uncovered frame edge. clip maps the frame back into source bitmap pixels.
 */
package com.melrolix.wandabrandreader.base.cropimg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrolix.wandabrandreader.R;

/**
 * 裁剪框固定在中间，图片可拖动、双指缩放（始终铺满裁剪框），框外画半透明遮罩。
 * 属性见 attrs.xml 的 ClipImageView：civWidth/civHeight 为裁剪框宽高比，civClipPadding 为裁剪框到控件边缘的距离，
 * civClipCircle 圆形遮罩，civClipRoundCorner 圆角，civMaskColor 遮罩颜色，civTipText/civTipTextSize 框下方提示文字。
 */
public class ClipImageView extends AppCompatImageView {

    /**
     * The upper zoom limit, as a multiple of minScale.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private boolean clipCircle;
    private float clipPadding;
    private float roundCorner;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Black with alpha 0xB2, so about 70% opaque.
     */
    private int maskColor = 0xB2000000;
    private String tipText;
    private float tipTextSize;

    private final Matrix imageMatrix = new Matrix();
    private final RectF clipRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    /**
     * The cover-the-frame scale computed by setupMatrix; both zoom limits are relative to it.
     */
    private float minScale = 1f;
    /**
     * Stays false until setupMatrix has both a size and a drawable; scaleBy and moveBy ignore
     * gestures until then.
     */
    private boolean matrixReady;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults of 16dp padding and 13sp tip text apply unless XML attributes override them.
        clipPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        tipTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
            clipCircle = ta.getBoolean(R.styleable.ClipImageView_civClipCircle, false);
            clipPadding = ta.getDimension(R.styleable.ClipImageView_civClipPadding, clipPadding);
            roundCorner = ta.getDimension(R.styleable.ClipImageView_civClipRoundCorner, 0);
            // Aspect values are clamped to at least 1, which keeps the divisions in setupMatrix
            // away from zero.
            aspectX = Math.max(1, ta.getInt(R.styleable.ClipImageView_civWidth, 1));
            aspectY = Math.max(1, ta.getInt(R.styleable.ClipImageView_civHeight, 1));
            maskColor = ta.getColor(R.styleable.ClipImageView_civMaskColor, maskColor);
            tipText = ta.getString(R.styleable.ClipImageView_civTipText);
            tipTextSize = ta.getDimension(R.styleable.ClipImageView_civTipTextSize, tipTextSize);
            ta.recycle();
        }
        // MATRIX scale type makes setImageMatrix the only thing that positions the drawable.
        setScaleType(ScaleType.MATRIX);

        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击：放大一倍，已放大则还原
                float target = getCurrentScale() > minScale * 1.5f ? minScale : minScale * 2;
                scaleBy(target / getCurrentScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * 裁剪框宽高比，如 3:3 为正方形
     */
    public void setAspect(int aspectX, int aspectY) {
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        matrixReady = false;
        // With matrixReady false, the layout pass this requests lets onLayout rebuild the frame
        // for the new aspect.
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        matrixReady = false;
        // An unsized view skips setup here; onSizeChanged or onLayout will run it once a size
        // exists.
        if (getWidth() > 0 && getHeight() > 0) {
            setupMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrixReady = false;
        setupMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!matrixReady) {
            setupMatrix();
        }
    }

    /**
     * 计算裁剪框，图片按铺满裁剪框的最小比例居中
     */
    private void setupMatrix() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a 1080x1920 view with 48px padding leaves 984x1824. At 3:4, clipH = 984*4/3 =
        // 1312, which fits, so the frame is 984x1312 at left 48, top 304.
        float availW = Math.max(1, w - clipPadding * 2);
        float availH = Math.max(1, h - clipPadding * 2);
        float clipW = availW;
        float clipH = clipW * aspectY / aspectX;
        if (clipH > availH) {
            clipH = availH;
            clipW = clipH * aspectX / aspectY;
        }
        float left = (w - clipW) / 2f;
        float top = (h - clipH) / 2f;
        clipRect.set(left, top, left + clipW, top + clipH);

        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides cover the frame. Example: a 984x1312 frame and a
        // 2000x3000 image give max(0.492, 0.437) = 0.492, so the image shows at 984x1476 and
        // overflows vertically.
        minScale = Math.max(clipW / dw, clipH / dh);
        imageMatrix.reset();
        imageMatrix.postScale(minScale, minScale);
        imageMatrix.postTranslate(clipRect.centerX() - dw * minScale / 2f, clipRect.centerY() - dh * minScale / 2f);
        setImageMatrix(imageMatrix);
        matrixReady = true;
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // MSCALE_X is the whole zoom, because this matrix only ever gets uniform scales and
        // translations, never rotation.
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        if (!matrixReady) {
            return;
        }
        float current = getCurrentScale();
        float target = current * factor;
        float maxScale = minScale * MAX_SCALE_TIMES;
        // The factor is recomputed so the result lands exactly on the limit. Example: with current
        // 1, minScale 0.5 and factor 0.3, the target is 0.3, so the factor becomes 0.5.
        if (target < minScale) {
            factor = minScale / current;
        } else if (target > maxScale) {
            factor = maxScale / current;
        }
        imageMatrix.postScale(factor, factor, focusX, focusY);
        // Zooming around the focus point can pull an image edge inside the frame, so the bounds
        // are corrected after every change.
        fixBounds();
        setImageMatrix(imageMatrix);
    }

    private void moveBy(float dx, float dy) {
        if (!matrixReady) {
            return;
        }
        imageMatrix.postTranslate(dx, dy);
        fixBounds();
        setImageMatrix(imageMatrix);
    }

    /**
     * 图片边缘不能进入裁剪框
     */
    private void fixBounds() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        // At any scale of at least minScale the image is at least as wide and tall as the frame,
        // so only one side per axis can show a gap.
        if (rect.left > clipRect.left) {
            dx = clipRect.left - rect.left;
        } else if (rect.right < clipRect.right) {
            dx = clipRect.right - rect.right;
        }
        if (rect.top > clipRect.top) {
            dy = clipRect.top - rect.top;
        } else if (rect.bottom < clipRect.bottom) {
            dy = clipRect.bottom - rect.bottom;
        }
        // Only translates; the scale limits are enforced earlier, in scaleBy.
        imageMatrix.postTranslate(dx, dy);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two-finger movement is not also
        // treated as a drag.
        if (!scaleDetector.isInProgress()) {
            handled = gestureDetector.onTouchEvent(event) || handled;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipRect.isEmpty()) {
            return;
        }
        // 框外遮罩
        maskPath.reset();
        // Even-odd fill paints the outer rectangle minus the frame shape, leaving the frame clear.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (clipCircle) {
            // The circle's diameter is the shorter side of the frame.
            maskPath.addCircle(clipRect.centerX(), clipRect.centerY(), Math.min(clipRect.width(), clipRect.height()) / 2f, Path.Direction.CW);
        } else if (roundCorner > 0) {
            maskPath.addRoundRect(clipRect, roundCorner, roundCorner, Path.Direction.CW);
        } else {
            maskPath.addRect(clipRect, Path.Direction.CW);
        }
        maskPaint.setColor(maskColor);
        canvas.drawPath(maskPath, maskPaint);
        // 裁剪框边线
        if (clipCircle) {
            canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), Math.min(clipRect.width(), clipRect.height()) / 2f, borderPaint);
        } else if (roundCorner > 0) {
            canvas.drawRoundRect(clipRect, roundCorner, roundCorner, borderPaint);
        } else {
            canvas.drawRect(clipRect, borderPaint);
        }
        if (!TextUtils.isEmpty(tipText)) {
            tipPaint.setTextSize(tipTextSize);
            // The baseline sits two text sizes below the frame's bottom edge.
            canvas.drawText(tipText, clipRect.centerX(), clipRect.bottom + tipTextSize * 2, tipPaint);
        }
    }

    /**
     * 取出裁剪框内的原图像素
     *
     * @param maxWidth 输出宽度上限，大于 0 时超出按比例缩小
     * @return 裁剪结果，没有图片时为 null
     */
    public Bitmap clip(int maxWidth) {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return null;
        }
        if (!matrixReady) {
            setupMatrix();
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        if (scale <= 0 || clipRect.isEmpty()) {
            return null;
        }
        // 视图坐标换算回原图坐标；原图尺寸可能与 drawable 固有尺寸不同（按密度缩放）
        float ratioX = (float) source.getWidth() / d.getIntrinsicWidth();
        float ratioY = (float) source.getHeight() / d.getIntrinsicHeight();
        // Example: frame left 48, transX -10 and scale 0.492 give (48+10)/0.492 ≈ 117.9 drawable
        // units. At ratio 1 that rounds to x = 118.
        int x = Math.round((clipRect.left - transX) / scale * ratioX);
        int y = Math.round((clipRect.top - transY) / scale * ratioY);
        int cw = Math.round(clipRect.width() / scale * ratioX);
        int ch = Math.round(clipRect.height() / scale * ratioY);
        // These clamps keep the rectangle inside the source bitmap and at least 1px on each side,
        // as createBitmap requires.
        x = Math.max(0, Math.min(x, source.getWidth() - 1));
        y = Math.max(0, Math.min(y, source.getHeight() - 1));
        cw = Math.max(1, Math.min(cw, source.getWidth() - x));
        ch = Math.max(1, Math.min(ch, source.getHeight() - y));
        Bitmap result = Bitmap.createBitmap(source, x, y, cw, ch);
        if (maxWidth > 0 && result.getWidth() > maxWidth) {
            // Height keeps the aspect. Example: a 1968x2624 crop with maxWidth 1280 gives
            // 2624*1280/1968 ≈ 1706.7, which rounds to 1707.
            int outH = Math.max(1, Math.round((float) result.getHeight() * maxWidth / result.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(result, maxWidth, outH, true);
            // createBitmap can return the source itself, so the intermediate crop is recycled only
            // when it is a separate bitmap from both the source and the scaled result.
            if (scaled != result && result != source) {
                result.recycle();
            }
            result = scaled;
        }
        return result;
    }
}
