package com.belletra.thirdparty.pay.fee_gamebase;

public final class R {

    public static final class anim {
        public static final int imagebutton2_anim = 2130968616;
    }

    public static final class color {
        public static final int darkred = 2131230723;
        public static final int dialogbg = 2131230724;
        public static final int gc_black = 2131230730;
        public static final int gc_gray = 2131230729;
        public static final int gc_green = 2131230726;
        public static final int gc_light_green = 2131230727;
        public static final int gc_white = 2131230728;
        public static final int gray = 2131230722;
        public static final int red = 2131230725;
        public static final int transparent = 2131230720;
        public static final int white = 2131230721;
    }

    public static final class drawable {
        public static final int bg2px = 2130837543;
        public static final int buy = 2130837551;
        public static final int buy_btn = 2130837552;
        public static final int buy_pop_hjsd = 2130837554;
        public static final int buy_pop_qsq = 2130837556;
        public static final int buy_pop_sjsd = 2130837557;
        public static final int buy_pop_xgy = 2130837558;
        public static final int buy_pop_ykqyd = 2130837559;
        public static final int challenge_x = 2130837629;
        public static final int challenge_youtong_pro = 2130837632;
        public static final int dialgo_btn_bg = 2130837651;
        public static final int dialgo_btn_bg_down = 2130837652;
        public static final int dialog_bg = 2130837653;
        public static final int dialog_touming = 2130837655;
        public static final int g_logo_cmcc = 2130837748;
        public static final int game_normal_big_item = 2130837779;
        public static final int game_normal_defense = 2130837781;
        public static final int game_normal_mine = 2130837782;
        public static final int game_normal_missile = 2130837783;
        public static final int game_normal_speed = 2130837784;
        public static final int gc_anim_title = 2130837807;
        public static final int gc_animation_and = 2130837808;
        public static final int gc_animation_cmcc = 2130837809;
        public static final int gc_animation_game = 2130837810;
        public static final int gc_arrow_big = 2130837811;
        public static final int gc_arrow_little = 2130837812;
        public static final int gc_arrow_text = 2130837813;
        public static final int gc_center_edit = 2130837814;
        public static final int gc_center_gameshare = 2130837815;
        public static final int gc_center_help = 2130837816;
        public static final int gc_center_look = 2130837817;
        public static final int gc_center_recharge = 2130837818;
        public static final int gc_center_safely = 2130837819;
        public static final int gc_center_save = 2130837820;
        public static final int gc_contract_press = 2130837821;
        public static final int gc_contract_pressed = 2130837822;
        public static final int gc_drag_hide = 2130837823;
        public static final int gc_edit_del = 2130837824;
        public static final int gc_exit_share = 2130837825;
        public static final int gc_gamehall = 2130837826;
        public static final int gc_gamepad_a = 2130837827;
        public static final int gc_gamepad_b = 2130837828;
        public static final int gc_gamepad_enter = 2130837829;
        public static final int gc_gamepad_lb = 2130837830;
        public static final int gc_gamepad_map_key = 2130837831;
        public static final int gc_gamepad_mouse_pointer = 2130837832;
        public static final int gc_gamepad_raw = 2130837833;
        public static final int gc_gamepad_rb = 2130837834;
        public static final int gc_gamepad_stick_l = 2130837835;
        public static final int gc_gamepad_stick_r = 2130837836;
        public static final int gc_gamepad_x = 2130837837;
        public static final int gc_gamepad_y = 2130837838;
        public static final int gc_gamepad_zoom_in = 2130837839;
        public static final int gc_gamepad_zoom_out = 2130837840;
        public static final int gc_icon_extend = 2130837841;
        public static final int gc_icon_shrink = 2130837842;
        public static final int gc_leaderboard_btn_selector = 2130837843;
        public static final int gc_leaderboard_contacts_icon = 2130837844;
        public static final int gc_leaderboard_contacts_phone = 2130837845;
        public static final int gc_leaderboard_default_icon = 2130837846;
        public static final int gc_leaderboard_gray_selector = 2130837847;
        public static final int gc_leaderboard_invite_friend = 2130837848;
        public static final int gc_leaderboard_invited_friend = 2130837849;
        public static final int gc_leaderboard_item_add_friend = 2130837850;
        public static final int gc_leaderboard_light_green_selector = 2130837851;
        public static final int gc_leaderboard_list_divider_line = 2130837852;
        public static final int gc_leaderboard_message_number_bg = 2130837853;
        public static final int gc_leaderboard_normal = 2130837854;
        public static final int gc_leaderboard_portait_divider_line = 2130837855;
        public static final int gc_leaderboard_rank = 2130837856;
        public static final int gc_leaderboard_rank_icon = 2130837857;
        public static final int gc_leaderboard_search_friend_icon = 2130837858;
        public static final int gc_leaderboard_title_remind = 2130837859;
        public static final int gc_leaderboard_waiting_verify = 2130837860;
        public static final int gc_logo_cmcc = 2130837861;
        public static final int gc_member_green = 2130837862;
        public static final int gc_member_yellow = 2130837863;
        public static final int gc_more_game = 2130837864;
        public static final int gc_notification_icon = 2130837865;
        public static final int gc_piccode = 2130837866;
        public static final int gc_recharge_sale = 2130837867;
        public static final int gc_recommend_flow_two = 2130837868;
        public static final int gc_recommend_hall = 2130837869;
        public static final int gc_share_qq = 2130837870;
        public static final int gc_share_sina = 2130837871;
        public static final int gc_share_sms = 2130837872;
        public static final int gc_share_weixin_timeline = 2130837873;
        public static final int gc_share_weixinfriend = 2130837874;
        public static final int gc_sound_off = 2130837875;
        public static final int gc_sound_on = 2130837876;
        public static final int gc_start_cmcc = 2130837877;
        public static final int gc_start_game = 2130837878;
        public static final int gc_start_login = 2130837879;
        public static final int gc_start_logo = 2130837880;
        public static final int gc_step_focused = 2130837881;
        public static final int gc_step_unfocus = 2130837882;
        public static final int gc_title_arrow = 2130837883;
        public static final int gc_title_logo = 2130837884;
        public static final int gc_user_center = 2130837885;
        public static final int gc_window = 2130837886;
        public static final int gold_cup = 2130837891;
        public static final int old_box = 2130838116;
        public static final int page_back_pay = 2130838119;
        public static final int page_back_pop = 2130838120;
        public static final int page_next = 2130838124;
        public static final int page_next_big = 2130838125;
        public static final int page_next_big_light = 2130838126;
        public static final int pay_bg = 2130838131;
        public static final int pay_close = 2130838132;
        public static final int selecter_dialog_back = 2130838240;
        public static final int selecter_dialog_btn_1 = 2130838241;
        public static final int skypay_bg = 2130838263;
        public static final int skypay_cancel_up = 2130838264;
        public static final int skypay_title_1 = 2130838265;
        public static final int skypay_title_2 = 2130838266;
        public static final int skypay_title_3 = 2130838267;
        public static final int skypay_title_4 = 2130838268;
        public static final int skypay_title_5 = 2130838269;
        public static final int skypay_title_6 = 2130838270;
        public static final int skypay_title_7 = 2130838271;
        public static final int store_buy_gold2_1 = 2130838285;
        public static final int streng_pop_lbjn = 2130838312;
        public static final int title_defend = 2130838336;
        public static final int title_double = 2130838337;
        public static final int title_eat_gold = 2130838338;
        public static final int title_gold_ticket = 2130838339;
        public static final int title_huanying = 2130838340;
        public static final int title_jidou_bao = 2130838341;
        public static final int title_kxsd = 2130838342;
        public static final int title_lei_bao = 2130838343;
        public static final int title_mine = 2130838344;
        public static final int title_missle = 2130838345;
        public static final int title_more_time = 2130838346;
        public static final int title_new_gift = 2130838347;
        public static final int title_pili = 2130838348;
        public static final int title_speed = 2130838349;
        public static final int touming = 2130838352;
    }

    public static final class id {
        public static final int backupTxt = 2131427442;
        public static final int buyConent = 2131427436;
        public static final int challenge_x_1 = 2131427440;
        public static final int challenge_x_2 = 2131427445;
        public static final int challenge_x_3 = 2131427450;
        public static final int challenge_x_4 = 2131427454;
        public static final int challenge_x_5 = 2131427458;
        public static final int dialog_center_button = 2131427430;
        public static final int dialog_left_button = 2131427429;
        public static final int dialog_right_button = 2131427431;
        public static final int image = 2131427435;
        public static final int info = 2131427464;
        public static final int info_1 = 2131427461;
        public static final int info_2 = 2131427462;
        public static final int info_4 = 2131427465;
        public static final int msg = 2131427434;
        public static final int next_light = 2131427562;
        public static final int propertyLayout0 = 2131427437;
        public static final int propertyLayout1 = 2131427447;
        public static final int propertyLayout4 = 2131427452;
        public static final int propertyLayout5 = 2131427456;
        public static final int propertyLayout_1 = 2131427438;
        public static final int propertyLayout_2 = 2131427443;
        public static final int propertyLayout_3 = 2131427448;
        public static final int propertyNum_1 = 2131427441;
        public static final int propertyNum_2 = 2131427446;
        public static final int propertyNum_3 = 2131427451;
        public static final int propertyNum_4 = 2131427455;
        public static final int propertyNum_5 = 2131427459;
        public static final int property_1 = 2131427439;
        public static final int property_2 = 2131427444;
        public static final int property_3 = 2131427449;
        public static final int property_4 = 2131427453;
        public static final int proprty_5 = 2131427457;
        public static final int relativeLayout1 = 2131427386;
        public static final int rmbInfo = 2131427460;
        public static final int skypay_bg = 2131427428;
        public static final int skypay_title_2 = 2131427432;
        public static final int store_background = 2131427558;
        public static final int store_negativeButton = 2131427560;
        public static final int store_one = 2131427564;
        public static final int store_positiveButton = 2131427561;
        public static final int store_three = 2131427563;
        public static final int store_two = 2131427565;
        public static final int woo3d_main = 2131428374;
    }

    public static final class layout {
        public static final int dialog_3button_1 = 2130903049;
        public static final int dialog_3button_text_1 = 2130903052;
        public static final int dialog_pay_pop = 2130903063;
        public static final int woo3d_framework_game_activity = 2130903099;
    }

    public static final class raw {
        public static final int jpct_shaders = 2131034130;
        public static final int opening_sound = 2131034139;
    }

    public static final class string {
        public static final int g_class_name = 2131099649;
    }

    public static final class style {
        public static final int game = 2131165187;
        public static final int mydialog = 2131165186;
        public static final int popup = 2131165188;
        public static final int result = 2131165189;
    }
}
