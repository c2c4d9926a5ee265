/*
 * Named integer ids for strings; DelegatingReader.open, for example, passes lformat_text_only_tips
 * to Context.getString to build its tip text. Each entry is a static final int set from a literal,
 * so the compiler copies its value into the calling code.
 */
package com.ixleria.format;

//------------------------------------------------------------------------------
// Constant definition of string id.
//------------------------------------------------------------------------------
public final class StringIds {

    /**
     * Because of that copying, a changed value here takes effect in other classes only after they
     * are recompiled as well.
     */
    public static final int lformat_app_name = 
    		2131230923;
    public static final int lformat_font = 
    		2131230924;
    public static final int lformat_background = 
    		2131230926;
    public static final int lformat_background1 = 
    		2131230927;
    public static final int lformat_background2 = 
    		2131230928;
    public static final int lformat_background3 = 
    		2131230929;
    public static final int lformat_background4 = 
    		2131230930;
    public static final int lformat_font_size = 
    		2131230925;
    public static final int lformat_set_charset = 
    		2131230931;
    public static final int lformat_set_charset_auto = 
    		2131230932;
    public static final int lformat_set_charset_gb2312 = 
    		2131230933;
    public static final int lformat_set_charset_utf8 = 
    		2131230934;
    public static final int lformat_set_charset_unicode = 
    		2131230935;
    public static final int lformat_set_charset_utf16be = 
    		2131230936;
    /**
     * Values do not rise with declaration order: lformat_prev_failed is one above
     * lformat_next_failed, and lformat_font_size lies between lformat_font and lformat_background,
     * so nothing should assume that position and value agree.
     */
    public static final int lformat_prev_failed = 
    		2131230938;
    public static final int lformat_next_failed = 
    		2131230937;
    public static final int lformat_data_install_failed = 
    		2131230939;
    public static final int lformat_data_install_success = 
    		2131230940;
    /**
     * DelegatingReader.open turns this id into the text of message 0, which ToastHandler displays
     * after a successful open.
     */
    public static final int lformat_text_only_tips = 
    		2131230941;
    public static final int lformat_whether_install_data_1 = 
    		2131230942;
    public static final int lformat_whether_install_data_2 = 
    		2131230943;
    public static final int lformat_doc_support_api14 = 
    		2131230944;
    
    public static final int itools_net_update_outdate = 2131230774;
    public static final int itools_net_update_new = 2131230775;
    public static final int itools_net_update_version = 2131230776;
    public static final int itools_net_update_desc = 2131230777;
    public static final int itools_net_update_download = 2131230778;
    public static final int itools_net_update_failed = 2131230779;
    public static final int itools_net_update_update = 2131230780;
    public static final int itools_net_update_none = 2131230781;
    public static final int itools_net_update_connect = 2131230782;
    public static final int itools_net_download = 2131230783;
    public static final int ltools_net_connect_failed = 2131230784;

    
    public static final int ltools_app_name = 2131230750;
    public static final int ltools_info = 2131230751;
    public static final int ltools_tips = 2131230752;
    public static final int ltools_no_prompt = 2131230753;
    public static final int ltools_without_sdcard = 2131230754;
    public static final int ltools_without_market = 2131230755;
    public static final int ltools_not_longer_show = 2131230756;
    public static final int ltools_desc_not_prompt = 2131230758;
    public static final int ltools_crash_unknown = 2131230759;
    public static final int ltools_crash_memory = 2131230760;
    public static final int ltools_without_browser = 2131230761;
    public static final int ltools_for_test = 2131230762;
    public static final int ltools_null = 2131230763;
    public static final int ltools_desc_null = 2131230764;
    public static final int ltools_return = 2131230765;
    public static final int ltools_save_image = 2131230766;
    public static final int ltools_cancel = 2131230767;
    public static final int ltools_reset = 2131230768;
    public static final int ltools_save = 2131230769;
    public static final int ltools_load = 2131230770;
    public static final int ltools_camera = 2131230771;
    public static final int ltools_edit = 2131230772;
    public static final int ltools_delete = 2131230773;
    /**
     * ltools_install is declared last, but its value falls between ltools_not_longer_show and
     * ltools_desc_not_prompt, which matters when checking this list for repeated values.
     */
    public static final int ltools_install = 2131230757;
}
