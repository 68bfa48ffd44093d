package me.relex.largeimage;

public final class R {
  private R() {}

  public static final class styleable {
    public static int[] LargeDraweeView = {
      2130969094, 2130969120, 2130969441, 2130969446,
      2130969447, 2130969448, 2130969791
    };

    public static int LargeDraweeView_enable_pull_down_gesture = 0;

    public static int LargeDraweeView_exit_duration = 1;

    public static int LargeDraweeView_loading_view_provider = 2;

    public static int LargeDraweeView_long_image_animation = 3;

    public static int LargeDraweeView_long_image_min_width = 4;

    public static int LargeDraweeView_long_image_ratio = 5;

    public static int LargeDraweeView_show_loading = 6;

    public static int[] LargeImageAttrs = { 2130969107, 2130969120 };

    public static int LargeImageAttrs_enter_duration = 0;

    public static int LargeImageAttrs_exit_duration = 1;

    public static int[] TransitionLayout = { 2130969107, 2130969120 };

    public static int TransitionLayout_enter_duration = 0;

    public static int TransitionLayout_exit_duration = 1;

    private styleable() {}
  }

  public static final class attr {
    public static int enable_pull_down_gesture = 2130969094;

    public static int enter_duration = 2130969107;

    public static int exit_duration = 2130969120;

    public static int loading_view_provider = 2130969441;

    public static int long_image_animation = 2130969446;

    public static int long_image_min_width = 2130969447;

    public static int long_image_ratio = 2130969448;

    public static int show_loading = 2130969791;

    private attr() {}
  }
}
