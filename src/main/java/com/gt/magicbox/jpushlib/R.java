package com.gt.magicbox.jpushlib;

public final class R
{
  private R()
  {
  }

  public static final class string
  {
    public static final int app_name = 2131820704;
    public static final int hms_abort = 2131821138;
    public static final int hms_abort_message = 2131821139;
    public static final int hms_base_google = 2131821140;
    public static final int hms_base_vmall = 2131821141;
    public static final int hms_bindfaildlg_message = 2131821142;
    public static final int hms_bindfaildlg_title = 2131821143;
    public static final int hms_cancel = 2131821144;
    public static final int hms_check_failure = 2131821145;
    public static final int hms_check_no_update = 2131821146;
    public static final int hms_checking = 2131821147;
    public static final int hms_confirm = 2131821148;
    public static final int hms_download_failure = 2131821149;
    public static final int hms_download_no_space = 2131821150;
    public static final int hms_download_retry = 2131821151;
    public static final int hms_downloading = 2131821152;
    public static final int hms_downloading_loading = 2131821153;
    public static final int hms_downloading_new = 2131821154;
    public static final int hms_gamebox_name = 2131821155;
    public static final int hms_install = 2131821156;
    public static final int hms_install_message = 2131821157;
    public static final int hms_push_channel = 2131821158;
    public static final int hms_push_google = 2131821159;
    public static final int hms_push_vmall = 2131821160;
    public static final int hms_retry = 2131821161;
    public static final int hms_update = 2131821162;
    public static final int hms_update_continue = 2131821163;
    public static final int hms_update_message = 2131821164;
    public static final int hms_update_message_new = 2131821165;
    public static final int hms_update_nettype = 2131821166;
    public static final int hms_update_title = 2131821167;
    public static final int jg_channel_name_p_default = 2131821208;
    public static final int jg_channel_name_p_high = 2131821209;
    public static final int jg_channel_name_p_low = 2131821210;
    public static final int jg_channel_name_p_min = 2131821211;
    public static final int push_cat_body = 2131821559;
    public static final int push_cat_head = 2131821560;
    public static final int system_default_channel = 2131822055;
    public static final int upsdk_app_dl_installing = 2131822139;
    public static final int upsdk_app_download_info_new = 2131822140;
    public static final int upsdk_app_size = 2131822141;
    public static final int upsdk_app_version = 2131822142;
    public static final int upsdk_cancel = 2131822143;
    public static final int upsdk_checking_update_prompt = 2131822144;
    public static final int upsdk_choice_update = 2131822145;
    public static final int upsdk_connect_server_fail_prompt_toast = 2131822146;
    public static final int upsdk_detail = 2131822147;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131822148;
    public static final int upsdk_install = 2131822149;
    public static final int upsdk_no_available_network_prompt_toast = 2131822150;
    public static final int upsdk_ota_app_name = 2131822151;
    public static final int upsdk_ota_cancel = 2131822152;
    public static final int upsdk_ota_force_cancel_new = 2131822153;
    public static final int upsdk_ota_notify_updatebtn = 2131822154;
    public static final int upsdk_ota_title = 2131822155;
    public static final int upsdk_storage_utils = 2131822156;
    public static final int upsdk_store_url = 2131822157;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131822158;
    public static final int upsdk_third_app_dl_install_failed = 2131822159;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131822160;
    public static final int upsdk_update_check_no_new_version = 2131822161;
    public static final int upsdk_updating = 2131822162;

    private string()
    {
    }
  }

  public static final class layout
  {
    public static final int activity_endisable_service = 2131492974;
    public static final int hms_download_progress = 2131493353;
    public static final int jpush_inapp_banner = 2131493543;
    public static final int jpush_popwin_layout = 2131493544;
    public static final int jpush_webview_layout = 2131493545;
    public static final int push_notification = 2131493696;
    public static final int push_notification_large = 2131493697;
    public static final int push_notification_middle = 2131493698;
    public static final int upsdk_app_dl_progress_dialog = 2131493769;
    public static final int upsdk_ota_update_view = 2131493770;

    private layout()
    {
    }
  }

  public static final class id
  {
    public static final int action = 2131296344;
    public static final int actionbarLayoutId = 2131296364;
    public static final int allsize_textview = 2131296477;
    public static final int appsize_textview = 2131296544;
    public static final int banner_body = 2131296580;
    public static final int banner_content_root = 2131296581;
    public static final int banner_image = 2131296582;
    public static final int banner_image_only = 2131296583;
    public static final int banner_root = 2131296585;
    public static final int banner_text_container = 2131296586;
    public static final int banner_title = 2131296587;
    public static final int cancel_bg = 2131296711;
    public static final int cancel_imageview = 2131296713;
    public static final int content_layout = 2131296932;
    public static final int content_textview = 2131296933;
    public static final int divider = 2131297192;
    public static final int download_info_progress = 2131297204;
    public static final int enable_service_text = 2131297264;
    public static final int fullWebView = 2131297463;
    public static final int hms_message_text = 2131297549;
    public static final int hms_progress_bar = 2131297550;
    public static final int hms_progress_text = 2131297551;
    public static final int imgRichpushBtnBack = 2131297602;
    public static final int imgView = 2131297604;
    public static final int layout_version_2 = 2131297940;
    public static final int name_layout = 2131298221;
    public static final int name_textview = 2131298222;
    public static final int popLayoutId = 2131298440;
    public static final int pushPrograssBar = 2131298538;
    public static final int push_notification_banner_icon = 2131298540;
    public static final int push_notification_banner_img = 2131298541;
    public static final int push_notification_banner_layout = 2131298542;
    public static final int push_notification_big_icon = 2131298543;
    public static final int push_notification_content = 2131298544;
    public static final int push_notification_content_one_line = 2131298545;
    public static final int push_notification_date = 2131298546;
    public static final int push_notification_dot = 2131298547;
    public static final int push_notification_fb_content = 2131298548;
    public static final int push_notification_fb_content_no_like1 = 2131298549;
    public static final int push_notification_fb_content_no_like2 = 2131298550;
    public static final int push_notification_fb_content_no_like3 = 2131298551;
    public static final int push_notification_fb_content_no_like4 = 2131298552;
    public static final int push_notification_for_bottom_margin = 2131298553;
    public static final int push_notification_header_expand = 2131298554;
    public static final int push_notification_header_neg_fb = 2131298555;
    public static final int push_notification_layout_lefttop = 2131298556;
    public static final int push_notification_layout_time = 2131298557;
    public static final int push_notification_main_layout = 2131298558;
    public static final int push_notification_null = 2131298559;
    public static final int push_notification_small_icon = 2131298560;
    public static final int push_notification_style_1 = 2131298561;
    public static final int push_notification_style_1_banner_icon = 2131298562;
    public static final int push_notification_style_1_big_icon = 2131298563;
    public static final int push_notification_style_1_content = 2131298564;
    public static final int push_notification_style_1_date = 2131298565;
    public static final int push_notification_style_1_main_layout = 2131298566;
    public static final int push_notification_style_1_title = 2131298567;
    public static final int push_notification_style_default = 2131298568;
    public static final int push_notification_sub_title = 2131298569;
    public static final int push_notification_title = 2131298570;
    public static final int push_root_view = 2131298573;
    public static final int rlRichpushTitleBar = 2131298683;
    public static final int scroll_layout = 2131298784;
    public static final int size_layout = 2131298932;
    public static final int third_app_dl_progress_text = 2131299155;
    public static final int third_app_dl_progressbar = 2131299156;
    public static final int third_app_warn_text = 2131299157;
    public static final int tvRichpushTitle = 2131299271;
    public static final int v21 = 2131299536;
    public static final int version_layout = 2131299548;
    public static final int version_textview = 2131299549;
    public static final int wvPopwin = 2131299613;

    private id()
    {
    }
  }

  public static final class drawable
  {
    public static final int jpush_ic_action_cancle = 2131233011;
    public static final int jpush_ic_action_close = 2131233012;
    public static final int jpush_ic_action_close2 = 2131233013;
    public static final int jpush_ic_richpush_actionbar_back = 2131233014;
    public static final int jpush_ic_richpush_actionbar_divider = 2131233015;
    public static final int jpush_richpush_btn_selector = 2131233016;
    public static final int jpush_richpush_progressbar = 2131233017;
    public static final int upsdk_btn_emphasis_normal_layer = 2131233808;
    public static final int upsdk_cancel_bg = 2131233809;
    public static final int upsdk_cancel_normal = 2131233810;
    public static final int upsdk_cancel_pressed_bg = 2131233811;
    public static final int upsdk_third_download_bg = 2131233812;
    public static final int upsdk_update_all_button = 2131233813;

    private drawable()
    {
    }
  }

  public static final class style
  {
    public static final int MyDialogStyle = 2131886349;
    public static final int upsdkDlDialog = 2131886870;

    private style()
    {
    }
  }

  public static final class dimen
  {
    public static final int emui_master_body_2 = 2131165991;
    public static final int emui_master_subtitle = 2131165992;
    public static final int margin_l = 2131166030;
    public static final int margin_m = 2131166031;
    public static final int margin_xs = 2131166032;

    private dimen()
    {
    }
  }

  public static final class color
  {
    public static final int emui_color_gray_1 = 2131099944;
    public static final int emui_color_gray_10 = 2131099945;
    public static final int emui_color_gray_7 = 2131099946;
    public static final int upsdk_blue_text_007dff = 2131100206;
    public static final int upsdk_category_button_select_pressed = 2131100207;
    public static final int upsdk_white = 2131100208;

    private color()
    {
    }
  }
}
