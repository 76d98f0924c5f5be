/*
 * Declares fixed int identifiers for views and view tags, such as action bar parts, search
 * widgets, dialog panels and a product list screen. The first block holds compile-time constants
 * in ascending hex order. The productList fields form a second group: most are blank finals set in
 * the static initializer, and five carry values at declaration. Together the productList fields
 * fill 0x7f0801a2 through 0x7f0801ba without a gap, between parentPanel (0x7f08018b) and
 * progress_circular (0x7f0801bb).
 */
package app.product;

public final class ViewIds
{
	/**
	 * Values rise with the order of the block but are not consecutive. For example, forever is
	 * 0x7f080059 and the next entry, group_divider, is 0x7f080115. The jump after parentPanel to
	 * progress_circular is where the productList values below sit.
	 */
	public static final int action_bar = 0x7f080007;
	public static final int action_bar_activity_content = 0x7f080008;
	public static final int action_bar_container = 0x7f080009;
	public static final int action_bar_root = 0x7f08000a;
	public static final int action_bar_spinner = 0x7f08000b;
	public static final int action_bar_subtitle = 0x7f08000c;
	public static final int action_bar_title = 0x7f08000d;
	public static final int action_container = 0x7f08000e;
	public static final int action_context_bar = 0x7f08000f;
	public static final int action_divider = 0x7f080010;
	public static final int action_image = 0x7f080011;
	public static final int action_menu_divider = 0x7f080012;
	public static final int action_menu_presenter = 0x7f080013;
	public static final int action_mode_bar = 0x7f080014;
	public static final int action_mode_bar_stub = 0x7f080015;
	public static final int action_mode_close_button = 0x7f080016;
	public static final int action_text = 0x7f080017;
	public static final int actions = 0x7f080018;
	public static final int activity_chooser_view_content = 0x7f080019;
	public static final int add = 0x7f08001a;
	public static final int alertTitle = 0x7f080020;
	public static final int async = 0x7f080023;
	public static final int blocking = 0x7f080027;
	public static final int bottom = 0x7f080028;
	public static final int buttonPanel = 0x7f08002e;
	public static final int checkbox = 0x7f08003d;
	public static final int chronometer = 0x7f08003e;
	public static final int content = 0x7f080046;
	public static final int contentPanel = 0x7f080047;
	public static final int custom = 0x7f080048;
	public static final int customPanel = 0x7f080049;
	public static final int decor_content_parent = 0x7f08004b;
	public static final int default_activity_button = 0x7f08004c;
	public static final int edit_query = 0x7f080051;
	public static final int end = 0x7f080052;
	public static final int expand_activities_button = 0x7f080054;
	public static final int expanded_menu = 0x7f080055;
	public static final int forever = 0x7f080059;
	public static final int group_divider = 0x7f080115;
	public static final int home = 0x7f080117;
	public static final int icon = 0x7f080119;
	public static final int icon_group = 0x7f08011a;
	public static final int image = 0x7f08011d;
	public static final int info = 0x7f08011f;
	public static final int italic = 0x7f080145;
	public static final int left = 0x7f080147;
	public static final int line1 = 0x7f080149;
	public static final int line3 = 0x7f08014a;
	public static final int listMode = 0x7f08014b;
	public static final int list_item = 0x7f08014c;
	public static final int message = 0x7f080152;
	public static final int multiply = 0x7f080182;
	public static final int none = 0x7f080184;
	public static final int normal = 0x7f080185;
	public static final int notification_background = 0x7f080186;
	public static final int notification_main_column = 0x7f080187;
	public static final int notification_main_column_container = 0x7f080188;
	public static final int parentPanel = 0x7f08018b;
	public static final int progress_circular = 0x7f0801bb;
	public static final int progress_horizontal = 0x7f0801bc;
	public static final int radio = 0x7f0801bd;
	public static final int right = 0x7f0801be;
	public static final int right_icon = 0x7f0801bf;
	public static final int right_side = 0x7f0801c0;
	public static final int screen = 0x7f0801c1;
	public static final int scrollIndicatorDown = 0x7f0801c2;
	public static final int scrollIndicatorUp = 0x7f0801c3;
	public static final int scrollView = 0x7f0801c4;
	public static final int search_badge = 0x7f0801c5;
	public static final int search_bar = 0x7f0801c6;
	public static final int search_button = 0x7f0801c7;
	public static final int search_close_btn = 0x7f0801c8;
	public static final int search_edit_frame = 0x7f0801c9;
	public static final int search_go_btn = 0x7f0801ca;
	public static final int search_mag_icon = 0x7f0801cb;
	public static final int search_plate = 0x7f0801cc;
	public static final int search_src_text = 0x7f0801cd;
	public static final int search_voice_btn = 0x7f0801ce;
	public static final int select_dialog_listview = 0x7f0801cf;
	public static final int shortcut = 0x7f0801d0;
	public static final int spacer = 0x7f0801d4;
	public static final int split_action_bar = 0x7f0801d6;
	public static final int src_atop = 0x7f0801d9;
	public static final int src_in = 0x7f0801da;
	public static final int src_over = 0x7f0801db;
	public static final int start = 0x7f0801dd;
	public static final int submenuarrow = 0x7f0801df;
	public static final int submit_area = 0x7f0801e0;
	public static final int tabMode = 0x7f0801e1;
	public static final int tag_transition_group = 0x7f0801e2;
	public static final int tag_unhandled_key_event_manager = 0x7f0801e3;
	public static final int tag_unhandled_key_listeners = 0x7f0801e4;
	public static final int text = 0x7f0801e5;
	public static final int text2 = 0x7f0801e6;
	public static final int textSpacerNoButtons = 0x7f0801e7;
	public static final int textSpacerNoTitle = 0x7f0801e8;
	public static final int time = 0x7f0801e9;
	public static final int title = 0x7f0801ea;
	public static final int titleDividerNoCustom = 0x7f0801eb;
	public static final int title_template = 0x7f0801ec;
	public static final int top = 0x7f0801ed;
	public static final int topPanel = 0x7f0801ee;
	public static final int uniform = 0x7f0801ef;
	public static final int up = 0x7f0801f0;
	public static final int wrap_content = 0x7f0801f6;

	/**
	 * These have no initializers, so each must be assigned in the static block, and none can be a
	 * switch case label. The nine image ids follow image n = 0x7f0801a2 + n, which puts image1 at
	 * 0x7f0801a3 and image9 at 0x7f0801ab.
	 */
	public final static int productList_image1;
	public final static int productList_image2;
	public final static int productList_image3;
	public final static int productList_image4;
	public final static int productList_image5;
	public final static int productList_image6;
	public final static int productList_image7;
	public final static int productList_image8;
	public final static int productList_image9;
	public final static int productList_continueButton;
	/**
	 * The numbered titles follow title n = 0x7f0801af + n, so title1 is 0x7f0801b0 and title9 is
	 * 0x7f0801b8. productList_title itself holds the base value 0x7f0801af.
	 */
	public final static int productList_title1;
	public final static int productList_title2;
	public final static int productList_title3;
	public final static int productList_title4;
	public final static int productList_title5;
	public final static int productList_title6;
	public final static int productList_title7;
	public final static int productList_title8;
	public final static int productList_title9;
	/**
	 * Unlike the fields around them, the table and topMargin ids are compile-time constants, so
	 * other classes may inline them. The three tables take 0x7f0801ac to 0x7f0801ae in the order
	 * table0, table1, table2, even though table0 is declared last.
	 */
	public final static int productList_table1 = 0x7f0801ad;
	public final static int productList_table2 = 0x7f0801ae;
	/**
	 * topMargin1 and topMargin2 close the group at 0x7f0801b9 and 0x7f0801ba, directly after
	 * title9.
	 */
	public final static int productList_topMargin1 = 0x7f0801b9;
	public final static int productList_topMargin2 = 0x7f0801ba;
	public final static int productList_title;
	public final static int productList_table0 = 0x7f0801ac;

	/**
	 * Runs once when ViewIds is initialized. Reading a field assigned here triggers that
	 * initialization; reading one of the inlined constants above does not.
	 */
	static
	{
		// continueButton takes 0x7f0801a2, the lowest productList value, one below image1.
		productList_continueButton = 0x7f0801a2;
		productList_image1 = 0x7f0801a3;
		productList_image2 = 0x7f0801a4;
		productList_image3 = 0x7f0801a5;
		productList_image4 = 0x7f0801a6;
		productList_image5 = 0x7f0801a7;
		productList_image6 = 0x7f0801a8;
		productList_image7 = 0x7f0801a9;
		productList_image8 = 0x7f0801aa;
		productList_image9 = 0x7f0801ab;
		productList_title = 0x7f0801af;
		productList_title1 = 0x7f0801b0;
		productList_title2 = 0x7f0801b1;
		productList_title3 = 0x7f0801b2;
		productList_title4 = 0x7f0801b3;
		productList_title5 = 0x7f0801b4;
		productList_title6 = 0x7f0801b5;
		productList_title7 = 0x7f0801b6;
		productList_title8 = 0x7f0801b7;
		productList_title9 = 0x7f0801b8;
	}
}
