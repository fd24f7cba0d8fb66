/*
 * Builds a house-search form: a text field and twelve dropdowns fill a QueryCnd, which is handed
 * back to the calling activity as its result. On creation a background thread loads area JSON
 * through AppContext. A main-thread Handler then parses the districts and only afterwards builds
 * the spinners, so spinner setup waits for that message. Picking a district rebuilds the zone
 * list, and picking a zone rebuilds the xiaoqu list, each time reparsing the same stored JSON into
 * name and id arrays that the parsers and listeners share. The sell and rent buttons switch
 * houseinfo_style and rebuild every spinner, and each search trigger ends in handleQueryCnd, which
 * sets the result and finishes.
 */
package com.nortarix.android.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.adapter.MySpinnerAdapter;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.ixtalor.biz.model.QueryCnd;

/**
 * Holds one search session: querycnd collects the choices, and the index-aligned name and id
 * arrays map spinner positions to ids.
 */
public class Search extends Activity {
	private Button mSearchBtn;
	private EditText mSearchEditer;
	private ProgressBar mProgressbar;
	/**
	 * The two states headButtonSwitch understands; any other value changes nothing there.
	 */
	private static final int DATA_LOAD_ING = 1;
	private static final int DATA_LOAD_COMPLETE = 2;
	
	private Button f8fm_search_sell,f8fm_search_hire;
	private LinearLayout f8fm_search_yes;
	private InputMethodManager imm;
	/**
	 * Defaults to 0 as an int field. It picks the list in priceSpinner, the QueryCnd field that
	 * case 6 writes, and the result code, 4 or 9.
	 */
	private int houseinfo_style; //0 为出售info 1为出租info
	
	/**
	 * The raw area JSON is kept as text, so getZoneData and getXiaoquData parse it again on every
	 * call.
	 */
	private String areaData;
	/**
	 * May come from the starting intent in initSpinner, or be created lazily by a listener or by
	 * handleQueryCnd; each listener case writes only its own field.
	 */
	private QueryCnd querycnd; //查找条件对象
	
	private Spinner districtSpinner; //区县（行政区）
	private Spinner zoneSpinner; //所属板块
	private Spinner roomSpinner; //房型
	private Spinner sizeSpinner; //面积
	private Spinner floorSpinner; //楼层
	private Spinner priceSpinner; //总价
	private Spinner decorationSpinner; //装修需求
	private Spinner orientationSpinner; //朝向
	private Spinner propertyRightSpinner; //产权类型
	private Spinner otherSpinner; //其他条件  
	private Spinner xiaoquSpinner; //小区
	private Spinner rangeSpinner; //查找范围
	/**
	 * Set by getZoneData and read by getXiaoquData to find the district again, so a zone lookup
	 * depends on a district having been chosen first.
	 */
	private int districtPosition; //用于缓存districtSpinner的position值
	private String curSearchContent = ""; //当前搜索的内容
	private ProgressDialog mProgressShow;
	
	/**
	 * Placeholder zone list shown before any district is chosen; no ids go with it, which is why
	 * zoneIds is null while it shows.
	 */
	private   Object[] zoneNames={"全部","李家庄片区","三经路片区","杨家场片区","龙门路片区","象山南路片区","高新区","经济开发区","湾里区","新建县","南昌县"};
	int[] zoneIds = null;
	private   SparseIntArray idMap1 = new SparseIntArray();      //初始化 
	/**
	 * Filled by both getZoneData and getXiaoquData, so it only ever holds the list built last.
	 */
	Object[] names = null; //存储板块和小区的数据
	private Object[] roomNames={"全部","1房","2房","3房","4房以上"}; 
	/**
	 * The chosen position is stored negated in select_mianji, as worked out in case 4 of the
	 * listener.
	 */
	private Object[] sizeNames={"全部","30平米以下","30-40平米","40-50平米","50-60平米","60-70平米","70-80平米","80-90平米","90-100平米","100-120平米","120-140平米","140以上"};
	private Object[] floorNames={"全部","不要顶楼","不要一楼","只要中间楼层","只要3-4楼"}; 
	private Object[] priceNames={"全部","20万以内","30万以内","50万以内","80万以内","100万以内","150万以内","200万以内","300万以内","400万以内","500万以内"};
	private Object[] decorationNames={"全部","毛坯","简装","中装","精装","高装","豪装"};
	private Object[] orientationNames={"全部","南北朝向","东西朝向","东南朝向","东北朝向","西南朝向","西北朝向"};
	private Object[] propertyRightNames={"全部","商品房","房改房","经济适用房","动迁房","拆迁还建房","私房","公房折子","农民公寓","非住宅","普通住宅"};
	private Object[] otherNames={"全部","产证满五年且唯一","卖方无税","小区楼盘","有停车位","有储藏间","2010年后建造"}; 
	private Object[] xiaoquNames={"全部"};
	/**
	 * Position 1 becomes info_state 1 and position 0 becomes 0; on restore info_state is used
	 * directly as the position.
	 */
	private Object[] rangeNames={"在全部房源中查找","只在有效房源中查找"};
	/**
	 * Takes the place of priceNames in priceSpinner when houseinfo_style is 1.
	 */
	private Object[] rentNames={"全部","300元以内","500以内","600元以内","700元以内","800元以内","1000元以内","1200元以内","1500元以内","2000元以内","2500元以内"};             //租金
	Object[] districtNames = null;
	private String districtPrompt="选择区县";
	private String zonePrompt="选择路段";
	private String rangePrompt="查找范围";
	private String roomPrompt="选择房型";
	private String sizePrompt="面积区间";
	private String floorPrompt="选择楼层";
	private String pricePrompt="选择总价";
	private String decorationPrompt="装修要求";
	private String orientationPrompt="选择朝向";
	private String propertyRightPrompt="产权性质";
	private String otherPrompt="其他条件";
	private String xiaoquPrompt="小区/街道";
	private String rentPrompt="租金";
	/**
	 * Index-aligned with districtNames and filled only by getAreaQuXian; both stay null until the
	 * area data arrives.
	 */
	int[] districtIds = null; //存储区县 id
	int[] xiaoquIds = null; //存储小区 id
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // The dialog can be cancelled and spins with no progress value; the Handler or onDestroy
        // dismisses it.
        mProgressShow = ProgressDialog.show(Search.this,null, "加载中···",true, true);
        // Order matters here. Construction runs first, so districtNames, districtIds and the
        // spinners are still null when initSpinner runs. They are only filled on the main thread
        // once the background load posts a message with what == 1.
        initData(); //该方法需要有先后顺序，getAreaQuXian()里面有可能会给出districtNames 的值
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity when the activity
		// is closed before the data arrives.
		if(mProgressShow != null){
			mProgressShow.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public static Context mContext;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back gets default handling. Any other key that reaches the activity is reported as
		// handled, so its default processing does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Locks the search button and shows the progress bar while loading, then reverses both when
	 * complete.
	 */
	private void headButtonSwitch(int what) {
		switch (what) {
		case DATA_LOAD_ING:
			mSearchBtn.setClickable(false);
			mProgressbar.setVisibility(View.VISIBLE);
			break;
		case DATA_LOAD_COMPLETE:

			mSearchBtn.setClickable(true);
			mProgressbar.setVisibility(View.GONE);
			break;
		}
	}
	
	
	//初始化 spinner里面的数据 
	private void initSpinner(){
		// Runs on the main thread, from the Handler once districts are parsed and again from each
		// sell or rent click. Each run builds new adapters, rebinds all twelve spinners, registers
		// fresh listeners and then reapplies any QueryCnd passed in by the intent.
		idMap1.put(1, 1);
		idMap1.put(2, 2);
		idMap1.append(3, 3);
		// The zone and xiaoqu spinners start again from the lists below, which no id belongs to.
		zoneIds = null;
		xiaoquIds = null;
		//给各个spinner 赋值
		MySpinnerAdapter districtAdapter = new MySpinnerAdapter(this,0,0, districtNames);
		MySpinnerAdapter zoneAdapter = new MySpinnerAdapter(this,0,0, zoneNames);
		MySpinnerAdapter roomAdapter = new MySpinnerAdapter(this,0,0, roomNames);
		MySpinnerAdapter sizeAdapter = new MySpinnerAdapter(this,0,0, sizeNames);
		MySpinnerAdapter floorAdapter = new MySpinnerAdapter(this,0,0, floorNames);
		MySpinnerAdapter priceAdapter = new MySpinnerAdapter(this,0,0, priceNames);
		MySpinnerAdapter decorationAdapter = new MySpinnerAdapter(this,0,0, decorationNames);
		MySpinnerAdapter orientationAdapter = new MySpinnerAdapter(this,0,0, orientationNames);
		MySpinnerAdapter propertyRightAdapter = new MySpinnerAdapter(this,0,0, propertyRightNames);
		MySpinnerAdapter otherAdapter = new MySpinnerAdapter(this,0,0, otherNames);
		MySpinnerAdapter xiaoquAdapter = new MySpinnerAdapter(this,0,0, districtNames);
		MySpinnerAdapter rangeAdapter = new MySpinnerAdapter(this,0,0, rangeNames);
		MySpinnerAdapter rentAdapter = new MySpinnerAdapter(this,0,0, rentNames);
		
		
		 // Specify the layout to use when the list of choices appears.
		districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtAdapter.setPrompt(districtPrompt);
		zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zoneAdapter.setPrompt(zonePrompt);
		roomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomAdapter.setPrompt(roomPrompt);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeAdapter.setPrompt(sizePrompt);
		floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		floorAdapter.setPrompt(floorPrompt);
		priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		priceAdapter.setPrompt(pricePrompt);
		decorationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		decorationAdapter.setPrompt(decorationPrompt);
		orientationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		orientationAdapter.setPrompt(orientationPrompt);
		propertyRightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		propertyRightAdapter.setPrompt(propertyRightPrompt);
		otherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		otherAdapter.setPrompt(otherPrompt);
		xiaoquAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xiaoquAdapter.setPrompt(xiaoquPrompt);
		rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rangeAdapter.setPrompt(rangePrompt);
		rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rentAdapter.setPrompt(rentPrompt);
		rentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		

		// Looks up the same views on every call; only their adapters, prompts and listeners
		// change.
		districtSpinner = (Spinner) findViewById(R.id.Spinner01);
		zoneSpinner = (Spinner) findViewById(R.id.Spinner02);
		roomSpinner = (Spinner) findViewById(R.id.Spinner03);
		sizeSpinner = (Spinner) findViewById(R.id.Spinner04);
		floorSpinner = (Spinner) findViewById(R.id.Spinner05);
		priceSpinner = (Spinner) findViewById(R.id.Spinner06);
		decorationSpinner = (Spinner) findViewById(R.id.Spinner07);
		orientationSpinner = (Spinner) findViewById(R.id.Spinner08);
		propertyRightSpinner = (Spinner) findViewById(R.id.Spinner09);
		otherSpinner = (Spinner) findViewById(R.id.Spinner10);
		xiaoquSpinner = (Spinner) findViewById(R.id.Spinner011);
		rangeSpinner = (Spinner) findViewById(R.id.Spinner012);
		
		districtSpinner.setAdapter(districtAdapter);
		districtSpinner.setPrompt(districtPrompt);
		zoneSpinner.setAdapter(zoneAdapter); 
		zoneSpinner.setPrompt(zonePrompt);
		roomSpinner.setAdapter(roomAdapter);
		roomSpinner.setPrompt(roomPrompt);
		sizeSpinner.setAdapter(sizeAdapter);
		sizeSpinner.setPrompt(sizePrompt);
		floorSpinner.setAdapter(floorAdapter);
		floorSpinner.setPrompt(floorPrompt);
		// Sell (0) uses the total-price list and rent (1) uses the rent list, both in the same
		// priceSpinner.
		if(houseinfo_style == 0){                     //出售
			priceSpinner.setAdapter(priceAdapter);
			priceSpinner.setPrompt(pricePrompt);
		}else{                                                    //出租
			priceSpinner.setAdapter(rentAdapter);
			priceSpinner.setPrompt(rentPrompt);
		}
		decorationSpinner.setAdapter(decorationAdapter);
		decorationSpinner.setPrompt(decorationPrompt);
		orientationSpinner.setAdapter(orientationAdapter);
		orientationSpinner.setPrompt(orientationPrompt);
		propertyRightSpinner.setAdapter(propertyRightAdapter);
		propertyRightSpinner.setPrompt(propertyRightPrompt);
		otherSpinner.setAdapter(otherAdapter);
		otherSpinner.setPrompt(otherPrompt);
		xiaoquSpinner.setAdapter(xiaoquAdapter);
		xiaoquSpinner.setPrompt(xiaoquPrompt);
		rangeSpinner.setAdapter(rangeAdapter);
		rangeSpinner.setPrompt(rangePrompt);
		
		
		/**
		 * 注册 spinner选择事件 
		 */
		districtSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(1));
		// The number passed to each listener chooses its case in onItemSelected, so a spinner and
		// its number must stay paired.
		zoneSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(2));
		roomSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(3));
		sizeSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(4));
		floorSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(5));
		priceSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(6));
		decorationSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(7));
		orientationSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(8));
		propertyRightSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(9));
		otherSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(10));
		xiaoquSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(11));
		rangeSpinner.setOnItemSelectedListener(new spinnerOnItemSelectedListener(12));
		//获取传递过来的刷箱条件数据对象
		querycnd = (QueryCnd)this.getIntent().getSerializableExtra("querycnd"); 
		// Restores an earlier search. A stored value of 0 is treated as "全部" and skipped. The
		// district is looked up by its id, and its zone when the zone list is built; the other
		// values are list positions, the area's stored negated.
		if(querycnd!=null){
			//给SPNNER 赋值
			if(querycnd.getInfo_state()!= null  && querycnd.getInfo_state()!= 0)
				rangeSpinner.setSelection(querycnd.getInfo_state());
			if(querycnd.getSelect_quxianid()!= null && querycnd.getSelect_quxianid() != 0)
				districtSpinner.setSelection(positionOf(districtIds, querycnd.getSelect_quxianid()));
			if(querycnd.getSelect_fang() != null && querycnd.getSelect_fang() != 0 )
				roomSpinner.setSelection(querycnd.getSelect_fang());
			// Example: choosing 40-50平米 stores -3 in case 4, and here -(-3) selects position 3
			// again.
			if(querycnd.getSelect_mianji() != null && querycnd.getSelect_mianji() != 0)
				sizeSpinner.setSelection(-querycnd.getSelect_mianji());
			if(querycnd.getSelect_LouCheng() != null && querycnd.getSelect_LouCheng()!= 0)
				floorSpinner.setSelection(querycnd.getSelect_LouCheng());
			//根据当前是租 还是 卖的状态 给对应的价格、租金赋值对应的值
			if(houseinfo_style == 0){
				if(querycnd.getSelect_totalprice() != null && querycnd.getSelect_totalprice() != 0)
					priceSpinner.setSelection(querycnd.getSelect_totalprice());
			}else{
				if(querycnd.getSelect_zujing() != null && querycnd.getSelect_zujing() != 0)
					priceSpinner.setSelection(querycnd.getSelect_zujing());
			}
			if(querycnd.getHouse_zhuangxiu()!= null && querycnd.getHouse_zhuangxiu()!= 0)
				decorationSpinner.setSelection(querycnd.getHouse_zhuangxiu());
			if(querycnd.getHouse_chouxiang()!= null && querycnd.getHouse_chouxiang()!= 0)
				orientationSpinner.setSelection(querycnd.getHouse_chouxiang());
			if(querycnd.getHouse_chanquan_type()!= null && querycnd.getHouse_chanquan_type()!= 0)
				propertyRightSpinner.setSelection(querycnd.getHouse_chanquan_type());
			if(querycnd.getSelect_other()!= null && querycnd.getSelect_other()!= 0)
			    otherSpinner.setSelection(querycnd.getSelect_other());
			//搜索框
			if(querycnd != null && querycnd.getInputStr() != null){
				// The saved text is put back whenever it is non-null, including an empty string.
				String inputstr = querycnd.getInputStr();
				mSearchEditer.setText(inputstr);
			}
		}	
	}
	
	//区县和小区选择监听器
	private class spinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener{
		/**
		 * Fixed at construction; selects which QueryCnd field a selection writes.
		 */
		private Integer spinnerid;
		
		public spinnerOnItemSelectedListener(Integer spinnerid){
			this.spinnerid = spinnerid;
		}

		/**
		 * Called when the user picks an item and also when an adapter or selection is changed in
		 * code, so rebuilding a list writes its new position into querycnd.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if(querycnd==null){
				querycnd= new QueryCnd();
			}
			 switch(spinnerid){
			 case 1:
				 // position indexes districtIds, which must have the same length as districtNames,
				 // the adapter of districtSpinner.
				 querycnd.setSelect_quxianid(districtIds[position]);
				 //跟据用户选择的区县 返回对应的板块数据
				 MySpinnerAdapter  newZoneAdapter = new MySpinnerAdapter(Search.this,0,0, getZoneData(position));
				 newZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 newZoneAdapter.setPrompt(zonePrompt);
				 zoneSpinner.setPrompt(zonePrompt);
				 // Replacing zoneSpinner's adapter fires its listener again, which rebuilds
				 // xiaoquSpinner. This keeps the district, zone and xiaoqu lists cascading. A saved
				 // zone of this district is chosen again, any other gives 全部.
				 zoneSpinner.setAdapter(newZoneAdapter);
				 zoneSpinner.setSelection(positionOf(zoneIds, querycnd.getSelect_zoneid()));
				 break;
			 case 2:
				 // zoneIds belongs to the zone list last built by getZoneData. While the initial
				 // adapter built from zoneNames is still showing, zoneIds is null and there is no zone
				 // to take.
				 if (zoneIds == null) {
					 break;
				 }
				 // Example: position 2 takes zoneIds[2], and that zone id, not the position, is
				 // used to find its xiaoqus.
				 querycnd.setSelect_zoneid(zoneIds[position]);
				 //根据选择的 Zone 匹配小区数据
				 MySpinnerAdapter  newXiaoquAdapter = new MySpinnerAdapter(Search.this, 0,0, getXiaoquData(zoneIds[position]));
				 newXiaoquAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 newXiaoquAdapter.setPrompt(xiaoquPrompt);
				 xiaoquSpinner.setAdapter(newXiaoquAdapter);
				 break;
			 case 3:
				 querycnd.setSelect_fang(position);
				 break;
			 case 4:
				 // The position is negated through its text form: position 3 gives "-3", so -3.
				 // Position 0 gives "-0", which parses to 0, so 全部 stays 0 and is skipped on
				 // restore.
				 querycnd.setSelect_mianji(Integer.valueOf("-"+position));
				 break;
			 case 5:
				 querycnd.setSelect_LouCheng(position);
				 break;
			 case 6:
				 // priceSpinner is shared by price and rent, and houseinfo_style decides which field
				 // receives the position.
				 if(houseinfo_style == 0){  
					 querycnd.setSelect_totalprice(position);
				 }else{
					 querycnd.setSelect_zujing(position);
				 } 
				 break;
			 case 7:
				 querycnd.setHouse_zhuangxiu(position);
				 break;
			 case 8:
				 querycnd.setHouse_chouxiang(position);
				 break;
			 case 9:
				 querycnd.setHouse_chanquan_type(position);
				 break;
			 case 10:
				 querycnd.setSelect_other(position);
				 break;
			 case 11:
				 // xiaoquIds is null while the spinner still shows the district list of initSpinner.
				 if (xiaoquIds == null) {
					 break;
				 }
				 // position indexes xiaoquIds, which getXiaoquData builds in step with the names
				 // in this spinner's adapter.
				 querycnd.setSelect_xiaoquid(xiaoquIds[position]);
				 break;
			 case 12:
				if(position == 1){//查找有效的
					 querycnd.setInfo_state(1);
				}else{
					 querycnd.setInfo_state(0);
				}
				 break;
			 }
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Shows a short "Unselected" toast; querycnd is left as it was.
			UIHelper.ToastMessage(Search.this,"Unselected");
		}
		
	}
	
	
	//出售、出租的监听器
	private  View.OnClickListener  f8fm_search_sellOnClickListener = new View.OnClickListener() {
		// Disabling the active button keeps it from being pressed again while the other one is
		// enabled.
		public void onClick(View view) {
			f8fm_search_sell.setEnabled(false);
			f8fm_search_hire.setEnabled(true);
			f8fm_search_sell.setTextColor(view.getContext().getResources().getColor(R.color.white));
			f8fm_search_hire.setTextColor(view.getContext().getResources().getColor(R.color.author_text));
			// Must be set before initSpinner, because initSpinner reads it to choose between the
			// price and rent lists.
			houseinfo_style = 0;
			initSpinner();
		}
	};
	private  View.OnClickListener  f8fm_search_hireOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			f8fm_search_sell.setEnabled(true);
			f8fm_search_hire.setEnabled(false);
			f8fm_search_hire.setTextColor(view.getContext().getResources().getColor(R.color.white));
			f8fm_search_sell.setTextColor(view.getContext().getResources().getColor(R.color.author_text));
			houseinfo_style = 1;
			initSpinner();
		}
	};
	private  View.OnClickListener  f8fm_search_yesOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Does the same as the search button: reads the text, returns the query and clears
			// focus.
			curSearchContent =mSearchEditer.getText().toString();
			handleQueryCnd(curSearchContent);
			mSearchEditer.clearFocus();
		}
	};

	
	private void initView() {
		// Kept for the focus listener below, which shows or hides the keyboard.
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		
        mSearchBtn = (Button)findViewById(R.id.search_btn);
        mSearchEditer = (EditText)findViewById(R.id.search_editer);
        mProgressbar = (ProgressBar)findViewById(R.id.search_progress);
        
        f8fm_search_sell =(Button)findViewById(R.id.f8fm_search_sell);
        f8fm_search_hire =(Button)findViewById(R.id.f8fm_search_hire);
        f8fm_search_yes =(LinearLayout)findViewById(R.id.f8fm_search_yes);
        f8fm_search_sell.setOnClickListener(f8fm_search_sellOnClickListener);
        f8fm_search_hire.setOnClickListener(f8fm_search_hireOnClickListener);
        f8fm_search_yes.setOnClickListener(f8fm_search_yesOnClickListener);
        
        mSearchBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				curSearchContent = mSearchEditer.getText().toString();
				handleQueryCnd(curSearchContent);
				mSearchEditer.clearFocus();
			}	
		});
        
        // Shows the keyboard when the field gains focus and hides it from the field's window when
        // focus leaves.
        mSearchEditer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
  			public void onFocusChange(View view, boolean hasFocus) {
  				if(hasFocus){
  					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  				}else{
  					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
  				}
  			}
        });
        
  		mSearchEditer.setOnKeyListener(new View.OnKeyListener() {  			
  			public boolean onKey(View view, int keyCode, KeyEvent event) {  	
				boolean ret=false;				
  				// Returning true for Enter and Search consumes the key, so the field never handles
  				// it itself.
  				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) { 
					ret=true;
  					// onKey receives both the down and the up event of a key. The view tag
  					// alternates between them, so one press runs the search only once.
  					if(view.getTag()==null){
  						view.setTag(1);
  						curSearchContent = mSearchEditer.getText().toString();
  						handleQueryCnd(curSearchContent);
  						mSearchEditer.clearFocus(); 						
  					}else{
  						view.setTag(null);  		
  					}
  				}
                return ret;
  			}
  		});
	}
	
  	
  	/**
  	 * Empty text leaves any restored inputStr untouched. The result holds result code 4 for sell
  	 * or 9 for rent, along with querycnd, and the activity finishes with RESULT_OK for the
  	 * caller's onActivityResult.
  	 */
  	public void handleQueryCnd(String searchcontent){
  		UIHelper.ToastMessage(this,"开始查找符合条件的房源");
		if(querycnd==null){
			querycnd= new QueryCnd();
		}
		if(!StringUtils.isEmpty(searchcontent)){
			querycnd.setInputStr(searchcontent);
		}
  		Intent resultIntent = new Intent( );   
  		Bundle bundle=new Bundle();
  		if(houseinfo_style == 0){
  			bundle.putInt("result", 4);
  		}else if(houseinfo_style == 1){
  			bundle.putInt("result", 9);  
  		}
  		bundle.putSerializable("querycnd", querycnd);
  		resultIntent.putExtras(bundle); 
  		
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
	}
    
    /** The position of id in ids, the ids of a spinner's list; 0 (全部) when it is not there. */
    private static int positionOf(int[] ids, Integer id) {
        // A null array or null id falls through to 0. Example: ids {5, 8, 12} with id 8 returns 1,
        // and id 9 returns 0. The comparison unboxes id to an int.
        for (int i = 0; ids != null && id != null && i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This fills districtNames (district names) and districtIds (district ids) as parallel arrays, with the
     * same index giving a district and its id. It always returns null; callers rely only on those
     * fields. A null areaData or a missing "result" array leaves both fields unchanged.
     */
    private Object[] getAreaQuXian(String areaData){
        if(areaData != null){
        	JSONObject obj = JSONObject.parseObject(areaData);		
    		JSONArray level = obj.getJSONArray("result");
    		if(level != null){
    			// Both arrays are sized from the same "result" array, so index i gives one
    			// district's name and its id.
    			districtNames = new Object[level.size()];
    			districtIds = new int[level.size()];
        		for(int i =0;i< level.size();i++){		
        			JSONObject areainfo = level.getJSONObject(i);
        			String id = areainfo.getString("id");
        			String quxianname = areainfo.getString("quxianname");
        			districtIds[i] = Integer.valueOf(id);
        			districtNames[i] = quxianname;
        		}
    		}
        }    
        return null;
    }
    
     //根据区县返回对应的板块数据，并记录板块id值
    private Object[] getZoneData(int position){
    	// Recorded before parsing, so getXiaoquData later looks in the same district.
    	districtPosition = position;
		if(areaData != null){
			JSONObject obj = JSONObject.parseObject(areaData);		
			JSONArray level = obj.getJSONArray("result");
			for(int i =0;i< level.size();i++){		
				JSONObject areainfo = level.getJSONObject(i);
				// Ids are compared as text: districtIds[position] of 12 matches an entry whose
				// "id" reads "12".
				if(areainfo.getString("id").equals(String.valueOf(districtIds[position]))){
					JSONArray zones = areainfo.getJSONArray("zones");
					if(zones != null){
						// names is shared with getXiaoquData, so whichever list was built last is
						// what both methods return.
						names = new Object[zones.size()];
						// zoneIds is rebuilt alongside names so that case 2 can turn a position
						// into a zone id.
						zoneIds = new int[zones.size()];
						for(int j =0;j< zones.size();j++){		
							JSONObject zoneinfo = zones.getJSONObject(j);
							names[j] = zoneinfo.getString("zonename");
							zoneIds[j] = Integer.valueOf(zoneinfo.getString("id"));
						}
					}
				}
			}
		}	
		return names;
	}
    
    //根据板块id返回对应的小区数据，并记录小区id值
    private Object[] getXiaoquData(int zoneid){
		if(areaData != null){
			JSONObject obj = JSONObject.parseObject(areaData);		
			JSONArray level = obj.getJSONArray("result");
			for(int i =0;i< level.size();i++){		
				JSONObject areainfo = level.getJSONObject(i);
				// Finds the district through districtPosition, which only getZoneData sets.
				if(areainfo.getString("id").equals(String.valueOf(districtIds[districtPosition]))){
					JSONArray zones = areainfo.getJSONArray("zones");
					if(zones != null){
					    for(int j =0;j< zones.size();j++){		
							JSONObject zoneinfo = zones.getJSONObject(j);
							// Matches the zone by its numeric id, since the id string is parsed
							// and compared as an int.
							if(zoneid == Integer.valueOf(zoneinfo.getString("id"))){
								JSONArray xiaoqus = zoneinfo.getJSONArray("xiaoqus");
								// xiaoquname and xiaoquIds stay parallel. A zone without a "xiaoqus"
								// array has no xiaoqu to choose.
								if (xiaoqus == null) {
									xiaoqus = new JSONArray();
								}
								names = new Object[xiaoqus.size()];
								xiaoquIds = new int[xiaoqus.size()];
								for(int k =0; k< xiaoqus.size();k++){		
									JSONObject xqinfo= xiaoqus.getJSONObject(k);
									names[k] = xqinfo.getString("xiaoquname");
									xiaoquIds[k] = Integer.valueOf(xqinfo.getString("id"));
								}
							}
						}
					}
				}
			}
		}	
		return names;
    }
		
	 /**
     * 初始化所有的数据  
     */
    private void initData() {
		// Created on the main thread in onCreate, so handleMessage runs there and may touch the
		// views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {	
				if(mProgressShow != null){
					mProgressShow.dismiss();
				}
				// Code 1 carries the JSON string. Codes 2 and 3 carry an error text or an
				// AppException, which is shown as a toast. The dialog is dismissed in every case.
				if(msg.what==1) {//操作成功
					areaData = (String)msg.obj; //获取到当前的行政区及板块数据
					// Must come before initSpinner, which reads districtNames and districtIds.
					getAreaQuXian(areaData); //解析行政区数据
					initSpinner();
				} else {
					UIHelper.ToastMessage(Search.this, ""+msg.obj);
				}
			}
		};
		 //在子线程中获取区域数据
		new Thread() {
			public void run() {
				Message msg = new Message();
				AppContext ac = (AppContext)getApplication();
				try {
					// The network or cache work runs here, off the main thread; its JSON text is
					// passed on unparsed.
					String jsonData = ac.getJsonAreaData(ac.isLoadArea());
					msg.obj = jsonData;
					msg.what = 1;
				} catch (AppException e) {
					msg.what = 3;
					msg.obj = e;
					e.printStackTrace();
				}catch (Exception e) {
					msg.what = 2;
					msg.obj = "网络或未知错误";
					e.printStackTrace();
				}
				// Sent after whichever branch ran, so the Handler always gets one message for this
				// load.
				handler.sendMessage(msg);
			}
		}.start();
    }

  
}
