/*
 * Holds the two anim resource IDs, both in the 0x7f04 range and differing only in the last digit.
 */
package com.quararex.ciku;

public final class R$anim {
    public static final int umeng_share_popup_enter=0x7f040000;
    public static final int umeng_share_popup_exit=0x7f040001;
}
