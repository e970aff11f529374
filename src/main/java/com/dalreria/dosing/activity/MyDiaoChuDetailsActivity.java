/*
 * Lists the current user's tasks in a paged pull-to-refresh list, lets the user find one by name,
 * select one, type up to 100 characters and submit an application of type "2" for it. On success,
 * it hands the chosen task's name and number back to the caller through the activity result.
 * onCreate builds the views and loads page 1 before wiring the listeners. The paging fields mPage
 * and isDown are shared between the refresh listener and the getMyTask2 callbacks. The selection
 * fields mLinkid and mItem are shared between the adapter click handler, the submit button and
 * saveTaskApply.
 */
package com.dalreria.dosing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskMissAdapter;
import com.dalreria.dosing.model.CompetitiveTask;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MyDiaoChuDetailsActivity extends FragmentActivity {

	private PullToRefreshListView listView;
	private TaskMissAdapter mListAdapter;
	private NavigationBar mNavBar;
	private LinearLayout allLinearLayout;
	private LinearLayout soLinearLayout;
	private EditText sosoEditText;
	private ImageButton sosoImageButton;
	private EditText contentEditText;
	private TextView hinttextTextView;
	private TextView emptTextView;
	private ImageButton img_btn_left;

	/**
	 * An empty mLinkid and a null mItem together mean no task is selected. The adapter click
	 * handler sets or clears both at once, and submit refuses to send while either is unset.
	 */
	private String mLinkid = "";
	private CompetitiveTaskItem mItem = null;

	/**
	 * Set to the list size at the moment of each search hit.
	 */
	public int project_point = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_diaochu_details);
		// Keeps the keyboard down on entry even though the screen holds several edit fields.
		getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_dioachu_details));
		mNavBar.setLeftBack();
		mNavBar.setRightButton(R.drawable.soso);
		// Clears the app-wide index that the search handlers set to the matched row's position, so
		// a value from an earlier search does not carry over.
		App.getInstance().setSindex("");
		listView = (PullToRefreshListView) findViewById(R.id.listViewsearch);
        mListAdapter = new TaskMissAdapter(MyDiaoChuDetailsActivity.this);
        listView.getRefreshableView().setAdapter(mListAdapter);
        TextView submitTextView=(TextView) findViewById(R.id.submitTextView);
        allLinearLayout=(LinearLayout) findViewById(R.id.allLinearLayout);
        contentEditText=(EditText) findViewById(R.id.contentEditText);
        hinttextTextView=(TextView) findViewById(R.id.hinttextTextView);
        emptTextView=(TextView) findViewById(R.id.emptTextView);
        sosoEditText=(EditText) findViewById(R.id.sosoEditText);
        sosoImageButton=(ImageButton) findViewById(R.id.sosoImageButton);
        soLinearLayout=(LinearLayout) findViewById(R.id.soLinearLayout);
        contentEditText.addTextChangedListener(mTextWatcher);
        // mPage is 1 and isDown is true at this point, so the first response replaces the
        // adapter's list instead of appending to it.
        getMyTask2();
        initListener();
        img_btn_left=(ImageButton)findViewById(R.id.img_btn_left);
        img_btn_left.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes the search bar that the navigation bar's button 3 opens.
				soLinearLayout.setVisibility(View.GONE);
			}
        	
        });
        sosoImageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏键盘
				hintKbTwo();
				String item_name = sosoEditText.getText().toString().trim(); 
				if (!TextUtils.isEmpty(item_name)) {
					// Case-insensitive substring search over the task names of all loaded
					// pages. The first match wins.
					if (mListAdapter.getList() != null && mListAdapter.getList().size()>0) {
						 Boolean match = false;
			        	 for (int i = 0; i < mListAdapter.getList().size() ; i++) {
			        		 // Both sides are uppercased, so typing "abc" finds a task named
			        		 // "xAbCy". The "" + prefix turns a null task name into the text
			        		 // "null" instead of throwing.
			        		 CompetitiveTaskItem mItem=mListAdapter.getList().get(i);
			        		 String name = ""+mItem.getTaskname();
			        		 name = name.toUpperCase();
			        		if (name.contains(item_name.toUpperCase())) {
			        			match = true;
			        			// On a hit, the index is stored app-wide and the list scrolls to
			        			// that row. The break stops at the first match in list order.
			        			project_point = mListAdapter.getList().size();
			        			mListAdapter.notifyDataSetChanged();
			        			App.getInstance().setSindex(""+i);
			    				((ListView) listView.getRefreshableView()).setSelection(i);//定位到相应的item
			    			break;
				        	}
			        		else{
			        			match = false;
			        			mListAdapter.notifyDataSetChanged();
			        		}
			        	}
			        	 // When the list is null or empty, nothing happens here and no toast is
			        	 // shown.
			        	 if(match)
						 {
			        		 return;
						 }
			        	 else
			        	 {
			        		Utils.ToastShort(MyDiaoChuDetailsActivity.this, "未找到搜索结果");
			        	 }
					}
				} else {
					Utils.ToastShort(MyDiaoChuDetailsActivity.this, "请输入搜索内容");
				}
			}
		});
        sosoEditText.setOnEditorActionListener(new OnEditorActionListener() {
        	  @Override
        	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        	    // Only the keyboard's search action runs the search. Every path returns false, so
        	    // the editor keeps its default handling of the key.
        	    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        	    	//隐藏键盘
    				hintKbTwo();
    				String item_name = sosoEditText.getText().toString().trim(); 
    				if (!TextUtils.isEmpty(item_name)) {
    					if (mListAdapter.getList() != null && mListAdapter.getList().size()>0) {
    						 Boolean match = false;
    			        	 for (int i = 0; i < mListAdapter.getList().size() ; i++) {
    			        		 CompetitiveTaskItem mItem=mListAdapter.getList().get(i);
    			        		 String name = ""+mItem.getTaskname();
    			        		 name = name.toUpperCase();
    			        		if (name.contains(item_name.toUpperCase())) {
    			        			match = true;
    			        			project_point = mListAdapter.getList().size();
    			        			mListAdapter.notifyDataSetChanged();
    			        			App.getInstance().setSindex(""+i);
    			    				((ListView) listView.getRefreshableView()).setSelection(i);//定位到相应的item
    			    			break;
    				        	}
    			        		else{
    			        			match = false;
    			        			mListAdapter.notifyDataSetChanged();
    			        		}
    			        	}
    			        	 if(match)
    						 {
    			        		 return  false;
    						 }
    			        	 else
    			        	 {
    			        		Utils.ToastShort(MyDiaoChuDetailsActivity.this, "未找到搜索结果");
    			        	 }
    					}
    				} else {
    					Utils.ToastShort(MyDiaoChuDetailsActivity.this, "请输入搜索内容");
    				}
        	    }
        	    return false;
        	  }
        	});
        submitTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The checks run in order: tasks loaded, then content typed, then a task selected.
				// Each failing check shows its own toast and sends nothing.
				if(mListAdapter==null || mListAdapter.getList().size()<=0)
				{
					Utils.ToastLong(MyDiaoChuDetailsActivity.this, "没有申请调处的任务,不能申请调处");
				}
				else
				{
					String content=contentEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(content))
					{
						if(TextUtils.isEmpty(mLinkid)||mItem==null)
						{
							Utils.ToastLong(MyDiaoChuDetailsActivity.this, "请选择调处任务");
							return;
						}
						else
						{
							saveTaskApply(content);
						}
						
					}
					else
					{
						Utils.ToastLong(MyDiaoChuDetailsActivity.this, "请输入调处内容");
					}
				}
			}
		});
        // Tapping the background dismisses the keyboard. The list's item click does the same.
        allLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏键盘
				InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),  0);
			}
		});
        //点击空隐藏键盘
       listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//隐藏键盘
				InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(parent.getWindowToken(),  0);
			}
		});
	}
	
	/**
	 * Hides the keyboard from whichever view holds focus. With no focused view it does nothing.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	//控件监听事件
    private void initListener() {
    	
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                // Button code 1 is the back button and closes the screen. Code 3 is the right
                // search button and shows the search bar.
                switch (button) {
                case 1:
                    finish();
                    break;
                case 3:
                	soLinearLayout.setVisibility(View.VISIBLE);
                default:
                    break;
                }
            }
        });
        mListAdapter.setOnClickListeners(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// The tag is read as the clicked row's index and compared against each position.
				Integer point = (Integer) v.getTag();
				List<CompetitiveTaskItem> iItems = mListAdapter.getList();
				for(int i = 0;i<iItems.size();i++)
				{
					// Single-select toggle. Suppose rows 0 to 2 exist and row 1 is selected.
					// Tapping row 2 selects it, clears rows 0 and 1, and takes row 2's link id.
					// Tapping row 2 again clears it and empties mLinkid and mItem.
					if (i == point) {
						if (iItems.get(i).isSelects()) {
							iItems.get(i).setSelects(false);
							mLinkid="";
							mItem=null;
						} else {
							iItems.get(i).setSelects(true);
							mLinkid=iItems.get(point).getLinkid();
							mItem=iItems.get(i);
						}
					}
					else
					{
						iItems.get(i).setSelects(false);
					}
				}
				mListAdapter.setListItems(iItems);
				mListAdapter.notifyDataSetChanged();
				
			}
        	
        });
		 // Hook to listen for refresh events
		 listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 String label = DateUtils.formatDateTime(MyDiaoChuDetailsActivity.this, System.currentTimeMillis(),
		 DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		 listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 更新刷新时间
		 isDown = true;
		 // A pull-down restarts at page 1 with isDown set, so the response replaces every loaded
		 // page.
		 mPage = 1;
		 getMyTask2();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isDown = false;
		 // The page number is raised before the request. Every callback path that gets no new rows
		 // lowers it again, so the next pull-up asks for the same page.
		 mPage++;
		 getMyTask2();
		}
		 });
	}
    
	private CompetitiveTask mCompetitiveTask;
	
	/**
	 * Page number and page size sent with each list request. isDown chooses between replacing and
	 * appending the response.
	 */
	int mPage = 1;
	int mRows = 20;
	boolean isDown = true;
	
	private void getMyTask2() {
		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setPage(mPage);
		mModel.setRows(mRows);
		// The server filters tasks by these three status codes.
		mModel.setParamStatus("6,7,8");
		HttpUtil.get(Config.ServerIP + "getMyTask2.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(MyDiaoChuDetailsActivity.this, false, new LoadDatahandler() {
					// 开始
					@Override
					public void onStart() {
						super.onStart();
						emptTextView.setText("正在请求数据...");
					}

					// 成功
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (!response.isNull("retcode")) {
								if (response.getString("retcode").equals("1")) {
									// The "result" field is a JSON string parsed into a
									// CompetitiveTask, whose list holds the page's rows.
									mCompetitiveTask = new Gson().fromJson(response.getString("result"),	new TypeToken<CompetitiveTask>() {}.getType());
									if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size()>0) {
										if (isDown) {
											mListAdapter.setListItems(mCompetitiveTask.getList());
										} else {
											mListAdapter.addList(mCompetitiveTask.getList());
										}
										mListAdapter.notifyDataSetChanged();
										emptTextView.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										// Pull-up is enabled only once at least 20 rows are shown,
										// which is one full page at mRows of 20.
										if (mListAdapter.getCount() > 19)
											listView.setMode(Mode.BOTH);
									} else {
										// An empty page on pull-down clears the list and shows the
										// empty message. An empty page on pull-up keeps the rows
										// and rolls back the page number.
										if (isDown) {
											mListAdapter.setListItems(new ArrayList<CompetitiveTaskItem>());
											mListAdapter.notifyDataSetChanged();
											emptTextView.setVisibility(View.VISIBLE);
										} else {
											mPage--;
										}
										emptTextView.setText("没有相关任务");
										Utils.ToastShort(MyDiaoChuDetailsActivity.this, "暂无数据");
									}
								} else {
									// A retcode other than "1" shows the server's message. A
									// response with no retcode skips every branch and only ends
									// the refresh.
									emptTextView.setVisibility(View.GONE);
									if (!isDown) mPage--;
									Utils.ToastLong(MyDiaoChuDetailsActivity.this,response.getString("message"));
								}
							}
						} catch (JSONException e) {
							emptTextView.setVisibility(View.GONE);
							if (!isDown) mPage--;
							Utils.ToastShort(MyDiaoChuDetailsActivity.this,("数据异常请稍后重试").toString());
						}
						// The refresh indicator is stopped after every success path, including
						// parse errors.
						listView.onRefreshComplete();
					}

					// 失败
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// A failed request also rolls back a pull-up's page increment.
						if (!isDown) mPage--;
						listView.onRefreshComplete();
					}

				}));
	}

	
	/**
	 * Sends the typed content for the task whose link id is currently selected. Callers check
	 * beforehand that mLinkid and mItem are set.
	 */
	private void saveTaskApply(String content) {
		final MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setLinkid(mLinkid);
		mModel.setRecordcontent(content);
		mModel.setApplytype("2");
		mModel.setPicurl("");
		HttpUtil.get(Config.ServerIP + "saveTaskApply.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(MyDiaoChuDetailsActivity.this, new LoadDatahandler() {
					// 开始
					@Override
					public void onStart() {
						super.onStart();
					}

					// 成功
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (!response.isNull("retcode")) {
								// mItem is read when the response arrives, so the result carries
								// whatever task is selected at that moment.
								if (response.getString("retcode").equals("1")) 
								{
									Intent intent = new Intent();
									intent.putExtra("Taskname", mItem.getTaskname());
									intent.putExtra("Taskno", mItem.getTaskno());
									 //设置返回数据
									 setResult(RESULT_OK, intent);
									finish();
								} 
								else {
									Utils.ToastShort(MyDiaoChuDetailsActivity.this, response.getString("message").toString());
								}
							}
							else 
							{
								// No retcode is treated as a failure. It shows the message, and if
								// that field is missing too, the catch below shows a generic
								// toast.
								Utils.ToastShort(MyDiaoChuDetailsActivity.this, response.getString("message").toString());
							}
						} catch (JSONException e) {
							Utils.ToastShort(MyDiaoChuDetailsActivity.this,("数据异常请稍后重试").toString());
						}
					}

					// 失败
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}

				}));
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		// temp keeps the text from onTextChanged so that afterTextChanged can measure its length.
		private CharSequence temp;// 当前输入的文本

		private int editStart;// 光标开始位置

		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor range is read before any trimming, because the deletion below is relative
			// to it.
			editStart = contentEditText.getSelectionStart();
			editEnd = contentEditText.getSelectionEnd();
			if(temp.length()==0)
			{
				hinttextTextView.setVisibility(View.GONE);
			}
			else
			{
				hinttextTextView.setVisibility(View.VISIBLE);
			}
			hinttextTextView.setText("您输入了"+temp.length()+"个字符");
			// Over 100 characters, the character just before the cursor is removed. For example,
			// typing a 101st character at position 101 deletes the range 100 to 101 and leaves
			// 100. setText then runs this watcher again with 100 characters, which is within the
			// limit, so it does not repeat.
			if (temp.length() > 100) {
				Toast.makeText(MyDiaoChuDetailsActivity.this,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				// editStart is copied first because setText re-enters this watcher and overwrites
				// the editStart field.
				int tempSelection = editStart;
				contentEditText.setText(s);
				contentEditText.setSelection(tempSelection);
			}
		}
	};
}
