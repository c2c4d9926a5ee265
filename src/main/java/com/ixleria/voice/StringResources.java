/*
 * Integer constants used as Android string resource identifiers; PlayerSupport passes
 * lvoice_volume_low to Context.getString. They are static final int fields set from literals, so
 * they are compile-time constants that javac copies into every class that reads them. Changing a
 * value here therefore does not affect callers that are already compiled until those callers are
 * rebuilt. getString looks the value up among the app's packaged resources and throws
 * Resources.NotFoundException when no resource has that id. The fields are not kept in name or
 * value order.
 */
package com.ixleria.voice;

public final class StringResources {
  public final static int itools_net_update_new = 2131230775;
  public final static int ltools_app_name = 2131230750;
  public final static int ltools_info = 2131230751;
  public final static int ltools_install = 2131230757;
  public final static int itools_net_update_none = 2131230781;
  public final static int itools_net_update_desc = 2131230777;
  public final static int lvoice_engine_not_support_lang2 = 2131230905;
  public final static int lvoice_engine_not_support_lang3 = 2131230906;
  public final static int ltools_crash_memory = 2131230760;
  public final static int lvoice_help_player_click = 2131230893;
  public final static int lvoice_set_tts_self = 2131230879;
  public final static int lvoice_set_tts_rate = 2131230881;
  public final static int lvoice_local_recommend_sys_engine = 2131230899;
  /**
   * Read by PlayerSupport.speak to build the toast shown when SpeechUtils.isVolumeOk fails; speech
   * still goes ahead after the toast.
   */
  public final static int lvoice_volume_low = 2131230869;
  public final static int lvoice_online_without_net = 2131230867;
  public final static int ltools_for_test = 2131230762;
  public final static int lvoice_ifly_error2 = 2131230903;
  public final static int lvoice_desc_play = 2131230909;
  public final static int lvoice_continue = 2131230895;
  public final static int itools_net_update_failed = 2131230779;
  public final static int lvoice_set_tts_auto = 2131230875;
  public final static int lvoice_sys_need_checked1 = 2131230907;
  public final static int lvoice_sys_need_checked2 = 2131230908;
  public final static int itools_net_update_outdate = 2131230774;
  public final static int lvoice_desc_menu = 2131230910;
  public final static int lvoice_play_tips = 2131230872;
  public final static int lvoice_online_without_wifi = 2131230868;
  public final static int lvoice_app_name = 2131230866;
  public final static int ltools_edit = 2131230772;
  public final static int ltools_cancel = 2131230767;
  public final static int lvoice_set_tts_baidu = 2131230878;
  public final static int lvoice_set_tts_rapid = 2131230889;
  public final static int ltools_crash_unknown = 2131230759;
  public final static int lvoice_set_tts_very_fast = 2131230888;
  public final static int lvoice_sys_need_set1 = 2131230896;
  public final static int lvoice_pause_tips = 2131230873;
  public final static int lvoice_set_tts_fast = 2131230886;
  public final static int ltools_net_connect_failed = 2131230784;
  public final static int lvoice_engine_not_support_lang1 = 2131230904;
  public final static int ltools_null = 2131230763;
  public final static int itools_net_update_update = 2131230780;
  public final static int lvoice_set_tts = 2131230874;
  public final static int lvoice_desc_backward = 2131230915;
  public final static int lvoice_set_tts_system = 2131230876;
  public final static int lvoice_desc_next = 2131230912;
  public final static int lvoice_ifly_error1 = 2131230902;
  public final static int ltools_desc_null = 2131230764;
  public final static int lvoice_sys_no_engine = 2131230898;
  public final static int lvoice_check_tts_failed = 2131230870;
  public final static int ltools_load = 2131230770;
  public final static int lvoice_set_tts_fastest = 2131230891;
  public final static int lvoice_desc_pause = 2131230911;
  public final static int ltools_without_market = 2131230755;
  public final static int lvoice_desc_showbar = 2131230920;
  public final static int ltools_save = 2131230769;
  public final static int lvoice_sys_need_set2 = 2131230897;
  public final static int ltools_tips = 2131230752;
  public final static int ltools_without_sdcard = 2131230754;
  public final static int lvoice_set_tts_none = 2131230892;
  public final static int lvoice_without_tts_setting = 2131230901;
  public final static int ltools_delete = 2131230773;
  public final static int lvoice_desc_bar = 2131230921;
  public final static int lvoice_baidu_need_connect = 2131230922;
  public final static int ltools_desc_not_prompt = 2131230758;
  public final static int lvoice_desc_hidebar = 2131230919;
  public final static int lvoice_setting = 2131230871;
  public final static int itools_net_download = 2131230783;
  public final static int lvoice_desc_enter = 2131230918;
  public final static int ltools_no_prompt = 2131230753;
  public final static int ltools_not_longer_show = 2131230756;
  public final static int itools_net_update_download = 2131230778;
  public final static int ltools_return = 2131230765;
  public final static int lvoice_help_player_exchange = 2131230894;
  public final static int lvoice_desc_forward = 2131230914;
  public final static int itools_net_update_connect = 2131230782;
  public final static int ltools_without_browser = 2131230761;
  public final static int ltools_camera = 2131230771;
  public final static int lvoice_set_tts_very_slow = 2131230883;
  public final static int lvoice_desc_backward_s = 2131230917;
  public final static int lvoice_set_tts_engine = 2131230880;
  public final static int itools_net_update_version = 2131230776;
  public final static int lvoice_desc_forward_s = 2131230916;
  public final static int lvoice_set_tts_normal = 2131230885;
  public final static int ltools_save_image = 2131230766;
  public final static int lvoice_set_tts_faster = 2131230887;
  public final static int lvoice_set_tts_online = 2131230877;
  public final static int lvoice_desc_prev = 2131230913;
  public final static int lvoice_set_tts_language = 2131230882;
  public final static int ltools_reset = 2131230768;
  public final static int lvoice_set_tts_very_rapid = 2131230890;
  public final static int lvoice_online_recommend_sys_engine = 2131230900;
  public final static int lvoice_set_tts_slow = 2131230884;
}
