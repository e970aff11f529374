/*
 * Shows the user's profile tab. With no stored user it shows a login prompt; otherwise it shows
 * the avatar, phone, member level and collect/comment/interaction counts, with entries that open
 * related screens. onCreateView inflates the layout once and keeps it in rootView. onResume picks
 * the logged-in or logged-out header from App.checkUserInfo and, when a user id and token are
 * stored, calls GetMySelf. GetMySelf sends the id and token to getMySelfInfo.do, copies the
 * returned profile into the App singleton and redraws the counts and level, so App is the state
 * the click handlers read. Wallet, mission and diaochu open only for usertype "2" and otherwise
 * show UserAlertDialog.
 */
package com.dalreria.dosing.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MeMissionActivity;
import com.dalreria.dosing.activity.MyAddFriendActivity;
import com.dalreria.dosing.activity.MyCodeActivity;
import com.dalreria.dosing.activity.MyCollectionActivity;
import com.dalreria.dosing.activity.MyCommentActivity;
import com.dalreria.dosing.activity.MyDiaoChuActivity;
import com.dalreria.dosing.activity.MyFixActivity;
import com.dalreria.dosing.activity.MyMessageActivity;
import com.dalreria.dosing.activity.MyWalkActivity;
import com.dalreria.dosing.activity.MyWalletActivity;
import com.dalreria.dosing.activity.SetingActivity;
import com.dalreria.dosing.activity.SetingMeActivity;
import com.dalreria.dosing.model.GetMyselfModel;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class TabFragmentMe extends Fragment {

	/**
	 * Inflated once and reused each time the view is recreated; every findViewById in this class
	 * searches this tree.
	 */
	private View rootView;

	private NavigationBar mNavBar;

	private TextView setingTextView; //设置

	private LinearLayout noLoginLinearLayout; // 未登录容器
	private LinearLayout headLinearLayout;  // 有登录头像
	
	private TextView mywalletTextView; //我的钱包
	private TextView mywalkTextView; //我的步道
	private TextView myfixTextView; //我的定制微商
	private TextView mydiaochuTextView; //我的钓厨
	private TextView mynewsTextView; //我的信息
	private TextView addfriendTextView; //钓友录
	private LinearLayout MissionLinearLayout; //任务
	
	private TextView loginTextView; // 登录
	private TextView codeTextView; // 二维码
	/**
	 * These three count views and the level views below are looked up in showUserLayout, not in
	 * onCreateView; GetMySelf's success path writes to the same fields.
	 */
	private TextView collectnum; // 收藏
	private TextView commentnum; // 评论
	private TextView interactionnum; // 交互
	private Gson gson = new Gson();

	private ImageView codeImageView; //二维码图片
	private ImageView iconImageView; //头像
	private TextView lvTextView; //等级
	private TextView uplevelTextView; //升级
	
	private LinearLayout codeLinearLayout; //点击二维码跳转
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only the first call inflates and looks views up. Later calls return the same tree, so
		// views keep their text and listeners between calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_four, container,
					false);
			mNavBar = (NavigationBar) rootView.findViewById(R.id.nav_bar);
			mNavBar.setTitle("我的");

			setingTextView = (TextView) rootView.findViewById(R.id.setingTextView);
			noLoginLinearLayout = (LinearLayout) rootView.findViewById(R.id.noLoginLinearLayout);
			headLinearLayout =  (LinearLayout) rootView.findViewById(R.id.headLinearLayout);
			
			mywalletTextView = (TextView) rootView.findViewById(R.id.mywalletTextView);
			mywalkTextView = (TextView) rootView.findViewById(R.id.mywalkTextView);
			myfixTextView = (TextView) rootView.findViewById(R.id.myfixTextView);
			mydiaochuTextView = (TextView) rootView.findViewById(R.id.mydiaochuTextView);
			mynewsTextView = (TextView) rootView.findViewById(R.id.mynewsTextView);
			addfriendTextView = (TextView) rootView.findViewById(R.id.addfriendTextView);
			
			MissionLinearLayout = (LinearLayout) rootView.findViewById(R.id.MissionLinearLayout); //任务
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Fills the logged-in header from App and wires its click targets. onResume calls it on every
	 * resume while checkUserInfo passes, so the lookups and listeners are redone each time, each
	 * listener replacing the previous one.
	 */
	private void showUserLayout() {
		
		collectnum = (TextView) rootView.findViewById(R.id.collectnum);
		commentnum = (TextView) rootView.findViewById(R.id.commentnum);
		interactionnum = (TextView) rootView.findViewById(R.id.interactionnum);

		Objectlogin mObjectlogin = App.getInstance().getLogininfo();

		// Counts come from the cached login object first, and GetMySelf later overwrites them with
		// server values. The text is the number, a newline, then a label; for example 3 gives
		// "3\n收藏".
		if (App.getInstance().getLogininfo() != null) {
			collectnum.setText(mObjectlogin.getCollectnum() + "\n收藏");
			commentnum.setText(mObjectlogin.getCommentnum() + "\n评论");
			interactionnum.setText(mObjectlogin.getInteractionnum() + "\n互动");
		}
		
		codeImageView = (ImageView) rootView.findViewById(R.id.codeImageView); //二维码图片
		iconImageView = (ImageView) rootView.findViewById(R.id.iconImageView); //头像
		uplevelTextView = (TextView) rootView.findViewById(R.id.uplevelTextView); //升级
		codeTextView = (TextView) rootView.findViewById(R.id.codeTextView); //二维码
		lvTextView = (TextView) rootView.findViewById(R.id.lvTextView); //等级
		
		codeLinearLayout = (LinearLayout) rootView.findViewById(R.id.codeLinearLayout);
		
		// Swaps the two header containers; onResume's logged-out branch does the reverse.
		noLoginLinearLayout.setVisibility(View.GONE);
		headLinearLayout.setVisibility(View.VISIBLE);
		
		//设置
		setingTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When logged out, login opens with LoginType "Main_Set" and request code 101 as a
				// result request, unlike the other login entries here.
				if (App.getInstance().checkUserInfo()) {
					Intent intent = new Intent(getActivity(),
							SetingActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("LoginType", "Main_Set");
					startActivityForResult(intent, 101);
				}
			}
		});
		//头像点击
		iconImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SetingMeActivity.class); 
				startActivity(intent);
			}
		});
		//二维码点击
		codeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyCodeActivity.class);
				startActivity(intent);
			}
		});
		//二维码点击
		codeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyCodeActivity.class);
				startActivity(intent);
			}
		});
		//升级点击
		uplevelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyCodeActivity.class);
				startActivity(intent);
			}
		});
		//互动按钮点击
		interactionnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Interaction has no screen of its own; it only shows a notice dialog whose single
				// button has an empty listener.
				ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
				buildAlert.setTitle("提示信息");
				buildAlert.setMessage("全新功能,正在路上,敬请期待");
				buildAlert.setButton(0, "确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				buildAlert.show();
			}
		});
		//收藏按钮点击
		collectnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyCollectionActivity.class);
				startActivity(intent);
			}
		});
		//评论按钮点击
		commentnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyCommentActivity.class);
				startActivity(intent);
			}
		});
		//我的信息
		mynewsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MyMessageActivity.class);
				startActivity(intent);
			}
		});
		//用户等级
		if (!TextUtils.isEmpty(App.getInstance().getUsertype())) {
			uplevelTextView.setVisibility(View.VISIBLE);
			if (App.getInstance().getUsertype().equals("1")) { //1免费 2 VIP
				lvTextView.setText("普通会员");
			}else if (App.getInstance().getUsertype().equals("2")) {
				lvTextView.setText("高级会员");
				uplevelTextView.setVisibility(View.GONE);
			}
		}else {
			lvTextView.setText("----");
			uplevelTextView.setVisibility(View.VISIBLE);
		}
		// The code row displays the stored phone number. The avatar URL is Config.ImageUrl with
		// the stored avatar path appended.
		codeTextView.setText(App.getInstance().getPhone());
		ImageLoader.getInstance().displayImage(Config.ImageUrl+App.getInstance().getAvatar(), iconImageView); //头像
	}

	@Override
	public void onResume() {
		Utils.s = true;
		super.onResume();
		// Login state is checked again on every resume, so the header switches between the two
		// layouts without recreating the fragment.
		if (App.getInstance().checkUserInfo()) {
			showUserLayout();
		} else {
			// Logged-out path: only the login button is wired, with LoginType "TabFragmentMe" and
			// no result requested.
			loginTextView = (TextView) rootView.findViewById(R.id.loginTextView);
			noLoginLinearLayout.setVisibility(View.VISIBLE);
			headLinearLayout.setVisibility(View.GONE);
			loginTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("LoginType","TabFragmentMe");
					startActivity(intent); 
				}
			});
		}
		// The refresh runs on each resume when both id and token are stored. On first display
		// onActivityCreated has already sent one request, so two may be in flight.
		if (!TextUtils.isEmpty(App.getInstance().getUserId_2())&&!TextUtils.isEmpty(App.getInstance().getTokenId())) {
			GetMySelf();
		}
	}

	/**
	 * Schedules a one-off JPush local notification titled 任务缓存提示 for one second from now. Every
	 * call uses Config.LocalNotificationId, so all such notifications share that id.
	 */
	private void sendLocMessage(String str) {
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(0);
		ln.setContent(str);
		ln.setTitle("任务缓存提示");
		ln.setNotificationId(Config.LocalNotificationId);
		ln.setBroadcastTime(System.currentTimeMillis() + 1000);
		JPushInterface.addLocalNotification(
				getActivity().getApplicationContext(), ln);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	 	
		// initActivity has an empty body. initListener depends on onCreateView having already
		// looked up the entry views it wires, which the Fragment lifecycle ensures by calling
		// onCreateView before onActivityCreated.
		initActivity();		 
		initListener();
		GetMySelf();
	}
	
	/**
	 * Both guards return silently, so nothing is sent and no view changes without a stored user id
	 * and token. The request body is an Objectlogin serialised by Gson with only userid and
	 * tokenid set.
	 */
	private void GetMySelf(){
		if (TextUtils.isEmpty(App.getInstance().getUserId_2())) return;
		if (TextUtils.isEmpty(App.getInstance().getTokenId())) return;
		Objectlogin mModel = new Objectlogin();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		String json = new Gson().toJson(mModel);
		// The handler receives false as its second argument. The callbacks below only add logging
		// and parsing on top of the base LoadDatahandler behaviour.
		HttpUtil.get(Config.ServerIP+"getMySelfInfo.do?SYS_TYPE=ANDROID", json, new LoadJsonHttpResponseHandler(getActivity(), false, new LoadDatahandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(JSONObject response) {

				Log.i("获取到的的数据","==================="+response.toString());
				super.onSuccess(response); 
				try {
					// A missing retcode skips everything with no toast. "1" is success; any other
					// code shows the server's message field as a long toast.
					if (!response.isNull("retcode")) {
						if (response.getString("retcode").equals("1")) {
							// The whole response is mapped onto GetMyselfModel. Result fields are
							// copied into App before the views are touched, so the click handlers'
							// later usertype checks see them.
							GetMyselfModel mselfModel = new Gson().fromJson(response.toString(),new TypeToken<GetMyselfModel>() {}.getType());
							App.getInstance().setGiftcode(mselfModel.getResult().getGiftcode()); //保存礼券码
							App.getInstance().setInvitnum(mselfModel.getResult().getInvitnum());   //分享次数
							App.getInstance().setUsertype(mselfModel.getResult().getUsertype()); //用户类型
							App.getInstance().setActive(mselfModel.getResult().getActive()); ///激活状态
							App.getInstance().setAccount(mselfModel.getResult().getAccount()); //钱包余额
							App.getInstance().setNickname(mselfModel.getResult().getNickname()); ///用户名称
							App.getInstance().setUplevelstatus(mselfModel.getResult().getUplevelstatus()); //会员审核状态
							collectnum.setText(mselfModel.getResult().getCollectnum() + "\n收藏");
							commentnum.setText(mselfModel.getResult().getCommentnum() + "\n评论");
							interactionnum.setText(mselfModel.getResult().getInteractionnum() + "\n互动");
							
							// Any status other than "0" marks an upgrade as applied, setting the
							// label to 升级中 and MemberLevelApply to true; "0" restores 升级 and
							// false.
							if (!mselfModel.getResult().getUplevelstatus().equals("0")) { uplevelTextView.setText("升级中"); App.getInstance().setMemberLevelApply(true); }
							else { uplevelTextView.setText("升级"); App.getInstance().setMemberLevelApply(false); }
							
							// Same level mapping as showUserLayout, but driven by the fresh server
							// usertype instead of the stored one.
							if (!TextUtils.isEmpty(mselfModel.getResult().getUsertype())) {
								uplevelTextView.setVisibility(View.VISIBLE);
								if (mselfModel.getResult().getUsertype().equals("1")) { //1免费 2 VIP
									lvTextView.setText("普通会员");
								}else if (mselfModel.getResult().getUsertype().equals("2")) {
									lvTextView.setText("高级会员");
									uplevelTextView.setVisibility(View.GONE);
								}
							}else {
								lvTextView.setText("----");
								uplevelTextView.setVisibility(View.VISIBLE);
							}
							// The phone still comes from App because this success path never sets
							// it; only the avatar uses the new result.
							codeTextView.setText(App.getInstance().getPhone());
							ImageLoader.getInstance().displayImage(Config.ImageUrl+mselfModel.getResult().getAvatar(), iconImageView);
						} else {
							Utils.ToastLong(getActivity(),response.getString("message"));
						}
					}
				} catch (JSONException e) {
					Utils.ToastShort(getActivity(), "数据异常请稍后重试".toString());
				}
			} 
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
			}
		}));  
	}
	
	/**
	 * Shown when a logged-in user without usertype "2" taps a VIP-only entry. Only uplevelstatus
	 * "1" gets the pending-review notice with one button at index 2. Every other value, including
	 * empty, offers the upgrade. For example, status "2" makes GetMySelf show 升级中, yet this dialog
	 * still offers the upgrade.
	 */
	private void UserAlertDialog(){
		ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
		buildAlert.setTitle("提示信息");
		if(!TextUtils.isEmpty(App.getInstance().getUplevelstatus())&&App.getInstance().getUplevelstatus().equals("1")){
			buildAlert.setMessage("升级正在审核中,请耐心等待");
			buildAlert.setButton(2, "确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		else{
			buildAlert.setMessage("普通会员没有该功能的操作权限,是否升级为高级会员?");
			buildAlert.setButton(0, "取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// Upgrade opens MyCodeActivity with request code 101, the same code the settings entry
			// uses for login.
			buildAlert.setButton(2, "升级", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(),
							MyCodeActivity.class);
					startActivityForResult(intent, 101);
				}
			});
		}
		buildAlert.show();
	}
	
	/**
	 * Wires the entry rows once, from onActivityCreated. Wallet, mission and diaochu first call
	 * GetMySelf, then gate on whatever usertype App holds at the moment of the tap. Fix, walk and
	 * friends only require login.
	 */
	private void initListener() { 
        //任务点击
        MissionLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GetMySelf();
				 if (App.getInstance().checkUserInfo()) {
					 // Only "2" opens the mission screen; "1" or any other value goes to
					 // UserAlertDialog instead.
					 if (App.getInstance().getUsertype().equals("2")) { //1免费 2 VIP
						 Utils.s = true;
						 Intent intent = new Intent(getActivity(),
				        		    MeMissionActivity.class); 
				        	startActivity(intent);
					}else{
						UserAlertDialog();
					}
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
        //我的钱包
        mywalletTextView.setOnClickListener(new View.OnClickListener() {
			@Override    
			public void onClick(View arg0) {
				GetMySelf();
				 if (App.getInstance().checkUserInfo()) {
					// Same gate as the mission entry: "2" opens the wallet, any other usertype
					// gets the upgrade or pending dialog.
					if (App.getInstance().getUsertype().equals("2")) { //1免费 2 VIP
						Intent intent = new Intent(getActivity(),
				        		    MyWalletActivity.class);
				        	startActivity(intent); 
					}else{
						UserAlertDialog();
					}
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
        //我的定制微商
        myfixTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // No usertype check here: any logged-in user reaches MyFixActivity, and
				 // logged-out users go to login with LoginType "TabFragmentMe".
				 if (App.getInstance().checkUserInfo()) {
					Intent intent = new Intent(getActivity(),
			        		    MyFixActivity.class);
			        	startActivity(intent); 
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
        //我的步道
        mywalkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 if (App.getInstance().checkUserInfo()) {
					Intent intent = new Intent(getActivity(),
			        		    MyWalkActivity.class);
			        	startActivity(intent); 
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
        //我的钓厨
        mydiaochuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GetMySelf();
				 if (App.getInstance().checkUserInfo()) {
				        // Diaochu follows the same VIP gate as wallet and mission, after GetMySelf
				        // has been asked to refresh the stored profile.
				        if (App.getInstance().getUsertype().equals("2")) { //1免费 2 VIP
				        	Intent intent = new Intent(getActivity(),
				        		    MyDiaoChuActivity.class);
				        	startActivity(intent); 
						}else{
							UserAlertDialog();
						}
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
        //钓友录
        addfriendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Like fix and walk, the friend list needs only login, not usertype "2".
				 if (App.getInstance().checkUserInfo()) {
					Intent intent = new Intent(getActivity(),
			        		    MyAddFriendActivity.class);
			        	startActivity(intent); 
			    }else {
			    	Intent intent = new Intent(getActivity(),
			        		    LoginActivity.class);
			        	intent.putExtra("LoginType", "TabFragmentMe");
			        	startActivity(intent);
				}
			}
		});
	}

	private void initActivity() {
	}

}
