/*
 * Shows one dictionary entry in a WebView and builds its options and context menus. The entry
 * comes from the static currentEntry, which callers set before starting the activity.
 * HtmlViewClient renders the entry and supplies the explanation list used for the dictionary menu.
 * Menu ids fall into ranges: Cg types above CG_MENU_BASE, dictionary anchors above DICT_MENU_BASE,
 * and small fixed ids for single actions. Entries whose RecordType is -9990 get no menu items.
 */
package com.android.dict.activity.dict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;

import com.android.dict.CustomizeListItem;
import com.android.dict.DBIndex;
import com.android.dict.DataInitializer;
import com.android.dict.DictVersions;
import com.android.dict.R;
import com.android.dict.util.JniApi;
import com.android.dict.util.SpeechUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * 显示网页
 */

public class HtmlViewActivity extends Activity {
	private WebView webView;
	private SpeechUtil speech;
	private HtmlViewClient webClient;
	/**
	 * Read once by onCreate and again each time a menu is built.
	 */
	public static DBIndex currentEntry=null;

	private static final int CG_MENU_BASE=1000;
	private static final int DICT_MENU_BASE=10000;
	
	private static final int MENU_SHOW_ORIGINAL=2;
	private static final int MENU_ADD_NOTE=3;
	private static final int MENU_ADD_STUDY=4;
	private static final int MENU_SPEAK=5;
	private static final int MENU_SHOW_CG=9999;

	/**
	 * Cached across instances. It stays null if the lookup fails, so the lookup is tried again on
	 * the next onCreate.
	 */
	private static Method setScrollbarFadingMethod=null;
	private static final int REQUEST_CUSTOMIZE=1;
	/**
	 * Cg item i gets id CG_MENU_BASE + i + 1; for example, the first item gets 1001, and
	 * onMenuItemSelected subtracts the base and then 1 to get back index 0.
	 */
	private static void addCgMenuItems(Menu menu){
		Vector cgTypes=new Vector(0);
		JniApi.getCgList(cgTypes, JniApi.ptr_cg());
		
		for(int i=0;i<cgTypes.size();i++)
			menu.add(Menu.FIRST, CG_MENU_BASE+(i+1), i,(CharSequence)cgTypes.get(i));
	}
	private static final int MENU_SHOW_ORG_WORD=2;
	/**
	 * Pair index i (always even) becomes item id DICT_MENU_BASE + i + 2, labelled with the title
	 * at i + 1. For example, i = 2 gives id 10004, which onMenuItemSelected turns back into
	 * explainList.get(2), the anchor.
	 */
	private void addDictMenuItems(Menu menu){
		menu.clear();

		DBIndex cgItem=DictVersions.findCg(currentEntry.word);
		// The show-Cg item appears only when findCg finds an entry for the current word.
		if(cgItem!=null)menu.add(Menu.FIRST+1, MENU_SHOW_CG, 0,R.string.dict_html_showcg);
		// the list holds pairs: anchor at even index, title at the following odd index
		for(int i=0;i<webClient.explainList.size();i+=2)
			menu.add(Menu.FIRST+1, (DICT_MENU_BASE+1)+i+1, i+1, (CharSequence)webClient.explainList.get(i+1));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CUSTOMIZE){
			if (resultCode == RESULT_OK) {  
				// A returned CustomizeListItem replaces the client's item; cancelling resets the
				// level chooser to 0.
				this.webClient.customizeItem=(CustomizeListItem)data.getParcelableExtra("CustomizeListItem");
			}else if(resultCode==RESULT_CANCELED){
				webClient.showLevelChoose(0, webView);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dict_htmlview);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean allowLandscape = sp.getBoolean("tool_general_allowlandscape", false);
		if(allowLandscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		webView=(WebView)this.findViewById(R.id.webview);

		// The SDK string is parsed so the reflective call is tried only on Eclair and later.
		int sdk=Integer.parseInt(Build.VERSION.SDK);
		if(sdk>=Build.VERSION_CODES.ECLAIR){
			if (HtmlViewActivity.setScrollbarFadingMethod == null) {
				try {
					HtmlViewActivity.setScrollbarFadingMethod = WebView.class.getMethod("setScrollbarFadingEnabled", Boolean.TYPE);
				} catch (Throwable ex) { }
			}
			if (HtmlViewActivity.setScrollbarFadingMethod != null) {
				Object arglist[] = new Object[1];
				arglist[0] = new Boolean(true);
				try {
					HtmlViewActivity.setScrollbarFadingMethod.invoke(webView, arglist);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webClient=new HtmlViewClient(this,webView);
		webView.setWebViewClient(webClient);
		this.speech=new SpeechUtil(this);
		// Page scripts reach the SpeechUtil object under the name speechutil, which needs
		// JavaScript enabled below.
		webView.addJavascriptInterface(this.speech, "speechutil");
		registerForContextMenu(webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webClient.showEntry(currentEntry);
} 
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(currentEntry.RecordType!=-9990){
	    	// When the client has set moreMenuOpen, the context menu shows the Cg type list or the
	    	// dictionary list directly; otherwise it mirrors the options menu. The flag is reset
	    	// after each build, so the next long press shows the full menu again.
	    	if(webClient.moreMenuOpen){
	    		if(currentEntry.isCg()){
			    	menu.setHeaderTitle(R.string.MENU_CGTYPE);
					addCgMenuItems(menu);
	    		}
	    		else{
			    	menu.setHeaderTitle(R.string.MENU_DICList);
			    	addDictMenuItems(menu);
	    		}
	    	}
	    	else{
	    		this.onCreateOptionsMenu(menu);
	    	}
	    	webClient.moreMenuOpen=false;
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(currentEntry.RecordType!=-9990){
			if(currentEntry.isCg()){
				SubMenu smenu=menu.addSubMenu(Menu.NONE,CG_MENU_BASE,0,R.string.MENU_CGTYPE);
				addCgMenuItems(smenu);
				menu.add(Menu.NONE, MENU_SHOW_ORIGINAL, 0,R.string.MENU_CG_ShowOrgWord);
			
			}else{
				menu.add(Menu.NONE, MENU_SPEAK, 0,R.string.MENU_Speak);

				SubMenu smenu=menu.addSubMenu(Menu.NONE,DICT_MENU_BASE,0,R.string.MENU_DICList);
				this.addDictMenuItems(smenu);
				menu.add(Menu.NONE, MENU_ADD_NOTE, 0,R.string.MENU_AddNote);
				menu.add(Menu.NONE, MENU_ADD_STUDY, 0,R.string.MENU_AddStudy);
			}
		}
	      return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id=item.getItemId();
		// Both bounds are exclusive, so the submenu ids CG_MENU_BASE and DICT_MENU_BASE fall
		// through to the switch and do nothing. Only ids 1001 to 1029 and 10001 to 10099 are
		// decoded, and MENU_SHOW_CG (9999) lies outside both ranges.
		if(id>CG_MENU_BASE && id<CG_MENU_BASE+30){
			id-=CG_MENU_BASE;
	    	String text=DictVersions.getCategoryName(id-1);
	    	webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", null);
		}else if(id>DICT_MENU_BASE && id<DICT_MENU_BASE+100){
			Vector dicts=webClient.explainList;
			// Id 10002 maps to explainList.get(0), the first anchor, and the page jumps to that
			// fragment.
			String s="javascript:window.location = '#"+dicts.get(id-DICT_MENU_BASE-2)+"';";
			webView.loadUrl(s);
		}
		else switch (item.getItemId()) {
			case MENU_ADD_NOTE:
		    	webClient.showNoteEditor(webView);
		    	break;
		    case MENU_ADD_STUDY:{
		    	String word=currentEntry.word;
		    	int recordType=currentEntry.RecordType;
		    	CustomizeListItem studyItem=JniApi.getStudyRatingAndCategory(JniApi.ptr_Customize(), word, recordType);
		    	// The study entry toggles: a positive rating is erased to 0, otherwise the entry
		    	// is added with rating 1, and the level chooser is redrawn with the new value.
		    	if(studyItem.rating>0){
		    		studyItem.rating=0;
					JniApi.eraseStudyRate(JniApi.ptr_Customize(), studyItem.idx);
		    	}
		    	else{
			    	studyItem.rating=1;
			    	DataInitializer.addToStudyList(currentEntry, studyItem.rating);
		    	}
	    		webClient.showLevelChoose(studyItem.rating, webView);
				break;
		    }
		    case MENU_SHOW_ORIGINAL:{
		    	String text=DictVersions.getCgOrgVerb(currentEntry.RecordId);
		    	this.webClient.showWord(text);
		    	break;
		    }
		    case MENU_SHOW_CG:{
		    	DBIndex cgIndex=DictVersions.findCg(currentEntry.word);
		    	this.webClient.showEntry(cgIndex);
		    	break;
		    }
		    case MENU_SPEAK:{
		    	speech.tryRead(currentEntry.word);
		    	break;
		    }
		    default:
		    	break;
	    }
		return super.onMenuItemSelected(featureId, item);
	}
	
    @Override
    public boolean onSearchRequested() {
        startActivity(new Intent(this, DictionarySearchActivity.class));
        // Returning false reports that no search UI was launched here; the search activity is
        // started instead.
        return false;
    }
}
