/*
 * Holds the drawable resource IDs as int constants. The names run in alphabetical order and the
 * values climb by one per line from 0x7f020000 to 0x7f0200bd, 190 in all, so here, unlike in
 * R$color or R$id, the last line holds the highest value. As with the other classes, each value is
 * a compile-time constant copied into the classes that read it.
 */
package com.quararex.ciku;

/**
 * Same-named fields in other classes are unrelated numbers, e.g. home_btn_dict is 0x7f02001d here,
 * 0x7f0d003d in R$id and 0x7f090016 in R$string.
 */
public final class R$drawable {
        public static final int actionbar_compat_button=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int background_noise=0x7f020002;
        public static final int background_noise_tile=0x7f020003;
        public static final int btn_bg_pressed=0x7f020004;
        public static final int btn_bg_selected=0x7f020005;
        /** 默认图片
         */
        public static final int default_pic=0x7f020006;
        /**
         * The dict_* drawables form one consecutive block, 0x7f020007 through 0x7f020017,
         * including the three clear_input entries at 0x7f020009 to 0x7f02000b.
         */
        public static final int dict_ads_banner=0x7f020007;
        public static final int dict_btn_background=0x7f020008;
        public static final int dict_btn_clear_input=0x7f020009;
        public static final int dict_btn_clear_input_pressed=0x7f02000a;
        public static final int dict_btn_clear_input_unpressed=0x7f02000b;
        public static final int dict_btn_voicesearch=0x7f02000c;
        public static final int dict_customize_group_row_bg=0x7f02000d;
        public static final int dict_customize_spinner_1=0x7f02000e;
        public static final int dict_customize_spinner_2=0x7f02000f;
        public static final int dict_icon_category_folder=0x7f020010;
        public static final int dict_icon_list=0x7f020011;
        public static final int dict_icon_offline=0x7f020012;
        public static final int dict_icon_online=0x7f020013;
        public static final int dict_search_bg=0x7f020014;
        public static final int dict_search_fame=0x7f020015;
        public static final int dict_search_seprator=0x7f020016;
        public static final int dict_segment_bg=0x7f020017;
        public static final int dotted_line_480px=0x7f020018;
        public static final int grabber=0x7f020019;
        /**
         * home_btn_cus_default and home_btn_cus_pressed (0x7f02001a, 0x7f02001b) come before
         * home_btn_customize_list (0x7f02001c) because the underscore sorts before the letter t,
         * whereas home_btn_dict is followed by its _default and _pressed at 0x7f02001e and
         * 0x7f02001f.
         */
        public static final int home_btn_cus_default=0x7f02001a;
        public static final int home_btn_cus_pressed=0x7f02001b;
        public static final int home_btn_customize_list=0x7f02001c;
        public static final int home_btn_dict=0x7f02001d;
        public static final int home_btn_dict_default=0x7f02001e;
        public static final int home_btn_dict_pressed=0x7f02001f;
        public static final int home_btn_media=0x7f020020;
        public static final int home_btn_media_default=0x7f020021;
        public static final int home_btn_media_pressed=0x7f020022;
        /**
         * home_btn_recommand (0x7f020023) has no _default or _pressed neighbours, unlike
         * home_btn_media before it (0x7f020020 to 0x7f020022) and home_btn_review after it
         * (0x7f020024 to 0x7f020026).
         */
        public static final int home_btn_recommand=0x7f020023;
        public static final int home_btn_review=0x7f020024;
        public static final int home_btn_review_default=0x7f020025;
        public static final int home_btn_review_pressed=0x7f020026;
        public static final int home_btn_setting=0x7f020027;
        public static final int home_btn_setting_default=0x7f020028;
        public static final int home_btn_setting_pressed=0x7f020029;
        public static final int home_btn_translate=0x7f02002a;
        public static final int home_btn_translate_default=0x7f02002b;
        public static final int home_btn_translate_pressed=0x7f02002c;
        public static final int home_button=0x7f02002d;
        public static final int home_navigation_bar_bg=0x7f02002e;
        /**
         * home_searchbutton_default and _pressed (0x7f02002f, 0x7f020030) have no plain
         * home_searchbutton entry, whereas home_voicesearch (0x7f020032) is followed by its two
         * variants and then home_voicesearchleft at 0x7f020035.
         */
        public static final int home_searchbutton_default=0x7f02002f;
        public static final int home_searchbutton_pressed=0x7f020030;
        public static final int home_separator=0x7f020031;
        public static final int home_voicesearch=0x7f020032;
        public static final int home_voicesearch_default=0x7f020033;
        public static final int home_voicesearch_pressed=0x7f020034;
        public static final int home_voicesearchleft=0x7f020035;
        public static final int ic_launcher=0x7f020036;
        /** 搜索图标
         */
        public static final int ic_title_search=0x7f020037;
        public static final int list_bg_hightlight=0x7f020038;
        public static final int list_view_bg=0x7f020039;
        public static final int login_bg_repeat=0x7f02003a;
        public static final int login_btn_login=0x7f02003b;
        public static final int login_btn_reg=0x7f02003c;
        /**
         * media_* drawables fill 0x7f02003d to 0x7f02004c in name order, so the media_reader_*
         * ones (0x7f020044 to 0x7f02004b) are ordered by spelling, e.g. pause at 0x7f020049 sits
         * between magnifier and play.
         */
        public static final int media_channel_refresh=0x7f02003d;
        public static final int media_channel_signal=0x7f02003e;
        public static final int media_download_all=0x7f02003f;
        public static final int media_download_num=0x7f020040;
        public static final int media_list_bg_gray=0x7f020041;
        public static final int media_local_channel_group_bg=0x7f020042;
        public static final int media_local_channel_group_shadow_bg=0x7f020043;
        public static final int media_reader_backward=0x7f020044;
        public static final int media_reader_dict_bg=0x7f020045;
        public static final int media_reader_dict_search=0x7f020046;
        public static final int media_reader_forward=0x7f020047;
        public static final int media_reader_magnifier=0x7f020048;
        public static final int media_reader_pause=0x7f020049;
        public static final int media_reader_play=0x7f02004a;
        public static final int media_reader_share=0x7f02004b;
        public static final int media_upload_date=0x7f02004c;
        public static final int review_fold_shadow=0x7f02004d;
        public static final int review_htmlview_ease_button=0x7f02004e;
        public static final int review_htmlview_ease_button_text=0x7f02004f;
        public static final int review_toolbar_bg=0x7f020050;
        public static final int review_toolbar_button=0x7f020051;
        public static final int review_toolbar_button_pressed=0x7f020052;
        /**
         * sdw_* drawables span 0x7f020053 to 0x7f020073; each btn _h/_n pair is adjacent with _h
         * first, e.g. sdw_btn_downloadlist_h 0x7f020053 then _n 0x7f020054.
         */
        public static final int sdw_btn_downloadlist_h=0x7f020053;
        public static final int sdw_btn_downloadlist_n=0x7f020054;
        public static final int sdw_btn_update_all_h=0x7f020055;
        public static final int sdw_btn_update_all_n=0x7f020056;
        public static final int sdw_default_icon=0x7f020057;
        public static final int sdw_drag_arrow=0x7f020058;
        public static final int sdw_finish=0x7f020059;
        public static final int sdw_pause=0x7f02005a;
        public static final int sdw_play=0x7f02005b;
        /**
         * The recommend button backgrounds come in _normal/_select pairs for back, blue, gray and
         * red at 0x7f02005c to 0x7f020064, with sdw_recommend_btn_back_style (0x7f02005e) between
         * the back pair and the blue pair because "back_" sorts before "backg".
         */
        public static final int sdw_recommend_btn_back_background_normal=0x7f02005c;
        public static final int sdw_recommend_btn_back_background_select=0x7f02005d;
        public static final int sdw_recommend_btn_back_style=0x7f02005e;
        public static final int sdw_recommend_btn_background_blue_normal=0x7f02005f;
        public static final int sdw_recommend_btn_background_blue_select=0x7f020060;
        public static final int sdw_recommend_btn_background_gray_normal=0x7f020061;
        public static final int sdw_recommend_btn_background_gray_select=0x7f020062;
        public static final int sdw_recommend_btn_background_red_normal=0x7f020063;
        public static final int sdw_recommend_btn_background_red_select=0x7f020064;
        public static final int sdw_recommend_btn_download_style=0x7f020065;
        public static final int sdw_recommend_btn_downloadlist_style=0x7f020066;
        public static final int sdw_recommend_btn_install_style=0x7f020067;
        public static final int sdw_recommend_btn_update_style=0x7f020068;
        public static final int sdw_recommend_btn_updateall_style=0x7f020069;
        public static final int sdw_recommend_icon=0x7f02006a;
        public static final int sdw_recommend_icon_backimg=0x7f02006b;
        public static final int sdw_recommend_list_select=0x7f02006c;
        public static final int sdw_recommend_notify_icon=0x7f02006d;
        public static final int sdw_recommend_softlist_item_background1=0x7f02006e;
        public static final int sdw_recommend_softlist_item_background2=0x7f02006f;
        public static final int sdw_recommend_topbackground=0x7f020070;
        public static final int sdw_warning=0x7f020071;
        public static final int sdw_wifi_off=0x7f020072;
        public static final int sdw_wifi_on=0x7f020073;
        public static final int segment_button=0x7f020074;
        public static final int segment_grey=0x7f020075;
        public static final int segment_grey_focus=0x7f020076;
        public static final int segment_grey_press=0x7f020077;
        /**
         * segment_radio_grey_left, _middle and _right each take three consecutive values (plain,
         * _focus, _press): left 0x7f020078 to 0x7f02007a, middle 0x7f02007b to 0x7f02007d, right
         * 0x7f02007e to 0x7f020080; the white set repeats this at 0x7f020084 to 0x7f02008c.
         */
        public static final int segment_radio_grey_left=0x7f020078;
        public static final int segment_radio_grey_left_focus=0x7f020079;
        public static final int segment_radio_grey_left_press=0x7f02007a;
        public static final int segment_radio_grey_middle=0x7f02007b;
        public static final int segment_radio_grey_middle_focus=0x7f02007c;
        public static final int segment_radio_grey_middle_press=0x7f02007d;
        public static final int segment_radio_grey_right=0x7f02007e;
        public static final int segment_radio_grey_right_focus=0x7f02007f;
        public static final int segment_radio_grey_right_press=0x7f020080;
        /**
         * The plain segment_radio_left, _middle and _right (0x7f020081 to 0x7f020083) fall between
         * the grey and white triples because l, m and r sort after g and before w.
         */
        public static final int segment_radio_left=0x7f020081;
        public static final int segment_radio_middle=0x7f020082;
        public static final int segment_radio_right=0x7f020083;
        public static final int segment_radio_white_left=0x7f020084;
        public static final int segment_radio_white_left_focus=0x7f020085;
        public static final int segment_radio_white_left_press=0x7f020086;
        public static final int segment_radio_white_middle=0x7f020087;
        public static final int segment_radio_white_middle_focus=0x7f020088;
        public static final int segment_radio_white_middle_press=0x7f020089;
        public static final int segment_radio_white_right=0x7f02008a;
        public static final int segment_radio_white_right_focus=0x7f02008b;
        public static final int segment_radio_white_right_press=0x7f02008c;
        /**
         * segment_white and segment_white_focus (0x7f02008d, 0x7f02008e) have no _press entry,
         * while segment_grey has both _focus and _press at 0x7f020076 and 0x7f020077.
         */
        public static final int segment_white=0x7f02008d;
        public static final int segment_white_focus=0x7f02008e;
        public static final int text_dark_bg=0x7f02008f;
        public static final int text_gray_bg=0x7f020090;
        public static final int tool_login_bg=0x7f020091;
        public static final int tool_login_frame=0x7f020092;
        public static final int tool_login_login_pressed=0x7f020093;
        public static final int tool_login_login_unpressed=0x7f020094;
        public static final int tool_login_reg_pressed=0x7f020095;
        public static final int tool_login_reg_unpressed=0x7f020096;
        public static final int topbar_bg=0x7f020097;
        /**
         * umeng_share_* drawables run from 0x7f020098 to 0x7f0200b7, 32 consecutive entries.
         */
        public static final int umeng_share_bg_gridview=0x7f020098;
        public static final int umeng_share_bg_shareitem=0x7f020099;
        public static final int umeng_share_bg_shareitem_nor=0x7f02009a;
        public static final int umeng_share_bg_shareitem_sel=0x7f02009b;
        public static final int umeng_share_bg_shareto=0x7f02009c;
        /**
         * umeng_share_face_01 to _12 hold the consecutive values 0x7f02009d to 0x7f0200a8, so face
         * n is 0x7f02009c + n, e.g. face_07 is 0x7f0200a3; any ID computed that way relies on this
         * block staying unbroken.
         */
        public static final int umeng_share_face_01=0x7f02009d;
        public static final int umeng_share_face_02=0x7f02009e;
        public static final int umeng_share_face_03=0x7f02009f;
        public static final int umeng_share_face_04=0x7f0200a0;
        public static final int umeng_share_face_05=0x7f0200a1;
        public static final int umeng_share_face_06=0x7f0200a2;
        public static final int umeng_share_face_07=0x7f0200a3;
        public static final int umeng_share_face_08=0x7f0200a4;
        public static final int umeng_share_face_09=0x7f0200a5;
        public static final int umeng_share_face_10=0x7f0200a6;
        public static final int umeng_share_face_11=0x7f0200a7;
        public static final int umeng_share_face_12=0x7f0200a8;
        public static final int umeng_share_gridview_item=0x7f0200a9;
        public static final int umeng_share_gridview_item_sel=0x7f0200aa;
        /**
         * The three logos are ordered by suffix (renren 0x7f0200ab, sina 0x7f0200ac, tenc
         * 0x7f0200ad), while the R$id buttons with the same suffixes are numbered in another order
         * (btnToSina 0x7f0d009d, btnToRenR 0x7f0d00a0, btnToTenc 0x7f0d00a2), so no fixed offset
         * maps one set onto the other.
         */
        public static final int umeng_share_logo_renren=0x7f0200ab;
        public static final int umeng_share_logo_sina=0x7f0200ac;
        public static final int umeng_share_logo_tenc=0x7f0200ad;
        public static final int umeng_share_send=0x7f0200ae;
        public static final int umeng_share_send_button_nor=0x7f0200af;
        public static final int umeng_share_send_button_sel=0x7f0200b0;
        public static final int umeng_share_shareto_stroke=0x7f0200b1;
        public static final int umeng_share_shareto_title=0x7f0200b2;
        public static final int umeng_share_update_bottom=0x7f0200b3;
        public static final int umeng_share_update_button=0x7f0200b4;
        public static final int umeng_share_update_button_nor=0x7f0200b5;
        public static final int umeng_share_update_button_sel=0x7f0200b6;
        public static final int umeng_share_update_main=0x7f0200b7;
        /**
         * The widget_* drawables close the class at 0x7f0200b8 to 0x7f0200bd, widget_textbox
         * holding the highest value.
         */
        public static final int widget_background=0x7f0200b8;
        public static final int widget_button=0x7f0200b9;
        public static final int widget_button_pressed=0x7f0200ba;
        public static final int widget_dict_input=0x7f0200bb;
        public static final int widget_dict_lookup=0x7f0200bc;
        public static final int widget_textbox=0x7f0200bd;
}
