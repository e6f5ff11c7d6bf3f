/*
 * Abstract Item subtype that carries a final key of type K.
 */
package keyed;

import item.Item;

public abstract class KeyedItem<K, T> extends Item<T> {
  public final K key;

  public KeyedItem(K key) {
    this.key = key;
  }
}
