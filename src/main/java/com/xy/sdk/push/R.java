package com.xy.sdk.push;

public final class R {

    public static final class color {
        public static final int emui_color_gray_1 = 2131034173;
        public static final int emui_color_gray_10 = 2131034174;
        public static final int emui_color_gray_7 = 2131034175;

        public static final int upsdk_blue_text_007dff = 2131034231;
        public static final int upsdk_category_button_select_pressed = 2131034232;
        public static final int upsdk_white = 2131034233;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131099772;
        public static final int emui_master_subtitle = 2131099773;
        public static final int margin_l = 2131099787;

        public static final int margin_m = 2131099788;
        public static final int margin_xs = 2131099789;

        private dimen() {
        }
    }

    public static final class drawable {


        public static final int c_buoycircle_hide_float_eye_off_gray = 2131165276;

        public static final int c_buoycircle_hide_float_top = 2131165277;
        public static final int c_buoycircle_hide_guide = 2131165278;
        public static final int c_buoycircle_hide_shape = 2131165279;
        public static final int c_buoycircle_hide_shape_red = 2131165280;
        public static final int c_buoycircle_icon = 2131165281;
        public static final int c_buoycircle_icon_normal = 2131165282;
        public static final int c_buoycircle_red_dot = 2131165283;

        public static final int flyme_status_ic_notification = 2131165291;

        public static final int upsdk_btn_emphasis_normal_layer = 2131165315;
        public static final int upsdk_cancel_bg = 2131165316;
        public static final int upsdk_cancel_normal = 2131165317;
        public static final int upsdk_cancel_pressed_bg = 2131165318;
        public static final int upsdk_third_download_bg = 2131165319;
        public static final int upsdk_update_all_button = 2131165320;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131230726;

        public static final int allsize_textview = 2131230752;

        public static final int appsize_textview = 2131230754;
        public static final int big_pic = 2131230760;


        public static final int cancel_bg = 2131230766;
        public static final int cancel_imageview = 2131230767;


        public static final int content_layout = 2131230779;
        public static final int content_textview = 2131230780;

        public static final int divider = 2131230793;
        public static final int download_info_progress = 2131230794;


        public static final int game_id_buoy_hide_guide_checklayout = 2131230811;
        public static final int game_id_buoy_hide_guide_gif = 2131230812;
        public static final int game_id_buoy_hide_guide_remind = 2131230813;
        public static final int game_id_buoy_hide_guide_text = 2131230814;
        public static final int game_id_buoy_hide_notice_bg = 2131230815;
        public static final int game_id_buoy_hide_notice_view = 2131230816;
        public static final int getui_big_bigtext_defaultView = 2131230817;
        public static final int getui_big_bigview_defaultView = 2131230818;
        public static final int getui_big_defaultView = 2131230819;
        public static final int getui_big_default_Content = 2131230820;
        public static final int getui_big_imageView_headsup = 2131230821;
        public static final int getui_big_imageView_headsup2 = 2131230822;
        public static final int getui_big_notification = 2131230823;
        public static final int getui_big_notification_content = 2131230824;
        public static final int getui_big_notification_date = 2131230825;
        public static final int getui_big_notification_icon = 2131230826;
        public static final int getui_big_notification_icon2 = 2131230827;
        public static final int getui_big_notification_title = 2131230828;
        public static final int getui_big_notification_title_center = 2131230829;
        public static final int getui_big_text_headsup = 2131230830;
        public static final int getui_bigview_banner = 2131230831;
        public static final int getui_bigview_expanded = 2131230832;
        public static final int getui_headsup_banner = 2131230833;
        public static final int getui_icon_headsup = 2131230834;
        public static final int getui_message_headsup = 2131230835;
        public static final int getui_notification_L = 2131230836;
        public static final int getui_notification_L_context = 2131230837;
        public static final int getui_notification_L_icon = 2131230838;
        public static final int getui_notification_L_line1 = 2131230839;
        public static final int getui_notification_L_line2 = 2131230840;
        public static final int getui_notification_L_line3 = 2131230841;
        public static final int getui_notification_L_right_icon = 2131230842;
        public static final int getui_notification_L_time = 2131230843;
        public static final int getui_notification__style2_title = 2131230844;
        public static final int getui_notification_bg = 2131230845;
        public static final int getui_notification_date = 2131230846;
        public static final int getui_notification_download_L = 2131230847;
        public static final int getui_notification_download_content = 2131230848;
        public static final int getui_notification_download_content_L = 2131230849;
        public static final int getui_notification_download_info_L = 2131230850;
        public static final int getui_notification_download_progressBar_L = 2131230851;
        public static final int getui_notification_download_progressbar = 2131230852;
        public static final int getui_notification_download_title_L = 2131230853;
        public static final int getui_notification_headsup = 2131230854;
        public static final int getui_notification_icon = 2131230855;
        public static final int getui_notification_icon2 = 2131230856;
        public static final int getui_notification_l_layout = 2131230857;
        public static final int getui_notification_style1 = 2131230858;
        public static final int getui_notification_style1_content = 2131230859;
        public static final int getui_notification_style1_title = 2131230860;
        public static final int getui_notification_style2 = 2131230861;
        public static final int getui_notification_style3 = 2131230862;
        public static final int getui_notification_style3_content = 2131230863;
        public static final int getui_notification_style4 = 2131230864;
        public static final int getui_notification_title_L = 2131230865;
        public static final int getui_root_view = 2131230866;
        public static final int getui_time_headsup = 2131230867;
        public static final int getui_title_headsup = 2131230868;


        public static final int half_hide_small_icon = 2131230871;
        public static final int hms_message_text = 2131230872;
        public static final int hms_progress_bar = 2131230873;
        public static final int hms_progress_text = 2131230874;

        public static final int icon = 2131230877;


        public static final int line1 = 2131230889;
        public static final int line3 = 2131230890;
        public static final int linear_buttons = 2131230891;
        public static final int linear_icons = 2131230892;


        public static final int login_notice_view = 2131230896;

        public static final int message_text = 2131230900;
        public static final int name_layout = 2131230904;
        public static final int name_textview = 2131230905;


        public static final int progress_bar = 2131230918;

        public static final int progress_text = 2131230921;
        public static final int push_big_bigtext_defaultView = 2131230922;
        public static final int push_big_bigview_defaultView = 2131230923;
        public static final int push_big_defaultView = 2131230924;
        public static final int push_big_notification = 2131230925;
        public static final int push_big_notification_content = 2131230926;
        public static final int push_big_notification_date = 2131230927;
        public static final int push_big_notification_icon = 2131230928;
        public static final int push_big_notification_icon2 = 2131230929;
        public static final int push_big_notification_title = 2131230930;
        public static final int push_big_pic_default_Content = 2131230931;
        public static final int push_big_text_notification_area = 2131230932;
        public static final int push_pure_bigview_banner = 2131230933;
        public static final int push_pure_bigview_expanded = 2131230934;


        public static final int right_btn = 2131230937;

        public static final int scroll_layout = 2131230948;


        public static final int size_layout = 2131230966;

        public static final int small_btn = 2131230968;
        public static final int small_icon = 2131230969;
        public static final int small_window_layout = 2131230970;
        public static final int smallicon = 2131230971;


        public static final int status_bar_latest_event_content = 2131230981;


        public static final int text = 2131230988;
        public static final int third_app_dl_progress_text = 2131230995;
        public static final int third_app_dl_progressbar = 2131230996;
        public static final int third_app_warn_text = 2131230997;

        public static final int title = 2131230999;


        public static final int top_notice_bg = 2131231004;
        public static final int top_notice_text = 2131231005;


        public static final int version_layout = 2131231019;
        public static final int version_textview = 2131231020;

        private id() {
        }
    }

    public static final class layout {
        public static final int c_buoycircle_download_progress = 2131361822;
        public static final int c_buoycircle_hide_guide_dialog = 2131361823;
        public static final int c_buoycircle_hide_notice = 2131361824;
        public static final int c_buoycircle_window_small = 2131361825;

        public static final int getui_notification = 2131361840;
        public static final int hms_download_progress = 2131361841;
        public static final int hms_game_top_async_login = 2131361842;
        public static final int hwpush_buttons_layout = 2131361843;
        public static final int hwpush_icons_layout = 2131361844;
        public static final int hwpush_layout2 = 2131361845;
        public static final int hwpush_layout4 = 2131361846;
        public static final int hwpush_layout7 = 2131361847;
        public static final int hwpush_layout8 = 2131361848;


        public static final int push_expandable_big_image_notification = 2131361866;
        public static final int push_expandable_big_text_notification = 2131361867;
        public static final int push_pure_pic_notification = 2131361868;


        public static final int upsdk_app_dl_progress_dialog = 2131361875;
        public static final int upsdk_ota_update_view = 2131361876;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492904;
        public static final int c_buoycircle_abort = 2131492908;
        public static final int c_buoycircle_abort_message = 2131492909;
        public static final int c_buoycircle_appmarket_name = 2131492910;
        public static final int c_buoycircle_auto_hide_notice = 2131492911;
        public static final int c_buoycircle_cancel = 2131492912;
        public static final int c_buoycircle_check_failure = 2131492913;
        public static final int c_buoycircle_checking = 2131492914;
        public static final int c_buoycircle_confirm = 2131492915;
        public static final int c_buoycircle_download_failure = 2131492916;
        public static final int c_buoycircle_download_no_space = 2131492917;
        public static final int c_buoycircle_download_retry = 2131492918;
        public static final int c_buoycircle_downloading_loading = 2131492919;
        public static final int c_buoycircle_floatwindow_click_fail_toast = 2131492920;
        public static final int c_buoycircle_hide_guide_btn_cancel = 2131492921;
        public static final int c_buoycircle_hide_guide_btn_confirm = 2131492922;
        public static final int c_buoycircle_hide_guide_content_nosensor = 2131492923;
        public static final int c_buoycircle_hide_guide_content_sensor = 2131492924;
        public static final int c_buoycircle_hide_guide_noremind = 2131492925;
        public static final int c_buoycircle_hide_guide_title = 2131492926;
        public static final int c_buoycircle_install = 2131492927;
        public static final int c_buoycircle_no = 2131492928;
        public static final int c_buoycircle_retry = 2131492929;
        public static final int c_buoycircle_update_message_new = 2131492930;

        public static final int hms_abort = 2131492934;
        public static final int hms_abort_message = 2131492935;
        public static final int hms_bindfaildlg_message = 2131492936;
        public static final int hms_bindfaildlg_title = 2131492937;
        public static final int hms_cancel = 2131492938;

        public static final int hms_check_failure = 2131492939;
        public static final int hms_check_no_update = 2131492940;
        public static final int hms_checking = 2131492941;
        public static final int hms_confirm = 2131492942;
        public static final int hms_download_failure = 2131492943;
        public static final int hms_download_no_space = 2131492944;
        public static final int hms_download_retry = 2131492945;
        public static final int hms_downloading = 2131492946;
        public static final int hms_downloading_loading = 2131492947;
        public static final int hms_downloading_new = 2131492948;
        public static final int hms_game_login_notice = 2131492949;
        public static final int hms_gamebox_name = 2131492950;
        public static final int hms_install = 2131492951;
        public static final int hms_install_message = 2131492952;
        public static final int hms_push_channel = 2131492953;
        public static final int hms_retry = 2131492954;
        public static final int hms_update = 2131492955;
        public static final int hms_update_message = 2131492956;
        public static final int hms_update_message_new = 2131492957;
        public static final int hms_update_title = 2131492958;

        public static final int upsdk_app_dl_installing = 2131492981;
        public static final int upsdk_app_download_info_new = 2131492982;
        public static final int upsdk_app_size = 2131492983;
        public static final int upsdk_app_version = 2131492984;
        public static final int upsdk_cancel = 2131492985;

        public static final int upsdk_checking_update_prompt = 2131492986;
        public static final int upsdk_choice_update = 2131492987;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131492988;
        public static final int upsdk_detail = 2131492989;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131492990;
        public static final int upsdk_install = 2131492991;
        public static final int upsdk_no_available_network_prompt_toast = 2131492992;
        public static final int upsdk_ota_app_name = 2131492993;
        public static final int upsdk_ota_cancel = 2131492994;
        public static final int upsdk_ota_force_cancel_new = 2131492995;
        public static final int upsdk_ota_notify_updatebtn = 2131492996;
        public static final int upsdk_ota_title = 2131492997;
        public static final int upsdk_storage_utils = 2131492998;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131492999;
        public static final int upsdk_third_app_dl_install_failed = 2131493000;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131493001;
        public static final int upsdk_update_check_no_new_version = 2131493002;
        public static final int upsdk_updating = 2131493003;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131558788;

        private style() {
        }
    }

    public static final class raw {
        public static final int keep = 2131427329;

        private raw() {
        }
    }
}
