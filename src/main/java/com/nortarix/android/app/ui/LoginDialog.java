/*
 * Lets the user enter a phone number and a verification code, then binds the number (login) or
 * unbinds it (logout) on the server. onCreate prefills the number, wires the code-request button,
 * and picks the login button's mode from whether the application property "telephone" is set.
 * loginBind makes the network call on a worker thread and hands one Message back to a Handler that
 * runs on the thread that created it. The outcome updates shared application properties
 * (telephone, oldtelephone, select_userid) that other screens read. On success the activity opens
 * the screen chosen by the LOGINTYPE extra and finishes.
 */
package com.nortarix.android.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.api.ApiClient;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.phoneinfo.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends BaseActivity {

    /**
     * Values for the LOGINTYPE extra; after a successful bind they choose which screen is opened,
     * and LOGIN_OTHER, which is also the default, opens none.
     */
    public static final int LOGIN_OTHER   = 0;
	public static final int LOGIN_MAIN    = 1;
	public static final int LOGIN_SETTING = 2;
	public static final int LOGIN_FLOW    = 3;
	public static final int LOGIN_PHONE   = 4;
	
	private EditText mVerifyCode;
	private AutoCompleteTextView mAccount;
	private TextView  btn_getCode;
	private Button btn_login;
	private ImageButton btn_close;
	private ViewSwitcher mViewSwitcher;
	private View loginLoading;
	private AnimationDrawable loadingAnimation;
	private InputMethodManager imm;
	/**
	 * Number reported by the device, used only as the last prefill fallback.
	 */
	private String phonenumbermsg;
	/**
	 * Read once from the LOGINTYPE extra in onCreate and consulted only when a bind succeeds.
	 */
	private int curLoginType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_dialog); 
        imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);   
        Intent curIntent = getIntent();
        this.curLoginType = curIntent.getIntExtra("LOGINTYPE", LOGIN_OTHER);
        
        // 初始表单相关数据
   		mViewSwitcher = (ViewSwitcher) findViewById(R.id.logindialog_view_switcher);
   		loginLoading = findViewById(R.id.login_loading);
   		mAccount = (AutoCompleteTextView) findViewById(R.id.login_account);
   		mVerifyCode = (EditText) findViewById(R.id.login_password);
   		btn_getCode = (TextView)findViewById(R.id.login_checkbox_rememberMe);
   		PhoneInfo phoneInfo = new PhoneInfo(this);
   		phonenumbermsg = phoneInfo.getNativePhoneNumber();
   		// Prefill order is the currently bound number, then the number saved at the last logout,
   		// then the device number; the device number is skipped when it is null or contains the
   		// literal run of zeros tested below, leaving the field empty.
   		if(((AppContext) getApplication()).getProperty("telephone")!=null&&!"".equals(((AppContext) getApplication()).getProperty("telephone"))){
   			mAccount.setText(((AppContext) getApplication()).getProperty("telephone").trim());
   		}else if(((AppContext) getApplication()).getProperty("oldtelephone")!=null&&!"".equals(((AppContext) getApplication()).getProperty("oldtelephone"))){
   			mAccount.setText(((AppContext) getApplication()).getProperty("oldtelephone").trim());
		} else if(phonenumbermsg != null&& phonenumbermsg.indexOf("0000000")<0){
			mAccount.setText(phonenumbermsg);
		}
   		//请获取验证码功能逻辑
   		btn_getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginDialog.this);  
				builder.setTitle("选择获取验证码方式");
			    String[] arr={"免费获取短信验证码","免费获取语音验证码"};
			    // which is the chosen item index, 0 for the first entry and 1 for the second, and
			    // is forwarded unchanged to checkphonedo; the typed number must pass
			    // ApiClient.isTelePhone first, so an invalid entry only produces a toast.
			    builder.setItems(arr, new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	    AppContext ac = (AppContext)getApplication();
			    		UIHelper.ToastMessage(LoginDialog.this, getString(R.string.msg_login_bind_checkmsg));
						String phonenumber = mAccount.getText().toString().trim();
						boolean isPhone = ApiClient.isTelePhone(phonenumber);
						if(!isPhone){
							UIHelper.ToastMessage(LoginDialog.this, getString(R.string.login_dialog_checkphonenumber));
						}else if(isPhone){
							ApiClient.checkphonedo(phonenumber, btn_getCode, ac, LoginDialog.this, which);

						}
			    	 
			      }
			    });
			    builder.create().show();
			}
		});
		// 关闭表单
   		btn_close = (ImageButton) findViewById(R.id.login_close_button);
   		btn_close.setOnClickListener(UIHelper.finish(this));
   		// 验证手机号
   		btn_login = (Button) findViewById(R.id.login_btn_login);
   		// A non-null telephone property means a number is already bound, so the button becomes a
   		// logout that calls loginBind with type 1; otherwise it logs in with type 0. The mode is
   		// fixed when the activity is created and does not change after a bind.
   		if (((AppContext) getApplication()).getProperty("telephone") != null) {
   			btn_login.setText("注销");
			btn_login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),0);
					String telephone = mAccount.getText().toString();
					String veritycode = mVerifyCode.getText().toString();
					String macid = Main.macid;
					// Both fields must be non-empty before any request; then the close button is
					// hidden so the dialog cannot be dismissed mid-request, and the switcher moves
					// to the loading view, which the Handler in loginBind switches back on
					// failure.
					if (StringUtils.isEmpty(telephone))
						UIHelper.ToastMessage(view.getContext(), getString(R.string.msg_login_telephone_null));
					else if (StringUtils.isEmpty(veritycode))
						UIHelper.ToastMessage(view.getContext(), getString(R.string.msg_login_veritycode_null));
					else {
						// 隐藏关闭按钮
						btn_close.setVisibility(View.GONE);
						loadingAnimation = (AnimationDrawable) loginLoading.getBackground();
						loadingAnimation.start();
						// 显示进度条
						mViewSwitcher.showNext();
						loginBind(telephone, macid, veritycode,1);
					}
			}
		});
		} else {
			btn_login.setText("一键登录");
			btn_login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),0);
					String telephone = mAccount.getText().toString();
					String veritycode = mVerifyCode.getText().toString();
					String macid = Main.macid;
					if (StringUtils.isEmpty(telephone))
						UIHelper.ToastMessage(view.getContext(), getString(R.string.msg_login_telephone_null));
					else if (StringUtils.isEmpty(veritycode))
						UIHelper.ToastMessage(view.getContext(), getString(R.string.msg_login_veritycode_null));
					else {
						// 隐藏关闭按钮
						btn_close.setVisibility(View.GONE);
						loadingAnimation = (AnimationDrawable) loginLoading.getBackground();
						loadingAnimation.start();
						// 显示进度条
						mViewSwitcher.showNext();
						loginBind(telephone, macid, veritycode,0);
					}
				}
			});
		}
    }

	//绑定验证
	private void loginBind(final String telephone,final String macid,final String veritycode,final int type){
		// Created here, on the thread running the click listener, so handleMessage runs there and
		// may touch views; what 1 is success, 0 and 2 are server refusals, and any other value
		// carries an AppException in obj.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==1) {
					// msg.obj + "" turns a null server message into the text "null" instead of
					// throwing.
					UIHelper.ToastMessage(LoginDialog.this, msg.obj+"");
					// Every success opens the screen chosen by curLoginType with LOGIN set to
					// true, then finishes; for LOGIN_OTHER nothing is opened and the activity just
					// closes.
					if(LoginDialog.this.curLoginType == LOGIN_MAIN){
						Intent i = new Intent(LoginDialog.this, Main.class);
						i.putExtra("LOGIN",true);
						startActivity(i);
					} else if(LoginDialog.this.curLoginType == LOGIN_SETTING){
						Intent i = new Intent(LoginDialog.this, Setting.class);
						i.putExtra("LOGIN",true);
						startActivity(i);
					}else if(LoginDialog.this.curLoginType == LOGIN_FLOW){
						Intent i = new Intent(LoginDialog.this, HouseInfoDetail.class);
						i.putExtra("LOGIN",true);
						startActivity(i);
					}else if(LoginDialog.this.curLoginType == LOGIN_PHONE){
						Intent i = new Intent(LoginDialog.this, HouseInfoPhone.class);
						i.putExtra("LOGIN",true);
						startActivity(i);
					}
					LoginDialog.this.finish();
				}else if(msg.what==0){
					mViewSwitcher.showPrevious();
					btn_close.setVisibility(View.VISIBLE);
					UIHelper.ToastMessage(LoginDialog.this, msg.obj+"");
				}else if(msg.what==2){
					((AppContext)getApplication()).removeProperty("telephone");
					mViewSwitcher.showPrevious();
					btn_close.setVisibility(View.VISIBLE);
					UIHelper.ToastMessage(LoginDialog.this, msg.obj+"");
				}else {
					((AppContext)getApplication()).removeProperty("telephone");
					mViewSwitcher.showPrevious();
					btn_close.setVisibility(View.VISIBLE);
					((AppException)msg.obj).makeToast(LoginDialog.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext)getApplication();
					String strjson = "";
                    if(type==0){//手机号静默验证
                    	strjson = ac.loginBindVerify(telephone, macid,veritycode);
                    }else{//退出登录
                    	strjson = ac.nuloginBindVerify(telephone, macid,veritycode);
                    }
                    // The reply is parsed once per field; for example
                    // {"statusCode":"200","message":"ok","uid":"42"} with type 0 stores
                    // select_userid "42" and yields what 1 carrying "ok".
                    String message = JSONObject.parseObject(strjson).getString("message");
                    // A missing or non-numeric statusCode or uid throws an unchecked exception,
                    // which is shown as an unreadable reply.
                    int statuscode = Integer.valueOf(JSONObject.parseObject(strjson).getString("statusCode"));
                    if(statuscode==200){
                    	if(type==0){//手机号静默验证
                        	int uid = Integer.valueOf(JSONObject.parseObject(strjson).getString("uid"));
                        	ac.setProperty("select_userid", uid + "");
                            Map<String, String> params = new HashMap<String,String>();
                            params.put("telephone", telephone);
                            params.put("macid", macid);
                            ac.saveLoginBind(params);
                            // Read after saveLoginBind so Main's static copy matches whatever that
                            // call stored.
                            Main.telephone = ac.getProperty("telephone");
                        }else{//退出登录
                        	// Logout keeps the number as oldtelephone so the next prefill still
                        	// offers it, then clears the binding and the user id that Mylastest's
                        	// queries depend on.
                        	ac.setProperty("oldtelephone", ac.getProperty("telephone"));
                        	ac.removeProperty("telephone");
                        	ac.removeProperty("select_userid");
                        }
                        msg.what = 1;//正确结果
                        msg.obj = message;
                    }else if(statuscode==300){
                    	msg.what=0;
                    	msg.obj = message;//错误提示信息
                    }else{
                    	msg.what=2;
                    	msg.obj = message;//错误提示信息
                    }
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (RuntimeException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = AppException.json(e);
				}
				// Exactly one message is sent per call, whatever the outcome.
				handler.sendMessage(msg);
			}
		}.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
               this.onDestroy();
        }
        // The back key still falls through to the default handling via super.
        return super.onKeyDown(keyCode, event);
	}
}
