/*
 * Holds the view ID constants, 183 of them, in the 0x7f0d range. Names are sorted by character
 * code, which puts the capitalised ScrollView01 first, but the values do not follow that order:
 * the last line, wordTranslation, is 0x7f0d0053, while the largest value, 0x7f0d00b6, belongs to
 * dictmng. A new entry therefore needs a value checked against the whole list, not one more than
 * the last line.
 */
package com.quararex.ciku;

public final class R$id {
        /**
         * ScrollView01 sorts first because uppercase letters come before lowercase ones in
         * character order; its value 0x7f0d0056 has no link to that position.
         */
        public static final int ScrollView01=0x7f0d0056;
        public static final int ab_banner=0x7f0d0014;
        /**
         * actionbar_top holds the lowest value in the list, 0x7f0d0000.
         */
        public static final int actionbar_top=0x7f0d0000;
        public static final int all_details=0x7f0d0018;
        public static final int appCreateTimeTextView=0x7f0d008f;
        public static final int appDescTextView=0x7f0d008c;
        public static final int appDownNumTextView=0x7f0d0089;
        /**
         * appIcon (0x7f0d002f), appIconImageView (0x7f0d0086), app_icon (0x7f0d0060) and icon
         * (0x7f0d000b) are four different IDs; since all are plain ints, using one where another
         * is meant compiles without error but refers to a different number.
         */
        public static final int appIcon=0x7f0d002f;
        public static final int appIconImageView=0x7f0d0086;
        public static final int appLanguageTextView=0x7f0d0095;
        public static final int appNameTextView=0x7f0d0087;
        public static final int appSizeTextView=0x7f0d0093;
        public static final int appVersionTextView=0x7f0d0091;
        public static final int appauthorTextView=0x7f0d0088;
        public static final int app_author=0x7f0d0098;
        public static final int app_desc=0x7f0d0099;
        public static final int app_download=0x7f0d009a;
        public static final int app_download_percent=0x7f0d0065;
        public static final int app_download_process=0x7f0d0064;
        public static final int app_download_time=0x7f0d0069;
        public static final int app_icon=0x7f0d0060;
        public static final int app_list=0x7f0d0076;
        /**
         * app_name also exists in R$string as 0x7f090000; this one, 0x7f0d0062, is a separate
         * resource of the id type.
         */
        public static final int app_name=0x7f0d0062;
        public static final int app_new=0x7f0d0097;
        public static final int app_processbar=0x7f0d0067;
        public static final int app_status=0x7f0d0061;
        public static final int back=0x7f0d006a;
        public static final int background=0x7f0d00a4;
        public static final int barcode_image_view=0x7f0d0009;
        public static final int bottom=0x7f0d00a8;
        public static final int btn=0x7f0d009e;
        public static final int btnBack=0x7f0d0073;
        public static final int btnDownloadList=0x7f0d0074;
        public static final int btnFaces=0x7f0d00ac;
        public static final int btnFrom=0x7f0d00ae;
        public static final int btnSend=0x7f0d00af;
        public static final int btnSubmit=0x7f0d005b;
        public static final int btnToRenR=0x7f0d00a0;
        public static final int btnToSina=0x7f0d009d;
        public static final int btnToTenc=0x7f0d00a2;
        public static final int btnTopic=0x7f0d00ad;
        public static final int btn_clear_input=0x7f0d002e;
        public static final int btn_download_maindict=0x7f0d0003;
        public static final int btn_recommand=0x7f0d0001;
        /**
         * btn_voice_search (0x7f0d00b4), btn_voicesearch (0x7f0d0033), voice_btn (0x7f0d0006) and
         * voicesearch (0x7f0d00b5) differ only in spelling but are separate IDs, so the exact
         * spelling decides which number a lookup uses.
         */
        public static final int btn_voice_search=0x7f0d00b4;
        public static final int btn_voicesearch=0x7f0d0033;
        public static final int buttonLeft=0x7f0d005d;
        public static final int buttonMid=0x7f0d005e;
        public static final int buttonRight=0x7f0d005f;
        public static final int button_delete=0x7f0d003c;
        public static final int buttons_spacer_left=0x7f0d001c;
        public static final int channelContentList=0x7f0d004b;
        public static final int channelList=0x7f0d004f;
        public static final int content_layout=0x7f0d0085;
        public static final int createTimeTextView=0x7f0d008e;
        public static final int date=0x7f0d004d;
        public static final int descTextView=0x7f0d008b;
        public static final int detailLayout=0x7f0d0084;
        /**
         * dict (0x7f0d0055), dict_search (0x7f0d002d) and dictmng (0x7f0d00b6) are unrelated
         * numbers despite the shared prefix, and dict_search is also distinct from the layout of
         * the same name, 0x7f03000e in R$layout.
         */
        public static final int dict=0x7f0d0055;
        public static final int dict_icon=0x7f0d0019;
        /**
         * Each dict_info_* field except dict_info_detail has a _prefix partner one lower, e.g.
         * dict_info_cat 0x7f0d0022 and its prefix 0x7f0d0021; for dict_info_ver the prefix is two
         * lower (0x7f0d001e against 0x7f0d0020), with info_size_dots at 0x7f0d001f between them.
         */
        public static final int dict_info_cat=0x7f0d0022;
        public static final int dict_info_cat_prefix=0x7f0d0021;
        public static final int dict_info_count=0x7f0d0026;
        public static final int dict_info_count_prefix=0x7f0d0025;
        public static final int dict_info_detail=0x7f0d0029;
        public static final int dict_info_size=0x7f0d0028;
        public static final int dict_info_size_prefix=0x7f0d0027;
        public static final int dict_info_type=0x7f0d0024;
        public static final int dict_info_type_prefix=0x7f0d0023;
        public static final int dict_info_ver=0x7f0d0020;
        public static final int dict_info_ver_prefix=0x7f0d001e;
        public static final int dict_name=0x7f0d001a;
        public static final int dict_search=0x7f0d002d;
        public static final int dictmng=0x7f0d00b6;
        public static final int downloadButton=0x7f0d008a;
        public static final int downloadNum=0x7f0d004e;
        public static final int download_list=0x7f0d006d;
        public static final int edit=0x7f0d00a9;
        public static final int editEmail=0x7f0d0058;
        public static final int editSuggestion=0x7f0d005a;
        public static final int editText=0x7f0d0039;
        public static final int failedLayout=0x7f0d0070;
        public static final int failedTextView=0x7f0d0071;
        /**
         * fragment_dashboard is also a layout name in R$layout (0x7f030018); this view ID,
         * 0x7f0d0005, is a separate value.
         */
        public static final int fragment_dashboard=0x7f0d0005;
        public static final int frameLayout1=0x7f0d00b1;
        public static final int gallery=0x7f0d008d;
        public static final int gridView=0x7f0d00ab;
        public static final int group_text=0x7f0d000a;
        public static final int head_arrowImageView=0x7f0d0077;
        public static final int head_lastUpdatedTextView=0x7f0d007a;
        public static final int head_progressBar=0x7f0d0078;
        public static final int head_tipsTextView=0x7f0d0079;
        /**
         * The home_btn_* IDs fall within 0x7f0d003d to 0x7f0d0043, with home_separator
         * (0x7f0d003f) among them.
         */
        public static final int home_btn_customize_list=0x7f0d0040;
        public static final int home_btn_dict=0x7f0d003d;
        public static final int home_btn_media=0x7f0d003e;
        public static final int home_btn_review=0x7f0d0041;
        public static final int home_btn_setting=0x7f0d0043;
        public static final int home_btn_translate=0x7f0d0042;
        public static final int home_root=0x7f0d0004;
        public static final int home_separator=0x7f0d003f;
        public static final int icon=0x7f0d000b;
        public static final int image=0x7f0d00aa;
        public static final int image_wifi_status=0x7f0d006f;
        public static final int info_size_dots=0x7f0d001f;
        public static final int label=0x7f0d002b;
        public static final int languageTextView=0x7f0d0094;
        public static final int layout_listview=0x7f0d006c;
        public static final int layout_norecord=0x7f0d006e;
        public static final int layout_process=0x7f0d0063;
        public static final int layout_process_bar=0x7f0d0066;
        public static final int layout_time=0x7f0d0068;
        public static final int left_button=0x7f0d001b;
        /**
         * Generic names such as linearLayout1 (0x7f0d000e), relativeLayout1 (0x7f0d003a),
         * textView1 and textView2 (0x7f0d0057, 0x7f0d0059) are distinct values that must be picked
         * by exact name.
         */
        public static final int linearLayout1=0x7f0d000e;
        public static final int list_category=0x7f0d003b;
        public static final int list_checkbox=0x7f0d002a;
        public static final int list_dict=0x7f0d0034;
        public static final int list_item_section_text=0x7f0d0035;
        public static final int list_word=0x7f0d000c;
        public static final int loadingLayout=0x7f0d007b;
        public static final int loadingTextView=0x7f0d007e;
        public static final int loginButton=0x7f0d0048;
        public static final int loginPwd=0x7f0d0046;
        public static final int loginPwd_retype=0x7f0d0047;
        public static final int loginUserName=0x7f0d0045;
        public static final int main=0x7f0d00a7;
        public static final int mypreference_widget=0x7f0d005c;
        public static final int navigation_bar=0x7f0d000d;
        public static final int navigation_bar_title=0x7f0d0044;
        public static final int netHint=0x7f0d0050;
        public static final int note=0x7f0d0012;
        public static final int picture=0x7f0d004c;
        public static final int preview_view=0x7f0d0007;
        public static final int progress_bar=0x7f0d0017;
        public static final int progress_small=0x7f0d007d;
        public static final int progress_text=0x7f0d0016;
        public static final int progress_view=0x7f0d0015;
        /**
         * The rc_* IDs occupy 0x7f0d007f to 0x7f0d0083; R$id.rc_title (0x7f0d0081) is a different
         * resource from R$string.rc_title (0x7f09014d).
         */
        public static final int rc_image=0x7f0d007f;
        public static final int rc_progress_bar=0x7f0d0082;
        public static final int rc_progress_hint_text=0x7f0d0083;
        public static final int rc_progress_text=0x7f0d0080;
        public static final int rc_title=0x7f0d0081;
        public static final int refreshButton=0x7f0d0072;
        public static final int register=0x7f0d0049;
        public static final int relRoot=0x7f0d0052;
        public static final int relativeLayout1=0x7f0d003a;
        public static final int result_view=0x7f0d0008;
        public static final int right_button=0x7f0d001d;
        public static final int scrollView=0x7f0d0011;
        public static final int search_edit_frame=0x7f0d002c;
        public static final int search_plate=0x7f0d0031;
        public static final int segbutton_dict=0x7f0d0037;
        public static final int segbutton_wiki=0x7f0d0038;
        public static final int segment_dict=0x7f0d0036;
        /**
         * shareto and shareto_top (0x7f0d009b, 0x7f0d009c) are followed by btnToSina 0x7f0d009d,
         * btn 0x7f0d009e and tvsina 0x7f0d009f, then btnToRenR/tvrenr at 0x7f0d00a0/0x7f0d00a1 and
         * btnToTenc/tvtenc at 0x7f0d00a2/0x7f0d00a3.
         */
        public static final int shareto=0x7f0d009b;
        public static final int shareto_top=0x7f0d009c;
        public static final int sizeTextView=0x7f0d0092;
        public static final int softitem=0x7f0d0096;
        public static final int spinner_list_type=0x7f0d000f;
        public static final int spinner_order_type=0x7f0d0010;
        public static final int status=0x7f0d004a;
        public static final int supplement=0x7f0d0051;
        public static final int textView1=0x7f0d0057;
        public static final int textView2=0x7f0d0059;
        public static final int text_search=0x7f0d0032;
        public static final int title=0x7f0d0030;
        public static final int title_bar=0x7f0d00a5;
        public static final int title_text=0x7f0d0002;
        public static final int topview=0x7f0d007c;
        public static final int translation=0x7f0d0054;
        public static final int tvrenr=0x7f0d00a1;
        public static final int tvsina=0x7f0d009f;
        public static final int tvtenc=0x7f0d00a3;
        public static final int versionTextView=0x7f0d0090;
        public static final int view_ico_search=0x7f0d00b3;
        public static final int view_input=0x7f0d00b2;
        public static final int voice_btn=0x7f0d0006;
        public static final int voicesearch=0x7f0d00b5;
        public static final int webview=0x7f0d0013;
        public static final int webviewLayout=0x7f0d0075;
        public static final int widget=0x7f0d00b0;
        public static final int wifi_setting_layout=0x7f0d006b;
        /**
         * wordCount (0x7f0d00a6) and wordTranslation (0x7f0d0053) are close in name but far apart
         * in value, so values can't be predicted from names.
         */
        public static final int wordCount=0x7f0d00a6;
        public static final int wordTranslation=0x7f0d0053;
}
