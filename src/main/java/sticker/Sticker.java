/*
 * Declares what a sticker offers: a frame rectangle, show and dismiss with a showing state,
 * drawing onto a Canvas, and listeners told when a sticker view shows, dismisses or is removed.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * 贴纸能力
 * 用 View + {@link core.ViewContract} + Sticker 组合实现一个贴纸
 */
public interface Sticker {
  RectF getFrame();

  boolean show();

  boolean dismiss();

  boolean isShowing();

  void onSticker(Canvas canvas);

  void registerCallback(StickerListener callback);

  void unregisterCallback(StickerListener callback);

  interface StickerListener {
    <V extends View & StickerView> void onShowing(V view);

    <V extends View & StickerView> void onDismiss(V view);

    <V extends View & StickerView> boolean onRemove(V view);
  }
}
