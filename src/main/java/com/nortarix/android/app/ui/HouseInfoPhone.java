/*
 * Shows the ways to contact the owner of one house listing. onCreate reads the listing id and
 * builds the views, then a worker thread fetches the caller's daily call and view counts and the
 * listing state. The reply is handled on the main thread and shows one of four things: limits with
 * a message, a login prompt, one dial button per saler when info_state is 1, or a label for the
 * state code. Later taps fetch saler numbers or post a call request. Fields such as type, count,
 * viewcount and strInfoState are set by the first reply and read by those click handlers.
 */
package com.nortarix.android.app.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.api.ApiClient;
import com.nortarix.android.app.common.UIHelper;

import java.util.TimerTask;

public class HouseInfoPhone extends BaseActivity {
	/**
	 * Listing id kept as a string because every request below takes it in that form.
	 */
	private String houseinfoId;
	/**
	 * Written by the worker thread in getCallTelInfo and read on the main thread once the handler
	 * gets message 1.
	 */
	private String jsonCallTel;
	/**
	 * Calls made today, taken from user.call_num and raised by one after each call the server
	 * accepts with status 200.
	 */
	private int	   count;
	private int    viewcount;
	/**
	 * Holds info_state from the first reply. It stays 0 until that reply is parsed, so a tap on
	 * the view area before then takes the not-valid branch with an empty strInfoState.
	 */
	private int    type;
	/**
	 * The two upper limits stay 0 when the reply has no user object.
	 */
	private int    call_num_upper;
	private int    view_num_upper;
	private String strInfoState = "";
	
	/**
	 * Shared by both loaders. Each ProgressDialog.show replaces the reference, so a handler
	 * dismisses whichever dialog was shown last.
	 */
	private ProgressDialog mProgressShow;
	
	private FrameLayout      f8fm_phone_viewtel2;
	private LinearLayout     f8fm_fandong_phone;
	private LinearLayout     f8fm_phone_showtelephone;
	private LinearLayout     f8fm_phone_viewtell;
	private TextView         f8fm_phone_viewteltextview;
	private TextView         f8fm_watch_phone;					//查看电话
	private TextView         f8fm_detail_explain3;		
	private TextView         f8fm_detail_explain2;
	private TextView		 f8fm_app_myphone;
	
	private ImageView phone_app_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houseinfo_detail_phone);
		
		// Being offline only raises a toast; the request below still runs, and a failure comes
		// back as message 2.
		if(!((AppContext) getApplication()).isNetworkConnected()) {
			UIHelper.ToastMessage(this, R.string.network_not_connected);
		}
		
		// getIntExtra falls back to 0 when the extra is missing, so the id sent is then "0".
		houseinfoId = getIntent().getIntExtra("houseinfoid", 0)+"";
		// initView must run first, because the reply handler started by getCallTelInfo writes into
		// the views it looks up.
		initView();					   //初始化
		getCallTelInfo();			   //获得房源通话信息
	}
	
	private void initView() {
		f8fm_phone_showtelephone = (LinearLayout) findViewById(R.id.f8fm_phone_showtelephone);
		f8fm_phone_viewtel2      = (FrameLayout) findViewById(R.id.f8fm_phone_viewtel2);
		f8fm_watch_phone         = (TextView) findViewById(R.id.f8fm_watch_phone);
		f8fm_phone_viewteltextview = (TextView) findViewById(R.id.f8fm_phone_viewteltextview);
		f8fm_detail_explain3     = (TextView) findViewById(R.id.f8fm_detail_explain3);
		f8fm_detail_explain2     = (TextView) findViewById(R.id.f8fm_detail_explain2);
		f8fm_phone_viewtell      = (LinearLayout) findViewById(R.id.f8fm_phone_viewtell);
		f8fm_fandong_phone       = (LinearLayout)findViewById(R.id.f8fm_fandong_phone);
		phone_app_back		     = (ImageView) findViewById(R.id.phone_app_back);
		
		//返回源页面
		phone_app_back.setOnClickListener(UIHelper.finish(this));
		
		//本机电话
		f8fm_app_myphone = (TextView) findViewById(R.id.f8fm_app_myphone);
		// When the property is null, the label keeps the text it has in the layout.
		if(((AppContext) getApplication()).getProperty("telephone") != null) {
			f8fm_app_myphone.setText("本机电话:"+((AppContext) getApplication()).getProperty("telephone"));
		}
		
		//查看房主电话
		f8fm_phone_viewtell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any type other than 1 shows the state notice in place of phone numbers and sends
				// no request.
				if(type != 1) {
					f8fm_phone_viewteltextview.setVisibility(View.GONE);
					f8fm_phone_viewtel2.setVisibility(View.VISIBLE);
					TextView tv = new TextView(HouseInfoPhone.this);
					tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					tv.setText("你正在查看的房源状态不是有效房源,该房源状态为 "+strInfoState+",如需查看电话请咨询客服电话:020-55550000或400-000-0000 我们会再次核实信息后向你开放!");
					tv.setTextSize(15);
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.myimage2);
					tv.setTextColor(Color.RED);
					// Clearing the container first means repeated taps leave a single notice
					// rather than a stack of them.
					f8fm_phone_showtelephone.removeAllViews();
					f8fm_phone_showtelephone.addView(tv);
					Toast.makeText(HouseInfoPhone.this, "你正在查看的房源状态不是有效房源,该房源状态为 "+strInfoState+",如需查看电话请咨询客服电话:020-55550000或400-000-0000 我们会再次核实信息后向你开放!", Toast.LENGTH_SHORT).show();
				}else{
					// The Handler is created on the main thread inside the click, so handleMessage
					// runs there and may touch views.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// Only a successful reply disables the area; after a failure (what 2)
							// it stays tappable so the user can try again.
							f8fm_phone_viewtell.setEnabled(false);
							f8fm_watch_phone.setTextColor(getResources().getColor(R.color.grayslate));
							viewcount++;
							f8fm_detail_explain3.setText("3.每日免费查看10次，已查看" + viewcount + "次。");
							String json = (String) msg.obj;	
							String message = JSONObject.parseObject(json).getString("message");
							String statusCode = JSONObject.parseObject(json).getString("statusCode");
							// A reply carrying both message and statusCode is a refusal. The count
							// is then shown as 10, so after 3 views the line reads 10.
							if(message != null && statusCode != null) {
								viewcount = 10;
								f8fm_detail_explain3.setText("3.每日免费查看10次，已查看" + viewcount + "次。");
								f8fm_phone_viewteltextview.setText(message);
								f8fm_phone_viewteltextview.setVisibility(View.VISIBLE);
							} else {
								JSONArray dataArray = JSONObject.parseObject(json).getJSONArray("salers");
								for( int i=0;i<dataArray.size();i++){
								JSONObject hiJson = dataArray.getJSONObject(i);
								String name = hiJson.getString("name");
								String sex  = hiJson.getString("sex");
								// Here sex "1" gives 女士 and any other value gives 先生, whereas
								// getFanDongInfo gives an empty suffix for values other than 0 and
								// 1.
								if(sex.equals("1")){
									sex = "女士";
								}else{
									sex = "先生";
								}
								String telephone = hiJson.getString("telephone");
								
								f8fm_phone_viewteltextview.setVisibility(View.GONE);
								f8fm_phone_viewtel2.setVisibility(View.VISIBLE);
								TextView tv = new TextView(HouseInfoPhone.this);
								tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
								if(type == 1){
									tv.setText("房东:"+name+sex+";电话号码为:"+telephone);
								}else if(type == -1) {
									tv.setText("房东:"+name+sex+";电话号码为:"+telephone + ";客服电话号码为:400-000-0000" + "\n" + "020-55550000");
								}else {
									tv.setText("客服电话号码为:"+"400-000-0000" + "\n" + "020-55550000");
								}
								tv.setTextSize(15);
								tv.setGravity(Gravity.CENTER);
								tv.setBackgroundResource(R.drawable.myimage2);
								tv.setTextColor(Color.RED);
								f8fm_phone_showtelephone.addView(tv);
								}
							}
						}else if (msg.what == 2) {
							Toast.makeText(HouseInfoPhone.this,""+msg.obj,Toast.LENGTH_SHORT).show();
						}
						// Runs for both outcomes, so the dialog closes whether the request worked
						// or not.
						if(mProgressShow != null){
							mProgressShow.dismiss();
						}
					  };
					};
					
					new Thread(){
						public void run() {
							Message msg = new Message();
							AppContext ac = (AppContext) getApplication();
							try {
								// The network call stays off the main thread. The raw JSON travels
								// in msg.obj with what 1.
								String json = ac.getCallInfoDoViewTell(houseinfoId, ac.getProperty("select_userid"));
								msg.what = 1;
								msg.obj = json;
							} catch (AppException e) {
								msg.what = 2;
								msg.obj = "网络联接错误或未知错误!";
							}
							handler.sendMessage(msg);
						}
					}.start();
					
					// The dialog is cancelable, so the user can close it early; the handler still
					// calls dismiss later.
					mProgressShow = ProgressDialog.show(HouseInfoPhone.this, null, "加载数据中...", true, true);
				}
			}
		});
	}
	
	/**
	 * The listing data reaches getFanDongInfo through the handler. The string returned is whatever
	 * jsonCallTel holds at the moment the thread has only been started.
	 */
	private String getCallTelInfo() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getFanDongInfo(jsonCallTel);
			}else if (msg.what == 2) {
				Toast.makeText(HouseInfoPhone.this,""+msg.obj,Toast.LENGTH_SHORT).show();
			}
			if(mProgressShow != null){
				mProgressShow.dismiss();
			}
		  };
		};
		
		new Thread(){
			public void run() {
				Message msg = new Message();
				AppContext ac = (AppContext) getApplication();
				try {
					// Message 1 carries no obj; the handler reads the reply from the jsonCallTel
					// field.
					jsonCallTel = ac.getCallInfo(houseinfoId, ac.getProperty("select_userid"));
					msg.what = 1;
				} catch (AppException e) {
					msg.what = 2;
					msg.obj = "网络联接错误或未知错误!";
				}
				handler.sendMessage(msg);
			}
		}.start();
		
		mProgressShow = ProgressDialog.show(this, null, "加载数据中...", true, true);
		return jsonCallTel;
	}

	private void getFanDongInfo(String json) {
		String message = JSONObject.parseObject(json).getString("message");
		// getIntValue gives 0 when statusCode is missing, which sends the reply to the final else
		// branch.
		int statusCode = JSONObject.parseObject(json).getIntValue("statusCode");
		JSONObject user = JSONObject.parseObject(json).getJSONObject("user");
		// Without a user object the counters keep their previous values, which are 0 on a first
		// load.
		if(user != null) {
			count = user.getIntValue("call_num");
			viewcount = user.getIntValue("view_num");
			call_num_upper = user.getIntValue("call_num_upper");
			view_num_upper = user.getIntValue("view_num_upper");
		}
		if(message == null){
			message = "未知异常!";
		}
		// For 300, 301 and 403 the page shows counts and the server message but builds no dial
		// buttons; 303 asks the user to log in.
		if(statusCode == 300 || statusCode == 301 || statusCode == 403){
			f8fm_detail_explain2.setText("2.每日免费拔打"+call_num_upper+"次，已拔打"+count+"次。");
			f8fm_detail_explain3.setText("3.每日免费查看"+view_num_upper+"次，已查看"+viewcount+"次。");
			f8fm_phone_viewteltextview.setVisibility(View.VISIBLE);
			f8fm_phone_viewteltextview.setText(message);
			Toast.makeText(HouseInfoPhone.this, message, Toast.LENGTH_SHORT).show();
		}else if(statusCode == 303){
			Toast.makeText(HouseInfoPhone.this, message, Toast.LENGTH_SHORT).show();
			UIHelper.showLoginDialog(this);
		}else{
			// A missing info_state reads as 0 and so gets the label from case 0.
			type = JSONObject.parseObject(json).getIntValue("info_state");
			System.out.println("type-->>"+type);
			if(type == 1) {
			JSONArray dataArray = JSONObject.parseObject(json).getJSONArray("salers");
			f8fm_detail_explain2.setText("2.每日免费拔打"+call_num_upper+"次，已拔打"+count+"次。");
			f8fm_detail_explain3.setText("3.每日免费查看"+view_num_upper+"次，已查看"+viewcount+"次。");
			for( int i=0;i<dataArray.size();i++){
			JSONObject hiJson = dataArray.getJSONObject(i);
			String salerid = hiJson.getString("id");
			String name = hiJson.getString("name");
			String strSalerName;
			//有些携房者返回字段已经带有先生或女士
			if(name.contains("先生") || name.contains("女士")) {
				strSalerName = name;
			}else {
				String sex  = hiJson.getString("sex");
				// For example, name X with sex "1" gives X女士, and a sex value outside 0 and 1
				// leaves the name bare.
				if(sex.equals("0")){
					sex = "先生";
				}else if(sex.equals("1")) {
					sex = "女士";
				}else {
					sex = "";
				}
				strSalerName = name + sex;
			}
			TextView tv = new TextView(HouseInfoPhone.this);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText("拔打房东("+strSalerName+")的电话");
			tv.setTextSize(18);
			tv.setBackgroundResource(R.drawable.phone_back_btn);
			tv.setTextColor(Color.BLUE);
			tv.setGravity(Gravity.CENTER);
			f8fm_fandong_phone.addView(tv);
			//给携房者拔打电话监听事件
			tv.setOnClickListener(new salerCallClickListener(salerid));
			}
			}else {
				// Maps the numeric state to the label that is shown in the notices here and in the
				// view-phone click handler.
				switch (type) {
				case 0:
					strInfoState = "待审核";
					break;
				case 1:
					strInfoState = "有效";
					break;
				case 2:
					strInfoState = "已售";
					break;
				case 3:
					strInfoState = "暂不售";
					break;
				case 4:
					strInfoState = "房东已售";
					break;
				case 5:
					strInfoState = "关机";
					break;
				case 6:
					strInfoState = "他租";
					break;
				case 7:
					strInfoState = "我租";
					break;
				case 8:
					strInfoState = "待查";
					break;
				case 9:
					strInfoState = "保密";
					break;
				case 10:
					strInfoState = "停机";
					break;
				case 32:
					strInfoState = "无效";
					break;
				case 16:
					strInfoState = "重复";
					break;
				default:
					strInfoState = "未知";
					break;
				}
				// These texts replace the lines that would otherwise show the daily counts.
				f8fm_detail_explain2.setText("2.你正在查看的房源状态不是有效房源,该房源状态为 "+strInfoState+" ");
				f8fm_detail_explain3.setText("3.如需查看电话请咨询客服电话:020-55550000 或400-000-0000 我们会再次核实信息后向你开放!");
				Toast.makeText(HouseInfoPhone.this, "你正在查看的房源状态不是有效房源,该房源状态为 "+strInfoState+",如需查看电话请咨询客服电话:020-55550000或400-000-0000 我们会再次核实信息后向你开放!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//给携房者监听事件
	private class salerCallClickListener implements android.view.View.OnClickListener{

		/**
		 * Fixed for the life of the button; it is the saler id passed to getCallInfoDo.
		 */
		private String salerid;
		
		public salerCallClickListener(String salerid){
			this.salerid = salerid;
		}
		@Override
		public void onClick(final View v) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// On failure the handler returns early, so count and the button stay as they
					// are.
					if (msg.what == 2) {
						Toast.makeText(HouseInfoPhone.this, ""+msg.obj, Toast.LENGTH_LONG).show();
						return;
					}
					String json = (String) msg.obj;
					String message = JSONObject.parseObject(json).getString("message");
					// statusCode is compared as a string, so only an exact "200" counts as
					// accepted.
					String statusCode = JSONObject.parseObject(json).getString("statusCode");
					// The local call count goes up only for a call the server accepted.
					if("200".equals(statusCode)){
						count ++;
						f8fm_detail_explain2.setText("2.每日免费拔打"+call_num_upper+"次，已拔打"+count+"次。");
						// The countdown is started on the tapped view v, so only that saler's
						// button is disabled.
						startCallCountdown(v);
					}
					Toast.makeText(HouseInfoPhone.this, message, Toast.LENGTH_LONG).show();
				}
			};
			// The request runs on a worker thread; its reply comes back through the handler.
			new Thread() {
				public void run() {
					Message msg = new Message();
					AppContext ac = (AppContext) getApplication();
					try {
						// what is set to 1 before the call; if it throws, the catch overwrites it
						// with 2.
						msg.what = 1;
						// Sends the saler id, the phone number stored in the telephone property
						// and the listing id.
						msg.obj = ac.getCallInfoDo(salerid,ac.getProperty("telephone"),houseinfoId);
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = 2;
						msg.obj = "网络联接错误或未知错误!";
					}
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	
	//拔打后按钮按ApiClient.COUNTTIME倒计时禁用，计时结束后恢复
	private void startCallCountdown(final View v) {
		// Timer ticks run on the timer's thread, so view changes go through this handler, which
		// was created on the main thread.
		final Handler countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					TextView tv = (TextView) v;
					// msg.obj is what this call's countdown has left after the tick, so with a start
					// of 30 the button stays disabled for about 30 seconds and re-enables on the
					// tick where it reaches 0.
					if((Integer) msg.obj > 0) {
						tv.setEnabled(false);
						tv.setTextColor(getResources().getColor(R.color.grayslate));
					}else{
						tv.setEnabled(true);
						tv.setTextColor(Color.BLUE);
					}
				}
			}
		};
		// Each call counts down from COUNTTIME on its own and its task ends itself at 0, so a
		// second call before the first countdown ends leaves the first one as it is.
		ApiClient.TASK = new TimerTask() {
			private int left = ApiClient.COUNTTIME;
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// Decrementing before sending means the first tick, which runs at once, already
				// reports COUNTTIME minus 1.
				left--;
				message.obj =  left;
				if (left <= 0) {
					cancel();
				}
				countdownHandler.sendMessage(message);
			}
		};
		// A new TimerTask is built on every call because a java.util.Timer refuses to schedule the
		// same task twice. With delay 0 and period 1000 ms the first tick comes at once and the
		// rest come once a second.
		ApiClient.TIMER.schedule(ApiClient.TASK, 0, 1000);
	}
}
