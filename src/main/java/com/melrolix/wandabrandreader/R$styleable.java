package com.melrolix.wandabrandreader;

public final class R$styleable {
  /**
   * The eight values are R$attr.civClipCircle through R$attr.civWidth in order. The index
   * constants below must match these positions, because a TypedArray is read by position, and a
   * wrong index silently returns another attribute's value or the default.
   */
  public static final int[] ClipImageView = new int[] {
    0x7f0300c4, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca,
    0x7f0300cb
  };

  public static final int ClipImageView_civClipCircle = 0;

  public static final int ClipImageView_civClipPadding = 1;

  public static final int ClipImageView_civClipRoundCorner = 2;

  public static final int ClipImageView_civHeight = 3;

  public static final int ClipImageView_civMaskColor = 4;

  public static final int ClipImageView_civTipText = 5;

  public static final int ClipImageView_civTipTextSize = 6;

  public static final int ClipImageView_civWidth = 7;

  /**
   * The five radius attributes sit in ascending ID order, which puts radius (0x7f030348) at index
   * 2, between left_top_radius (0x7f030297) and right_bottom_radius (0x7f03035d).
   */
  public static final int[] Custom_Round_Image_View = new int[] {
    0x7f030295, 0x7f030297, 0x7f030348, 0x7f03035d, 0x7f03035f
  };

  public static final int Custom_Round_Image_View_left_bottom_radius = 0;

  public static final int Custom_Round_Image_View_left_top_radius = 1;

  public static final int Custom_Round_Image_View_radius = 2;

  public static final int Custom_Round_Image_View_right_bottom_radius = 3;

  public static final int Custom_Round_Image_View_right_top_radius = 4;

  /**
   * The ten entries run from canLoop (0x7f030089) at index 0 to open_mz_mode (0x7f030309) at index
   * 9, matching MZBannerView_canLoop through MZBannerView_open_mz_mode below.
   */
  public static final int[] MZBannerView = new int[] {
    0x7f030089, 0x7f0300cf, 0x7f030205, 0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d,
    0x7f03020e, 0x7f0302d9, 0x7f030309
  };

  public static final int MZBannerView_canLoop = 0;

  public static final int MZBannerView_clipPadding = 1;

  public static final int MZBannerView_indicatorAlign = 2;

  public static final int MZBannerView_indicatorPaddingBottom = 3;

  public static final int MZBannerView_indicatorPaddingLeft = 4;

  public static final int MZBannerView_indicatorPaddingRight = 5;

  public static final int MZBannerView_indicatorPaddingTop = 6;

  public static final int MZBannerView_indicatorPointMargin = 7;

  public static final int MZBannerView_middle_page_cover = 8;

  public static final int MZBannerView_open_mz_mode = 9;

  /**
   * The five entries are autoStart, flipDuration, flipInterval, inAnimation and outAnimation. So
   * TextViewSwitcher_inAnimation = 3 reads 0x7f030200 and TextViewSwitcher_outAnimation = 4 reads
   * 0x7f03030a.
   */
  public static final int[] TextViewSwitcher = new int[] {
    0x7f030045, 0x7f0301a7, 0x7f0301a8, 0x7f030200, 0x7f03030a
  };

  public static final int TextViewSwitcher_autoStart = 0;

  public static final int TextViewSwitcher_flipDuration = 1;

  public static final int TextViewSwitcher_flipInterval = 2;

  public static final int TextViewSwitcher_inAnimation = 3;

  public static final int TextViewSwitcher_outAnimation = 4;

  private R$styleable() {}
}
