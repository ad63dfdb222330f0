/*
 * A static bridge to the native dictionary code. Loading the class loads the sqlite and _jni_dict
 * libraries. init stores the application context and sets up LocalStorage, and it must run before
 * ptr_Customize, which reads preferences through that context. The ptr_ getters create four native
 * handles lazily (customize, dictionary library, cg and SQL database), with 0 meaning not yet
 * created. dealloc frees all four and sets them back to 0 so the next getter rebuilds them. Most
 * other native methods take such handles as long arguments.
 */
package com.android.dict.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.dict.CategoryItem;
import com.android.dict.CustomizeListItem;
import com.android.dict.DBIndex;
import com.android.dict.LocalStorage;
import com.android.dict.ReciteDBInfo;

import java.util.ArrayList;
import java.util.Vector;

public class JniApi {

	/**
	 * Each handle is 0 until its getter creates it, and is 0 again after dealloc. A nonzero value
	 * is an opaque handle from the matching native init method.
	 */
	private static long _ptr_DicLib = 0;
	private static long _ptr_cg = 0;
	private static long _ptr_Customize = 0;
	private static long _ptr_sqldb = 0;

	/**
	 * Set by init. Other classes in this package, such as VerifySerialTask and TranslationUtil,
	 * also read it for strings, toasts and preferences.
	 */
	public static Context appcontext;

	static {
		// Runs once when the class is first initialized, so both libraries are loaded before any
		// native method here can be called; sqlite is loaded ahead of _jni_dict.
		System.loadLibrary("sqlite");
		System.loadLibrary("_jni_dict");		
	}

	public static void init(Context appcontext) {
		JniApi.appcontext = appcontext;
		LocalStorage.initLocalStorage(appcontext);
	}

	/**
	 * The native release of the four handles, called from the public dealloc() below.
	 */
	private static native long dealloc(long customize, long diclib, long cg,
			long sqldb);

	@Override
	protected void finalize() throws Throwable {
		// Runs if a JniApi instance is finalized. It frees the shared static handles, not anything
		// owned by the instance.
		JniApi.dealloc();
		super.finalize();
	}

	/**
	 * init Customize.
	 */
	public static native long initCus(long sqldb, String RegCode,
			String StoredRegCode, int TextSize);

	/**
	 * init SqlDb.
	 */
	public static native long initSqlDb();

	/*
	 * initCg.
	 */
	public static native long initCg();

	/**
	 * initLib.
	 */
	public static native long initLib(long cusptr, long db);

	public static long ptr_Customize() {
		if (_ptr_Customize == 0) {
			String _RegCode = RegistrationHelper.getRegCode();
			String _storedCode = RegistrationHelper.getStoredRegCode();
			SharedPreferences shpPrefs = PreferenceManager
					.getDefaultSharedPreferences(appcontext);
			String StrDefaultTextsize = shpPrefs.getString("tool_exp_font",
					"100");
			int defaultFontsize = Integer.parseInt(StrDefaultTextsize);
			// ptr_SqlDb() runs while the arguments are evaluated, so the database handle exists
			// first. The font size comes from the tool_exp_font preference, which defaults to
			// "100", and Integer.parseInt throws NumberFormatException on a non-numeric value.
			_ptr_Customize = initCus(ptr_SqlDb(), _RegCode, _storedCode,
					defaultFontsize);
		}
		return _ptr_Customize;
	}

	public static long ptr_DicLib() {
		if (_ptr_DicLib == 0) {
			// Forces the customize and cg handles (and through them the database handle) to exist
			// before initLib; the second ptr_Customize() call then only returns the cached value.
			ptr_Customize();
			ptr_cg();
			_ptr_DicLib = initLib(ptr_Customize(), ptr_SqlDb());
		}
		return _ptr_DicLib;
	}

	public static long ptr_SqlDb() {
		if (_ptr_sqldb == 0) {
			_ptr_sqldb = initSqlDb();
		}
		return _ptr_sqldb;
	}

	public static long ptr_cg() {
		if (_ptr_cg == 0) {
			_ptr_cg = initCg();
		}
		return _ptr_cg;
	}

	/**
	 * 判断是不是内置词典
	 * 
	 * @param dicID
	 */
	public static native boolean isBuildInLib(int dicID);

	/**
	 * 通过库ID删除词典
	 */
	public native static boolean deleteLib(int LibID, long diclib);

	/**
	 * 释放指针
	 */
	public static void dealloc() {

		// The native call receives the current values, which are 0 for handles never created.
		// Zeroing them afterwards makes every ptr_ getter create a new handle on its next call.
		dealloc(_ptr_Customize, _ptr_DicLib, _ptr_cg, _ptr_sqldb);
		_ptr_Customize = 0;
		_ptr_DicLib = 0;
		_ptr_cg = 0;
		_ptr_sqldb = 0;
	}

	public static native long searchWord(long init_ptr_DicLib,
			long init_ptr_Sqldb, String word, ArrayList list);

	public static native DBIndex findCG(long init_ptr_cg, String dicName);

	/**
	 * 是不是学习单
	 * 
	 * @param dicIdx
	 */
	public static native boolean isR(long dicIdx);

	/**
	 * 给指定的单词加解释
	 */
	public native static String getCGExplain(long init_ptr_Cg,
			long diclib, DBIndex aIdx);

	public native static String getHTMLExplain(long init_ptr_DicLib,
			long init_ptr_Sqldb, DBIndex idx, Vector exps, boolean addProdEx);

	/**
	 * 取得动词原形
	 * 
	 * @param init_ptr_cg
	 * @param vid
	 */
	public native static String getCGOrgVerb(long init_ptr_cg, int vid);

	/**
	 * 返回某一个单词的mp3数据
	 */
	public native static byte[] getMp3Data(String word, long pdiclib);

	/**
	 * 取得当前版本号
	 */
	public native static String getMainDicVer(long init_ptr_DicLib);

	public native static void reloadHTMLTemplate(int fontsize);

	public native static long getReciteDBPtr(ReciteDBInfo CurrentInfo,
			long init_ptr_sqldb);

	public native static void resetReciteDB(long init_ptr__ptr_Customize);

	/*
	 * 读取当前学习单的ID和库名称
	 */
	public native static boolean getLocalReciteDBInfo(
			ArrayList<ReciteDBInfo> allDB);

	public native static ArrayList getLocalExpList(long init_ptr_Customize);

	/**
	 * 保存自定义列表
	 */
	public native static boolean saveLocalExpList(ArrayList data,
			long init_ptr_Customize);

	/**
	 * 取得当前单词的笔记
	 */
	public native static String getAnnoNote(DBIndex idx,
			long init_ptr_Customize, long init_ptr_DicLib, long init_ptr_Sqldb);

	/**
	 * 取得全部标签信息
	 */
	public native static CustomizeListItem getAllCustomizeInfo(
			long init_ptr_Customize, String word, int infotype);

	/**
	 * 保存当前笔记到数据库
	 */
	public native static boolean setAnnoNote(long init_ptr_Customize,
			long init_ptr_DicLib, long init_ptr_Sqldb, DBIndex dbindex,
			String note);

	/**
	 * 取得当前单词的分类信息和时区和难度
	 */
	public native static CustomizeListItem getStudyRatingAndCategory(
			long init_ptr_Customize, String word, int infotype);

	/**
	 * 取得分类数量。
	 */
	public native static int getCusCategoryCount(long init_ptr_Customize);

	/**
	 * 取得第N个分类项。
	 */
	public native static boolean getCusCategoryItemAtPos(
			long init_ptr_Customize, int index, CategoryItem outitem);

	/**
	 * 加入分类信息
	 */
	public native static boolean addStudyCategoryItem(long init_ptr_Customize,
			CategoryItem item);
	
	
	/**
	 * 删除当前id的分类项目
	 */
	public native static boolean removeStudyCategoryItem(
			long init_ptr_Customize, long item);

	public native static boolean makeStudyCategoryItemDefault(
			long init_ptr_Customize, long item);
	

	/**
	 * 设置当前单词的标签描述
	 */
	public native static boolean setStudyCateogry(long init_ptr_Customize,
			CustomizeListItem item);

	/**
	 * 取得指定位置的单词信息。
	 */
	public native static CustomizeListItem getCustomizeItem(
			long init_ptr_Customize, long index);

	/**
	 * 取得排序分段
	 */
	public native static String CusSectionsNameAtPos(long customize, int pos);

	/**
	 * 取得排序分段大小
	 */
	public native static int CusSectionsSize(long customize);

	/**
	 * 取得指定分段的内容
	 */
	public static native void CusSectionsListObjectAtPos(long customize,
			int sections, int pos, CustomizeListItem item, long init_ptr_DicLib,
			long init_ptr_Sqldb);

	public static native int CusSectionsListCountAtPos(long customize,
			int sections);

	public static native long getCustomizeSections(long customize,
			int sortType, int orderType, boolean studyflag, String filter,
			long init_ptr_DicLib, long init_ptr_Sqldb);

	public static native void freeCusSectionsPtr(long index);

	/*
	 * 释放数据库指针
	 */
	public static native void freeReciteResource(long customize, long index);

	/*
	 * 添加到cus库表里
	 */
	public static native long addHistory(long customize, long init_ptr_DicLib,
			long init_ptr_Sqldb, DBIndex idx);

	/**
	 * 返回单词id,加入到学习单.
	 */
	public static native long addStudyList(long customize,
			long init_ptr_DicLib, long init_ptr_Sqldb, DBIndex idx, int level);

	/**
	 * 取得词典下一个单词指针
	 */
	public static native long getNextCard(long reciteDBIndex, long pdiclib);

	public static native long eraseStudyRate(long cus, DBIndex aDic);

	/*
	 * 取得背诵卡片的解释
	 */
	public static native String getReciteCardExplain(long init_ptr_DicLib,
			long init_ptr_Sqldb, DBIndex vDicIndex, boolean bVerb);

	public static native String ImportOnlineReciteDBJson(String Data,
			ReciteDBInfo CurrentReciteDB);

	public static native String getLastSyncTime(long customize);

	public static native String calcStatisticMeta(long customize);

	public static native void answerCard(long CusPtr, long cardPtr,
			int rankChange);

	public static native long getCgList(Vector list, long cgl);

	/**
	 * 取得单词紧凑的解释
	 */
	public static native String getCompactExplain(long init_ptr_DicLib,
			long init_ptr_Sqldb, String Word, DBIndex vDicIndex,
			boolean bshowPhone, boolean bshowCG);

	public static native String CGCategoeryClicked(long CgList, int sel);

	/**
	 * 导出
	 */
	public static native boolean exportXMLFile(String sync, long init_ptr_Customize);

	/**
	 * 同步
	 */
	public static native boolean analyzeSyncXml(long init_ptr_Customize,
			String syncStr, String tkey);

	public static native boolean verifyRegCode(String RegCode, String strDevID);

	public static native int getMainDicId(long init_ptr_DicLib);

	public static native void resetCustomizeRegInfo(String RegCode,
			String StoredRegCode, long init_ptr_Customize);

	public static native boolean unZipFile(String zipFilePath,
			String ZipDestPath, String Password, boolean bDelOnFinished);

	public static native String signWebAPIUrl(String QuestUrl,
			String ServiceUrl, String tkey);

	public static native String getTranslationHTML();

	public static native DBIndex getDicIdx(long init_ptr_DicLib, String word,
			boolean AddToHistoryList);

	public static native boolean clearCusList(long init_ptr_Customize,
			int cleartype);

}
