/*
 * Holds the int IDs of the app's animation resources, one public constant per animation, for
 * Android APIs that take an animation resource ID. Every value here shares the high half 0x7f01,
 * and only the low 16 bits differ between entries, so each constant in the class is distinct.
 */
package com.melrolix.wandabrandreader;

public final class R$anim {
  /**
   * dialog_enter is 0x7f01001c and dialog_out is the next entry, 0x7f01001d. Each is a static
   * final int set from a constant, so Java copies the value into every class that reads it at
   * compile time, and a changed value reaches only callers that are compiled again.
   */
  public static final int dialog_enter = 0x7f01001c;

  public static final int dialog_out = 0x7f01001d;

  public static final int rolling_text_in = 0x7f010036;

  public static final int rolling_text_out = 0x7f010037;

  public static final int slide_in_bottom = 0x7f010038;

  public static final int slide_in_right = 0x7f010039;

  public static final int slide_in_right2 = 0x7f01003a;

  public static final int slide_out_bottom = 0x7f01003b;

  public static final int slide_out_right = 0x7f01003c;

  public static final int slide_out_right2 = 0x7f01003d;

  public static final int window_bottom_in = 0x7f01003e;

  public static final int window_bottom_out = 0x7f01003f;

  public static final int window_ios_in = 0x7f010040;

  public static final int window_ios_out = 0x7f010041;

  public static final int window_left_in = 0x7f010042;

  public static final int window_left_out = 0x7f010043;

  public static final int window_right_in = 0x7f010044;

  public static final int window_right_out = 0x7f010045;

  public static final int window_scale_in = 0x7f010046;

  public static final int window_scale_out = 0x7f010047;

  public static final int window_top_in = 0x7f010048;

  public static final int window_top_out = 0x7f010049;

  private R$anim() {}
}
