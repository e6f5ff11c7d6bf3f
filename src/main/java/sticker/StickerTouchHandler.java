/*
 * Drags a view by touch: ACTION_DOWN records the touch point and loads the view's rotation into a
 * static matrix shared by every handler, and each ACTION_MOVE rotates the finger's offset before
 * adding it to the translation.
 */
package sticker;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * 贴纸类的touch事件处理器
 */

public class StickerTouchHandler {
  public static final Matrix tmpMatrix = new Matrix();

  public View view;
  public float lastX, lastY;

  public StickerTouchHandler(View view) {
    this.view = view;
  }

  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        lastX = event.getX();
        lastY = event.getY();
        Matrix m = tmpMatrix;
        m.reset();
        m.setRotate(v.getRotation());
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        // Touch coordinates are in the view's own rotated frame, so rotating the offset by the
        // view's angle turns it into movement along the parent's axes.
        final float[] pts = new float[]{event.getX() - lastX, event.getY() - lastY};
        tmpMatrix.mapPoints(pts);
        v.setTranslationX(view.getTranslationX() + pts[0]);
        v.setTranslationY(view.getTranslationY() + pts[1]);
        return true;
      }
    }

    return false;
  }
}
