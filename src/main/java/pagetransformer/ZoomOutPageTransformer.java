/*
 * Scales and shifts ViewPager pages so the centred page is at maxScale and its neighbours shrink
 * to minScale, sliding sideways by pageMargin. The first call caches the padding ratio and the
 * page width, so the pager and the pages must already be measured; later calls reuse these values.
 */
package pagetransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    public float translationX = 0;
    public float pageWidth = 0;
    public float paddingRatio = 0;
    public float maxScale = 1.0f;
    public float minScale = 0.90f;
    public ViewPager viewPager; //for measured width, paddingLeft, paddingRight

    public int pageMargin; //2 pages margin

    public ZoomOutPageTransformer(ViewPager pager) {
        viewPager = pager;
    }

    @Override
    public void transformPage(View view, float position) {
        if (paddingRatio == 0) {
            float paddingLeft = viewPager.getPaddingLeft();
            float paddingRight = viewPager.getPaddingRight();
            float measureWidth = viewPager.getMeasuredWidth();
            // The left padding as a fraction of the content width is subtracted from position, so
            // a page offset by padding still counts as centred.
            paddingRatio = paddingLeft / (measureWidth - paddingLeft - paddingRight);
        }

        position -= paddingRatio;

        if (pageWidth == 0) {
            pageWidth = view.getWidth();
            // This is half the width lost by scaling. For example, width 1000 with scales 1.0 and
            // 0.9 gives 50.
            translationX = pageWidth * (2 - maxScale - minScale) / 2;
        }

        if (position <= -1) { //left side
            view.setTranslationX(this.translationX + pageMargin);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position <= 1) {
            // The scale rises linearly to maxScale at position 0. For example, position 0.5 gives
            // 0.9 + 0.1*0.5 = 0.95.
            float scaleFactor = (maxScale - minScale) * Math.abs(1 - Math.abs(position));

            //剧中位置
            float horizontalMargin = -translationX * position;

            // Extra margin applies only in the outer halves, growing from 0 at |position| 0.5 to
            // pageMargin at 1, so the result matches the left and right branches at the edges.
            if (position <= -0.5) {//-1~-0.5
                horizontalMargin += pageMargin * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
            } else if (position <= 0.0f) { //-0.5~0
                horizontalMargin += 0;
            } else if (position >= 0.5) { //0.5~1
                horizontalMargin -= pageMargin * Math.abs(Math.abs(position) - 0.5f) / 0.5f;
            } else { //0~0.5
                horizontalMargin += 0;
            }
            view.setTranslationX(horizontalMargin);
            view.setScaleX(minScale + scaleFactor);
            view.setScaleY(minScale + scaleFactor);
        } else { //right side
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setTranslationX(-translationX - pageMargin);
        }
    }
}
