/*
 * Holds the style resource IDs, 0x7f0b0000 to 0x7f0b0013, one per line in declaration order; the
 * names are not alphabetical, so here the listing follows the values instead.
 */
package com.quararex.ciku;

public final class R$style {
        /**
         * Theme, Theme_IOSched and Theme_IOSched_Home take the three lowest values, 0x7f0b0000 to
         * 0x7f0b0002; as Java fields the underscore-joined names are separate constants with no
         * link between them.
         */
        public static final int Theme=0x7f0b0000;
        public static final int Theme_IOSched=0x7f0b0001;
        public static final int Theme_IOSched_Home=0x7f0b0002;
        public static final int ActionBarCompatButton=0x7f0b0003;
        public static final int ActionBarCompatProgressIndicator=0x7f0b0004;
        public static final int ActionBarCompatText=0x7f0b0005;
        public static final int DashboardButton=0x7f0b0006;
        public static final int ListItemTitle=0x7f0b0007;
        public static final int ListItemSubtitle=0x7f0b0008;
        public static final int ListItemContainerBase=0x7f0b0009;
        public static final int SimpleListItem=0x7f0b000a;
        public static final int ListItemContainer=0x7f0b000b;
        public static final int ListItemContent=0x7f0b000c;
        public static final int TextHeader=0x7f0b000d;
        public static final int TextHeaderSub=0x7f0b000e;
        public static final int TextHeader2=0x7f0b000f;
        public static final int TextHeader3=0x7f0b0010;
        public static final int TextBody=0x7f0b0011;
        public static final int TextHint=0x7f0b0012;
        /**
         * InfoPopAnimation holds the highest style value, 0x7f0b0013.
         */
        public static final int InfoPopAnimation=0x7f0b0013;
}
