/*
 * Clips an image view to a rounded rectangle whose four corners can have different radii. init
 * reads the radii from the Custom_Round_Image_View attributes, onLayout stores the view size, and
 * onDraw uses both to build the clip path before the image is drawn. setRadius replaces all four
 * radii at runtime.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrolix.wandabrandreader.R;

public class CustomRoundedImageView extends AppCompatImageView {

    //默认半径
    private int defaultRadius = 0;
    //四个角的半径
    private int leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;
    private int radius;

    public float width, height;

    public CustomRoundedImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);

        //获取自定义属性值，默认值为0
        radius = typedArray.getDimensionPixelOffset(2, defaultRadius);

        leftTopRadius = typedArray.getDimensionPixelOffset(1, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(4, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(3, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(0, defaultRadius);

        //四个角中值为0的，赋值为radius
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        //如果半径之和大于宽或高，就不用裁剪了
        if (width >= (Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius))
                && height > (Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius))) {
            //需要裁剪，就创建Path
            Path path = new Path();
            // Traced clockwise from the top edge; each corner is a quadratic curve whose control
            // point is the corner itself.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            //裁剪path以外的区域
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //控件的宽和高
        width = getWidth();
        height = getHeight();
    }

    /**
     * 设置各圆角半径
     *
     * @param left_top_radius     左上角半径
     * @param right_top_radius    右上角半径
     * @param left_bottom_radius  左下角半径
     * @param right_bottom_radius 右下角半径
     */
    public void setRadius(int left_top_radius, int right_top_radius, int left_bottom_radius, int right_bottom_radius) {
        // Values are taken as given, without the fallback to radius, so 0 here means a square
        // corner.
        this.leftTopRadius = left_top_radius;
        this.rightTopRadius = right_top_radius;
        this.leftBottomRadius = left_bottom_radius;
        this.rightBottomRadius = right_bottom_radius;
        invalidate();
    }
}
