/*
 * Combines sticker behaviour with the view contract into one type.
 */
package sticker;

import core.ViewContract;

public interface StickerView extends Sticker, ViewContract {
}
