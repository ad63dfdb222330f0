/*
 * Holds the color resource IDs. The 27 values fill 0x7f070000 through 0x7f07001a with no gap and
 * no repeat, but the listing order is not numeric order, so a line's position says nothing about
 * its value.
 */
package com.quararex.ciku;

public final class R$color {
        public static final int actionbar_text=0x7f070000;
        public static final int body_text_1=0x7f070001;
        public static final int body_text_2=0x7f070002;
        public static final int body_text_disabled=0x7f070003;
        public static final int body_text_1_inverse=0x7f070004;
        public static final int body_text_2_inverse=0x7f070005;
        public static final int accent_1=0x7f070006;
        /**
         * background_1 is 0x7f070008 and the hyperlink line below is 0x7f070007; likewise
         * transparent (0x7f07000e) is listed before the block_column entries and all_track_color
         * (0x7f07000a) after them.
         */
        public static final int background_1=0x7f070008;
        public static final int hyperlink=0x7f070007;
        public static final int whats_on_separator=0x7f070009;
        public static final int transparent=0x7f07000e;
        public static final int block_column_1=0x7f07000b;
        public static final int block_column_2=0x7f07000c;
        public static final int block_column_3=0x7f07000d;
        public static final int all_track_color=0x7f07000a;
        /**
         * result_view also exists in R$id with a different value (0x7f0d0008 there, 0x7f07000f
         * here); the class, not the field name, decides which resource is meant.
         */
        public static final int result_view=0x7f07000f;
        public static final int rc_black=0x7f070010;
        public static final int rc_white=0x7f070011;
        public static final int rc_red=0x7f070012;
        public static final int rc_detailblackground=0x7f070013;
        public static final int rc_detailtitle=0x7f070014;
        public static final int rc_detailcontent=0x7f070015;
        public static final int rc_gray=0x7f070016;
        public static final int rc_itemblackground1=0x7f070017;
        public static final int rc_itemblackground2=0x7f070018;
        public static final int rc_littlegray=0x7f070019;
        public static final int radio_colors=0x7f07001a;
}
