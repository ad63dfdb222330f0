/*
 * A central table of constants: preference keys, API endpoint templates built on one host prefix,
 * media storage paths, command strings and identifiers. It also holds a few mutable static fields
 * with process-wide values, such as the native root directory, database file names and cached user
 * session data.
 */
package com.android.dict;

public final class DictFileNames {
	
    /**
     * Mutable statics with no initializer; they stay null until assigned.
     */
    public static String nativeRootDir;
    public static String mainDbPackageName;
    public static String mainDbFileName;
    public static String cgDbFileName;

    /**
     * Preference key strings for translation languages and account settings.
     */
    public static final String PREF_TRANS_SRC_LANG = "tool_trans_SrcLang";
	public static final String PREF_TRANS_DEST_LANG = "tool_trans_DestLang";

	public static final String PREF_AUTH_USER_NAME = "tool_auth_UserName";
	public static final String PREF_AUTH_AUTO_SYNC = "tool_auth_AutoSync";	
	public static final String PREF_AUTH_PASSWORD = "tool_auth_Password";

	public static final String PREF_AUTH_USER_TOKEN = "tool_auth_UserToken";
	public static final String PREF_AUTH_USER_ID = "tool_auth_UserId";
    
	/**
	 * Every URL below that is built on API_HOST joins this prefix with a path, so changing the
	 * prefix moves all of them at once.
	 */
	public static final String API_HOST = "http://api.dict-service.example";

	/**
	 * Templates use positional %1$s-style specifiers for String.format; COMMON_RES_URL, for
	 * example, takes the version, product id and app id in that order.
	 */
	public static final String COMMON_RES_URL = API_HOST + "/api/v1/media/common_res?client=android&ver=%1$s&productid=%2$s&appid=%3$s";

	public static final String ARCHIVE_URL = API_HOST + "/api/v1/media/archive";
	public static final String MP3_URL = API_HOST + "/api/v1/media/mp3";
	public static final String CHANNEL_URL = API_HOST + "/api/v1/media/channel";
	public static final String MEDIA_LIST_URL = API_HOST + "/api/v1/media/list";	
	/**
	 * MEDIA_DIR prefixes the media paths, so MCR_FILE_PATH resolves to /ciku/media/mcr.bin and
	 * LOCAL_CHANNELS_PATH to /ciku/media/local/local_channels.data.
	 */
	public static final String MEDIA_DIR = "/ciku/media";
	public static final String LOCAL_CHANNELS_PATH = MEDIA_DIR + "/local/local_channels.data";
	public static final String MCR_FILE_NAME = "mcr.bin";
	public static final String MCR_FILE_PATH = MEDIA_DIR + "/" +MCR_FILE_NAME;
	
	public static final String CMD_PLAY_MEDIA = "cmd://media/play";
	public static final String CMD_CAPTURE_READER = "cmd://reader/capture";
	public static final String CMD_CLEAR_CAPTURE = "cmd://reader/clearCapture";

	public static final String SD_LOCAL_CHANNEL_NAME = "sd_local_channel";

    public static final String STATS_APP_ID = "YOUR_STATS_APP_ID";
	public static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";

	public static final String PACKAGE_NAME = "com.quararex.ciku";
	
	public static final String EMPTY_STRING_B = "";
	public static final String EMPTY_STRING_C = "";
	public static final String EMPTY_STRING_D = "";

	public static final String MEDIA_MODULE = "media";
	
	/**
	 * Mutable caches for the signed-in user's name, token, id and session, shared across the
	 * process through static fields.
	 */
	public static String userNameCache = "";
	public static String userTokenCache = "";
	public static String userIdCache = "";
	public static String sessionCache = "";
	
	public static final String EMPTY_STRING_J = "";
	
	/*
	 * 背单词书目列表接口
	 */
	public static final String RECITE_BOOKS_URL = API_HOST + "/api/recite/books?lang_id=%1$s";

	/*
	 * 背单词当前带背单词接口
	 */
	public static final String RECITE_REVIEW_ITEMS_URL = API_HOST + "/api/recite/books/%1$s/revitems";
    public static final String TRANS_REQUEST_URL = API_HOST + "/api/v1/trans_bridge/request";
    public static final String TRANS_RESPONSE_URL = API_HOST + "/api/v1/trans_bridge/response";
    public static final String APP_UPDATE_URL = API_HOST + "/api/v1/app/update?client=android&ver=%1$s&productid=%2$s&appid=%3$s";
    /**
     * EXTRA_DICT_LIST_URL and MAINDB_PKG_DOWNLOAD_URL take six positional arguments: serial code,
     * client, version, product id, app id and language id.
     */
    public static final String EXTRA_DICT_LIST_URL = API_HOST + "/api/v1/extra_dict/list?db_engine=1.0&serialcode=%1$s&client=%2$s&ver=%3$s&productid=%4$s&appid=%5$s&lang_id=%6$s"; //for extra dict list.

    /**
     * Unlike the templates, this URL ends with dict_id= and expects the id concatenated to its
     * end.
     */
    public static final String EXTRA_DICT_DOWNLOAD_URL = API_HOST + "/api/v1/extra_dict/download?dict_id="; //then pass the dict_id as appended params.    
    public static final String SESSION_AUTH_URL = API_HOST + "/api/v1/auth/snda_auth?sessionid=%1$s&sndaproductid=%2$s";
    public static final String MAINDB_PKG_DOWNLOAD_URL = API_HOST + "/api/v1/extra_dict/download_maindb_pkg?db_engine=1.0&serialcode=%1$s&client=%2$s&ver=%3$s&productid=%4$s&appid=%5$s&lang_id=%6$s"; 
    public static final String SEND_SUGGESTION_URL = API_HOST + "/api/v1/app/send_suggestion";
    public static final String CUS_SYNC_TEST_URL = "http://sync-test.example:1234/api/v1/cus_sync/sync";
    public static final String CUS_SYNC_URL = API_HOST + "/api/v1/cus_sync/sync";
	
	public static final String SPEECH_URL = "http://services.frdic.com/SpeechService.aspx?langId=cn";

	/**
	 * The wiki templates take the language subdomain as %1$s and, where present, the search text
	 * as %2$s.
	 */
	public static final String WIKI_MOBILE_SEARCH_URL = "http://%1$s.m.wikipedia.org/wiki?search=%2$s";
	public static final String WIKI_OPENSEARCH_URL = "http://%1$s.wikipedia.org/w/api.php?action=opensearch&search=%2$s&format=json";
	public static final String WIKI_MOBILE_HOST_URL = "http://%1$s.m.wikipedia.org";


}
