/*
 * Holds the single menu resource ID, 0x7f0c0000.
 */
package com.quararex.ciku;

public final class R$menu {
        public static final int default_menu_items=0x7f0c0000;
}
