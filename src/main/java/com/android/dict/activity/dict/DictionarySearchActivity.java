/*
 * Search screen that looks words up either in the local dictionary or online, chosen by a
 * segmented radio group. Typed text reaches onSearchTextChanged through SearchTextListener. Local
 * lookups run synchronously and replace the list adapter; online lookups run in a SearchTask that
 * is cancelled and replaced for each new query. Tapping a row, or pressing Enter, opens
 * HtmlViewActivity or TranslationActivity. Widget launches show the keyboard on resume and finish
 * on Back.
 */
package com.android.dict.activity.dict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.dict.DBIndex;
import com.android.dict.DictVersions;
import com.android.dict.R;
import com.android.dict.ui.widget.DictEntryItem;
import com.android.dict.ui.widget.SearchEditText;
import com.android.dict.ui.widget.SearchResultAdapter;
import com.android.dict.ui.widget.SearchResultItem;
import com.android.dict.ui.widget.SearchTextListener;
import com.android.dict.ui.widget.SegmentedRadioGroup;
import com.android.dict.util.JniApi;
import com.android.dict.util.VoiceSearchLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DictionarySearchActivity extends Activity
    implements View.OnKeyListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, SearchTextListener {

	private ImageButton voiceButton;
	private ImageView clearButton;
	SegmentedRadioGroup segmentGroup;
	ListView resultList;
	SearchEditText searchEdit;
	private ArrayList<DBIndex> results=new ArrayList<DBIndex>(0);
	private SearchTask m_task;
	Map resultMap=new HashMap();

	private String currentQuery;
	private boolean launchedFromWidget=false;
	
	/**
	 * Cancels any online task so its results cannot arrive over the local ones, then rebuilds the
	 * adapter from scratch. A null lookup result keeps the previous list on screen.
	 */
	private void showDictionaryResults(){
		if(m_task != null)//把进程清一下
	    	m_task.cancel(true);

		ArrayList<DBIndex> list=DictVersions.searchWords(searchEdit.getText().toString());
		if(list==null)
			return;
		
		results=list;
		ArrayList<SearchResultItem> tmp=new ArrayList<SearchResultItem>();
		// Each DBIndex is wrapped in a DictEntryItem, which onItemClick later casts back to reach
		// its index.
		for(int i=0;i<list.size();i++)tmp.add(new DictEntryItem(list.get(i)));
		
		SearchResultAdapter adapter=new SearchResultAdapter(this,tmp);
		resultList.setAdapter(adapter);
	}
	
	private void startOnlineSearch(String str){
		// The map is cleared even for an empty query, so old online results go away when the box
		// is emptied.
		resultMap.clear();
		if(str.length() == 0)
	    	return;
	    if(m_task != null && (m_task.getStatus() != AsyncTask.Status.FINISHED)){
	    	m_task.cancel(true);
	    }
		
		// A new task is created each time because an AsyncTask instance can execute only once.
		m_task = new SearchTask(this);
		m_task.execute(str);
	}
	
	@Override
	public final void onSearchTextChanged(String str) 
	{
		// A repeated notification with the same text is ignored. The button shows the clear icon
		// for non-empty text and the lookup icon for empty text.
		if ((currentQuery == null || !currentQuery.equals(str))) {
			currentQuery = str;
			if (str != null && str.length() > 0) {
				Drawable drawable=this.getResources().getDrawable(R.drawable.dict_btn_clear_input);
				this.clearButton.setImageDrawable(drawable);
			}
			else {
				Drawable drawable=this.getResources().getDrawable(R.drawable.widget_dict_lookup);
				this.clearButton.setImageDrawable(drawable);
			}

			if(segmentGroup.getCheckedRadioButtonId()==R.id.segbutton_dict)
				showDictionaryResults();
			else
				startOnlineSearch(str);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==VoiceSearchLauncher.requestCode && resultCode==RESULT_OK) {
			// Put the first recognition result into the search box
			ArrayList matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first recognition candidate is used; an empty result list leaves the box
			// unchanged.
			if(matches.size()>0)searchEdit.setText((String) matches.get(0));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		if(launchedFromWidget)
			finish();
		
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.segbutton_dict){
			this.searchEdit.getText().toString();
			showDictionaryResults();
		}
		else{
			// The list is emptied on switching to online mode, so local rows are not left under
			// the online tab.
			startOnlineSearch(this.searchEdit.getText().toString());
			resultList.setAdapter(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// JniApi is initialized with the application context once per process; later activities
		// see appcontext already set and skip this step.
		if(JniApi.appcontext==null)JniApi.init(getApplicationContext());

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean allowLandscape = sp.getBoolean("tool_general_allowlandscape", false);
		if(allowLandscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.dict_search);
		searchEdit = (SearchEditText) findViewById(R.id.text_search);
		searchEdit.setSearchTextListener(this);
		searchEdit.setOnKeyListener(this);
		
		clearButton=(ImageView)findViewById(R.id.btn_clear_input);
		clearButton.setOnClickListener(new ClearClickListener(this));

		voiceButton=(ImageButton) findViewById(R.id.btn_voicesearch);
		voiceButton.setOnClickListener(new VoiceClickListener(this));

		resultList=(ListView) findViewById(R.id.list_dict);
		View topView=getLayoutInflater().inflate(R.layout.dict_search_segment,null);
		// The header takes list position 0, which is why onKey starts at 1 and onItemClick
		// tolerates a null item.
		resultList.addHeaderView(topView);
		resultList.setOnItemClickListener(this);
		resultList.setAdapter(null);
	    this.resultList.setOnScrollListener(new ResultScrollListener(this));
		segmentGroup=(SegmentedRadioGroup)findViewById(R.id.segment_dict);
		segmentGroup.setOnCheckedChangeListener(this);
		
		Intent intent=getIntent();
		String action=intent.getAction();
		// The widget voice action marks the launch and starts speech recognition at once; the
		// recognition result returns through onActivityResult.
		if(action!=null && action.equals("WIDGET_VOICE_SEARCH")){
			launchedFromWidget=true;
			
			VoiceSearchLauncher vs = new VoiceSearchLauncher();
			vs.startRecognition(this, null);
		}else if(action!=null && action.equals("WIDGET_NORMAL_SEARCH")){
			launchedFromWidget=true;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DictEntryItem item=(DictEntryItem)parent.getItemAtPosition(position);
		if(item==null)return;

        DictVersions.playState += 1;
        // Entries with RecordType -9992 open TranslationActivity with the word as an extra. All
        // other entries go to HtmlViewActivity through its static currentEntry.
        if (item.index.RecordType == -9992){
			Intent newIntent=new Intent(JniApi.appcontext,TranslationActivity.class);
			newIntent.putExtra("word",item.index.word);
			startActivity(newIntent);
        }
        else{
        	Intent newIntent=new Intent(this, HtmlViewActivity.class);
        	HtmlViewActivity.currentEntry=item.index;
        	startActivity(newIntent);
        }
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_ENTER &&
				event.getAction()==KeyEvent.ACTION_DOWN){
			ListAdapter adapter=this.resultList.getAdapter();
			// A count above 1 means at least one row besides the header. Rows whose isHeader() is
			// true are skipped, so Enter opens the first real entry.
			if(adapter!=null && adapter.getCount()>1){
				for(int i=1;i<adapter.getCount();i++){
					if(((SearchResultItem)adapter.getItem(i)).isHeader())continue;
					//open the first entry that is not a header
					this.resultList.performItemClick(adapter.getView(i,null,null), i, 0);
					return true;
				}
			}
		}
		else if(keyCode==KeyEvent.KEYCODE_BACK && launchedFromWidget && 
				event.getAction()==KeyEvent.ACTION_UP)
		{
			// When the screen was launched from a widget, Back finishes it on key release and the
			// event is consumed.
			finish();
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onPause() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=sp.edit();
	    // The current text is stored as last_search_word on every pause.
	    editor.putString("last_search_word", searchEdit.getText().toString());
	    editor.commit();
	    
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		boolean showkeyboard = sp.getBoolean("tool_general_showkeyborad", false);
		if(showkeyboard || launchedFromWidget)
		{
			// Selecting all of the existing text lets new typing replace it. The keyboard is shown
			// 200 ms later from a posted runnable, after the focus request.
			if(searchEdit.getText().length() > 0){
				searchEdit.setSelection(0, searchEdit.getText().length());
			}
			searchEdit.requestFocus();
			searchEdit.postDelayed(new ShowKeyboardRunnable(this), 200);
		} 
		
		// A "word" extra on the launching intent refills the box on every resume, with the cursor
		// at the end.
		String text=this.getIntent().getStringExtra("word");
		if(text!=null){
			searchEdit.setText(text);
			searchEdit.setSelection(text.length(),text.length());
		}
	}
}
