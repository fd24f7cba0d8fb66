/*
 * Collects a house listing's basic details for a new publish flow or for editing an existing
 * listing, with a community picker that suggests matches as the user types. onCreate builds the
 * views, starts live form validation and restores cached field values. In edit modes it then fills
 * the fields from the passed HouseInfo or from cached properties. Every field edit is written to
 * AppContext properties by a per-field watcher, so values outlive the screen. The submit control
 * validates the whole form, then either opens PublishHousesNext or posts the update from a worker
 * thread and reports back through a main-thread Handler.
 */
package com.nortarix.android.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.ClearEditText;
import com.nortarix.android.app.R;
import com.nortarix.android.app.adapter.AreaAdapter;
import com.nortarix.android.app.common.UIHelper;
import com.ixtalor.biz.model.HouseInfo;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MaxNumberValue;
import eu.inmite.android.lib.validations.form.annotations.MinNumberValue;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class PublishHouses extends FragmentActivity{
	private Button f8fm_app_fu2sf,f8fm_app_fuczf;
	/**
	 * Shared by every instance and kept across launches: 0 means sale (total price), 1 means rent.
	 * initData reads it back, and setDataHouseinfo sends it as info_type.
	 */
	public static int infoType = 0;
	/**
	 * f8fm_app_a wraps the suggestion list: it is shown when the community field has matches and
	 * hidden after a pick, on no matches, and in both edit modes.
	 */
	private LinearLayout f8fm_app_fufy,f8fm_app_a;
	private TextView f8fm_app_price,f8fm_app_unil,f8fm_app_btnnext,tweet_pub_head_title;
	private ImageView mBack;
	private ListView f8fm_app_areachoose;
	@NotEmpty(messageId = R.string.f8fm_fufy_diqu,order=1)
	private ClearEditText f8fm_app_showarea;
	/**
	 * 0 (the default when the extra is absent) is a new listing, 1 edits the HouseInfo passed in
	 * the intent, and 2 edits the listing whose id and community name are cached in AppContext
	 * properties.
	 */
	private int index = 0;
	/**
	 * Sent with the update in dofufySave; it stays 0 for a new listing, which never reaches
	 * dofufySave.
	 */
	private int houseinfoid = 0;
	/**
	 * FormValidator reads these annotations from the fields; the order values set the sequence of
	 * checks, so the upper-bound checks (orders 23 to 27) run after the empty and lower-bound
	 * checks.
	 */
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=2)
	@MinNumberValue(value="0",messageId = R.string.f8fm_fufy_data,order=3)
	@MaxNumberValue(value="100",messageId = R.string.f8fm_fufy_less100,order=23)
	private EditText f8fm_fufy_fang;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=4)
	@MinNumberValue(value="0",messageId = R.string.f8fm_fufy_data,order=5)
	@MaxNumberValue(value="100",messageId = R.string.f8fm_fufy_less100,order=24)
	private EditText f8fm_fufy_ting;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=6)
	@MinNumberValue(value="0",messageId = R.string.f8fm_fufy_data,order=7)
	@MaxNumberValue(value="100",messageId = R.string.f8fm_fufy_less100,order=25)
	private EditText f8fm_fufy_wei;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=8)
	@MinNumberValue(value="-3",messageId = R.string.f8fm_fufy_data,order=9)
	@MaxNumberValue(value="500",messageId = R.string.f8fm_fufy_less500,order=26)
	private EditText f8fm_fufy_rou;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=10)
	@MinNumberValue(value="-3",messageId = R.string.f8fm_fufy_data,order=11)
	@MaxNumberValue(value="500",messageId = R.string.f8fm_fufy_less500,order=27)
	private EditText f8fm_fufy_gongrou;
	@NotEmpty(messageId = R.string.f8fm_fufy_noempty,order=12)
	private EditText f8fm_fufy_dong;
	@NotEmpty(messageId = R.string.f8fm_fufy_noempty,order=14)
	private EditText f8fm_fufy_shi;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=16)
	@MinNumberValue(value="0",messageId = R.string.f8fm_fufy_data,order=17)
	@MaxNumberValue(value="10000",messageId = R.string.f8fm_fufy_less10000,order=18)
	private EditText f8fm_fufy_mianji;
	@NotEmpty(messageId = R.string.f8fm_fufy_data,order=20)
	@MinNumberValue(value="0",messageId = R.string.f8fm_fufy_data,order=21)
	@MaxNumberValue(value="1000000",messageId = R.string.f8fm_fufy_less1000000,order=22)
	private EditText f8fm_fufy_price;
	@NotEmpty(messageId = R.string.f8fm_fufy_noempty,order=18)
	private EditText f8fm_fufy_duanyuan;
	/**
	 * Only ever dismissed and nulled by the area-load Handler.
	 */
	private ProgressDialog mProgressShow;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_houses);
		index = getIntent().getIntExtra("index", 0);
		initView();
		// 启动实时验证
		FormValidator.startLiveValidation(this, findViewById(R.id.user_info_scrollview), new SimpleErrorPopupCallback(this));
		// Runs after initView because it needs the looked-up views; each restored text also passes
		// through the field watchers, which write the same value back to its property.
		initData();
		
		// These values overwrite the ones initData restored, and the field watchers then cache
		// them in place of the previous ones.
		if(index == 1){
			HouseInfo houseinfo = (HouseInfo) getIntent().getSerializableExtra("houseinfo");
			houseinfoid = houseinfo.getId();
			//初始化内容
			if(houseinfo.getHouse_address() != null){
				
				f8fm_app_showarea.setText(houseinfo.getXiaoquname());
			}else if(houseinfo.getXiaoqu_nickname() != null){
				f8fm_app_showarea.setText(houseinfo.getXiaoqu_nickname());
			}
			if(houseinfo.getHouse_huxin_fang() != null){
				f8fm_fufy_fang.setText(houseinfo.getHouse_huxin_fang()+"");
			}
			if(houseinfo.getHouse_huxin_ting() != null){
				f8fm_fufy_ting.setText(houseinfo.getHouse_huxin_ting()+"");
			}
			if(houseinfo.getHouse_huxin_wei() != null){
				f8fm_fufy_wei.setText(houseinfo.getHouse_huxin_wei()+"");
			}
			if(houseinfo.getHouse_loucheng_current() != null){
				f8fm_fufy_rou.setText(houseinfo.getHouse_loucheng_current()+"");
			}
			if(houseinfo.getHouse_loucheng_total() != null){
				f8fm_fufy_gongrou.setText(houseinfo.getHouse_loucheng_total()+"");
			}
			if(houseinfo.getHouse_danyuan() != null){
				f8fm_fufy_duanyuan.setText(houseinfo.getHouse_danyuan()+"");
			}
			if(houseinfo.getHouse_building() != null){
				f8fm_fufy_dong.setText(houseinfo.getHouse_building()+"");
			}
			if(houseinfo.getHouse_fanghao() != null){
				f8fm_fufy_shi.setText(houseinfo.getHouse_fanghao()+"");
			}
			f8fm_fufy_mianji.setText(houseinfo.getHouse_mianji()+"");
			// info_type 0 fills the field with the total price; any other value fills it with the
			// rent.
			// The sale / rent switch follows the house, so saving keeps its type.
			(houseinfo.getInfo_type().intValue() == 0 ? fu2sfClickListener : fuczfClickListener).onClick(f8fm_app_fu2sf);
			if(houseinfo.getInfo_type().intValue() == 0){
				f8fm_fufy_price.setText(houseinfo.getHouse_totalprice()+"");
			}else {
				f8fm_fufy_price.setText(houseinfo.getHouse_zujing()+"");
			}
			// The community cannot be changed while editing, so the suggestion list is hidden and
			// the field locked.
			f8fm_app_a.setVisibility(View.GONE);
			f8fm_app_showarea.setEnabled(false);
		}else if(index ==2){
			AppContext ac =  (AppContext) getApplication();
			// Mode 2 depends on the "houseinfoid" property already holding a number; the community
			// name also comes from the cache.
			houseinfoid = Integer.valueOf(ac.getProperty("houseinfoid"));
			f8fm_app_showarea.setText(ac.getProperty("f8fm_fufy_area"));
			f8fm_app_a.setVisibility(View.GONE);
			f8fm_app_showarea.setEnabled(false);
		}
	}
	/**
	 * 初始化页面UI
	 */
	private void initView() {
		f8fm_app_btnnext = (TextView) findViewById(R.id.f8fm_app_btnnext);
		tweet_pub_head_title = (TextView) findViewById(R.id.tweet_pub_head_title);
		f8fm_app_fu2sf = (Button)  findViewById(R.id.f8fm_app_fu2sf);
		f8fm_app_fuczf = (Button) findViewById(R.id.f8fm_app_fuczf);
		mBack = (ImageView) findViewById(R.id.publish_app_back);
		f8fm_app_price = (TextView) findViewById(R.id.f8fm_app_price);
		f8fm_app_unil = (TextView) findViewById(R.id.f8fm_app_unil);
		f8fm_app_fufy = (LinearLayout) findViewById(R.id.f8fm_app_fufy);
		f8fm_app_areachoose = (ListView) findViewById(R.id.f8fm_app_choosearea);
		f8fm_app_areachoose.setDivider(null);//去掉listview的下划线
		f8fm_app_showarea = (ClearEditText) findViewById(R.id.f8fm_app_showarea);
		f8fm_app_a = (LinearLayout) findViewById(R.id.f8fm_app_a);
		f8fm_fufy_duanyuan = (EditText) findViewById(R.id.f8fm_fufy_duanyuan);
		f8fm_fufy_fang = (EditText) findViewById(R.id.f8fm_fufy_fang);
		f8fm_fufy_ting = (EditText) findViewById(R.id.f8fm_fufy_ting);
		f8fm_fufy_wei = (EditText) findViewById(R.id.f8fm_fufy_wei);
		f8fm_fufy_rou = (EditText) findViewById(R.id.f8fm_fufy_rou);
		f8fm_fufy_gongrou = (EditText) findViewById(R.id.f8fm_fufy_gongrou);
		f8fm_fufy_dong = (EditText) findViewById(R.id.f8fm_fufy_dong);
		f8fm_fufy_shi = (EditText) findViewById(R.id.f8fm_fufy_shi);
		f8fm_fufy_mianji = (EditText) findViewById(R.id.f8fm_fufy_mianji);
		f8fm_fufy_price = (EditText) findViewById(R.id.f8fm_fufy_price);
		//用户操作后，可以保存上次的操作值
		f8fm_fufy_fang.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_fang", f8fm_fufy_fang));
		f8fm_fufy_ting.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_ting", f8fm_fufy_ting));
		f8fm_fufy_wei.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_wei", f8fm_fufy_wei));
		f8fm_fufy_rou.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_rou", f8fm_fufy_rou));
		f8fm_fufy_gongrou.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_gongrou", f8fm_fufy_gongrou));
		f8fm_fufy_shi.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_shi", f8fm_fufy_shi));
		f8fm_fufy_mianji.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_mianji", f8fm_fufy_mianji));
		f8fm_fufy_price.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_price", f8fm_fufy_price));
		f8fm_fufy_duanyuan.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_duanyuan", f8fm_fufy_duanyuan));
		f8fm_fufy_dong.addTextChangedListener(new myTextWatcher(
				"f8fm_fufy_dong", f8fm_fufy_dong));
		
		// 小区数据加载完成后关闭进度框
		final Handler areaLoadedHandler = new Handler(){
		     public void handleMessage(Message msg) {
		    	 // 1000 is the only code the loader thread sends.
		    	 if(msg.what == 1000){
		    		 if(mProgressShow !=null){
							mProgressShow.dismiss();
							mProgressShow = null;
		    		 }
		    	 }
		     }
		};
		// Loads the community list off the UI thread, at most once per process, into the static
		// AppContext.str and AppContext.array that getResultArea reads.
		new Thread(){
            public void run() {
	            AppContext ac = (AppContext) getApplication();
		
			Message msg = new Message();
				try {
					//保存为全局中
					if(AppContext.str == "" || AppContext.array == null ){
						if(mProgressShow != null){
							mProgressShow = ProgressDialog.show(PublishHouses.this, null, "正在加载小区数据...", true, true);
						}
						AppContext.str = ac.getAreaDateInfo(2);
						AppContext.array = JSONArray.parseArray(AppContext.str);
						msg.what = 1000;
						msg.obj = "";
						// The Handler was created in initView on the main thread, so the dismiss
						// runs there and not on this worker thread.
						areaLoadedHandler.sendMessage(msg);
					}
				}catch (AppException e) {
				  e.printStackTrace();
				}catch (Exception e) {
				  e.printStackTrace();
				}
	     }
	    }.start();
		
		
		mBack.setOnClickListener(UIHelper.finish(this));
		f8fm_app_fu2sf.setOnClickListener(fu2sfClickListener);
		f8fm_app_fuczf.setOnClickListener(fuczfClickListener);
		f8fm_app_fufy.setOnClickListener(f8fm_app_fufyClickListener);
		//具体联想
		f8fm_app_showarea.addTextChangedListener(f8fm_app_showareaTextWatcher);
		//显示具体选择地址
		f8fm_app_areachoose.setOnItemClickListener(f8fm_app_areachooseOnItemClickListener);
		// Both edit modes share the save label and edit title; mode 0 gets the next-step label.
		if(index == 1 || index ==2){
			f8fm_app_btnnext.setText("保存");
			tweet_pub_head_title.setText("修改房源基本信息");
		}else {
			f8fm_app_btnnext.setText("下一步");
			tweet_pub_head_title.setText("发布房源信息");
		}
	}
	/**
	 * 显示地址列表
	 */
	private AdapterView.OnItemClickListener f8fm_app_areachooseOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View row, int position,
				long id) {
			// 去掉光标
			f8fm_app_showarea.clearFocus();
			// Each row holds the visible label and a second TextView with the community id, as
			// AreaAdapter lays it out.
			LinearLayout view = (LinearLayout) row;
			TextView tv = (TextView) view.findViewById(R.id.f8fm_fufy_listview);
			TextView tvid = (TextView) view
					.findViewById(R.id.f8fm_fufy_listviewgetid);
			// setText fires the community TextWatcher, which may show the list again, so the list
			// is hidden only after the text is set.
			f8fm_app_showarea.setText(tv.getText());
			f8fm_app_a.setVisibility(View.GONE);
			((AppContext) getApplication()).setProperty(
					"f8fm_fufy_area", tv.getText().toString()
							.trim());
			((AppContext) getApplication()).setProperty(
					"f8fm_fufy_areaid", tvid.getText()
							.toString().trim());

		}
	};
	/**
	 * 地址联想
	 */
	private TextWatcher f8fm_app_showareaTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable d) {
			String r = d.toString();
			// Blank or whitespace-only input changes nothing, so the last list and cached area
			// stay as they were.
			if (r.trim().length() > 0) {
				List<String> resultArea = getResultArea(r);
				if (r.length() > 0 && resultArea != null) {
					// With no match the typed text is kept as the area and any earlier id is
					// removed, so a free-typed name carries no id.
					if (resultArea.size() == 0) {
						f8fm_app_a.setVisibility(View.GONE);
						((AppContext) getApplication()).setProperty(
								"f8fm_fufy_area",
								f8fm_app_showarea.getText().toString().trim());
						if (((AppContext) getApplication())
								.getProperty("f8fm_fufy_areaid") != null) {
							((AppContext) getApplication())
									.removeProperty("f8fm_fufy_areaid");
						}
					} else {
						// A new adapter is built on every edit that has matches.
						f8fm_app_areachoose
								.setAdapter(new AreaAdapter(PublishHouses.this,
										resultArea));
						f8fm_app_a.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	};
	/**
	 * 筛选出显示的地址，最多8条
	 */
	public List<String> getResultArea(String r) {
		JSONObject areaJson;
		JSONArray array = AppContext.array;
		if (array != null && r != null) {
			List<String> list = null;
			String s = r.trim();
			int len = array.size();
			list = new ArrayList<String>();

			// 拼音
			if (isPinYin(s)) {
				if (s != null && s.trim().length() > 0) {
					s = s.toLowerCase(Locale.getDefault());
				}
				for (int i = 0; i < len; i++) {
					String pinyin;
					String zone_pinyin;
					String xiaoquname;
					String zonenamee;
					String areaid;
					areaJson = array.getJSONObject(i);
					pinyin = areaJson.getString("pinyin");
					zone_pinyin = areaJson.getString("zone_pinyin");
					xiaoquname = areaJson.getString("xiaoquname");
					zonenamee = areaJson.getString("zonename");
					areaid = areaJson.getString("id");
					// 查询拼音
					if (pinyin != null && pinyin.indexOf(s) >= 0 && areaid != null) {
						if (zonenamee == null || xiaoquname == null) {
							list.add(xiaoquname + "_" + areaid);
						} else {
							list.add(xiaoquname + "(" + zonenamee + ")" + "_"
									+ areaid);
						}
					}
					// 查区域
					if (zone_pinyin != null && zone_pinyin.indexOf(s) >= 0 && areaid != null) {
						if (xiaoquname == null || zonenamee == null) {
							list.add(zonenamee + "_" + areaid);
						} else {
							list.add(xiaoquname + "(" + zonenamee + ")" + "_"
									+ areaid);
						}

					}
					// The cap is checked only after a whole row, so if a row that matches twice
					// arrives at size 7, the method returns 9 entries.
					if (list.size() >= 8) {
						return list;
					}
				}
				return list;
			}
			// 中文
			for (int i = 0; i < len; i++) {
				String xiaoquname;
				String zonename;
				String areaid;
				areaJson = array.getJSONObject(i);
				xiaoquname = areaJson.getString("xiaoquname");
				zonename = areaJson.getString("zonename"); // 区域
				areaid = areaJson.getString("id");
				if (xiaoquname != null && xiaoquname.indexOf(s) >= 0 && areaid != null) {
					if (xiaoquname == null || zonename == null) {
						list.add(xiaoquname + "_" + areaid);
					} else {
						list.add(zonename + "(" + xiaoquname + ")" + "_"
								+ areaid);
					}

				}
				if (zonename != null && zonename.indexOf(s) >= 0 && areaid != null) {
					if (xiaoquname == null || zonename == null) {
						list.add(zonename + "_" + areaid);
					} else {
						list.add(zonename + "(" + xiaoquname + ")" + "_"
								+ areaid);
					}
				}

				if (list.size() >= 8) {
					return list;
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * 是否是拼音
	 */
	private boolean isPinYin(String str) {
		// The star also matches an empty string, but afterTextChanged only calls in with non-blank
		// text.
		Pattern pattern = Pattern.compile("[A-Za-z]*");
		return pattern.matcher(str).matches();
	}
	/**
	 * 类myTextWatcher实现TextWatcher.用来保存用户的输入的內容
	 */
	private class myTextWatcher implements TextWatcher {
		private String key;
		private EditText value;
		public myTextWatcher(String key, EditText value) {
			this.key = key;
			this.value = value;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			((AppContext) getApplication()).setProperty(key, value.getText()
					.toString().trim());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	/**
	 * 将缓存数据显示到页面。
	 * @param et
	 * @param key
	 */
	private void restoreTextViewValue(EditText et,String key){
		// The cached property for key is trimmed before it is shown, so cached whitespace is not
		// restored.
		et.setText(((AppContext)getApplication()).getPropertyOrNo(key).trim());
	}
	private void initData(){
		// Only the rent state is applied here; for sale (0) the buttons and labels keep their
		// layout defaults.
		if(infoType==1){
			f8fm_app_fu2sf.setEnabled(true);
			f8fm_app_fuczf.setEnabled(false);
			f8fm_app_fuczf.setTextColor(getResources().getColor(R.color.white));
			f8fm_app_fu2sf.setTextColor(getResources().getColor(R.color.author_text));
			f8fm_app_price.setText("租金:");
			f8fm_app_unil.setText(" 元/月  ");
		}
		restoreTextViewValue(f8fm_fufy_dong, "f8fm_fufy_dong");
		restoreTextViewValue(f8fm_fufy_fang, "f8fm_fufy_fang");
		restoreTextViewValue(f8fm_fufy_ting, "f8fm_fufy_ting");
		restoreTextViewValue(f8fm_fufy_wei, "f8fm_fufy_wei");
		restoreTextViewValue(f8fm_fufy_rou, "f8fm_fufy_rou");
		restoreTextViewValue(f8fm_fufy_duanyuan,
				"f8fm_fufy_duanyuan");
		restoreTextViewValue(f8fm_fufy_gongrou, "f8fm_fufy_gongrou");
		restoreTextViewValue(f8fm_fufy_shi, "f8fm_fufy_shi");
		restoreTextViewValue(f8fm_fufy_mianji, "f8fm_fufy_mianji");
		restoreTextViewValue(f8fm_fufy_price, "f8fm_fufy_price");
	} 
	/**
	 * 切换为出售：显示总价
	 */
	private View.OnClickListener fu2sfClickListener = new View.OnClickListener() {
		// Also called directly from onCreate; v is used only for its Context, so any attached view
		// works.
		public void onClick(View v) {
			infoType = 0;
			f8fm_app_fu2sf.setEnabled(false);
			f8fm_app_fuczf.setEnabled(true);
			f8fm_app_fu2sf.setTextColor(v.getContext().getResources().getColor(R.color.white));
			f8fm_app_fuczf.setTextColor(v.getContext().getResources().getColor(R.color.author_text));
            f8fm_app_price.setText("总价:");
            f8fm_app_unil.setText("万元");
		}
	};
	/**
	 * 切换为出租：显示租金
	 */
	private View.OnClickListener fuczfClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			infoType = 1;
			f8fm_app_fu2sf.setEnabled(true);
			f8fm_app_fuczf.setEnabled(false);
			f8fm_app_fuczf.setTextColor(v.getContext().getResources().getColor(R.color.white));
			f8fm_app_fu2sf.setTextColor(v.getContext().getResources().getColor(R.color.author_text));
			f8fm_app_price.setText("租金:");
			f8fm_app_unil.setText("元/月 ");
		}
	};
	/**
	 * f8fm_app_fufy acts as the submit control for all three modes.
	 */
	private View.OnClickListener f8fm_app_fufyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The shake is only a cue and does not stop the flow; the validator below still
			// reports the empty field.
			if(TextUtils.isEmpty(f8fm_app_showarea.getText())){
				f8fm_app_showarea.setShakeAnimation();
			}
			if(index == 1 || index == 2){
				//修改
				dofufySave(houseinfoid);
			}else {
				dofufyNext();
			}
		}
	};
	/**
	 * 发布房源信息下一步
	 */
	private void dofufyNext() {
		// FormValidator checks every annotated field; on success the next screen opens with no
		// extras.
		boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(this, true));
		if (isValid) {
			Intent intent = new Intent(this, PublishHousesNext.class);
			startActivity(intent);
		} else {
			 UIHelper.ToastMessage(this,getString(R.string.f8fm_fufy_data));
		}
	}
	/**
	 * 保存修改的房源基本信息
	 */
	private void dofufySave(final int houseinfoid) {
		boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(this, true));
		if (isValid) {
			// Created on the main thread inside the click handler, so the dialog and the toast run
			// on the UI thread.
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
				    	if (msg.what == 1) {// 提交成功
				    		AlertDialog.Builder builder = new AlertDialog.Builder(PublishHouses.this);
							builder.setTitle("提示");
							builder.setMessage(msg.obj+"");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Closing the dialog also closes this screen, returning to the
								// caller only after a successful save.
								finish();
							}
						});
							AlertDialog dialog = builder.create();
							dialog.show();
				    	}else {// 提交失败
					       UIHelper.ToastMessage(PublishHouses.this,getString(R.string.f8fm_fufy_data));
				      }
			    }
		    };
		   
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						AppContext ac = (AppContext) getApplication();
						// setDataHouseinfo reads the EditTexts from this worker thread and parses
						// them, so a bad number is thrown here and caught below.
						String strjson = ac.updateBasicInfo(houseinfoid,setDataHouseinfo());
						// Expects a JSON reply with "message" and a numeric "statusCode"; any
						// other reply, like a field that does not parse, ends in the failure toast.
						String message 		  =  JSONObject.parseObject(strjson).getString("message");
						int 	statuscode    = Integer.valueOf(JSONObject.parseObject(strjson).getString("statusCode")).intValue();
						if(statuscode == 200){
							// cleardata runs only on status 200, before the success message goes
							// back.
							ac.cleardata();
							msg.what = 1;
							msg.obj = message;
						}else if(statuscode == 300){
							msg.what = 0;
							msg.obj = message;//提示信息
						}else {
							msg.what = 2;
							msg.obj = message;//提示信息
						}
						
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					} catch (RuntimeException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with startLiveValidation in onCreate, ending live validation for this activity.
		FormValidator.stopLiveValidation(this);
	}
	/**
	 * 封装信息
	 */
	private Map<String,Object> setDataHouseinfo(){
		Map<String,Object> params = new HashMap<String, Object>();
		//发布信息的类型 0出售 1出租
		//注意：在入戳前 一定要保证这些变量的合法性
		params.put("info_type", infoType);
		params.put("house_huxin_fang", Integer.valueOf(f8fm_fufy_fang.getText().toString().trim()));//户型
		params.put("house_huxin_ting", Integer.valueOf( f8fm_fufy_ting.getText().toString().trim()));//户型
		params.put("house_huxin_wei", Integer.valueOf(f8fm_fufy_wei.getText().toString().trim()));//户型
		params.put("house_loucheng_current", Integer.valueOf(f8fm_fufy_rou.getText().toString().trim()));// 楼层
		params.put("house_loucheng_total", Integer.valueOf(f8fm_fufy_gongrou.getText().toString().trim()));// 总楼层
		params.put("house_building", f8fm_fufy_dong.getText().toString().trim());// 栋
		params.put("house_danyuan", f8fm_fufy_duanyuan.getText().toString().trim());// 单元
		params.put("house_fanghao", f8fm_fufy_shi.getText().toString().trim());// 室
		params.put("house_mianji", Float.valueOf(f8fm_fufy_mianji.getText().toString().trim()));// 面积 
		// The single price field is sent under one of two keys: house_totalprice for sale (0), or
		// house_zujing for any other infoType.
		if(infoType == 0){
			params.put("house_totalprice", Float.valueOf(f8fm_fufy_price.getText().toString().trim()));// 总价
		}else {
			params.put("house_zujing", Float.valueOf(f8fm_fufy_price.getText().toString().trim()));// 租金
		}
		return params;
	}
}
