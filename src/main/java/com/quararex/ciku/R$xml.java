/*
 * Holds the one xml resource ID, 0x7f050000.
 */
package com.quararex.ciku;

public final class R$xml {
        public static final int appwidget_info=0x7f050000;
}
