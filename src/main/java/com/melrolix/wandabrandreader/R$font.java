package com.melrolix.wandabrandreader;

/**
 * These are font resource IDs with type byte 0x08. Entries run from 0 to 5 with no gaps.
 */
public final class R$font {
  public static final int alibabapuhuitimedium = 0x7f080000;

  public static final int alibabapuhuitiregular = 0x7f080001;

  public static final int alimamashuheitibold = 0x7f080002;

  public static final int bebas = 0x7f080003;

  public static final int sourcehansanscn_regular = 0x7f080004;

  public static final int youshebiaotihei = 0x7f080005;

  private R$font() {}
}
