/*
 * Declares fixed int identifiers for named animations, from fades and slides to a splash
 * animation. All but two are compile-time literals; alpha_in_quick and alpha_out_quick are copied
 * from R.anim when AnimationIds is initialized.
 */
package app.util;

import se.braravo.ballblaster.R;

public final class AnimationIds
{
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	public static final int alpha_in = 0x7f01000c;
	/**
	 * Blank finals set in the static block, so they are not compile-time constants. They come from
	 * R: the resource tool keeps type 0x01 for attr, so 0x7f01000d and 0x7f01000f can't be pinned.
	 */
	public static final int alpha_in_quick;
	public static final int alpha_out = 0x7f01000e;
	public static final int alpha_out_quick;
	public static final int bottom_in_quick = 0x7f010010;
	public static final int bottom_out_quick = 0x7f010011;
	public static final int float_down = 0x7f010012;
	public static final int float_up = 0x7f010013;
	public static final int grow_in = 0x7f010014;
	public static final int grow_out = 0x7f010015;
	public static final int hide_animation = 0x7f010016;
	public static final int instant_in = 0x7f010017;
	public static final int instant_out = 0x7f010018;
	public static final int show_animation = 0x7f010019;
	public static final int slide_down_in = 0x7f01001a;
	public static final int slide_down_out = 0x7f01001b;
	public static final int slide_left_in = 0x7f01001c;
	public static final int slide_left_out = 0x7f01001d;
	public static final int slide_right_in = 0x7f01001e;
	public static final int slide_right_out = 0x7f01001f;
	public static final int slide_up_in = 0x7f010020;
	public static final int slide_up_out = 0x7f010021;
	public static final int splash_animation = 0x7f010022;

	/**
	 * Runs once at class initialization. The first read of either quick field triggers it; reads
	 * of the literal fields do not, because the compiler copies those values into the calling
	 * code.
	 */
	static
	{
		// These two take whatever values R.anim holds when this class is compiled, while the
		// literal fields keep their written numbers even if R changes.
		alpha_in_quick = R.anim.alpha_in_quick;
		alpha_out_quick = R.anim.alpha_out_quick;
	}
}
