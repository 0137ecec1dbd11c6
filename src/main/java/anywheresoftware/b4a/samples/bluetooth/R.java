package anywheresoftware.b4a.samples.bluetooth;

public final class R {
	public final static class id {
		public static final int spb_interpolator_accelerate = 2131099677;
		public static final int spb_interpolator_acceleratedecelerate = 2131099679;
		public static final int spb_interpolator_decelerate = 2131099680;
		public static final int spb_interpolator_linear = 2131099678;
	}

	public final static class attr {
		public static final int spbStyle = 2130772091;
		public static final int spb_background = 2130772104;
		public static final int spb_color = 2130772092;
		public static final int spb_colors = 2130772102;
		public static final int spb_generate_background_with_colors = 2130772105;
		public static final int spb_interpolator = 2130772099;
		public static final int spb_mirror_mode = 2130772101;
		public static final int spb_progressiveStart_activated = 2130772103;
		public static final int spb_progressiveStart_speed = 2130772097;
		public static final int spb_progressiveStop_speed = 2130772098;
		public static final int spb_reversed = 2130772100;
		public static final int spb_sections_count = 2130772095;
		public static final int spb_speed = 2130772096;
		public static final int spb_stroke_separator_length = 2130772094;
		public static final int spb_stroke_width = 2130772093;
	}

	public final static class bool {
		public static final int spb_default_mirror_mode = 2131296263;
		public static final int spb_default_progressiveStart_activated = 2131296264;
		public static final int spb_default_reversed = 2131296262;
	}

	public final static class color {
		public static final int spb_default_color = 2131034125;
	}

	public final static class dimen {
		public static final int spb_default_stroke_separator_length = 2131361809;
		public static final int spb_default_stroke_width = 2131361810;
	}

	public final static class drawable {
		public static final int icon = 2130837705;
	}

	public final static class integer {
		public static final int spb_default_interpolator = 2131230723;
		public static final int spb_default_sections_count = 2131230722;
	}

	public final static class string {
		public static final int spb_default_speed = 2131165224;
	}

	public final static class style {
		public static final int SmoothProgressBar = 2131427460;
		public static final int Theme_SmoothProgressBarDefaults = 2131427459;
	}

	public final static class styleable {
		public static final int[] SmoothProgressBar = { 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105 };
		public static final int SmoothProgressBar_spbStyle = 0;
		public static final int SmoothProgressBar_spb_background = 13;
		public static final int SmoothProgressBar_spb_color = 1;
		public static final int SmoothProgressBar_spb_colors = 11;
		public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
		public static final int SmoothProgressBar_spb_interpolator = 8;
		public static final int SmoothProgressBar_spb_mirror_mode = 10;
		public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
		public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
		public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
		public static final int SmoothProgressBar_spb_reversed = 9;
		public static final int SmoothProgressBar_spb_sections_count = 4;
		public static final int SmoothProgressBar_spb_speed = 5;
		public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
		public static final int SmoothProgressBar_spb_stroke_width = 2;
	}
}
