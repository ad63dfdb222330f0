/*
 * Holds the custom attr resource IDs, 0x7f010000 through 0x7f010014 in declaration order, one per
 * line. R$styleable repeats these numbers as literals in its int arrays, so a value changed here
 * must be changed there too.
 */
package com.quararex.ciku;

public final class R$attr {
        /**
         * The first seven values, 0x7f010000 to 0x7f010006, are exactly the contents of
         * R$styleable.AppTheme, in the same order.
         */
        public static final int actionbarCompatButtonStyle=0x7f010000;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010001;
        public static final int actionbarCompatSeparatorStyle=0x7f010002;
        public static final int actionbarCompatLogoStyle=0x7f010003;
        public static final int actionbarCompatTextStyle=0x7f010004;
        public static final int textHeaderMaxLines=0x7f010005;
        public static final int trackAbstractMaxLines=0x7f010006;
        /**
         * columns (0x7f010007) is the sole entry of R$styleable.BlocksLayout, and the nine that
         * follow, headerWidth to endHour (0x7f010008 to 0x7f010010), make up
         * R$styleable.TimeRulerView in this same order.
         */
        public static final int columns=0x7f010007;
        public static final int headerWidth=0x7f010008;
        public static final int hourHeight=0x7f010009;
        public static final int horizontalDivider=0x7f01000a;
        public static final int labelTextSize=0x7f01000b;
        public static final int labelPaddingLeft=0x7f01000c;
        public static final int labelColor=0x7f01000d;
        public static final int dividerColor=0x7f01000e;
        public static final int startHour=0x7f01000f;
        public static final int endHour=0x7f010010;
        /**
         * maskDrawable through fileCached, 0x7f010011 to 0x7f010014, are split between
         * R$styleable.BezelImageView (the first two) and R$styleable.NetworkImageView (the last
         * two).
         */
        public static final int maskDrawable=0x7f010011;
        public static final int borderDrawable=0x7f010012;
        public static final int requireBeforeAttach=0x7f010013;
        public static final int fileCached=0x7f010014;
}
