/*
 * Holds four raw resource IDs, 0x7f060000 to 0x7f060003 in declaration order.
 */
package com.quararex.ciku;

public final class R$raw {
        public static final int cg_bin=0x7f060000;
        public static final int consice=0x7f060001;
        public static final int frsegment=0x7f060002;
        public static final int res_html=0x7f060003;
}
