/*
 * Keeps a lazily built, process-wide list of wiki languages and the ordered ids the user wants
 * shown. The public lookups fill the list on first use when it is empty, then scan it linearly.
 * getVisibleWikis sets the IsVisible flag on shared entries and puts visible ones first, while
 * saveWikiLangs replaces the list and writes the visible ids back to preferences, so both work on
 * mutable static state.
 */
package com.android.dict;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.dict.util.JniApi;

import java.util.ArrayList;
import java.util.List;

public final class WikiInfoLookup
{

    /**
     * Shared list of WikiInfo entries; empty means not yet loaded.
     */
    private static List wikiInfos = new ArrayList();
    /**
     * Visible language ids in display order, taken from preferences or from saveWikiLangs; null
     * before the first load.
     */
    private static String visibleLangIds[];
    
	public static WikiInfo findByLibId(int i)
	{
		if(wikiInfos.size() == 0)
            loadWikiInfos(JniApi.appcontext);
        int j = 0;
        do
        {
            // Unmatched ids fall back to the first entry, which is zh after the default load.
            if(j >= wikiInfos.size())
                return (WikiInfo)wikiInfos.get(0);
            if(((WikiInfo)wikiInfos.get(j)).libid == i)
                return (WikiInfo)wikiInfos.get(j);
            j++;
        } while(true);
	}
	
    public static String getLangValue(String s)
    {
    	if(wikiInfos.size() == 0)
            loadWikiInfos(JniApi.appcontext);
        int i = 0;
        do
        {
            // An unmatched language id gets an empty string, not a fallback entry.
            if(i >= wikiInfos.size())
                return "";
            //判断字条串是否相等
            if(((WikiInfo)wikiInfos.get(i)).langid.equals(s))
                return ((WikiInfo)wikiInfos.get(i)).langvalue;
            i++;
        } while(true);
    	}
    	
    public static ArrayList getVisibleWikis(Context context)
    {
            
    	if(wikiInfos.size() == 0)
            loadWikiInfos(context);
        
        ArrayList arraylist = new ArrayList();
        // The first pass adds visible entries in preference order, each marked visible. Because
        // findByLangIdIgnoreCase falls back to the first entry instead of null, an unmatched id
        // adds that entry here.
        for(int i = 0; i < visibleLangIds.length; i++)
        {
            WikiInfo wikiinfo = findByLangIdIgnoreCase(visibleLangIds[i]);
            if(wikiinfo != null)
            {
                wikiinfo.IsVisible = Boolean.valueOf(true);
                arraylist.add(wikiinfo);
            }
        }

        // The second pass appends, in list order and marked hidden, every entry whose id exactly
        // matches no visible id. For example, visible ids en,zh give en, zh, then es, de, fr and
        // the rest.
        for(int j = 0; j < wikiInfos.size(); j++)
        {
            WikiInfo other = (WikiInfo)wikiInfos.get(j);
            boolean visible = false;
            int k = 0;
            do
            {
                if(k >= visibleLangIds.length)
                    break;
                if(other.langid.equals(visibleLangIds[k]))
                {
                    visible = true;
                    break;
                }
                k++;
            } while(true);
            if(!visible)
            {
                other.IsVisible = Boolean.valueOf(false);
                arraylist.add(other);
            }
        }

        return arraylist;
    }
    
    public static void saveWikiLangs(Context context, List list)
    {
    	android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String s = "";
        // The caller's list becomes the shared list itself, so later changes to it show through
        // here.
        wikiInfos = list;
        for(int i = 0; i < wikiInfos.size(); i++)
        {
            String langId = ((WikiInfo)wikiInfos.get(i)).langid + ",";
            // Adds each visible id with a trailing comma, skipping one already in the string; with
            // en and zh visible the result is en,zh, before the final comma is cut.
            s = ((WikiInfo)wikiInfos.get(i)).IsVisible.booleanValue() && !s.contains(langId) ? s + langId : s;
        }

        // With nothing visible, the string stays empty and split yields one empty element.
        String langs = s.length() == 0 ? s : s.substring(0, s.length() - 1);
        visibleLangIds = langs.split(",");
        editor.putString("pref_wiki_langs", langs);
        editor.commit();
    }
    
    
    public static WikiInfo findByLangId(String langId)
    {
        if(wikiInfos.size() == 0)
            loadWikiInfos(JniApi.appcontext);
        int i = 0;
        do
        {
            // Like findByLibId, an unknown id returns the first entry; matching here is
            // case-sensitive.
            if(i >= wikiInfos.size())
                return (WikiInfo)wikiInfos.get(0);
            if(((WikiInfo)wikiInfos.get(i)).langid.equals(langId))
                return (WikiInfo)wikiInfos.get(i);
            i++;
        } while(true);
    }

    public static String[] getVisibleLangIds(Context context)
    {
        if(wikiInfos.size() == 0)
            loadWikiInfos(context);
        return visibleLangIds;
    }
    
    /**
     * Does not load the list itself, so callers must have filled it first, since get(0) on an
     * empty list throws.
     */
    private static WikiInfo findByLangIdIgnoreCase(String langId)
    {
        int i = 0;
        do
        {
            if(i >= wikiInfos.size())
                return (WikiInfo)wikiInfos.get(0);
            if(((WikiInfo)wikiInfos.get(i)).langid.equalsIgnoreCase(langId))
                return (WikiInfo)wikiInfos.get(i);
            i++;
        } while(true);
    }
    
    /**
     * Appends without clearing, so it must run only on an empty list, and every caller checks for
     * that; the order here sets the fallback entry and the order of hidden entries.
     */
    private static void loadWikiInfos(Context context)
    {
        wikiInfos.add(new WikiInfo(-20002, "zh", "中文"));
        wikiInfos.add(new WikiInfo(-20001, "en", "English"));
        wikiInfos.add(new WikiInfo(-20007, "es", "Español"));
        wikiInfos.add(new WikiInfo(-20006, "de", "Deutsch"));
        wikiInfos.add(new WikiInfo(-20005, "fr", "Français"));
        wikiInfos.add(new WikiInfo(-20003, "ja", "日本語"));
        wikiInfos.add(new WikiInfo(-20004, "ko", "한국어"));
        wikiInfos.add(new WikiInfo(-20008, "it", "Italiano"));
        wikiInfos.add(new WikiInfo(-20009, "pl", "Polski"));
        wikiInfos.add(new WikiInfo(-20010, "ru", "Русский"));
        wikiInfos.add(new WikiInfo(-20011, "sv", "Svenska"));
        wikiInfos.add(new WikiInfo(-20012, "nl", "Nederlands"));
        wikiInfos.add(new WikiInfo(-20013, "ca", "Català"));
        wikiInfos.add(new WikiInfo(-20014, "no", "Norsk Bokmål"));
        wikiInfos.add(new WikiInfo(-20015, "fi", "Suomi"));
        wikiInfos.add(new WikiInfo(-20016, "uk", "Українська"));       
        wikiInfos.add(new WikiInfo(-20017, "hu", "Magyar"));                                
        wikiInfos.add(new WikiInfo(-20018, "cs", "Čeština"));         
        wikiInfos.add(new WikiInfo(-20019, "ro", "Română"));                 
        wikiInfos.add(new WikiInfo(-20020, "tr", "Türkçe"));     
        wikiInfos.add(new WikiInfo(-20022, "vi", "Tiếng Việt"));           
        wikiInfos.add(new WikiInfo(-20023, "da", "Dansk"));  
        wikiInfos.add(new WikiInfo(-20024, "ar", "العربية"));
        wikiInfos.add(new WikiInfo(-20025, "eo", "Esperanto"));
        wikiInfos.add(new WikiInfo(-20053, "zh-yue", "粵語"));            

        String s = context.getString(R.string.tool_default_wiki_langs);
        // A comma-separated preference overrides the resource's default list of visible ids.
        visibleLangIds = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_wiki_langs", s).split(",");
        
    }
    
}
