package com.quararex.recommend;

/**
 * The ids of the SDK's own resources (its test screen), pinned in the app's res/values/public.xml
 * like the app's.
 */
public final class R {
    public static final class layout {
        public static final int testmain=0x7f03003c;
    }
    public static final class id {
        public static final int WifiName=0x7f0d00b7;
        public static final int WifiSettings=0x7f0d00b8;
        public static final int ListApps=0x7f0d00b9;
        public static final int CleanCache=0x7f0d00ba;
        public static final int numOfValidApps=0x7f0d00bb;
    }
}
