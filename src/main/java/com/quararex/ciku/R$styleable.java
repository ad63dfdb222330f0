/*
 * Groups R$attr IDs into int arrays, one per styleable name, with an int index constant for each
 * member. An index constant named Group_attr gives the position of that attribute's ID in the
 * Group array, e.g. TimeRulerView_labelColor is 5 and TimeRulerView[5] is 0x7f01000d, the value of
 * R$attr.labelColor. Each array lists its IDs in ascending order and the index constants follow
 * that order, so reordering an array or changing an R$attr value without updating the matching
 * literals here makes the indexes select other attributes.
 */
package com.quararex.ciku;

public final class R$styleable {
         /**
          * The final modifier fixes only the array reference; its elements stay writable and every
          * reader shares the one array, so code should only read them. Unlike the int fields,
          * these arrays are not compile-time constants and are not copied into reading classes.
          */
         public static final int[] AppTheme = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
         * AppTheme holds R$attr 0x7f010000 to 0x7f010006, so indexes 0 to 6 map onto
         * actionbarCompatButtonStyle through trackAbstractMaxLines;
         * AppTheme_actionbarCompatLogoStyle = 3 picks 0x7f010003.
         */
        public static final int AppTheme_actionbarCompatButtonStyle = 0;
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 1;
        public static final int AppTheme_actionbarCompatSeparatorStyle = 2;
        public static final int AppTheme_actionbarCompatLogoStyle = 3;
        public static final int AppTheme_actionbarCompatTextStyle = 4;
        public static final int AppTheme_textHeaderMaxLines = 5;
        public static final int AppTheme_trackAbstractMaxLines = 6;
         public static final int[] BezelImageView = {
                0x7f010011, 0x7f010012
        };
        /**
         * BezelImageView_borderDrawable = 1 selects 0x7f010012, the value of
         * R$attr.borderDrawable.
         */
        public static final int BezelImageView_maskDrawable = 0;
        public static final int BezelImageView_borderDrawable = 1;
         public static final int[] BlocksLayout = {
                0x7f010007
        };
        /**
         * BlocksLayout has one member, so its only valid index is 0, which selects 0x7f010007,
         * R$attr.columns.
         */
        public static final int BlocksLayout_columns = 0;
         public static final int[] NetworkImageView = {
                0x7f010013, 0x7f010014
        };
        /**
         * Indexes 0 and 1 select 0x7f010013 and 0x7f010014, the values of
         * R$attr.requireBeforeAttach and R$attr.fileCached.
         */
        public static final int NetworkImageView_requireBeforeAttach = 0;
        public static final int NetworkImageView_fileCached = 1;
         public static final int[] TimeRulerView = {
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                0x7f010010
        };
        /**
         * TimeRulerView's nine IDs are R$attr 0x7f010008 to 0x7f010010 in order, so each index is
         * the attribute's low byte minus 8, e.g. endHour 0x7f010010 gives 16 − 8 = 8.
         */
        public static final int TimeRulerView_headerWidth = 0;
        public static final int TimeRulerView_hourHeight = 1;
        public static final int TimeRulerView_horizontalDivider = 2;
        public static final int TimeRulerView_labelTextSize = 3;
        public static final int TimeRulerView_labelPaddingLeft = 4;
        public static final int TimeRulerView_labelColor = 5;
        public static final int TimeRulerView_dividerColor = 6;
        public static final int TimeRulerView_startHour = 7;
        public static final int TimeRulerView_endHour = 8;
}
