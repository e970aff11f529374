/*
 * Shows the user's member code screen: phone number, member type, an activity row, a black-points
 * row and an upgrade button. onCreate first paints from values cached in App, and GetMySelfcheck
 * asks the server for the current type and repaints the type label and upgrade button. Tapping
 * upgrade while no application is pending runs GetMySelf. GetMySelf requires eight profile fields
 * to be filled and then calls updeteLevel to apply for the next level. Otherwise it offers to open
 * SetingMeActivity with request code 101, and onActivityResult reruns GetMySelf when that screen
 * reports isUpdeteLevel. App's member-level-apply flag is shared by the button label, the click
 * handler and updeteLevel.
 */
package com.dalreria.dosing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.GetMyselfModel;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.model.UpdateModel;
import com.dalreria.dosing.model.UpdeteLevelModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCodeActivity extends FragmentActivity{

	private NavigationBar mNavBar;
	/**
	 * Shared parser for GetMySelf and updeteLevel responses; GetMySelfcheck creates its own Gson.
	 */
	private Gson gson = new Gson();
	private TextView typeTextView,codeTextView,updeteLevelTextView,blackTextView;
	private LinearLayout ActiveLinearLayout,blackpiontsLinearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_code);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		updeteLevelTextView = (TextView) findViewById(R.id.updeteLevelTextView);
		blackTextView = (TextView) findViewById(R.id.blackTextView);
		blackpiontsLinearLayout = (LinearLayout) findViewById(R.id.blackpiontsLinearLayout);
		mNavBar.setTitle(getString(R.string.me_code));
		mNavBar.setLeftBack();
		codeTextView = (TextView) findViewById(R.id.codeTextView);
		ActiveLinearLayout = (LinearLayout) findViewById(R.id.ActiveLinearLayout);
		typeTextView = (TextView) findViewById(R.id.typeTextView);
		// The server refresh started here writes the same type label and upgrade button visibility
		// that the cached-value branch below sets.
		GetMySelfcheck();
		// Cached type "1" shows the ordinary label and hides the black-points row and text. "2"
		// shows the advanced label and hides the upgrade button. Any other non-empty value keeps
		// the layout's type text and hides the black-points views. A missing or empty type shows
		// the ordinary label with the upgrade button visible.
		if(!TextUtils.isEmpty(App.getInstance().getUsertype())){
			updeteLevelTextView.setVisibility(View.VISIBLE);
			if(App.getInstance().getUsertype().equals("1")){
				typeTextView.setText("普通会员");
				blackpiontsLinearLayout.setVisibility(View.GONE);
				blackTextView.setVisibility(View.GONE);
			}else if(App.getInstance().getUsertype().equals("2")){
				updeteLevelTextView.setVisibility(View.VISIBLE);
				typeTextView.setText("高级会员");
				updeteLevelTextView.setVisibility(View.GONE);
			}else{
				blackpiontsLinearLayout.setVisibility(View.GONE);
				blackTextView.setVisibility(View.GONE);
			}
		}else{
			typeTextView.setText("普通会员");
			updeteLevelTextView.setVisibility(View.VISIBLE);
			
		}
		// "0" hides the activity row and any other non-empty value shows it. When no value is
		// cached, the layout's own visibility stays.
		if(!TextUtils.isEmpty(App.getInstance().getActive())){
			if(App.getInstance().getActive().equals("0")){
				ActiveLinearLayout.setVisibility(View.GONE);
			}else{
				ActiveLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		// The phone number is what the screen shows as the code; an empty value leaves the layout
		// text in place.
		if(!TextUtils.isEmpty(App.getInstance().getPhone())){
			codeTextView.setText(App.getInstance().getPhone());
		}
		initListener();
	}

	private void initListener() {
		 // Button code 1 closes the screen; other codes are ignored.
		 mNavBar.setListener(new NavigationBar.NavigationListener() {
			   @Override
			   public void onButtonClick(int button) {
			    switch (button) {
			    case 1:
			    	finish();
			     break;
			    }
			   }
			  });
		 blackpiontsLinearLayout.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View arg0) {
	            	// Opens the black-points screen.
	            	Intent intent = new Intent(MyCodeActivity.this,BlackPointActivity.class);
	            	startActivity(intent);
	            }
	        });
		 updeteLevelTextView.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View arg0) {
	            	// A pending application, marked by the App flag that updeteLevel sets on
	            	// success, blocks a new check and only shows a review-in-progress toast.
	            	if(!App.getInstance().getMemberLevelApply()){
	            		GetMySelf();
	            		}
	            		else{
	            			Utils.ToastShort(MyCodeActivity.this,"升级正在审核中,请耐心等待");
	            		}
	            	
	            }
	        });
			// The label follows the flag as it stands when the screen opens; a later successful
			// application changes it in updeteLevel.
			if(App.getInstance().getMemberLevelApply()){
				updeteLevelTextView.setText("升级中");
			}else{
				updeteLevelTextView.setText("升级");
			}
		}
				
	
    /**
     * Does nothing unless both the user id and the token are non-empty. Otherwise it fetches the
     * profile, checks that it is complete and then either applies for the next level or asks the
     * user to complete the profile.
     */
    private void GetMySelf() {
    	if(!TextUtils.isEmpty(App.getInstance().getUserId_2())
    			&& !TextUtils.isEmpty(App.getInstance().getTokenId()))
        {
            Objectlogin mModel = new Objectlogin();
            mModel.setUserid(App.getInstance().getUserId_2());
            mModel.setTokenid(App.getInstance().getTokenId());
            CopyOfHttpUtil.get(Config.getMySelfInfo, new Gson().toJson(mModel),
                    new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            // The whole response is mapped onto GetMyselfModel. A null model or
                            // null result ends in a failure toast with no other change.
                            GetMyselfModel mselfModel = gson.fromJson(response.toString(), new TypeToken<GetMyselfModel>() {
                            }.getType());
                            if(mselfModel != null && mselfModel.getResult() != null){
                                // isEC stays true only if all eight fields (avatar, nickname,
                                // username, sex, province, QQ, email, birthday) are non-empty. The
                                // else-if chain stops at the first empty one, which gives the same
                                // outcome.
                                boolean isEC =true;
                                //判断基础数据是否设置完整
                                if (TextUtils.isEmpty(mselfModel.getResult().getAvatar())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getNickname())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getUsername())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getSex())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getProvince())) {
                                    isEC=false;
                               } else if (TextUtils.isEmpty(mselfModel.getResult().getQq())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getEmail())) {
                                    isEC=false;
                                } else if (TextUtils.isEmpty(mselfModel.getResult().getBirthday())) {
                                    isEC=false;
                                } 
                                    
                                // The cached type is updated from the server before the
                                // completeness decision, whichever branch follows.
                                App.getInstance().setUsertype(mselfModel.getResult().getUsertype());
                                    if(isEC){
                                    	// No application is sent when the type is empty. The
                                    	// requested level is the current one plus one, parsed as a
                                    	// decimal integer: current "1" gives apply level "2".
                                    	if(!TextUtils.isEmpty(App.getInstance().getUsertype())){
                                    	UpdeteLevelModel mModel = new UpdeteLevelModel();
                                    	mModel.setUserid(App.getInstance().getUserId_2());
                                    	mModel.setTokenid(App.getInstance().getTokenId());
                                    	mModel.setCurrentlevel(App.getInstance().getUsertype());
                                    	mModel.setApplylevel((Integer.valueOf(App.getInstance().getUsertype())+1)+"");
                                    	updeteLevel(mModel);
                                    }
                                }else{
                                    // For an incomplete profile, cancel does nothing and confirm
                                    // opens the settings screen with updeteLevel=true under
                                    // request code 101. onActivityResult reruns this check when
                                    // that screen returns.
                                    ECAlertDialog buildAlert = new ECAlertDialog(MyCodeActivity.this);
                                    buildAlert.setTitle("提示信息");
                                    buildAlert.setMessage("升级前需要完善个人信息,是否前往?");
                                    buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            });
                                    buildAlert.setButton(2, "确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(MyCodeActivity.this, SetingMeActivity.class);
                                                    intent.putExtra("updeteLevel",true);
                                                    startActivityForResult(intent,101);
                                                }
                                            });
                                    buildAlert.show();
                                }
                            }else{
                                Utils.ToastShort(MyCodeActivity.this, "获取数据失败");
                            }

                        }

                        @Override
                        public void onFailure(String error, String message) {
                            super.onFailure(error, message);
                            // A transport failure changes no state; it only shows a network toast.
                            Utils.ToastShort(MyCodeActivity.this, "获取数据失败,请检查网络");
                        }
                    }));

        }
    }
    //获取用户信息并刷新会员类型
	private void GetMySelfcheck() {
		// Reads the profile with the cached id and token and refreshes the cached type and the
		// type views. Unlike GetMySelf, it does not check for empty credentials first.
		Objectlogin mModel = new Objectlogin();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		// The URL is built from Config.ServerIP plus the endpoint and a SYS_TYPE query, unlike
		// GetMySelf, which uses the prebuilt Config.getMySelfInfo with CopyOfHttpUtil.
		HttpUtil.get(Config.ServerIP + "getMySelfInfo.do?SYS_TYPE=ANDROID",new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(this, false,new LoadDatahandler() {
					@Override
					public void onStart() {
					 super.onStart();
					}
					@Override
					public void onSuccess(JSONObject response) {
					  super.onSuccess(response);
					  try {
					   // A response without retcode is ignored. Retcode "1" parses the profile and
					   // updates the views. Any other code shows the server's message. A
					   // JSONException from reading these fields shows a generic retry toast.
					   if (!response.isNull("retcode")) {
					    if (response.getString("retcode").equals("1")) {
					    	GetMyselfModel mselfModel = new Gson().fromJson(response.toString(), new TypeToken<GetMyselfModel>(){}.getType());
					    	// Caches the server's type so the upgrade path in GetMySelf sees the
					    	// same value.
					    	App.getInstance().setUsertype(mselfModel.getResult().getUsertype());
							// An empty type leaves the views as they were. "1" sets the ordinary
							// label, and "2" sets the advanced label and hides the upgrade button.
							// Other values only make the button visible.
							if(!TextUtils.isEmpty(mselfModel.getResult().getUsertype())){
								updeteLevelTextView.setVisibility(View.VISIBLE);
								if(mselfModel.getResult().getUsertype().equals("1")){
									typeTextView.setText("普通会员");
								}else if(mselfModel.getResult().getUsertype().equals("2")){
									typeTextView.setText("高级会员");
									updeteLevelTextView.setVisibility(View.GONE);
								}
							}
						}else{
							Utils.ToastLong(MyCodeActivity.this, response.getString("message"));
	                    }
	                }
	            } catch (JSONException e) {
	                Utils.ToastShort(MyCodeActivity.this, "数据异常请稍后重试"
	                        .toString());
	            }
	        }

	        @Override
	        public void onFailure(String error, String message) {
	            super.onFailure(error, message);
	        }
	    
			}));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 counts, and only when the returned intent carries isUpdeteLevel=true. A
		// return with no data, such as a back press, is ignored.
		if (requestCode == 101 && data != null && data.getBooleanExtra("isUpdeteLevel", false)) {
			GetMySelf();
		}
		
	}
	/**
	 * Sends the upgrade application built in GetMySelf. A retcode of 1 switches the label to the
	 * in-progress text and sets App's apply flag, which makes later taps show the review toast
	 * instead of applying again. Every parsed response shows the server message.
	 */
	private void updeteLevel(UpdeteLevelModel mModel) {
		 CopyOfHttpUtil.get(Config.upMemberLevelApply, new Gson().toJson(mModel),
	               new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
	                   @Override
	                   public void onStart() {
	                       super.onStart();
	                   }

	                   @Override
	                   public void onSuccess(JSONObject response) {
	                       super.onSuccess(response);
	                       UpdateModel mUpdateModel = gson.fromJson(response.toString(), new TypeToken<UpdateModel>() {
                           }.getType());
	                       if(mUpdateModel != null && mUpdateModel.getRetcode() == 1){
	                          updeteLevelTextView.setText("升级中");
	                          App.getInstance().setMemberLevelApply(true);
	                       }
	                       Utils.ToastShort(MyCodeActivity.this,mUpdateModel.getMessage());
	                   }

	                   @Override
	                   public void onFailure(String error, String message) {
	                       super.onFailure(error, message);
	                       // A transport failure leaves the label and the apply flag unchanged.
	                       Utils.ToastShort(MyCodeActivity.this,"升级失败,请检查网络");
	                   }
	               }));

	   }




}
