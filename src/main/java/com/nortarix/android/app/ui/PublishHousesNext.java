/*
 * Collects the contact details for a house listing whose other fields were stored earlier as
 * application properties, then submits everything to the server on a background thread. onCreate
 * and initView fill the phone field from a stored telephone property or the device number, and
 * hide the verification area when a telephone and a macid are both stored. The submit click
 * validates the form and then picks a path: with no stored telephone it requires a verification
 * code, builds the parameters with addMapData and calls getFuFyinfoResultNoBind; otherwise it uses
 * addMapDataOld and getFuFyinfoResult. Each path sends one Message whose what code a Handler turns
 * into a dialog or toast. The fields houseParams, phone and houseinfoid carry state between these
 * steps.
 */
package com.nortarix.android.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.R;
import com.nortarix.android.app.api.ApiClient;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.phoneinfo.PhoneInfo;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinNumberValue;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.HashMap;
import java.util.Map;

//房源录入
public class PublishHousesNext  extends BaseActivity {

	private ImageView publish_next_back;
	private RadioGroup f8fm_info_sexchoose;
	private TextView f8fm_info_fufy,f8fm_app_checkphone;
	private EditText f8fm_app_checknumber;
	/**
	 * Checked by both live and submit validation in the order given: username empty (1), phone
	 * empty (2), then phone numeric value below 1 (3).
	 */
	@MinNumberValue(messageId = R.string.f8fm_info_phone, order = 3,value = "1")
	@NotEmpty(messageId = R.string.f8fm_info_phone, order = 2)
	private EditText user_info_phonenumber;
	@NotEmpty(messageId = R.string.f8fm_info_username, order = 1)
	private EditText user_info_username;
	/**
	 * Never cleared, so each submit overwrites the keys it puts, and keys put by an earlier submit
	 * stay in the map when a later one skips them.
	 */
	private  Map<String, String> houseParams = new HashMap<String, String>();
	private String  phone,phonenumbermsg;	
	/**
	 * Written by the request thread on status 200 and read when the user taps the continue button,
	 * which opens the next screen for this id.
	 */
	private int houseinfoid;
    private LinearLayout f8fm_info_showorhide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_next);

		f8fm_info_showorhide =  (LinearLayout) findViewById(R.id.f8fm_info_showorhide); 
		// Both properties must be non-null for the verification row to be hidden; a telephone
		// stored without a macid keeps it visible.
		String telephone = ((AppContext) getApplication()).getProperty("telephone");
		String macid = ((AppContext) getApplication()).getProperty("macid");
		// 已绑定手机时隐藏验证区域
		if(macid != null && telephone != null ){
			f8fm_info_showorhide.setVisibility(View.GONE);	
		}
		initView();
		// Validation runs over the whole scroll view, so only annotated fields inside it, username
		// and phone, show error popups.
		FormValidator.startLiveValidation(this,findViewById(R.id.user_info_scrollview),new SimpleErrorPopupCallback(this));

	}

	private void initView() {
		publish_next_back = (ImageView)findViewById(R.id.publish_next_back);
		f8fm_app_checkphone = (TextView)findViewById(R.id.f8fm_app_checkphone);
		f8fm_app_checknumber = (EditText)findViewById(R.id.f8fm_app_checknumber);
		user_info_username = (EditText)findViewById(R.id.user_info_username);
		f8fm_info_sexchoose = (RadioGroup)findViewById(R.id.f8fm_info_sexchoose);
		f8fm_info_fufy = (TextView)findViewById(R.id.f8fm_info_fufy);
		user_info_phonenumber = (EditText)findViewById(R.id.user_info_phonenumber);
		//获取本地信息
		PhoneInfo phoneInfo = new PhoneInfo(this); 
		// The device number is only a fallback; it is used below when no telephone property is
		// stored.
		phonenumbermsg = phoneInfo.getNativePhoneNumber(); 

		// phone 使用配置文件中的电话
		if(((AppContext) getApplication()).getProperty("telephone")!=null){
			user_info_phonenumber.setText(((AppContext) getApplication()).getProperty("telephone").trim());
		}else if(phonenumbermsg!=null&&phonenumbermsg.indexOf("0000000")<0){
			user_info_phonenumber.setText(phonenumbermsg);
		}
		f8fm_app_checkphone.setOnClickListener(f8fm_app_checkphoneOnClickListener);
		f8fm_info_fufy.setOnClickListener(f8fm_info_fufyOnClickListener);
		publish_next_back.setOnClickListener(UIHelper.finish(this));
	}

	//获取验证码
	private View.OnClickListener f8fm_app_checkphoneOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Accepts 6 to 12 characters after trimming, all numeric per StringUtils.isNumeric.
			// For example, "13900000000" (11 digits) opens the dialog, while "+8613900000000" is
			// 14 characters and not numeric, so the toast below is shown instead.
			if(user_info_phonenumber !=null && user_info_phonenumber.getText().toString().trim().length() >= 6 && user_info_phonenumber.getText().toString().trim().length() <= 12 && StringUtils.isNumeric(user_info_phonenumber.getText().toString().trim())){
				AlertDialog.Builder builder = new AlertDialog.Builder(PublishHousesNext.this);
				builder.setTitle("选择获取验证码方式");
	            String[]arr = new String[] { "免费获取短信验证码", "免费获取语音验证码"};
	            // The tapped index, 0 for the SMS item and 1 for the voice item, is passed on
	            // unchanged to checkphonedo as which.
	            builder.setItems(arr, new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	            	   AppContext ac = (AppContext) getApplication(); 
	            		final String  phonenumber = user_info_phonenumber.getText().toString().trim();						
							// This toast is shown before isTelePhone runs, so it also appears when
							// the number is then rejected by the second toast.
							UIHelper.ToastMessage(PublishHousesNext.this,
									getString(R.string.msg_login_bind_checkmsg));
							boolean isPhone = ApiClient.isTelePhone(phonenumber);
							if (!isPhone) {
								UIHelper.ToastMessage(PublishHousesNext.this,
										getString(R.string.login_dialog_checkphonenumber));
								return;
							}
							//发送验证码
							if(isPhone){
								ApiClient.checkphonedo(phonenumber,
										f8fm_app_checkphone,ac,PublishHousesNext.this,which);
							}
					}
	            });
	            builder.create().show();	            
				}else{
					UIHelper.ToastMessage(PublishHousesNext.this, "号码必须为数字,如:13900000000,请不要输入'+86'等.");
				}
			}
	};
	
	//房源信息录入
		private View.OnClickListener f8fm_info_fufyOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					dopublishHousesNextfufy();
			}
	};
	
	/**
	 * Sends params for a user whose telephone is already stored. The Handler is created on the
	 * calling thread, the UI thread when reached from the submit click, so handleMessage can show
	 * dialogs and toasts there. The worker thread only fills a Message and sends it.
	 */
	private void getFuFyinfoResult(final Map<String, String> params) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// what codes: 1 means success and asks whether to continue; 0 and 2 toast the
				// server message; 3 reopens verification; -1 toasts the caught exception's text.
				if (msg.what == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PublishHousesNext.this);
					builder.setIcon(R.drawable.info_show_ok);
					builder.setTitle(msg.obj +",继续完善房源其他资料?");
					builder.setPositiveButton("完善房源资料",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						  UIHelper.showHouseInfoPerfect(PublishHousesNext.this,houseinfoid);
						}
					});
					builder.setNegativeButton("返回首页",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								UIHelper.showHome(PublishHousesNext.this);	
								}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}else if(msg.what == 0){
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);
				}else if(msg.what == 2){
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);
				}
				else if(msg.what == 3){
					// Removing both stored properties makes the next submit see no telephone, so
					// it requires a code and goes through getFuFyinfoResultNoBind.
					f8fm_info_showorhide.setVisibility(View.VISIBLE);	
					((AppContext) getApplication()).removeProperty("macid");
					((AppContext) getApplication()).removeProperty("telephone");					
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);
				}
				
				else if (msg.what == -1) {
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);	
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				AppContext ac = (AppContext) getApplication();
				try {					
					// A null or unparsable response, or a missing statusCode (Integer.valueOf on
					// null throws NumberFormatException), ends in the catch with what = -1.
					String result = ac.getFuFyReslutInfo( params);
					String message = JSONObject.parseObject(result)
							.getString("message");
					int statuscode = Integer.valueOf(JSONObject.parseObject(
							result).getString("statusCode"));
					// Mapping: 200 gives 1; 300, 301 and 403 give 0; 303 gives 3; any other code
					// gives 2 and toasts the message.
					if (statuscode == 200) {						
						final int uid = Integer.valueOf(JSONObject.parseObject(
								result).getString("uid"));
						houseinfoid= Integer.valueOf(JSONObject.parseObject(
								result).getString("houseinfoid"));
						((AppContext) getApplication()).setProperty("select_userid", uid+"");
						// Runs only after uid and houseinfoid parsed, so a bad id skips it and the
						// result becomes -1.
						ac.cleardata();
						msg.what = 1;
                        msg.obj = message;
					}else if (statuscode == 300) {						
						msg.what = 0;
                        msg.obj = message;
					}else if (statuscode == 301) {						
						msg.what = 0;
                        msg.obj = message;
					}else if (statuscode == 403) {						
						msg.what = 0;
                        msg.obj = message;
					}else if (statuscode == 303) {						
						msg.what = 3;
                        msg.obj = message;
					}
					else {						
						msg.what = 2;
                        msg.obj = message;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Exactly one message is sent per request, from either the try path or the catch
				// path.
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Same request and reply handling as getFuFyinfoResult, but for a user with no stored
	 * telephone. On success it also saves a login binding. There is no what 3 branch: any status
	 * other than 200 and 300 gives 2.
	 */
	private void getFuFyinfoResultNoBind(final Map<String, String> params,final String phone) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PublishHousesNext.this);
					builder.setIcon(R.drawable.info_show_ok);
					builder.setTitle(msg.obj +",继续完善房源其他资料?");
					builder.setPositiveButton("完善房源资料",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The dialog is dismissed before navigating, so it does not stay
							// attached when the next screen opens.
							dialog.dismiss();
							UIHelper.showHouseInfoPerfect(PublishHousesNext.this,houseinfoid);
						}
					});
					builder.setNegativeButton("返回首页",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								  dialog.dismiss();	
								  UIHelper.showHome(PublishHousesNext.this);	
								}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				else if(msg.what == 0){
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);
				}else if(msg.what == 2){
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);
				}
				
				else if (msg.what == -1) {
					UIHelper.ToastMessage(
							PublishHousesNext.this,""
									+ msg.obj);	
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				AppContext ac = (AppContext) getApplication();
				try {					
					String result = ac.getFuFyReslutInfo( params);
					String message = JSONObject.parseObject(result)
							.getString("message");
					int statuscode = Integer.valueOf(JSONObject.parseObject(
							result).getString("statusCode"));
					// On success the phone and Main.macid are saved as the login binding, so later
					// submits find a telephone property and go through getFuFyinfoResult
					// without a code.
					if (statuscode == 200) {
						ac.cleardata();
						final int uid = Integer.valueOf(JSONObject.parseObject(
								result).getString("uid"));
						houseinfoid= Integer.valueOf(JSONObject.parseObject(
								result).getString("houseinfoid"));
						// This local map shadows the params argument and is only used for
						// saveLoginBind; the submitted houseParams are left as they are.
						Map<String, String> params = new HashMap<String, String>();
						params.put("telephone",phone);
					    params.put("macid",Main.macid);
					    ac.saveLoginBind(params);	
						((AppContext) getApplication()).setProperty("select_userid", uid+"");
                        msg.what = 1;
                        msg.obj = message;
					}else if (statuscode == 300) {						
						msg.what = 0;
                        msg.obj = message;
					}else {						
						msg.what = 2;
                        msg.obj = message;
					}					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	//将参数存放于参数形式
	   public void addMapData() {
		     RadioButton radioButton;
		     // The checked button's text picks the code: "女士" gives 1, "保密" gives 2, and any other
		     // text gives 0, so the default option sends "0".
		     int chooseid = f8fm_info_sexchoose.getCheckedRadioButtonId();
			 radioButton = (RadioButton)findViewById(chooseid);
			 String sextext =  radioButton.getText().toString().trim();
			 int sex=0;
			 if(sextext.equals("女士")){
				 sex = 1;
			 }else if(sextext.equals("保密")){
				 sex = 2;	 
			 }
			AppContext ac = (AppContext) getApplication();
			phone = user_info_phonenumber.getText().toString().trim();
			final String  username = user_info_username.getText().toString().trim();
			// house_xiaoquID is only put when stored. The other keys are always put and may map to
			// null, which HashMap allows.
			if(ac.getProperty("f8fm_fufy_areaid")!=null){
				houseParams.put("house_xiaoquID", ac.getProperty("f8fm_fufy_areaid"));
			}
			houseParams.put("xiaoqu_nickname", ac.getProperty("f8fm_fufy_area"));
			houseParams.put("info_type", PublishHouses.infoType+"");
			houseParams.put("house_huxin_fang", ac.getProperty("f8fm_fufy_fang"));
			houseParams.put("house_huxin_ting", ac.getProperty("f8fm_fufy_ting"));
			houseParams.put("house_huxin_wei", ac.getProperty("f8fm_fufy_wei"));
			houseParams.put("house_loucheng_current", ac.getProperty("f8fm_fufy_rou"));
			houseParams.put("house_loucheng_total", ac.getProperty("f8fm_fufy_gongrou"));
			houseParams.put("house_building", ac.getProperty("f8fm_fufy_dong"));
			houseParams.put("house_fanghao", ac.getProperty("f8fm_fufy_shi"));
			houseParams.put("house_mianji", ac.getProperty("f8fm_fufy_mianji"));
			houseParams.put("name", username);
			houseParams.put("house_danyuan", ac.getProperty("f8fm_fufy_duanyuan"));
			houseParams.put("telephone", phone);
			houseParams.put("sex",sex+"");
			// Only this builder puts veritycode, which the unbound path checked as non-empty
			// before calling here.
			houseParams.put("veritycode", f8fm_app_checknumber.getText().toString().trim());
			// infoType picks the price key: 0 sends f8fm_fufy_price as house_totalprice, 1 sends
			// it as house_zujing, and any other value sends no price.
			if (PublishHouses.infoType == 0) {
				houseParams.put("house_totalprice", ac.getProperty("f8fm_fufy_price"));
			} else if (PublishHouses.infoType == 1) {
				houseParams.put("house_zujing", ac.getProperty("f8fm_fufy_price"));
			}
			// Main.telephone is set from the phone just read, after the map is built;
			// addMapDataOld does not set it.
			Main.telephone=phone;
		}

		/**
		 * Builds the same listing keys as addMapData but puts no veritycode and leaves
		 * Main.telephone alone. A veritycode from an earlier addMapData call on this screen
		 * remains in houseParams.
		 */
		public void addMapDataOld() {
		     RadioButton radioButton;
		     int chooseid = f8fm_info_sexchoose.getCheckedRadioButtonId();
			 radioButton = (RadioButton)findViewById(chooseid);
			 String sextext =  radioButton.getText().toString().trim();
			 int sex=0;
			 if(sextext.equals("女士")){
				 sex = 1;
			 }else if(sextext.equals("保密")){
				 sex = 2;	 
			 }
			AppContext ac = (AppContext) getApplication();
			phone = user_info_phonenumber.getText().toString().trim();
			final String  username = user_info_username.getText().toString().trim();
			if(ac.getProperty("f8fm_fufy_areaid")!=null){
				houseParams.put("house_xiaoquID", ac.getProperty("f8fm_fufy_areaid"));
			}
			houseParams.put("xiaoqu_nickname", ac.getProperty("f8fm_fufy_area"));
			houseParams.put("info_type", PublishHouses.infoType+"");
			houseParams.put("house_huxin_fang", ac.getProperty("f8fm_fufy_fang"));
			houseParams.put("house_huxin_ting", ac.getProperty("f8fm_fufy_ting"));
			houseParams.put("house_huxin_wei", ac.getProperty("f8fm_fufy_wei"));
			houseParams.put("house_loucheng_current", ac.getProperty("f8fm_fufy_rou"));
			houseParams.put("house_loucheng_total", ac.getProperty("f8fm_fufy_gongrou"));
			houseParams.put("house_building", ac.getProperty("f8fm_fufy_dong"));
			houseParams.put("house_fanghao", ac.getProperty("f8fm_fufy_shi"));
			houseParams.put("house_danyuan", ac.getProperty("f8fm_fufy_duanyuan"));
			houseParams.put("house_mianji", ac.getProperty("f8fm_fufy_mianji"));
			houseParams.put("name", username);
			houseParams.put("telephone", phone);
			houseParams.put("sex",sex+"");
			if (PublishHouses.infoType == 0) {
				houseParams.put("house_totalprice", ac.getProperty("f8fm_fufy_price"));
			} else if (PublishHouses.infoType == 1) {
				houseParams.put("house_zujing", ac.getProperty("f8fm_fufy_price"));
			}
		}
		// 最终提交房源信息
		private void dopublishHousesNextfufy() {
			// Runs the annotation rules once more on submit, so a field the user never edited is
			// still checked.
			final boolean isValid = FormValidator.validate(this,new SimpleErrorPopupCallback(this, true));
			if (isValid) {
				// No stored telephone means no binding yet. For example, after a 303 reply cleared
				// it, the user must enter a code before anything is sent.
				if (((AppContext) getApplication()).getProperty("telephone")==null) {			
					// An empty or whitespace-only code stops here with a toast, and no request
					// starts.
					if ( f8fm_app_checknumber.getText().toString().trim().length() <= 0) {
						UIHelper.ToastMessage(
								PublishHousesNext.this,
								getString(R.string.f8fm_info_veritycodeerr));
						return;
					} else {		
						addMapData();
						getFuFyinfoResultNoBind(houseParams,phone);
					}					
				} else {			
				addMapDataOld();
				getFuFyinfoResult(houseParams);
				}
			}
		}

	/**
	 * 取消表单验证的监听
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Live validation started in onCreate is stopped here, when the screen goes for good, so
		// it still runs when the user comes back to the screen.
		FormValidator.stopLiveValidation(this);
	}
	
}
