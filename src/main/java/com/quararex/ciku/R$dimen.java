/*
 * Holds the dimen resource IDs, 0x7f080000 through 0x7f08000a in declaration order, one value per
 * line.
 */
package com.quararex.ciku;

/**
 * Each field is a static final int set from a constant, so Java copies its value into every class
 * that reads it at compile time; a changed number takes effect there only after those classes are
 * recompiled.
 */
public final class R$dimen {
        public static final int actionbar_compat_height=0x7f080000;
        public static final int bottom_tab_padding_drawable=0x7f080001;
        public static final int star_button_padding=0x7f080002;
        public static final int tab_height=0x7f080003;
        public static final int tab_side_padding=0x7f080004;
        public static final int body_padding_medium=0x7f080005;
        public static final int body_padding_large=0x7f080006;
        public static final int text_size_small=0x7f080007;
        public static final int text_size_medium=0x7f080008;
        public static final int text_size_large=0x7f080009;
        public static final int text_size_xlarge=0x7f08000a;
}
