/*
 * Holds named int constants as static final fields, with no methods and no mutable state. The 20
 * values rise by one per declaration, from 2130837504 to 2130837523, with no gaps. Four fields get
 * their values in the static block rather than inline.
 */
package app.resources2;

public final class AnimatorRes {
	public static final int design_appbar_state_list_animator = 2130837504;
	/**
	 * Blank final set in the static block, so it is not a compile-time constant and cannot be a
	 * switch case label. Its value, 2130837505, fits between 2130837504 and 2130837507.
	 */
	public static final int design_fab_hide_motion_spec;
	public static final int design_fab_show_motion_spec;
	public static final int linear_indeterminate_line1_head_interpolator = 2130837507;
	public static final int linear_indeterminate_line1_tail_interpolator = 2130837508;
	public static final int linear_indeterminate_line2_head_interpolator = 2130837509;
	public static final int linear_indeterminate_line2_tail_interpolator = 2130837510;
	public static final int mtrl_btn_state_list_anim = 2130837511;
	public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;
	public static final int mtrl_card_state_list_anim = 2130837513;
	public static final int mtrl_chip_state_list_anim = 2130837514;
	public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837515;
	public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837516;
	public static final int mtrl_extended_fab_hide_motion_spec = 2130837517;
	public static final int mtrl_extended_fab_show_motion_spec = 2130837518;
	public static final int mtrl_extended_fab_state_list_animator = 2130837519;
	public static final int mtrl_fab_hide_motion_spec = 2130837520;
	public static final int mtrl_fab_show_motion_spec = 2130837521;
	/**
	 * Set in the static block to 2130837522 and 2130837523, the last two values, right after
	 * 2130837521.
	 */
	public static final int mtrl_fab_transformation_sheet_collapse_spec;
	public static final int mtrl_fab_transformation_sheet_expand_spec;

	static {
		design_fab_hide_motion_spec = 2130837505;
		design_fab_show_motion_spec = 2130837506;
		mtrl_fab_transformation_sheet_collapse_spec = 2130837522;
		mtrl_fab_transformation_sheet_expand_spec = 2130837523;
	}
}
