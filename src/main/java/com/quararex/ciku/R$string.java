/*
 * Holds the string resource IDs, 343 int constants in the 0x7f09 range. Uppercase names (LANG_ID,
 * the MENU_ entries, PRODUCT_ID, TbEdit_Hint) come first and the lowercase ones follow
 * alphabetically, but the values do not follow that order: the last line, url_tts_n, is
 * 0x7f090008, and the largest value, 0x7f090156, belongs to rc_failed. Names ending in a number
 * are sometimes far apart in value, so no ID should be derived from a neighbour by arithmetic.
 * Each field is a compile-time constant copied into the classes that read it.
 */
package com.quararex.ciku;

public final class R$string {
        /**
         * LANG_ID (0x7f09000a) and PRODUCT_ID (0x7f090009) are ordinary string IDs; like every
         * field here they hold the resource's ID, and the text itself has to be looked up by that
         * ID.
         */
        public static final int LANG_ID=0x7f09000a;
        /**
         * The ten MENU_ entries fill 0x7f09002b (MENU_EXIT) to 0x7f090034 (MENU_Speak) with no
         * gap, in a numeric order unlike the listing, e.g. MENU_AddNote is 0x7f090033.
         */
        public static final int MENU_AddNote=0x7f090033;
        public static final int MENU_AddStudy=0x7f09002f;
        public static final int MENU_CGTYPE=0x7f09002c;
        public static final int MENU_CG_ShowOrgWord=0x7f09002d;
        public static final int MENU_DICList=0x7f09002e;
        public static final int MENU_EXIT=0x7f09002b;
        public static final int MENU_Speak=0x7f090034;
        public static final int MENU_cancel=0x7f090032;
        public static final int MENU_delete=0x7f090030;
        public static final int MENU_edit=0x7f090031;
        public static final int PRODUCT_ID=0x7f090009;
        public static final int TbEdit_Hint=0x7f090026;
        public static final int alert_autospeak=0x7f0900b5;
        public static final int alert_clear=0x7f09009c;
        public static final int alert_clear_title=0x7f09009b;
        public static final int alert_download_failed_title=0x7f090091;
        public static final int alert_download_ok_title=0x7f090093;
        public static final int alert_hint=0x7f09007e;
        public static final int alert_loading=0x7f090081;
        /**
         * alert_maindb_copy1 is 0x7f090002 while alert_maindb_copy2 is 0x7f090084, so a numbered
         * suffix says nothing about adjacency.
         */
        public static final int alert_maindb_copy1=0x7f090002;
        public static final int alert_maindb_copy2=0x7f090084;
        public static final int alert_maindb_download_failed=0x7f090092;
        public static final int alert_maindb_hint=0x7f090087;
        public static final int alert_maindb_hint_btn_down=0x7f09008a;
        public static final int alert_maindb_hint_btn_later=0x7f090089;
        public static final int alert_maindb_hint_msg=0x7f090088;
        public static final int alert_maindb_nospace=0x7f090082;
        public static final int alert_maindb_notfound=0x7f090086;
        public static final int alert_maindb_notfound_title=0x7f090085;
        public static final int alert_mobile_download=0x7f090094;
        public static final int alert_mobile_download_finish=0x7f090095;
        public static final int alert_no_speech_support=0x7f0900a2;
        public static final int alert_noreg=0x7f0900a1;
        public static final int alert_nosd=0x7f090080;
        public static final int alert_nosd_space=0x7f090083;
        public static final int alert_nosd_title=0x7f09007f;
        public static final int alert_reg=0x7f090097;
        public static final int alert_reg_msg=0x7f090098;
        /**
         * alert_sync_err1 to alert_sync_err4 do sit at consecutive values, 0x7f09009d to
         * 0x7f0900a0, so err n here is 0x7f09009c + n, e.g. err3 is 0x7f09009f.
         */
        public static final int alert_sync_err1=0x7f09009d;
        public static final int alert_sync_err2=0x7f09009e;
        public static final int alert_sync_err3=0x7f09009f;
        public static final int alert_sync_err4=0x7f0900a0;
        public static final int alert_sync_ok=0x7f09009a;
        /** 同步中
         */
        public static final int alert_syncing=0x7f090099;
        /**
         * app_name holds the lowest value, 0x7f090000; R$id has an unrelated app_name at
         * 0x7f0d0062.
         */
        public static final int app_name=0x7f090000;
        public static final int btn_cancel_download=0x7f090096;
        public static final int btn_maindb_copy=0x7f09008d;
        public static final int btn_maindb_download=0x7f09008b;
        public static final int btn_ok=0x7f090018;
        public static final int btn_remove_study=0x7f0900b6;
        /**
         * The cus_category_* strings fill 0x7f0900fd to 0x7f09010a, and the cus_list_* strings
         * just below them in value fill 0x7f0900f7 to 0x7f0900fc.
         */
        public static final int cus_category_add_group_ok=0x7f090106;
        public static final int cus_category_add_ok=0x7f090105;
        /**
         * cus_category_alert_remove and cus_category_alert_remove1 are 0x7f090101 and 0x7f090102,
         * one apart, unlike the alert_maindb_copy1/copy2 pair.
         */
        public static final int cus_category_alert_remove=0x7f090101;
        public static final int cus_category_alert_remove1=0x7f090102;
        public static final int cus_category_default_add=0x7f090100;
        public static final int cus_category_default_category=0x7f09010a;
        public static final int cus_category_edit=0x7f090109;
        public static final int cus_category_newcategory=0x7f0900fe;
        public static final int cus_category_remove_failed=0x7f090104;
        public static final int cus_category_remove_group_ok=0x7f090107;
        public static final int cus_category_remove_ok=0x7f090103;
        public static final int cus_category_remove_word=0x7f0900ff;
        public static final int cus_category_title=0x7f0900fd;
        public static final int cus_category_unknown=0x7f090108;
        public static final int cus_list_annotation=0x7f0900f8;
        public static final int cus_list_history=0x7f0900f7;
        public static final int cus_list_order_alpha=0x7f0900fc;
        public static final int cus_list_order_rate=0x7f0900fb;
        public static final int cus_list_order_time=0x7f0900fa;
        public static final int cus_list_study=0x7f0900f9;
        public static final int description_search=0x7f090010;
        public static final int dict_cgorg=0x7f09010b;
        public static final int dict_customize_spinner_prompt=0x7f0900b3;
        public static final int dict_customize_spinner_prompt_sort=0x7f0900b4;
        public static final int dict_html_nav_error=0x7f0900b1;
        public static final int dict_html_showcg=0x7f0900b2;
        public static final int dict_mng_filter_cat_no_found=0x7f0900b0;
        public static final int dict_mng_filter_no_found=0x7f0900af;
        /**
         * The four dict_native_* strings take 0x7f090004 to 0x7f090007 in an order unlike the
         * listing: db_package 0x7f090004, root 0x7f090005, db_cg 0x7f090006, db 0x7f090007.
         */
        public static final int dict_native_db=0x7f090007;
        public static final int dict_native_db_cg=0x7f090006;
        public static final int dict_native_db_package=0x7f090004;
        public static final int dict_native_root=0x7f090005;
        public static final int dict_no_found=0x7f09010f;
        public static final int dict_note_editor_title=0x7f09010d;
        public static final int dict_search_hint=0x7f0900ae;
        public static final int dict_showcg=0x7f09010c;
        public static final int dict_unknown_size=0x7f09010e;
        public static final int dict_widget_input_hint=0x7f09011c;
        /**
         * home_btn_* strings take 0x7f090011 to 0x7f090017; home_btn_recite (0x7f090013) has no
         * same-named entry in R$id or R$drawable, while home_btn_dict appears in all three
         * classes.
         */
        public static final int home_btn_customize_list=0x7f090011;
        public static final int home_btn_dict=0x7f090016;
        public static final int home_btn_download_dict=0x7f090017;
        public static final int home_btn_media=0x7f090012;
        public static final int home_btn_recite=0x7f090013;
        public static final int home_btn_setting=0x7f090014;
        public static final int home_btn_translate=0x7f090015;
        /**
         * The login_* strings fill 0x7f0900bc to 0x7f0900c7, login_title being the lowest and
         * login_hint the highest.
         */
        public static final int login_btn=0x7f0900c0;
        public static final int login_btn_reg=0x7f0900c1;
        public static final int login_btn_reg_oneclick=0x7f0900c2;
        public static final int login_failed=0x7f0900c5;
        public static final int login_failed_1=0x7f0900c6;
        public static final int login_findnet_fail=0x7f0900c3;
        public static final int login_hint=0x7f0900c7;
        public static final int login_password=0x7f0900be;
        public static final int login_password_retype=0x7f0900bf;
        public static final int login_ptpwd_null=0x7f0900c4;
        public static final int login_title=0x7f0900bc;
        public static final int login_username=0x7f0900bd;
        /**
         * media_channel_* and media_channe_noconnection together occupy 0x7f0900de to 0x7f0900e9,
         * and media_reader_* 0x7f0900ea to 0x7f0900f3, except media_reader_share_default_text at
         * 0x7f09000b.
         */
        public static final int media_channe_noconnection=0x7f0900e9;
        public static final int media_channel_cell_detail=0x7f0900e4;
        public static final int media_channel_cell_title=0x7f0900e3;
        public static final int media_channel_download_all=0x7f0900df;
        public static final int media_channel_download_all_finish=0x7f0900e1;
        public static final int media_channel_menu_refresh=0x7f0900e6;
        public static final int media_channel_menu_remove=0x7f0900e7;
        public static final int media_channel_menu_remove_all=0x7f0900e8;
        public static final int media_channel_refresh_failed=0x7f0900de;
        public static final int media_channel_refresh_failed1=0x7f0900e5;
        public static final int media_channel_refreshing=0x7f0900e0;
        public static final int media_channel_title=0x7f0900e2;
        public static final int media_reader_autoplay=0x7f0900f1;
        public static final int media_reader_autoplay_hint=0x7f0900f2;
        public static final int media_reader_loading=0x7f0900f3;
        public static final int media_reader_menu_next=0x7f0900ee;
        public static final int media_reader_menu_pause=0x7f0900ea;
        public static final int media_reader_menu_play=0x7f0900eb;
        public static final int media_reader_menu_previous=0x7f0900ed;
        public static final int media_reader_menu_share=0x7f0900ec;
        public static final int media_reader_notification_start=0x7f0900f0;
        public static final int media_reader_notification_title=0x7f0900ef;
        public static final int media_reader_share_default_text=0x7f09000b;
        /**
         * The msg_default_* strings are 0x7f0900b7 to 0x7f0900bb: format, type, status, time, meta
         * in value order.
         */
        public static final int msg_default_format=0x7f0900b7;
        public static final int msg_default_meta=0x7f0900bb;
        public static final int msg_default_status=0x7f0900b9;
        public static final int msg_default_time=0x7f0900ba;
        public static final int msg_default_type=0x7f0900b8;
        /**
         * progs_download_dic (0x7f09008c) stands apart from progs_download_sound and its _msg
         * partner (0x7f09008f, 0x7f090090).
         */
        public static final int progs_download_dic=0x7f09008c;
        public static final int progs_download_sound=0x7f09008f;
        public static final int progs_download_sound_msg=0x7f090090;
        /**
         * The rc_* strings sit at the top of the range, 31 values from 0x7f090138 (rc_app_name) to
         * 0x7f090156 (rc_failed); rc_title here (0x7f09014d) differs from R$id.rc_title
         * (0x7f0d0081).
         */
        public static final int rc_app_name=0x7f090138;
        public static final int rc_back=0x7f090139;
        public static final int rc_cancel_download_text=0x7f090154;
        public static final int rc_download=0x7f09013a;
        public static final int rc_download_begin=0x7f09013b;
        public static final int rc_download_fail=0x7f09013c;
        public static final int rc_download_manager=0x7f090150;
        public static final int rc_download_success=0x7f09013d;
        public static final int rc_downloadcount=0x7f09013e;
        public static final int rc_downloaded=0x7f090142;
        public static final int rc_downloading=0x7f09013f;
        public static final int rc_failed=0x7f090156;
        public static final int rc_getdata_fail=0x7f090140;
        public static final int rc_installed=0x7f090141;
        public static final int rc_intro=0x7f090144;
        public static final int rc_language=0x7f090145;
        public static final int rc_listview_down=0x7f090152;
        public static final int rc_loading=0x7f090148;
        public static final int rc_no_download=0x7f090151;
        public static final int rc_no_network=0x7f090146;
        public static final int rc_nosdcardOrProtocted=0x7f090147;
        public static final int rc_refresh=0x7f090155;
        public static final int rc_releasedate=0x7f090149;
        public static final int rc_size=0x7f09014a;
        public static final int rc_softdesc=0x7f09014b;
        public static final int rc_sys_notify=0x7f09014c;
        public static final int rc_title=0x7f09014d;
        public static final int rc_update=0x7f09014e;
        public static final int rc_updatedownloaded=0x7f090143;
        public static final int rc_version=0x7f09014f;
        public static final int rc_wifi_download=0x7f090153;
        /**
         * The four tab_title_* strings are 0x7f090027 to 0x7f09002a, with tool (0x7f090028) before
         * study (0x7f090029) in value although study is listed first.
         */
        public static final int tab_title_dict=0x7f090027;
        public static final int tab_title_study=0x7f090029;
        public static final int tab_title_tool=0x7f090028;
        public static final int tab_title_trans=0x7f09002a;
        public static final int toast_check_update=0x7f09008e;
        public static final int toast_verify_serialcode=0x7f090024;
        /**
         * The tool_about_* values split into two groups: recommand, recommand_summery and
         * recommand_url at 0x7f09000d to 0x7f09000f, and version, dicVersion and suggestion at
         * 0x7f09004d to 0x7f09004f.
         */
        public static final int tool_about_dicVersion=0x7f09004e;
        public static final int tool_about_recommand=0x7f09000d;
        public static final int tool_about_recommand_summery=0x7f09000e;
        public static final int tool_about_recommand_url=0x7f09000f;
        public static final int tool_about_suggestion=0x7f09004f;
        public static final int tool_about_version=0x7f09004d;
        public static final int tool_default_wiki_langs=0x7f090003;
        public static final int tool_dict_btn_download=0x7f090063;
        public static final int tool_dict_btn_stop_download=0x7f090062;
        public static final int tool_dict_download_title=0x7f09004a;
        /**
         * tool_dict_info_version, category, count, size and type fill 0x7f090045 to 0x7f090049 in
         * that value order, while tool_dict_info_default and _unknown sit at 0x7f0900aa and
         * 0x7f0900ab.
         */
        public static final int tool_dict_info_category=0x7f090046;
        public static final int tool_dict_info_count=0x7f090047;
        public static final int tool_dict_info_default=0x7f0900aa;
        public static final int tool_dict_info_size=0x7f090048;
        public static final int tool_dict_info_type=0x7f090049;
        public static final int tool_dict_info_unknown=0x7f0900ab;
        public static final int tool_dict_info_version=0x7f090045;
        public static final int tool_dict_mng_btn_delete=0x7f0900a6;
        public static final int tool_dict_mng_btn_disable=0x7f0900a5;
        public static final int tool_dict_mng_btn_enable=0x7f0900a7;
        public static final int tool_dict_mng_delete_lib=0x7f0900ac;
        public static final int tool_dict_mng_delete_libstr=0x7f0900ad;
        public static final int tool_dict_mng_notification_download=0x7f090112;
        public static final int tool_dict_mng_notification_startdownload=0x7f090111;
        public static final int tool_dict_mng_pref_title=0x7f09003f;
        public static final int tool_dict_mng_start_download=0x7f090044;
        public static final int tool_dict_mng_title=0x7f090040;
        public static final int tool_dict_mng_type_local=0x7f0900a4;
        public static final int tool_dict_mng_type_oln=0x7f0900a3;
        public static final int tool_dict_oln_error_getres=0x7f0900a8;
        public static final int tool_dict_oln_error_getresstr=0x7f0900a9;
        public static final int tool_dict_recognize_lang=0x7f09003c;
        /**
         * tool_dict_recognize_lang (0x7f09003c) and tool_dict_recognize_lang_defalut (0x7f09003e)
         * are not adjacent; tool_general_allowlandscape holds 0x7f09003d between them.
         */
        public static final int tool_dict_recognize_lang_defalut=0x7f09003e;
        public static final int tool_dict_unzipping=0x7f090113;
        public static final int tool_dict_wiki_title=0x7f09004b;
        public static final int tool_font=0x7f090065;
        public static final int tool_general_allowlandscape=0x7f09003d;
        public static final int tool_general_autoSearch=0x7f09003b;
        public static final int tool_general_autolink=0x7f090059;
        public static final int tool_general_autospeak=0x7f09005a;
        public static final int tool_general_cht=0x7f09003a;
        public static final int tool_general_showicon=0x7f090058;
        public static final int tool_general_showkeyborad=0x7f090039;
        /**
         * tool_group_about is 0x7f090001, far from the other tool_group_* strings, which lie
         * between 0x7f090019 and 0x7f090067.
         */
        public static final int tool_group_about=0x7f090001;
        public static final int tool_group_dict=0x7f090036;
        public static final int tool_group_dictaction=0x7f090038;
        public static final int tool_group_dictdetail=0x7f09004c;
        public static final int tool_group_dictinfo=0x7f090037;
        public static final int tool_group_general=0x7f090035;
        public static final int tool_group_media=0x7f090066;
        public static final int tool_group_media_title=0x7f090067;
        public static final int tool_group_reg=0x7f090019;
        public static final int tool_group_reg_title=0x7f09001a;
        public static final int tool_group_study=0x7f090050;
        public static final int tool_group_sync=0x7f090052;
        public static final int tool_group_sync_title=0x7f090051;
        public static final int tool_group_synchint=0x7f090055;
        public static final int tool_group_syncpass=0x7f090054;
        public static final int tool_group_syncuser=0x7f090053;
        /**
         * The tool_media_* strings fill 0x7f090068 (storage_size) to 0x7f090070 (clean_alert) with
         * no gap.
         */
        public static final int tool_media_autoRead=0x7f09006d;
        public static final int tool_media_auto_clean=0x7f09006a;
        public static final int tool_media_clean_alert=0x7f090070;
        public static final int tool_media_clean_category=0x7f09006f;
        public static final int tool_media_clean_now=0x7f09006b;
        public static final int tool_media_cleaning=0x7f09006c;
        public static final int tool_media_storage_category=0x7f09006e;
        public static final int tool_media_storage_remain=0x7f090069;
        public static final int tool_media_storage_size=0x7f090068;
        /**
         * tool_recite_* strings fill 0x7f0900c8 to 0x7f0900dd, plus cus_category, downloaded_books
         * and refreshing_book at 0x7f0900f4 to 0x7f0900f6, just after the media_reader block.
         */
        public static final int tool_recite_alert_nobook=0x7f0900d9;
        public static final int tool_recite_alert_nobook_hint=0x7f0900da;
        public static final int tool_recite_alert_reset=0x7f0900dd;
        public static final int tool_recite_btn_browse=0x7f0900cd;
        public static final int tool_recite_btn_progress=0x7f0900cc;
        public static final int tool_recite_btn_selectbook=0x7f0900ca;
        public static final int tool_recite_btn_start=0x7f0900cb;
        public static final int tool_recite_category_book=0x7f0900c9;
        public static final int tool_recite_category_progress=0x7f0900d4;
        public static final int tool_recite_category_recite=0x7f0900c8;
        public static final int tool_recite_category_time=0x7f0900d5;
        public static final int tool_recite_cus_category=0x7f0900f4;
        public static final int tool_recite_download_book_failed=0x7f0900d7;
        public static final int tool_recite_downloaded_books=0x7f0900f5;
        public static final int tool_recite_finished=0x7f0900d8;
        public static final int tool_recite_menu_reset=0x7f0900dc;
        public static final int tool_recite_progress_info=0x7f0900cf;
        public static final int tool_recite_progress_learning=0x7f0900d2;
        public static final int tool_recite_progress_learnt=0x7f0900d1;
        public static final int tool_recite_progress_precent=0x7f0900d0;
        public static final int tool_recite_progress_recitetime=0x7f0900d6;
        public static final int tool_recite_progress_unknown=0x7f0900d3;
        public static final int tool_recite_progress_words=0x7f0900ce;
        public static final int tool_recite_refreshing_book=0x7f0900f6;
        public static final int tool_recite_word_item=0x7f0900db;
        public static final int tool_recognize_default=0x7f090042;
        public static final int tool_recognize_downloading=0x7f090043;
        public static final int tool_recognize_hint=0x7f090041;
        /**
         * tool_reg_machinecode_prefix (0x7f09000c) stands apart from the rest of tool_reg_*, which
         * lie between 0x7f09001b and 0x7f090025 with toast_verify_serialcode at 0x7f090024 inside
         * that span.
         */
        public static final int tool_reg_machinecode_prefix=0x7f09000c;
        public static final int tool_reg_machinecode_title=0x7f090025;
        public static final int tool_reg_purchase=0x7f09001c;
        public static final int tool_reg_purchase_detail=0x7f09001d;
        public static final int tool_reg_regcode_title=0x7f09001b;
        public static final int tool_reg_regcode_title_default=0x7f09001e;
        public static final int tool_reg_scan_barcode=0x7f090023;
        public static final int tool_reg_serial_failed=0x7f090020;
        public static final int tool_reg_serial_failed_msg=0x7f090021;
        public static final int tool_reg_serialcode_title=0x7f090022;
        public static final int tool_reg_success=0x7f09001f;
        public static final int tool_startsync=0x7f090056;
        public static final int tool_study_clear=0x7f090057;
        /**
         * The tool_sug_* strings are 0x7f090114 (label_sug) to 0x7f09011b (msg_err), consecutive.
         */
        public static final int tool_sug_btn_submit=0x7f090116;
        public static final int tool_sug_btn_submitting=0x7f090117;
        public static final int tool_sug_hint=0x7f090115;
        public static final int tool_sug_label_email=0x7f090118;
        public static final int tool_sug_label_sug=0x7f090114;
        public static final int tool_sug_msg_err=0x7f09011b;
        public static final int tool_sug_msg_noemail=0x7f090119;
        public static final int tool_sug_msg_ok=0x7f09011a;
        /**
         * The tool_sync_* strings fill 0x7f090071 to 0x7f09007d, while tool_startsync sits apart
         * at 0x7f090056.
         */
        public static final int tool_sync_alert=0x7f090078;
        public static final int tool_sync_autosync=0x7f090073;
        public static final int tool_sync_btn_login=0x7f090076;
        public static final int tool_sync_btn_logout=0x7f090077;
        public static final int tool_sync_create_new_error=0x7f09007d;
        public static final int tool_sync_group_action=0x7f090071;
        public static final int tool_sync_group_user=0x7f090072;
        public static final int tool_sync_login_finish=0x7f09007a;
        public static final int tool_sync_login_retype_pass=0x7f09007b;
        public static final int tool_sync_login_retype_pass_error=0x7f09007c;
        public static final int tool_sync_logining=0x7f090079;
        public static final int tool_sync_offline=0x7f090075;
        public static final int tool_sync_username=0x7f090074;
        public static final int tool_trans_error=0x7f090110;
        /**
         * The tool_update_* strings occupy 0x7f09005b (title) to 0x7f090061 (avaliable).
         */
        public static final int tool_update_avaliable=0x7f090061;
        public static final int tool_update_btn_update=0x7f09005f;
        public static final int tool_update_fail=0x7f09005c;
        public static final int tool_update_fail_hint=0x7f09005d;
        public static final int tool_update_no=0x7f090060;
        public static final int tool_update_title=0x7f09005b;
        public static final int tool_update_version=0x7f09005e;
        public static final int tool_wiki_title=0x7f090064;
        /**
         * The umeng_share_* strings run from 0x7f09011d (umeng_share_renr) to 0x7f090137
         * (snsservice_noNetwork), ending just below the rc_* block at 0x7f090138.
         */
        public static final int umeng_share_dev_state=0x7f090120;
        public static final int umeng_share_oauth_linkserver=0x7f090133;
        public static final int umeng_share_renr=0x7f09011d;
        public static final int umeng_share_shareto_renr=0x7f090122;
        public static final int umeng_share_shareto_sina=0x7f090123;
        public static final int umeng_share_shareto_tenc=0x7f090124;
        public static final int umeng_share_shareto_top=0x7f090121;
        public static final int umeng_share_sina=0x7f09011e;
        public static final int umeng_share_snsservice_linkServer=0x7f090134;
        public static final int umeng_share_snsservice_noNetwork=0x7f090137;
        public static final int umeng_share_snsservice_oauthFailed=0x7f090136;
        public static final int umeng_share_snsservice_oauthSuccessed=0x7f090135;
        public static final int umeng_share_tenc=0x7f09011f;
        public static final int umeng_share_update_appBlocked=0x7f090132;
        public static final int umeng_share_update_contentEmpty=0x7f090128;
        public static final int umeng_share_update_edittext_hint=0x7f090125;
        public static final int umeng_share_update_extendsSendLimit=0x7f090130;
        public static final int umeng_share_update_fileNotExist=0x7f09012d;
        public static final int umeng_share_update_fileToLarge=0x7f09012c;
        public static final int umeng_share_update_imgLoadFailed=0x7f090127;
        public static final int umeng_share_update_msgLengthExtendsLimit=0x7f09012e;
        public static final int umeng_share_update_networkUnavailable=0x7f09012f;
        public static final int umeng_share_update_repeated=0x7f09012b;
        public static final int umeng_share_update_send=0x7f090126;
        public static final int umeng_share_update_uidNotExist=0x7f090131;
        public static final int umeng_share_update_uneditTopic=0x7f090129;
        public static final int umeng_share_update_updated=0x7f09012a;
        /**
         * url_tts_n is the last line but holds 0x7f090008, one below PRODUCT_ID.
         */
        public static final int url_tts_n=0x7f090008;
}
