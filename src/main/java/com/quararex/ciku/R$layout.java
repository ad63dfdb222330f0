/*
 * Holds the layout resource IDs, 60 constants whose names run alphabetically and whose values
 * climb by one per line from 0x7f030000 to 0x7f03003b. Several names repeat names used in other
 * classes, such as fragment_dashboard and dict_search in R$id, with different values, so the class
 * is what selects the layout.
 */
package com.quararex.ciku;

public final class R$layout {
        public static final int actionbar=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int dict_camera_capture=0x7f030002;
        public static final int dict_customize_group_row=0x7f030003;
        public static final int dict_customize_list_row=0x7f030004;
        public static final int dict_customize_view=0x7f030005;
        public static final int dict_explain_note=0x7f030006;
        public static final int dict_htmlview=0x7f030007;
        public static final int dict_mng_detail_info=0x7f030008;
        public static final int dict_mng_list_item=0x7f030009;
        public static final int dict_mng_list_view=0x7f03000a;
        public static final int dict_mng_oln_list_category_view=0x7f03000b;
        public static final int dict_mng_oln_list_item=0x7f03000c;
        public static final int dict_notification_download_progress=0x7f03000d;
        public static final int dict_search=0x7f03000e;
        public static final int dict_search_list_row=0x7f03000f;
        public static final int dict_search_list_section=0x7f030010;
        public static final int dict_search_segment=0x7f030011;
        public static final int dict_search_two_line_list_row=0x7f030012;
        public static final int dict_study_category_dialog_new=0x7f030013;
        public static final int dict_study_category_item=0x7f030014;
        public static final int dict_study_category_view=0x7f030015;
        public static final int dict_translation_view=0x7f030016;
        public static final int dict_wiki_mng_list_view=0x7f030017;
        public static final int fragment_dashboard=0x7f030018;
        public static final int home_navigation_bar=0x7f030019;
        public static final int login=0x7f03001a;
        public static final int media_channel_content_list=0x7f03001b;
        public static final int media_channel_content_list_item=0x7f03001c;
        public static final int media_channel_list=0x7f03001d;
        public static final int media_channel_list_item=0x7f03001e;
        public static final int media_expandable_channel_content_group=0x7f03001f;
        public static final int media_local_channel_list=0x7f030020;
        public static final int media_reader=0x7f030021;
        /**
         * The six pref_* layouts run from 0x7f030022 (pref_main) to 0x7f030027
         * (pref_widget_label); pref_main and pref_main_layout are adjacent but separate resources.
         */
        public static final int pref_main=0x7f030022;
        public static final int pref_main_layout=0x7f030023;
        public static final int pref_media=0x7f030024;
        public static final int pref_suggestion=0x7f030025;
        public static final int pref_sync=0x7f030026;
        public static final int pref_widget_label=0x7f030027;
        public static final int recite_book_selector_view=0x7f030028;
        public static final int recite_htmlview=0x7f030029;
        public static final int recite_main=0x7f03002a;
        public static final int recite_progress=0x7f03002b;
        /**
         * The sdw_recommend_* layouts are the largest run, 13 entries from 0x7f03002c to
         * 0x7f030038.
         */
        public static final int sdw_recommend_download_item=0x7f03002c;
        public static final int sdw_recommend_download_list=0x7f03002d;
        public static final int sdw_recommend_failed=0x7f03002e;
        public static final int sdw_recommend_header=0x7f03002f;
        public static final int sdw_recommend_html_detail=0x7f030030;
        public static final int sdw_recommend_html_list=0x7f030031;
        public static final int sdw_recommend_list=0x7f030032;
        public static final int sdw_recommend_list_footer=0x7f030033;
        public static final int sdw_recommend_list_header=0x7f030034;
        public static final int sdw_recommend_loading=0x7f030035;
        public static final int sdw_recommend_notification=0x7f030036;
        public static final int sdw_recommend_soft_detail=0x7f030037;
        public static final int sdw_recommend_soft_item=0x7f030038;
        /**
         * umeng_share_shareto and umeng_share_update (0x7f030039, 0x7f03003a) are followed only by
         * widget_main, which holds the highest layout value, 0x7f03003b.
         */
        public static final int umeng_share_shareto=0x7f030039;
        public static final int umeng_share_update=0x7f03003a;
        public static final int widget_main=0x7f03003b;
}
