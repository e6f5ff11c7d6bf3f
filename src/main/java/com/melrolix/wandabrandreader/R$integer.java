package com.melrolix.wandabrandreader;

public final class R$integer {
  /**
   * This is the ID of the integer, not the duration itself. Read the value with
   * Resources.getInteger.
   */
  public static final int window_anim_duration = 0x7f0a0015;

  private R$integer() {}
}
