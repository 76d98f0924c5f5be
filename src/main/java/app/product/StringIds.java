/*
 * Declares fixed int identifiers, one per named string entry. Most are compile-time constants
 * written in decimal, while product_listing_title1 and product_listing_title2 are blank finals
 * given hex values in the static initializer. Both notations share one numbering: 2131623936 is
 * 0x7f0e0000, so product_listing_continue (2131624165) is 0x7f0e00e5. The two titles follow it at
 * 0x7f0e00e6 and 0x7f0e00e7, below search_menu_title (2131624175, 0x7f0e00ef).
 */
package app.product;

public final class StringIds
{
	public static final int abc_action_bar_home_description = 2131623936;
	public static final int abc_action_bar_up_description = 2131623937;
	public static final int abc_action_menu_overflow_description = 2131623938;
	public static final int abc_action_mode_done = 2131623939;
	public static final int abc_activity_chooser_view_see_all = 2131623940;
	public static final int abc_activitychooserview_choose_application = 2131623941;
	public static final int abc_capital_off = 2131623942;
	public static final int abc_capital_on = 2131623943;
	public static final int abc_font_family_body_1_material = 2131623944;
	public static final int abc_font_family_body_2_material = 2131623945;
	public static final int abc_font_family_button_material = 2131623946;
	public static final int abc_font_family_caption_material = 2131623947;
	public static final int abc_font_family_display_1_material = 2131623948;
	public static final int abc_font_family_display_2_material = 2131623949;
	public static final int abc_font_family_display_3_material = 2131623950;
	public static final int abc_font_family_display_4_material = 2131623951;
	public static final int abc_font_family_headline_material = 2131623952;
	public static final int abc_font_family_menu_material = 2131623953;
	public static final int abc_font_family_subhead_material = 2131623954;
	public static final int abc_font_family_title_material = 2131623955;
	public static final int abc_menu_alt_shortcut_label = 2131623956;
	public static final int abc_menu_ctrl_shortcut_label = 2131623957;
	public static final int abc_menu_delete_shortcut_label = 2131623958;
	public static final int abc_menu_enter_shortcut_label = 2131623959;
	public static final int abc_menu_function_shortcut_label = 2131623960;
	public static final int abc_menu_meta_shortcut_label = 2131623961;
	public static final int abc_menu_shift_shortcut_label = 2131623962;
	public static final int abc_menu_space_shortcut_label = 2131623963;
	public static final int abc_menu_sym_shortcut_label = 2131623964;
	public static final int abc_prepend_shortcut_label = 2131623965;
	public static final int abc_search_hint = 2131623966;
	public static final int abc_searchview_description_clear = 2131623967;
	public static final int abc_searchview_description_query = 2131623968;
	public static final int abc_searchview_description_search = 2131623969;
	public static final int abc_searchview_description_submit = 2131623970;
	public static final int abc_searchview_description_voice = 2131623971;
	public static final int abc_shareactionprovider_share_with = 2131623972;
	public static final int abc_shareactionprovider_share_with_application = 2131623973;
	public static final int abc_toolbar_collapse_description = 2131623974;
	public static final int info_companyProducts = 2131624130;
	/**
	 * These two are assigned in the static block rather than at declaration, so they are not
	 * constant expressions. The compiler cannot inline them into other classes, they cannot serve
	 * as switch case labels, and reading them makes StringIds initialize.
	 */
	public final static int product_listing_title1;
	public final static int product_listing_title2;
	public static final int product_listing_continue = 2131624165;
	public static final int search_menu_title = 2131624175;
	public static final int status_bar_notification_info_overflow = 2131624176;

	static
	{
		// Each blank final must be assigned exactly once in this block, or the class does not
		// compile.
		product_listing_title1 = 0x7f0e00e6;
		product_listing_title2 = 0x7f0e00e7;
	}
}
