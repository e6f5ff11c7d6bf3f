/*
 * Shrinks pages vertically away from the centre: the scale falls from 1 at position 0 to a floor
 * of 0.9 from offset 0.1 outward.
 */
package pagetransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleYPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(0.9f);
        } else if (position <= 1) {
            view.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
        } else {
            view.setScaleY(0.9f);
        }
    }

}
