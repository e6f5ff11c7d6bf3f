package com.melrolix.wandabrandreader;

public final class R$string {
  public static final int action_clip = 0x7f11013a;

  public static final int app_name = 0x7f11013d;

  public static final int guanzhudu = 0x7f110162;

  /**
   * msg_camera_invalid_initial_failed, msg_camera_invalid_permission_denied and
   * msg_camera_invalid_unknown_error take the consecutive entries 0x18f to 0x191. Each is its own
   * ID, chosen by name at the call site.
   */
  public static final int msg_camera_invalid_initial_failed = 0x7f11018f;

  public static final int msg_camera_invalid_permission_denied = 0x7f110190;

  public static final int msg_camera_invalid_unknown_error = 0x7f110191;

  public static final int msg_clipping_image = 0x7f110192;

  public static final int msg_could_not_save_photo = 0x7f110193;

  public static final int no_network = 0x7f1101b7;

  public static final int not_found_404 = 0x7f1101b8;

  public static final int tip_desr = 0x7f110287;

  public static final int tip_desr_red = 0x7f110288;

  public static final int tip_desr_team = 0x7f110289;

  public static final int tip_desr_yellow = 0x7f11028a;

  public static final int webview_error1 = 0x7f11028d;

  public static final int webview_error2 = 0x7f11028e;

  private R$string() {}
}
