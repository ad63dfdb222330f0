/*
 * Static helpers for the dictionary's media channel screens: parsing "m:s.ms" durations, scaling
 * and framing thumbnails to the screen size, building paths on external storage, and checking
 * connectivity. items is a shared static list. It holds either ChannelContentInfo or
 * LocalChannelContentInfo entries, and its first element decides which type getNeighborUuid,
 * findChannelContent and findLocalContent assume. screenWidth and screenHeight must be set before
 * addFrame does any work; while screenWidth is 0 the image is returned unchanged.
 */
package com.android.dict.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.android.dict.LocalStorage;
import com.android.dict.model.ChannelContentInfo;
import com.android.dict.model.LocalChannelContentInfo;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class MediaUtils {

	private static final String TAG = "MediaUtility";
    /**
     * Current list of channel entries. All entries are assumed to share the type of the first one,
     * since the lookups cast every element to that type.
     */
    public static List items = null;


    public static final Logger logger = Logger.getLogger(MediaUtils.class
            .toString());
    
    /**
     * Real screen size in pixels; addFrame scales against a 480x800 reference screen.
     */
    public static int screenWidth = 0;
    
    public static int screenHeight = 0;
    
    /**
     * Thumbnail size on the 480x800 reference screen, scaled in proportion to the real screen.
     */
    private static double baseWidth = 110;

    private static double baseHeight = 74;

    public static String currentUuid = null;

    public static boolean loading = false;
    
    /**
     * Parse duration to millisecond
     * 
     * @param duration
     * @return
     */
    public static int parseDuration(String duration) {
        int result = 0;
        if (duration != null) {
            // Expects "minutes:seconds.fraction"; the fraction is added as a plain number of
            // milliseconds. Example: "01:05.250" gives (60 + 5) * 1000 + 250 = 65250. Any other
            // shape returns 0, and non-numeric parts throw NumberFormatException.
            String[] sec = duration.split("\\:");
            if (sec.length == 2) {
                String min = sec[0];
                String msec = sec[1];
                String[] msecs = msec.split("\\.");
                if (msecs.length==2) {
                    String sec2 = msecs[0];
                    String msec2 = msecs[1];
                    int rmin = Integer.parseInt(min) * 60;
                    int rseconds = (rmin + Integer.parseInt(sec2));
                    int rdiff = Integer.parseInt(msec2);
                    int ret = rseconds * 1000 + rdiff;
                    result = ret;
                }
            }
        }
        return result;
    }

    /**
     * Scales the image to the screen based size and draws it inside a frame.
     * 
     * @param sourceImg
     * @return
     */
    public static Bitmap addFrame(Bitmap sourceImg) {

        if (sourceImg == null || screenWidth == 0) {
            return sourceImg;
        }
        int c = 1988001406;
        // Example: on a 720x1280 screen the width is 720 * 110 / 480 = 165 and the height is 1280
        // * 74 / 800 = 118.4, truncated to 118.
        int width = (int) (MediaUtils.screenWidth * MediaUtils.baseWidth / 480);
        int height = (int) (MediaUtils.screenHeight * MediaUtils.baseHeight / 800);
        int swidth = sourceImg.getWidth();
        int sheight = sourceImg.getHeight();
        if (swidth != width || sheight != height) {
            sourceImg = Bitmap.createScaledBitmap(sourceImg, width, height,
                    true);
        }
        // Four pixels are added on each side, so the 165x118 example gives a 173x126 result.
        int bwidth = width + 8;
        int bheight = height + 8;

        Bitmap bd = Bitmap.createBitmap(bwidth, bheight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bd);
        // Only the outermost ring of pixels gets colour c; every other pixel is set to -1, which
        // is opaque white in ARGB_8888.
        for (int x = 0; x < bwidth; x++) {
            for (int y = 0; y < bheight; y++) {
                if (x == 0 || y == 0 || x == bwidth - 1 || y == bheight - 1) {
                    bd.setPixel(x, y, c);
                } else {
                    bd.setPixel(x, y, -1);
                }

            }
        }

        // Drawing at offset 4 leaves a three-pixel white margin between the one-pixel border and
        // the image.
        canvas.drawBitmap(sourceImg, 4, 4, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bd;
    }

    /**
     * Converts a channel item into a local item.
     * 
     * @param item
     * @return
     */
    public static LocalChannelContentInfo toLocalInfo(ChannelContentInfo item) {
        LocalChannelContentInfo info = new LocalChannelContentInfo();
        info.picture = item.picture;
        // The review count always starts at 1 for a freshly converted item.
        info.reviewNum = 1;
        info.serverUpdateTime = item.updateDate;
        info.title = item.title;
        info.uuid = item.uuid;
        return info;
    }

    /**
     * Returns a file below the storage root, creating missing directories;
     * null if the external storage is not writable.
     * 
     * @param name
     * @return
     */
    public static File getStorageFile(String name, boolean createEmptyFile) {
        File file = null;
        // Writing is allowed only when the state is exactly MEDIA_MOUNTED, not read-only.
        String state = Environment.getExternalStorageState();
        boolean canWrite = Environment.MEDIA_MOUNTED.equals(state)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        
        // A null name gives a File with an empty path, even when storage cannot be written.
        if (name == null) {
            file = new File("");
        } else if (canWrite) {
            // Every segment except the last is a directory below the storage root. Example:
            // "cache/img/a.png" creates root/cache and then root/cache/img if they are missing,
            // and returns root/cache/img/a.png.
            String[] dirs = name.split("/");
            int dsize = dirs.length;
            File sdExternalDir = new File(getStorageRoot());            
            
            // With a single segment, the file sits directly in the storage root and no directory
            // is created.
            if (dsize > 1) {
                sdExternalDir = new File(getStorageRoot() + File.separator
                        + dirs[0]);
                if (!sdExternalDir.exists()) {
                    sdExternalDir.mkdir();
                    // Each directory created here also gets a no-media marker from LocalStorage.
                    LocalStorage.createNoMedia(sdExternalDir);
                }
                for (int i = 1; i < dsize - 1; i++) {
                    sdExternalDir = new File(sdExternalDir + File.separator
                            + dirs[i]);
                    if (!sdExternalDir.exists()) {
                        sdExternalDir.mkdir();
                        LocalStorage.createNoMedia(sdExternalDir);
                    }
                }
            }
            file = new File(sdExternalDir.getAbsolutePath() + File.separator
                    + dirs[dsize - 1]);

            // A failure to create the empty file is only printed; the File is still returned.
            if (createEmptyFile) {
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            file = null;
        }
        return file;
    }

    
    /**
     * Cache for the external storage path, filled on the first call to getStorageRoot and never
     * refreshed afterwards.
     */
    private static String storagePath = null;
    /**
     * get storage root path
     * @return
     */
    public static String getStorageRoot() {
        return (storagePath != null) ? storagePath : (storagePath = Environment
                .getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * select format by time
     * 
     * @param msec
     * @param formats
     * @return
     */
    public static String selectByTime(int msec, String formats) {
        String point = "";
        if (formats != null) {
            // formats is a comma-separated list of durations in ascending order, in the form
            // parseDuration accepts.
            String[] optionTimes = formats.split("\\,");
            for (int i = 0; i < optionTimes.length; i++) {
                point = optionTimes[i];
                // Picks the entry just before the first one that is not earlier than msec.
                // Example: with "0:10.0,0:20.0,0:30.0" and msec 15000, index 1 (20000) is the
                // first to match, so "0:10.0" is returned. A match at index 0 returns that first
                // entry.
                if (msec <= parseDuration(point)) {
                    if (i - 1 >= 0) {
                        return optionTimes[i - 1];
                    } else {
                        return point;
                    }
                }
            }
            // When msec is later than every entry, the last entry is returned.
            return optionTimes[optionTimes.length - 1];
        }
        return "";
    }

    /**
     * Get the neighbor uuid for current one
     * 
     * @param uuid
     *            : current uuid
     * @param move
     *            : neighbor direction
     * @return
     */
    public static String getNeighborUuid(String uuid, int move) {
        // An unknown uuid, a null uuid or an empty list returns the input uuid unchanged.
        String result = uuid;
        if (uuid != null && items != null && !items.isEmpty()) {
            int size = items.size();
            Object first = items.get(0);
            // The element type is decided once from the first entry, and every other entry is cast
            // to that type.
            boolean luxun = first instanceof ChannelContentInfo;
            LocalChannelContentInfo localItem = null;
            ChannelContentInfo webItem = null;

            int counter = 0;
            // counter always equals i here, so it is the index of the entry being checked.
            Outer: for (int i = 0; i < items.size(); i++) {
                if (luxun) {
                    webItem = (ChannelContentInfo) items.get(i);
                } else {
                    localItem = (LocalChannelContentInfo) items.get(i);
                }
                if (uuid.equals(luxun ? webItem.uuid : localItem.uuid)) {
                    // move -1 steps back and wraps from the first entry to the last; any other
                    // value steps forward and wraps from the last entry to the first. Example:
                    // with three items and the match at index 0, -1 gives index 2.
                    if (move == -1) {
                        if (counter == 0) {
                            result = luxun ? ((ChannelContentInfo) items
                                    .get(size - 1)).uuid
                                    : ((LocalChannelContentInfo) items
                                            .get(size - 1)).uuid;
                            break Outer;
                        } else {
                            result = luxun ? ((ChannelContentInfo) items
                                    .get(counter - 1)).uuid
                                    : ((LocalChannelContentInfo) items
                                            .get(counter - 1)).uuid;
                            break Outer;
                        }
                    } else {
                        if (counter == size - 1) {
                            result = luxun ? ((ChannelContentInfo) items
                                    .get(0)).uuid : ((LocalChannelContentInfo) items
                                    .get(0)).uuid;
                            break Outer;
                        } else {
                            result = luxun ? ((ChannelContentInfo) items
                                    .get(counter + 1)).uuid
                                    : ((LocalChannelContentInfo) items
                                            .get(counter + 1)).uuid;
                            break Outer;
                        }
                    }
                }
                counter++;
            }
        }
        return result;
    }

    /**
     * extract the x or y parameter value from a url
     * 
     * @param url
     * @param key
     * @return
     */
    private static String extractParamValue(String url, String key) {
        String result = null;
        if (url != null) {
            if ("x".equalsIgnoreCase(key)) {
                // x is the text between "x=" and "&y"; y below is the text between "y=" and "&h".
                // Either is null if a marker is missing or out of order.
                int start = url.indexOf("x=");
                int end = url.indexOf("&y");
                if (start != -1 && end != -1 && end > start) {
                    result = url.substring(start + "x=".length(), end);
                }
            } else {
                int start = url.indexOf("y=");
                int end = url.indexOf("&h");
                if (start != -1 && end != -1 && end > start) {
                    result = url.substring(start + "y=".length(), end);
                }

            }
        }
        return result;
    }

    /**
     * fetch the text for a key from a url
     * 
     * @param url
     * @param key
     * @param via
     * @return
     */
    public static String resolveUrl(String url, String key, String via) {
        // Builds an HttpFetcher from url and via and returns whatever its fetchText yields for
        // key.
        HttpFetcher fetcher = new HttpFetcher(url, via);
        return fetcher.fetchText(key);
    }

    /**
     * Formats each byte as two hex digits and upper-cases the result. Formatter treats a negative
     * byte as unsigned, so {0x0a, (byte) 0xff} gives "0AFF".
     */
    public static String toHex(byte[] in) {
        Formatter formatter = new Formatter();
        for (byte b : in) {
            formatter.format("%02x", b);
        }
        return formatter.toString().toUpperCase();
    }

    /**
     * move an item to the front of list
     * 
     * @param items
     * @param index
     */
    private static void moveToFront(List items, int index) {
        // Index 0 is skipped, so an item already at the front is left in place.
        if (index != 0) {
            Object obj = items.get(index);
            items.remove(index);
            items.add(0, obj);
        }
    }

    /**
     * insert an item into dlist sorted by update time in DESC order
     * 
     * @param dlist
     * @param item
     */
    public static void insertSortedByUpdate(List dlist,
            LocalChannelContentInfo item) {
        // Keeps dlist ordered by serverUpdateTime, newest first, with the times parsed as longs.
        if (dlist.isEmpty()) {
            dlist.add(item);
        } else {
            int index = 0;
            Iterator<LocalChannelContentInfo> iter = dlist.iterator();
            long thisUpdateTime = 0;
            try {
                thisUpdateTime = Long.parseLong(item.serverUpdateTime);
            } catch (Exception e) {
                // noop
            }
            // An item whose time is 0 or does not parse is appended at the end instead of sorted
            // in.
            if (thisUpdateTime != 0) {
                while (iter.hasNext()) {
                    LocalChannelContentInfo current = iter.next();
                    long listUpdateTime = 0;
                    try {
                        listUpdateTime = Long.parseLong(current.serverUpdateTime);
                        // Skips only entries that are strictly newer, so an item goes in front of
                        // existing entries with the same time. Example: with [300, 200, 100],
                        // inserting 200 stops at index 1 and gives [300, new 200, 200, 100].
                        if (listUpdateTime > thisUpdateTime) {
                            index++;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        // An entry whose time does not parse ends the scan, so the item goes in
                        // just before it.
                        break;
                    }
                }
                dlist.add(index, item);
            } else {
                dlist.add(item);
            }

        }

    }

    /**
     * Check if network is connected
     * 
     * @param m_context
     * @return
     */
    public static boolean isNetworkConnected(Context m_context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) m_context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true only when an active network exists, reports itself connected and is in
            // the CONNECTED state; any exception gives false.
            if (connectivity != null) {

                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    
    /**
     * extract the value between the first '=' and the first '&' of a url
     * 
     * @param url
     * @return
     */
    public static String extractQueryValue(String url) {
        String result = null;
        if (url != null) {
            int start = url.indexOf("=");
            int end = url.indexOf("&");
            // Example: "a?id=42&x=1" gives "42". A URL whose first '&' comes before its first '='
            // gives null.
            if (start != -1 && end != -1 && end > start) {
                result = url.substring(start + "=".length(), end);
            }
        }
        return result;
    }
	
    /**
     * Returns the ChannelContentInfo in items with the given uuid, or null if the list holds the
     * other entry type or no entry matches.
     */
    public static ChannelContentInfo findChannelContent(String uuid) {
        ChannelContentInfo result = null;
        try {
            if (uuid == null || items == null || items.isEmpty()) {
                return result;
            }
            Object obj = items.get(0);
            if (obj instanceof ChannelContentInfo) {
                for (int i = 0; i < items.size(); i++) {
                    result = (ChannelContentInfo) items.get(i);
                    if (uuid.equals(result.uuid)) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same lookup as findChannelContent, but only when items holds LocalChannelContentInfo
     * entries.
     */
    public static LocalChannelContentInfo findLocalContent(String uuid) {
        LocalChannelContentInfo result = null;
        try {
            if (uuid == null || items == null || items.isEmpty()) {
                return result;
            }
            Object obj = items.get(0);
            if (obj instanceof LocalChannelContentInfo) {
                for (int i = 0; i < items.size(); i++) {
                    result = (LocalChannelContentInfo) items.get(i);
                    if (uuid.equals(result.uuid)) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
