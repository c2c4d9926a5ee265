/*
 * Declares int style identifiers for widgets, window animations, untitled light themes, a start
 * page, several dialog looks, and the base and app themes. They are for use wherever an int style
 * resource id is accepted.
 */
package com.ixleria.tools;

public final class StyleRes {
	public static final int LToolsProgressBarStyle1 = 0x7f0a0007;
	public static final int LToolsRadioButtonStyle = 0x7f0a0008;
	public static final int LToolsSeekBarStyle = 0x7f0a0009;
	public static final int LToolsTextViewStyle = 0x7f0a000a;
	public static final int LToolsImageViewStyle = 0x7f0a000b;
	public static final int LToolsButtonStyle = 0x7f0a000c;
	public static final int LToolsTextEditStyle = 0x7f0a000d;
	public static final int LToolsCheckBoxStyle = 0x7f0a000e;
	public static final int LToolsNoAnimation = 0x7f0a000f;
	public static final int LToolsAnimationX = 0x7f0a0010;
	public static final int LToolsLightNoTitle = 0x7f0a0011;
	public static final int LToolsLightNoTitleNoAnim = 0x7f0a0012;
	public static final int LToolsStartPage = 0x7f0a0013;

	/**
	 * Dialog style ids for a dimmed background, normal, bottom and full screen, with gray declared
	 * apart. Their values sort below those of the widget styles above.
	 */
	public static final int LToolsDimBgDlg = 0x7f0a0002;
	public static final int LToolsNormalDlg = 0x7f0a0003;
	public static final int LToolsBottomDlg = 0x7f0a0004;
	public static final int LToolsFullScreenDlg = 0x7f0a0005;

	public static final int LToolsGrayDlg = 0x7f0a0006;

	public static final int AppBaseTheme = 0x7f0a0000;
	public static final int AppTheme = 0x7f0a0001;
}
