/*
 * Edits the supplementary details of one house listing, named by the houseinfoid extra, and also
 * hosts that listing's comment list, text and voice comments, and photo upload. On start it fills
 * perfectParams with "0" defaults. A background thread then fetches the listing, and a main-thread
 * handler copies each server value into perfectParams, shows its label, and fills the label lists
 * and tick arrays that the multi-choice dialogs share. Single-choice dialogs write an index string
 * straight into perfectParams, while multi-choice picks stay as labels until fufyNext turns them
 * back into indexes and posts the whole map. Every network call runs on a plain Thread and reports
 * to a Handler created on the main thread, which updates the views; the comment handler must exist
 * before the first comment load.
 */
package com.nortarix.android.app.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONObject;
import com.example.mp3encodedemo.Mp3EncodeClient;
import com.example.mp3encodedemo.Settings;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.adapter.ImageAdapter;
import com.nortarix.android.app.adapter.ListViewCommentAdapter;
import com.nortarix.android.app.common.FileUtils;
import com.nortarix.android.app.common.HttpMultipartPost;
import com.nortarix.android.app.common.ImageUtils;
import com.nortarix.android.app.common.MediaUtils;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.app.widget.BadgeView;
import com.nortarix.android.app.widget.ImageGallery;
import com.nortarix.android.app.widget.PullToRefreshListView;
import com.nortarix.util.SoundMeter;
import com.ixtalor.biz.model.Flow;
import com.ixtalor.biz.model.FlowList;
import com.ixtalor.biz.model.HouseInfo;
import com.ixtalor.biz.model.HouseInfoList;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 详细资料页面
 */
public class Perfect_publish extends BaseActivity implements Handler.Callback,
		PlatformActionListener {
	/**
	 * Each of these fields shows only the label of a choice; the value actually sent is the
	 * matching index kept in perfectParams under the key given to the field's dialog.
	 */
	private EditText f8fm_perfect_decorate;
	private EditText f8fm_perfect_orientations;
	private EditText f8fm_perfect_hoseinfo;
	private EditText f8fm_perfect_hoselicence;
	private EditText f8fm_perfect_hoselicence_status;
	private EditText f8fm_perfect_building;
	private EditText f8fm_perfect_wall;
	private EditText f8fm_perfect_indoor;
	private EditText f8fm_perfect_sunlight;
	private EditText f8fm_perfect_environment;
	private EditText f8fm_perfect_innai;
	private EditText f8fm_perfect_information_sources;
	private EditText f8fm_perfect_why_sale;
	private EditText f8fm_perfect_see_explain;
	private EditText f8fm_perfect_see_who;
	private EditText f8fm_perfect_taxation;
	private EditText f8fm_perfect_way_taxation;
	/**
	 * Labels of the ticked items for each multi-choice field. The dialogs change them as boxes are
	 * ticked, the server loader refills them on each fetch, and fufyNext reads them at submit time
	 * to rebuild the index lists.
	 */
	private List<String> environmentLabels = new ArrayList<String>();
	private List<String> explainLabels = new ArrayList<String>();
	private List<String> whoLabels = new ArrayList<String>();
	private List<String> taxationLabels = new ArrayList<String>();
	private List<String> allocationLabels = new ArrayList<String>();
	private EditText f8fm_house_allocation;
	/**
	 * Display text for the facilities field, built label by label by initUpdateHouseinfoDataLiWei
	 * and reset to empty before each fill.
	 */
	private String environmentValues = "";
	/**
	 * Checked state for each multi-choice dialog, passed to setMultiChoiceItems so the dialog
	 * edits it in place. Each array has at least as many slots as its option array has items: 8,
	 * 5, 9 and 9, and 13 for the 12 allocation options.
	 */
	private boolean[] environmentTicks = new boolean[8];
	private boolean[] taxationTicks = new boolean[5];
	private boolean[] whoTicks = new boolean[9];
	private boolean[] explainTicks = new boolean[9];
	private boolean[] allocationTicks = new boolean[13];
	/**
	 * Form values sent by fufyNext, keyed by server field name. Most values are an option index as
	 * text, such as "3"; flags are "0" or "1", multi-choice keys hold lists like "1,3,", and
	 * house_comment holds free text.
	 */
	private Map<String, String> perfectParams = new HashMap<String, String>(0);
	private ImageView houseinfo_detail_foot_recording2;
	private ImageView houseinfo_detail_foot_recordingtext;
	private EditText f8fm_perfect_explain;
	private ImageView mPick;
	private ImageView img1;// 点击录音后显示
	private ImageView sc_img1;
	private FrameLayout f8fm_app_share;
	private Button f8fm_app_head_fufy;
	private TextView f8fm_app_shareing;
	private LinearLayout f8fm_text_comment;
	private ProgressBar bar;
	private LinearLayout f8fm_perfect_publish;
	private LinearLayout user_info_favorites;// 更新基本资料
	private TextView f8fm_info_updateinfo;
	private LinearLayout del_re;
	private LinearLayout voice_rcd_hint_tooshort;
	private LinearLayout voice_rcd_hint_rcding;
	private LinearLayout voice_rcd_hint_loading;
	private ScrollView f8fm_fufy_perfect;
	private ImageView houseinfo_detail_footbar_share2;
	private ScrollView rcChat_popup;
	private HouseInfo houseinfo;
	private TextView f8fm_app_xianqin;
	private Button f8fm_app_closeme;
	private ImageView houseinfo_my_fufy_phoneing;
	private InputMethodManager imm;
	private ProgressDialog mProgressShow;
	/**
	 * Encoder driven by start() and stop(); it writes the voice comment that onTouchEvent later
	 * uploads from voiceName.
	 */
	private Mp3EncodeClient mp3EncodeClient;
	private SoundMeter mRecorder;
	/**
	 * Uptime in milliseconds at the press and at the release of the record button; their
	 * difference decides whether a recording is too short.
	 */
	private long startVoiceT, endVoiceT;
	private ImageView volume;
	private String voiceName;
	private Button mFootPubcomment;
	private String theThumbnail;
	private String theLarge;
	private Handler mCommentHandler;
	private PullToRefreshListView mLvComment;
	/**
	 * Paging state of the comment list: 1 means more pages exist, 2 a scroll load is running, 3
	 * everything is loaded, and 4 the list is empty. Only state 1 lets a scroll to the footer
	 * start a load.
	 */
	private int curLvDataState;
	private ListViewCommentAdapter lvCommentAdapter;
	private View lvComment_footer;
	private TextView lvComment_foot_more;
	private ProgressBar lvComment_foot_progress;
	/**
	 * Count of comments received across pages. An initial load or refresh resets it and each
	 * scroll load adds to it; divided by the page size of 20 it gives the next page index.
	 */
	private int lvSumData;
	private BadgeView bv_comment;
	private String commentContent;
	/**
	 * Property key under which UIHelper keeps the unsent comment draft; it is removed after a
	 * comment posts.
	 */
	private String tempCommentKey = "f8fm_add_data";
	private List<Flow> lvCommentData = new ArrayList<Flow>();
	private ImageView mCommentList;
	private ImageView mDetail;
	private ImageView mFootEditebox;
	private EditText mFootEditer;
	private ProgressDialog mProgress;
	/**
	 * True until the first comment load in onCreate, which clears it right after starting that
	 * load.
	 */
	private boolean firstLoad = true;
	private ImageView f8fm_app_publish;
	private View updatePopupView;
	private ArrayList<Bitmap> houseImages = new ArrayList<Bitmap>();
	private ImageAdapter imageAdapter = null;
	private ImageGallery imageGallery = null;
	/**
	 * Property key for the path of the last photo thumbnail made in onActivityResult.
	 */
	private String tempHouseInfoImageKey = "temp_houseinfo_image";
	/**
	 * True while the voice panel is shown; onTouchEvent handles recording gestures only then.
	 */
	private boolean btn_voice = false;

	/**
	 * Photo category sent with an upload: the position picked in the category list plus one, so
	 * 户型图 gives 1 and 阳台 gives 14.
	 */
	private int picturetype;

	private static final int F8FM_TYPE_DETAIL = 1; // 房源详情
	private static final int F8FM_TYPE_COMMENTS = 2; // 评论列表
	/**
	 * True while the detail page is shown; after a recording ends, the form scroll view is made
	 * visible again only in that case.
	 */
	private boolean showshare = true;
	private Handler mHandler = new Handler();
	/**
	 * 1 when idle and 2 while recording; onDestroy checks for 2 to stop a recording that is still
	 * running.
	 */
	private int recordState = 1;
	/**
	 * Set while the too-short hint is shown, so the delayed switch from the loading hint to the
	 * recording hint does not override it.
	 */
	private boolean isShort = false;
	/**
	 * Delay in milliseconds between runs of mPollTask while recording.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Option arrays for the dialogs. The array index is the value stored and sent, so reordering
	 * or inserting items changes what the server receives. In times and uniques, index 2 means
	 * undetermined; in most others, index 0 does.
	 */
	private final String[] times = { "未满五年", "满五年", "不确定" };
	private final String[] uniques = { "不唯一", "唯一", "不确定" };
	private final String[] decorate = { "装修不确定", "毛坯", "简装", "中装", "精装", "高装", "豪装" };
	private final String[] orientations = { "朝向不确定", "南北朝向", "东西朝向",
			"东南朝向", "东北朝向", "西南朝向", "西北朝向", "东朝向", "西朝向", "南朝向", "北朝向" };
	private final String[] hoseinfo = { "房屋类型不确定", "普通住宅", "高档住宅", "花园洋房", "公寓", "商住楼",
			"店铺", "写字楼", "车位", "别墅", "厂房", "仓库", "酒店", "酒店式公寓", "其他" };

	private final String[] hoselicence = { "产权不详", "商品房", "房改房", "经济适用房",
			"动迁房", "拆迁还建房", "私房", "公房折子", "农民公寓", "非住宅", "住宅" };

	private final String[] hoselicence_status = { "产证状态不详", "已下产证", "未下产证",
			"可改合同", "可加快发产证", "其他" };

	private final String[] building_info = { "年代不确定", "2010年以后", "2000年以后",
			"90年代", "80年代", "70年代", "60年代", "50年代", "50年代以前" };

	private final String[] wall = { "外墙不确定", "水泥", "涂料", "瓷砖", "大理石", "砖块" };

	private final String[] sunlight = { "光线不确定", "全天都有太阳", "早上有太阳", "中午有太阳",
			"下午有太阳", "明亮", "较好", "略暗", "无光线" };

	private final String[] indoor = { "不确定", "出租", "自住", "空置" };

	private final String[] innai = { "不确定", "小区楼盘", "单位宿舍", "其他" };

	private final String[] environment = { "不详", "有院子", "有门卫", "有停车位",
			"有车库", "有储藏间", "是复式楼", "停车方便" };

	private final String[] information_sources = { "不确定", "房东发布", "代为发布" };

	private final String[] why_sale = { "不详", "急需用钱", "换房", "工作调动", "其他" };

	private final String[] explain = { "不确定", "房东本人", "家人", "亲戚朋友", "碰租客", "门开着直接看",
			"中介有钥匙", "物业有钥匙", "邻居带看" };

	private final String[] who = { "不确定", "随时", "提前预约", "工作日", "非工作日", "上午", "下午",
			"晚上", "中介有钥匙" };

	private final String[] taxation = { "不确定", "无税 ", "营业税", "个税", "继承税" };

	/**
	 * Cost payer options, used for the shared cost field of listings whose info_type is 0.
	 */
	private final String[] way_taxation = { "费用谁付不确定", "房东净得(买方全付)", "费用各付",
			"双方协商" };
	private final String[] house_allocation = { "不确定", "床", "衣柜", "冰箱",
			"空调", "热水器", "宽带", "电视机", "洗衣机", "有线电视", "管道煤气", "煤气灶" };

	/**
	 * Rent payment terms, shown in the same field as way_taxation when info_type is not 0, under
	 * the key house_payway.
	 */
	private final String[] pay_way = { "不确定", "押三付一", "押二付一", "押一付一",
			"押一付二", "押三付二", "押一付三", "押二付三", "押二付二" };

	// 提交验证
	@NotEmpty(messageId = R.string.f8fm_string_nonull, order = 1)
	private EditText f8fm_perfect_time;

	@NotEmpty(messageId = R.string.f8fm_string_nonull, order = 2)
	private EditText f8fm_perfect_unique;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_publish);
		// A missing extra gives 0, which later steps treat as no listing: the fetch is skipped,
		// the tab buttons do nothing, and submit and share show an error.
		houseinfo_id = getIntent().getIntExtra("houseinfoid", 0);

		// initCommentData must run before the loadLvCommentData call below, because the load posts
		// its result to mCommentHandler, which that method creates.
		initView();
		initPerfectParams();
		initCommentView();
		initCommentData();
		// The gallery must exist before onActivityResult adds any photo to it.
		initImageGallery();

		if (houseinfo_id == 0) {
			Toast.makeText(this, "无房源id", Toast.LENGTH_SHORT).show();
		} else {
			// This dialog is dismissed by the fetch result handler in getHouseinfoOtherData.
			mProgressShow = ProgressDialog.show(this, null, "加载数据中···", true,
					true);
			getHouseinfoOtherData();
		}

		// 首次加载评论
		if (firstLoad) {
			// Action 1 marks an initial load, which replaces the list; it runs even when the id is
			// 0.
			loadLvCommentData(houseinfo_id, 0, mCommentHandler, 1);
			firstLoad = false;
		}

		// Live validation runs on the fields annotated with NotEmpty inside the scroll view; it is
		// stopped in onDestroy.
		FormValidator.startLiveValidation(this,
				findViewById(R.id.f8fm_fufy_perfect),
				new SimpleErrorPopupCallback(this));
	}

	/**
	 * Binds every view and listener. The update popup is created here and captured by the
	 * listeners that show and close it.
	 */
	private void initView() {
		updatePopupView = LayoutInflater.from(this).inflate(
				R.layout.publishupdatehouses, null);
		// The background drawable is set so that touches outside the window can dismiss the popup.
		final PopupWindow pop = new PopupWindow(updatePopupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		f8fm_info_updateinfo = (TextView) findViewById(R.id.f8fm_info_updateinfo);
		f8fm_info_updateinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header button toggles the popup. A second tap closes it; otherwise the
				// listing is refetched so that the popup's fields, filled by the fetch handler,
				// show current data.
				if (pop.isShowing()) {
					pop.dismiss();
				} else if (houseinfo_id == 0) {
					Toast.makeText(Perfect_publish.this, "错误,无房源id",
							Toast.LENGTH_SHORT).show();
				} else {
					// A new progress dialog is made only when mProgressShow already holds one; the
					// fetch handler dismisses whatever mProgressShow refers to.
					if (mProgressShow != null) {
						mProgressShow = ProgressDialog.show(
								Perfect_publish.this, null, "加载数据中···",
								true, true);
					}
					getHouseinfoOtherData();
					pop.showAsDropDown(v);
				}

			}
		});

		f8fm_app_closeme = (Button) updatePopupView.findViewById(R.id.f8fm_app_closeme);
		f8fm_app_closeme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		});

		f8fm_fufy_perfect = (ScrollView) findViewById(R.id.f8fm_fufy_perfect);
		mp3EncodeClient = new Mp3EncodeClient();
		img1 = (ImageView) findViewById(R.id.img1);
		sc_img1 = (ImageView) findViewById(R.id.sc_img1);
		// f8fm_app_shareing 作为录音按钮
		f8fm_app_shareing = (TextView) findViewById(R.id.f8fm_app_shareing);
		f8fm_app_share = (FrameLayout) findViewById(R.id.f8fm_app_share);
		// 添加评论
		f8fm_text_comment = (LinearLayout) findViewById(R.id.f8fm_text_comment);
		volume = (ImageView) findViewById(R.id.volume);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		houseinfo_detail_foot_recordingtext = (ImageView) findViewById(R.id.houseinfo_detail_foot_recordingtext);
		// 语音按钮
		houseinfo_detail_foot_recording2 = (ImageView) findViewById(R.id.houseinfo_detail_foot_recording2);
		houseinfo_detail_foot_recording2
				.setOnClickListener(houseinfo_detail_foot_recording2OnClickListener);

		rcChat_popup = (ScrollView) findViewById(R.id.rcChat_popup);
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		houseinfo_detail_foot_recordingtext
				.setOnClickListener(houseinfo_detail_foot_recordingtextOnClickListener);
		del_re = (LinearLayout) findViewById(R.id.del_re);
		// Returning false leaves the touch to the view itself; the recording gesture is handled by
		// the activity's onTouchEvent instead.
		f8fm_app_shareing.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		houseinfo_my_fufy_phoneing = (ImageView) findViewById(R.id.houseinfo_my_fufy_phoneing);
		// 电话履历按钮
		houseinfo_my_fufy_phoneing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Perfect_publish.this,
						HouseInfoPhone.class);
				intent.putExtra("houseinfoid", houseinfo_id);
				startActivity(intent);
			}
		});
		// 软键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		houseinfo_detail_footbar_share2 = (ImageView) findViewById(R.id.houseinfo_detail_footbar_share2);
		// 是否唯一
		f8fm_perfect_unique = (EditText) findViewById(R.id.f8fm_perfect_unique);
		// 完善资料
		f8fm_perfect_publish = (LinearLayout) findViewById(R.id.f8fm_perfect_publish);
		// 五年
		f8fm_perfect_time = (EditText) findViewById(R.id.f8fm_perfect_time);
		// 装修
		f8fm_perfect_decorate = (EditText) findViewById(R.id.f8fm_perfect_decorate);
		// 朝向
		f8fm_perfect_orientations = (EditText) findViewById(R.id.f8fm_perfect_orientations);
		// 房屋信息
		f8fm_perfect_hoseinfo = (EditText) findViewById(R.id.f8fm_perfect_hoseinfo);
		// 产证性质
		f8fm_perfect_hoselicence = (EditText) findViewById(R.id.f8fm_perfect_hoselicence);
		// 产证状态
		f8fm_perfect_hoselicence_status = (EditText) findViewById(R.id.f8fm_perfect_hoselicence_status);
		// 建筑年代
		f8fm_perfect_building = (EditText) findViewById(R.id.f8fm_perfect_building);
		// 外墙
		f8fm_perfect_wall = (EditText) findViewById(R.id.f8fm_perfect_wall);
		// 室内
		f8fm_perfect_indoor = (EditText) findViewById(R.id.f8fm_perfect_indoor);
		// 光线
		f8fm_perfect_sunlight = (EditText) findViewById(R.id.f8fm_perfect_sunlight);
		// 院内
		f8fm_perfect_environment = (EditText) findViewById(R.id.f8fm_perfect_environment);
		// 小区类型
		f8fm_perfect_innai = (EditText) findViewById(R.id.f8fm_perfect_innai);
		// 信息
		f8fm_perfect_information_sources = (EditText) findViewById(R.id.f8fm_perfect_information_sources);
		// 出售原因
		f8fm_perfect_why_sale = (EditText) findViewById(R.id.f8fm_perfect_why_sale);
		// 带看说明
		f8fm_perfect_see_explain = (EditText) findViewById(R.id.f8fm_perfect_see_explain);
		// 带看人
		f8fm_perfect_see_who = (EditText) findViewById(R.id.f8fm_perfect_see_who);
		// 租税
		f8fm_perfect_taxation = (EditText) findViewById(R.id.f8fm_perfect_taxation);
		// 税费谁付
		f8fm_perfect_way_taxation = (EditText) findViewById(R.id.f8fm_perfect_way_taxation);

		user_info_favorites = (LinearLayout) updatePopupView
				.findViewById(R.id.user_info_favorites);
		user_info_favorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Perfect_publish.this,
						PublishHouses.class);
				// houseinfo is set only by a successful fetch, so the edit page cannot be opened
				// before one.
				if (houseinfo != null) {
					intent.putExtra("index", 1);
					intent.putExtra("houseinfo", houseinfo);
					AppContext ac = (AppContext) getApplication();
					// The district id goes through an app property rather than the intent,
					// alongside the house object itself.
					ac.setProperty("f8fm_fufy_areaid",
							houseinfo.getHouse_quxianid() + "");
					startActivity(intent);
					pop.dismiss();

				} else {
					Toast.makeText(Perfect_publish.this, "无基本数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		f8fm_app_publish = (ImageView) findViewById(R.id.f8fm_app_publish);
		f8fm_app_publish.setOnClickListener(homeClickListener);

		f8fm_app_head_fufy = (Button) findViewById(R.id.f8fm_app_head_fufy);
		// 解释
		f8fm_perfect_explain = (EditText) findViewById(R.id.f8fm_perfect_explain);

		mPick = (ImageView) findViewById(R.id.houseinfo_detail_foot_addphoto2);
		f8fm_house_allocation = (EditText) findViewById(R.id.f8fm_house_allocation);
		bar = (ProgressBar) findViewById(R.id.progressBar2);

		mPick.setOnClickListener(pickClickListener);
		f8fm_app_head_fufy.setOnClickListener(pickClickListener);

		// Each single-choice field gets its option array, a title and the perfectParams key that
		// the picked index is written to; a fresh dialog is built on every click.
		f8fm_perfect_time
				.setOnClickListener(new singleChoiceClickListener(times,
						"请选择持有年限", f8fm_perfect_time, "house_fiveyear"));

		f8fm_perfect_unique.setOnClickListener(new singleChoiceClickListener(
				uniques, "是否唯一", f8fm_perfect_unique, "house_onlyone"));

		f8fm_perfect_decorate.setOnClickListener(new singleChoiceClickListener(
				decorate, "装修类型", f8fm_perfect_decorate, "house_zhuangxiu"));

		f8fm_perfect_orientations
				.setOnClickListener(new singleChoiceClickListener(orientations,
						"选择朝向", f8fm_perfect_orientations, "house_chouxiang"));

		f8fm_perfect_hoseinfo.setOnClickListener(new singleChoiceClickListener(
				hoseinfo, "房屋情况", f8fm_perfect_hoseinfo, "house_type"));

		f8fm_perfect_hoselicence
				.setOnClickListener(new singleChoiceClickListener(hoselicence,
						"产权性质", f8fm_perfect_hoselicence, "house_chanquan_type"));

		f8fm_perfect_hoselicence_status
				.setOnClickListener(new singleChoiceClickListener(
						hoselicence_status, "产权证状态",
						f8fm_perfect_hoselicence_status, "house_chanquanstat"));

		f8fm_perfect_building
				.setOnClickListener(new singleChoiceClickListener(
						building_info, "建筑年代", f8fm_perfect_building,
						"house_niandai"));

		f8fm_perfect_wall.setOnClickListener(new singleChoiceClickListener(
				wall, "外墙", f8fm_perfect_wall, "house_waiqian"));

		f8fm_perfect_sunlight.setOnClickListener(new singleChoiceClickListener(
				sunlight, "房屋光线", f8fm_perfect_sunlight, "house_guanxian"));

		f8fm_perfect_indoor.setOnClickListener(new singleChoiceClickListener(
				indoor, "房屋情况", f8fm_perfect_indoor, "house_status"));

		f8fm_perfect_innai.setOnClickListener(new singleChoiceClickListener(
				innai, "室内", f8fm_perfect_innai, "house_xiaoqu_type"));

		// Multi-choice fields get a tick array and a label list that are shared with the server
		// loader and with fufyNext, so all three see the same selection.
		f8fm_perfect_environment
				.setOnClickListener(new multiChoiceClickListener(
						environment, "院内设施", f8fm_perfect_environment, environmentTicks, environmentLabels));

		f8fm_perfect_information_sources
				.setOnClickListener(new singleChoiceClickListener(
						information_sources, "发布人情况",
						f8fm_perfect_information_sources, "info_from"));

		f8fm_perfect_why_sale
				.setOnClickListener(new singleChoiceClickListener(why_sale,
						"出售原因", f8fm_perfect_why_sale, "house_whyforsale"));

		f8fm_perfect_see_explain
				.setOnClickListener(new multiChoiceClickListener(explain,
						"带看说明", f8fm_perfect_see_explain, explainTicks, explainLabels));

		f8fm_perfect_see_who
				.setOnClickListener(new multiChoiceClickListener(who, "带看人",
						f8fm_perfect_see_who, whoTicks, whoLabels));

		f8fm_perfect_taxation
				.setOnClickListener(new multiChoiceClickListener(taxation,
						"税费", f8fm_perfect_taxation, taxationTicks, taxationLabels));

		f8fm_house_allocation
				.setOnClickListener(new multiChoiceClickListener(
						house_allocation, "房屋配置", f8fm_house_allocation, allocationTicks, allocationLabels));

		houseinfo_detail_footbar_share2
				.setOnClickListener(shareClickListener);

		f8fm_perfect_publish.setOnClickListener(publishOnClickListener);

		// 查看评论
		mCommentList = (ImageView) findViewById(R.id.houseinfo_detail_footbar_commentlist2);
		// Badge on the comment list icon showing the loaded comment count, with a plus when more
		// pages may exist.
		bv_comment = new BadgeView(this, mCommentList);
		bv_comment.setBackgroundResource(R.drawable.widget_count_bg2);
		bv_comment.setIncludeFontPadding(false);
		bv_comment.setGravity(Gravity.CENTER);
		bv_comment.setTextSize(8f);
		bv_comment.setTextColor(Color.WHITE);

		mViewSwitcher = (ViewSwitcher) findViewById(R.id.f8fm_detail_viewswitcher);
		mFootViewSwitcher = (ViewSwitcher) findViewById(R.id.houseinfo_detail_foot_viewswitcher2);
		mFootEditebox = (ImageView) findViewById(R.id.houseinfo_detail_footbar_editebox2); // 默认状态
		mDetail = (ImageView) findViewById(R.id.houseinfo_detail_footbar_detail2);
		mFootEditer = (EditText) findViewById(R.id.houseinfo_detail_foot_editer2); // 编辑状态
		mFootPubcomment = (Button) findViewById(R.id.houseinfo_detail_foot_pubcomment2);

		// The tab buttons disable the tab already shown; viewSwitch flips both states.
		mDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (houseinfo_id == 0) {

				} else {
					viewSwitch(F8FM_TYPE_DETAIL);
				}

			}
		});

		mCommentList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (houseinfo_id == 0) {

				} else {
					viewSwitch(F8FM_TYPE_COMMENTS);
				}

			}
		});

		// The detail page is shown first, so its tab button starts disabled.
		mDetail.setEnabled(false);
		mHeadTitle = (TextView) findViewById(R.id.f8fm_detail_head_title);
		mFootPubcomment.setOnClickListener(commentpubClickListener); // 发布评论
		mFootEditebox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Child 1 of the footer switcher is the comment editor and child 0 is the default
				// bar.
				mFootViewSwitcher.setDisplayedChild(1);

				mFootEditer.setVisibility(View.VISIBLE);
				mFootEditer.requestFocus();
				mFootEditer.requestFocusFromTouch();
			}
		});

		mFootEditer.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		mFootEditer.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Every back key event on the editor is consumed. If the editor is open, it is
				// closed and the default bar is shown again.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mFootViewSwitcher.getDisplayedChild() == 1) {
						mFootViewSwitcher.setDisplayedChild(0);

						mFootEditer.clearFocus();
						mFootEditer.setVisibility(View.GONE);
					}
					ret = true;
				}
				return ret;
			}
		});

		// Typed text is saved under tempCommentKey as it changes and restored here, so a draft
		// survives leaving the screen.
		mFootEditer.addTextChangedListener(UIHelper.getTextWatcher(this,
				tempCommentKey));
		UIHelper.showTempEditContent(this, mFootEditer, tempCommentKey);

	}

	/**
	 * 创建单选对话框
	 */
	private void showSingleChoiceDialog(final String[] str, String title, final EditText et,
			final String key) {
		// The dialog always opens with item 0 checked, whatever the field holds. Picking an item
		// writes its label to the field and its index as text to perfectParams; for example,
		// choosing 中装 in decorate sets house_zhuangxiu to "3".
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(str, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et.setText(str[which]);
				perfectParams.put(key, String.valueOf(which));
				dialog.dismiss();
			}
		});

		final Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * 创建多选对话框
	 */
	private void showMultiChoiceDialog(final String[] str, String title, final EditText et,
			final boolean[] ticks, final List<String> labels) {
		// ticks is the caller's own array, so it also decides which items are checked when the
		// dialog opens.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMultiChoiceItems(str, ticks,
				new OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {

						// labels holds the labels of the ticked items, and ticks is the caller's own
						// array, which the dialog updates in place. Both survive across openings,
						// so reopening the dialog shows the previous state.
						if (which >= 0 && isChecked == true) {
							labels.add(str[which]);
						} else if (which >= 0 && isChecked == false) {
							labels.remove(str[which]);
						}

					}
				});

		// 确定 only rewrites the text. The labels and ticks were already changed as boxes were
		// clicked, so closing the dialog another way keeps those changes while the old text stays
		// shown. The text starts with a space and puts three spaces after each label: ["床","冰箱"]
		// gives " 床   冰箱   ".
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = " ";
						for (String str : labels) {
							s = s + str + "   ";
						}
						et.setText(s);

					}
				});

		final Dialog dialog = builder.create();
		dialog.show();

	}

	// 获取院内设施
	private void liWai(List<String> ls) {
		// A null list leaves every flag as it was.
		if (ls != null) {
			// Every flag starts at 0 again, so a facility unticked since the last submit is sent
			// as absent.
			for (String key : new String[] { "house_hasYuanZhi", "house_hasMenWei", "house_hasCheWei",
					"house_hasCheKu", "house_hasChuChangJian", "house_isFuShiLou", "house_isParkEays" }) {
				perfectParams.put(key, String.valueOf(0));
			}
			// Labels are matched to environment by trimmed text. With ["有车库","停车方便"],
			// house_hasCheKu and house_isParkEays become "1" and the other five stay "0".
			for (String label : ls) {
				for (int i = 0; i < environment.length; i++) {
					if (label.trim().equals(environment[i].trim())) {
						// Index 0 ("不详") has no key of its own. Each other index sets its flag to
						// 1.
						switch (i) {
						case 1:
							perfectParams.put("house_hasYuanZhi", String.valueOf(1));
							break;
						case 2:
							perfectParams.put("house_hasMenWei", String.valueOf(1));
							break;
						case 3:
							perfectParams.put("house_hasCheWei", String.valueOf(1));
							break;
						case 4:
							perfectParams.put("house_hasCheKu", String.valueOf(1));
							break;
						case 5:
							perfectParams.put("house_hasChuChangJian", String.valueOf(1));
							break;
						case 6:
							perfectParams.put("house_isFuShiLou", String.valueOf(1));
							break;
						case 7:
							perfectParams.put("house_isParkEays", String.valueOf(1));
							break;
						}
					}
				}
			}
		}
	}

	// 获取多选数据
	private void addMultiValues(List<String> ls, String[] s, String key) {
		// Turns ticked labels back into their indexes in s, each followed by a comma. With
		// allocationLabels = ["床","冰箱"] and house_allocation, the value is "1,3,". A null list
		// leaves the key untouched; a list with no match sends "0".
		if (ls != null) {
			// The outer loop runs over s, so indexes come out in ascending order whatever order
			// the boxes were ticked in, and a label listed twice adds its index twice.
			String values = "";
			for (int i = 0; i < s.length; i++) {
				for (String label : ls) {
					if (label.trim().equals(s[i].trim())) {
						values = values + i + ",";
					}
				}
			}
			// values is still the empty literal it started as only when nothing matched, so this
			// reference test tells the two cases apart.
			if (values != "") {
				perfectParams.put(key, values);
			} else {
				perfectParams.put(key, String.valueOf(0));
			}

		}

	}

	/**
	 * Every single-choice and flag key starts as "0", so submit sends each one even if its dialog
	 * was never opened; the fetch handler then overwrites them with server values. house_comment,
	 * houseinfoid and house_deployment have no default and are added only at submit.
	 */
	private void initPerfectParams() {
		perfectParams.put("house_payway", String.valueOf(0));
		perfectParams.put("house_hasYuanZhi", String.valueOf(0));
		perfectParams.put("house_hasMenWei", String.valueOf(0));
		perfectParams.put("house_hasCheWei", String.valueOf(0));
		perfectParams.put("house_hasCheKu", String.valueOf(0));
		perfectParams.put("house_hasChuChangJian", String.valueOf(0));
		perfectParams.put("house_isFuShiLou", String.valueOf(0));
		perfectParams.put("house_isParkEays", String.valueOf(0));

		perfectParams.put("house_fiveyear", String.valueOf(0));
		perfectParams.put("house_onlyone", String.valueOf(0));
		perfectParams.put("house_zhuangxiu", String.valueOf(0));
		perfectParams.put("house_chouxiang", String.valueOf(0));
		perfectParams.put("house_type", String.valueOf(0));
		perfectParams.put("house_chanquan_type", String.valueOf(0));
		perfectParams.put("house_chanquanstat", String.valueOf(0));
		perfectParams.put("house_niandai", String.valueOf(0));
		perfectParams.put("house_waiqian", String.valueOf(0));
		perfectParams.put("house_guanxian", String.valueOf(0));
		perfectParams.put("house_status", String.valueOf(0));
		perfectParams.put("house_xiaoqu_type", String.valueOf(0));
		perfectParams.put("info_from", String.valueOf(0));
		perfectParams.put("house_whyforsale", String.valueOf(0));
		perfectParams.put("house_costwhopay", String.valueOf(0));
		perfectParams.put("house_daikan", String.valueOf(0));
		perfectParams.put("house_seetime", String.valueOf(0));
		perfectParams.put("house_shuitype", String.valueOf(0));
	}

	// 完善资料下一步

	private OnClickListener publishOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			fufyNext();

		}
	};

	/**
	 * 完善资料下一步操作
	 */
	private void fufyNext() {
		// The three checks run in order and stop at the first empty field, each with its own
		// message; f8fm_perfect_time and f8fm_perfect_unique are then checked again by the
		// validator.
		if (f8fm_perfect_time == null
				|| f8fm_perfect_time.getText().toString().trim().length() <= 0) {
			UIHelper.ToastMessage(this, "产证是否满5年房必须填写,请选择!");
		} else if (f8fm_perfect_unique == null
				|| f8fm_perfect_unique.getText().toString().trim().length() <= 0) {
			UIHelper.ToastMessage(this, "是否唯一一套住房必须填写,请选择!");
		} else if (f8fm_perfect_decorate == null
				|| f8fm_perfect_decorate.getText().toString().trim().length() <= 0) {
			UIHelper.ToastMessage(this, "装修情况必须填写，请选择!");
		} else {
			// validate runs over the @NotEmpty fields and reports any failure through the popup
			// callback.
			boolean isValid = FormValidator
					.validate(this, new SimpleErrorPopupCallback(this, true));
			if (isValid) {
				if (houseinfo_id == 0) {
					UIHelper.ToastMessage(this, getString(R.string.f8fm_string_error));
				} else {
					// 填写了解释信息
					if (f8fm_perfect_explain.getText() != null) {
						// The comment is taken from the field as trimmed text and replaces any
						// value the loader put under house_comment.
						perfectParams.put("house_comment", f8fm_perfect_explain.getText()
								.toString().trim());
					}
					perfectParams.put("houseinfoid", houseinfo_id + "");

					// 带看说明
					addMultiValues(explainLabels, explain, "house_daikan");
					// 带看时间
					addMultiValues(whoLabels, who, "house_seetime");

					addMultiValues(taxationLabels, taxation, "house_shuitype");

					addMultiValues(allocationLabels, house_allocation, "house_deployment");

					// 院内设施
					liWai(environmentLabels);

					// Created on the main thread, so the result is handled there. what 1 means
					// success, 2 status 300, 0 any other status and -1 an AppException; the last
					// three only toast the message.
					final Handler handler = new Handler() {
						public void handleMessage(Message msg) {
							if (mProgress != null) {
								mProgress.dismiss();
							}

							if (msg.what == 1) {
								AlertDialog.Builder builder = new Builder(
										Perfect_publish.this);
								builder.setIcon(R.drawable.info_show_ok);
								builder.setTitle("修改补充信息成功! ");
								builder.setPositiveButton("知道了",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								// The second button opens the same photo source chooser as the
								// camera buttons.
								builder.setNegativeButton("继续上传房源照片",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

												final CharSequence[] items = {
														getString(R.string.img_from_album),
														getString(R.string.img_from_camera) };
												imageChooseItem(items);
											}
										});
								AlertDialog dialog = builder.create();
								dialog.show();
							} else if (msg.what == 2) {
								UIHelper.ToastMessage(Perfect_publish.this, msg.obj + "");
							} else if (msg.what == 0) {
								UIHelper.ToastMessage(Perfect_publish.this, msg.obj + "");
							} else if (msg.what == -1) {
								UIHelper.ToastMessage(Perfect_publish.this, msg.obj + "");
							}
						}
					};

					// The request runs off the main thread; the JSON reply is read for message and
					// statusCode.
					new Thread() {
						public void run() {
							Message msg = new Message();
							try {
								AppContext ac = (AppContext) getApplication();
								String strjson = ac
										.getFuFyReslutInfo_perfect(perfectParams);
								// 获取提示信息
								String message = JSONObject.parseObject(
										strjson).getString("message");
								int statusCode = JSONObject.parseObject(
										strjson).getIntValue("statusCode");
								// statusCode 200 is success; 300 and every other code only change
								// which what value is sent.
								if (statusCode == 200) {

									msg.what = 1;
									msg.obj = message;
								} else if (statusCode == 300) {
									msg.what = 2;
									msg.obj = message;

								} else {
									msg.what = 0;
									msg.obj = message;
								}
							} catch (AppException e) {
								e.printStackTrace();
								msg.what = -1;
								msg.obj = e.getMessage();
							}
							handler.sendMessage(msg);
						}
					}.start();

					// The handler's message is handled on the main thread only after this click
					// returns, so mProgress is already set when the handler dismisses it.
					mProgress = ProgressDialog.show(this, null,
							"正在保存数据···", true, true);

				}
			}
		}

	}

	/**
	 * 选择图片来源对话框
	 */
	public void imageChooseItem(CharSequence[] items) {
		// 创建对话框
		AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.ui_insert_image)
				.setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					// Item 0 picks from the album and item 1 takes a photo; both first ask for the
					// photo's category.
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Perfect_publish.this);
							builder.setTitle("请选择拍照位置"); // 设置对话框标题
							String arr[] = new String[] { "户型图", "客厅", "主卧",
									"厨房", "卫生间", "外景", "其他", "公证书", "房产证",
									"书房", "次卧", "饭厅", "外墙", "阳台" };

							builder.setItems(arr,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 本地查询
											Intent intent = new Intent(
													Intent.ACTION_GET_CONTENT);
											intent.addCategory(Intent.CATEGORY_OPENABLE);
											intent.setType("image/*");
											// picturetype is set before the chooser opens because
											// uploadPhoto reads it later; choosing 客厅, at index 1,
											// gives 2.
											picturetype = (which + 1);

											// Request code 0 tells onActivityResult that the image
											// came from the album.
											startActivityForResult(
													Intent.createChooser(
															intent, "选择图片"), 0);

										}

									});

							builder.create().show();
						} else if (item == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Perfect_publish.this);
							builder.setTitle("请选择拍照位置"); // 设置对话框标题
							String arr[] = new String[] { "户型图", "客厅", "主卧",
									"厨房", "卫生间", "外景", "其他", "公证书", "房产证",
									"书房", "次卧", "饭厅", "外墙", "阳台" };

							builder.setItems(arr,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// savePath stays empty when external storage is not
											// mounted, which stops the capture below with a toast.
											String savePath = "";
											if (Environment
													.getExternalStorageState()
													.equals(Environment.MEDIA_MOUNTED)) {
												savePath = Environment
														.getExternalStorageDirectory()
														.getAbsolutePath()
														+ "/f8fm/";
												File savedir = new File(
														savePath);
												if (!savedir.exists()) {
													savedir.mkdirs();
												}
											}

											if (StringUtils.isEmpty(savePath)) {
												UIHelper.ToastMessage(
														Perfect_publish.this,
														"无法保存照片，请检查SD卡是否挂载");
												return;
											}
											// 照片命名
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyyMMddHHmmss");
											// The file name comes from the current time to the
											// second, so two captures in the same second share a
											// name.
											String timeStamp = sdf
													.format(new Date());
											String fileName = "f8fm_"
													+ timeStamp + ".jpg";
											// 上传用的照片
											File out = new File(savePath,
													fileName);
											// EXTRA_OUTPUT makes the camera write to this file.
											// theLarge keeps its path because onActivityResult
											// reads the photo from there, not from the result
											// intent.
											Uri uri = Uri.fromFile(out);
											theLarge = savePath + fileName;// 该照片的绝对路径
											// 启动拍照
											Intent intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT, uri);
											picturetype = (which + 1);
											// Request code 1 marks a camera capture.
											startActivityForResult(intent, 1);
										}
									});
							builder.create().show();

						}

					}
				}).create();
		imageDialog.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Only a successful result is handled; a cancelled pick or capture does nothing.
		if (resultCode == RESULT_OK) {
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// what 1 with a bitmap means a loaded photo. Anything else, such as the -1
					// sent for a non-photo file, shows the not-an-image toast.
					if (msg.what == 1 && msg.obj != null) {// 加载回调
						houseImages.add((Bitmap) msg.obj);
						// A new adapter over the whole list is set each time, so the gallery shows
						// every photo picked on this screen.
						imageAdapter = new ImageAdapter(Perfect_publish.this,
								houseImages);
						imageGallery.setAdapter(imageAdapter);

						imageGallery.setVisibility(View.VISIBLE);

						AlertDialog.Builder builder = new Builder(
								Perfect_publish.this);
						builder.setTitle("选择");
						builder.setMessage("是否上传?");
						builder.setPositiveButton("确认上传",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										// The upload runs on its own thread. The progress dialog
										// cannot be cancelled and is dismissed by uploadPhoto's
										// message callback.
										new Thread() {
											public void run() {
												uploadPhoto(theLarge);
											};
										}.start();
										mProgressShow = ProgressDialog.show(
												Perfect_publish.this, null,
												"正在上传图片...", true, false);

									}
								});
						builder.setNegativeButton("取消上传",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										Toast.makeText(
												getApplicationContext(),
												"取消上传", Toast.LENGTH_SHORT)
												.show();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {

						UIHelper.ToastMessage(Perfect_publish.this,
								"你选择不是图片,请选择图片!");
					}

				};
			};

			// Decoding and thumbnail writing run off the main thread; only a non-null bitmap or
			// the non-photo case posts a message.
			new Thread() {
				public void run() {
					Bitmap bitmap = null;

					// 从相册选择
					if (requestCode == 0) {
						// With no result intent the thread ends without a message, so the screen
						// does not change.
						if (data == null) {
							return;
						}

						// 获取图片的绝对路径
						Uri thisUri = data.getData();
						// getAbsolutePathFromNoStandardUri is tried first; when it gives an empty
						// path, getAbsoluteImagePath resolves the Uri instead.
						String thePath = ImageUtils
								.getAbsolutePathFromNoStandardUri(thisUri);

						// 如果是标准Uri
						if (StringUtils.isEmpty(thePath)) {
							theLarge = ImageUtils.getAbsoluteImagePath(
									Perfect_publish.this, thisUri);
						} else {
							theLarge = thePath;
						}
						// 判断是否是照片
						String end = FileUtils.getFileFormat(theLarge);
						// The file format of theLarge, passed through MediaUtils, decides whether
						// the pick counts as a photo.
						if (!"photo".equals(MediaUtils.getContentType(end))) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = bitmap;
							handler.sendMessage(msg);
							return;
						}

						// When isMethodsCompat(7) holds, loadImgThumbnail is first asked for the
						// MICRO_KIND thumbnail by file name; if that yields nothing, the file is
						// decoded at 100 by 100 below.
						if (AppContext.isMethodsCompat(7)) {
							String imgName = FileUtils.getFileName(theLarge);
							bitmap = ImageUtils.loadImgThumbnail(
									Perfect_publish.this, imgName,
									MediaStore.Images.Thumbnails.MICRO_KIND);
						}

						if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100,
									100);
						}
					} else if (requestCode == 1
							&& !StringUtils.isEmpty(theLarge)) {
						// 拍照
						Uri uri = Uri.fromFile(new File(theLarge));
						// A capture is decoded from the file the camera wrote; a missing file
						// leaves bitmap null, so no message is sent.
						try {
							bitmap = ImageUtils.safeDecodeStream(
									Perfect_publish.this, uri, 100, 100);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						// 保存图片
						String savePath = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/f8fm/Camera/";
						File savedir = new File(savePath);
						if (!savedir.exists()) {
							savedir.mkdirs();
						}

						// A picked file that is already a thumb_ file in /f8fm/Camera/ is reused
						// as the thumbnail. Otherwise thumb_ plus the file name is made there at
						// 80 by 80 if absent; for f8fm_A.jpg that gives
						// /f8fm/Camera/thumb_f8fm_A.jpg.
						String largeFileName = FileUtils.getFileName(theLarge);
						String largeFilePath = savePath + largeFileName;
						// 判断是否已存在缩略图
						if (largeFileName.startsWith("thumb_")
								&& new File(largeFilePath).exists()) {
							theThumbnail = largeFilePath;

						} else {
							// 生成缩略图名称
							String thumbFileName = "thumb_" + largeFileName;
							theThumbnail = savePath + thumbFileName;
							if (!new File(theThumbnail).exists()) {
								try {
									ImageUtils.createImageThumbnail(
											Perfect_publish.this, theLarge,
											theThumbnail, 80, 80);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						AppContext ac = (AppContext) getApplication();
						ac.setProperty(tempHouseInfoImageKey, theThumbnail); // 保存缩略图位置

						Message msg = new Message();
						msg.what = 1;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				}
			}.start();

		}
	}

	/**
	 * 图片上传
	 * 
	 * @param picPath
	 * @return
	 */
	private boolean uploadPhoto(final String picPath) {
		// Two text parts go with the file: the listing id and the category set when the photo was
		// chosen. An encoding failure returns false before anything is sent.
		FormBodyPart[] parts = new FormBodyPart[2];
		try {
			parts[0] = new FormBodyPart("houseinfoid", new StringBody(
					Integer.toString(houseinfo_id)));

			parts[1] = new FormBodyPart("picturetype", new StringBody(
					picturetype + ""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		// The file path, charset and file field name are handed to HttpMultipartPost; true below
		// only means the request was passed to execute().
		HttpMultipartPost post = new HttpMultipartPost(
				(AppContext) getApplication().getApplicationContext(),
				"http://www.housing-app.example/app/upload/img/", new String[] { picPath },
				"UTF-8", "upload_picture", parts);
		// 上传进度条
		post.setCallBack(new HttpMultipartPost.CallBack() {
			// Upload progress is shown on the shared progress bar.
			public void update(Integer i) {
				bar.setProgress(i);
			}
		});
		post.setCallBackMsg(new HttpMultipartPost.CallBackMsg() {
			public void msg(String msg) {

				// The result message closes the upload dialog, is shown as a toast, and sets the
				// listing's big picture to the local path just uploaded.
				if (mProgressShow != null) {
					mProgressShow.dismiss();
				}

				UIHelper.ToastMessage(Perfect_publish.this, msg);

				if (houseinfo != null) {
					houseinfo.setBigpic(picPath);
				}
			}

		});
		post.execute();
		return true;
	}

	/*
	 * 调用相机按钮监听
	 */
	private View.OnClickListener pickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 显示选择对话框
			final CharSequence[] items = {
					getString(R.string.img_from_album),
					getString(R.string.img_from_camera) };
			imageChooseItem(items);
		}
	};

	/**
	 * 初始化图片库
	 */
	private void initImageGallery() {
		// The selection listener does nothing; the gallery only displays the picked photos.
		imageGallery = (ImageGallery) findViewById(R.id.houseinfo_upload_image2);
		imageGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

	/*
	 * 初始化评论
	 */
	private void initCommentView() {
		// 评论列表相关初始化
		lvComment_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvComment_foot_more = (TextView) lvComment_footer
				.findViewById(R.id.listview_foot_more);
		lvComment_foot_progress = (ProgressBar) lvComment_footer
				.findViewById(R.id.listview_foot_progress);
		// The adapter gets the select_userid property, or "0" when it is unset.
		lvCommentAdapter = new ListViewCommentAdapter(
				this,
				lvCommentData,
				((AppContext) getApplication()).getProperty("select_userid") != null ? ((AppContext) getApplication())
						.getProperty("select_userid") : "0");
		// 评论列表
		mLvComment = (PullToRefreshListView) findViewById(R.id.f8fm_list_listview);

		// The footer is added before setAdapter, which older Android versions require; its text
		// reports the paging state.
		mLvComment.addFooterView(lvComment_footer);
		mLvComment.setAdapter(lvCommentAdapter);
		mLvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events go to the pull-to-refresh list first so its header keeps working.
				mLvComment.onScrollStateChanged(view, scrollState);
				if (lvCommentData.size() == 0)
					return;
				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible row; an exception
					// from the lookup leaves scrollEnd false.
					if (view.getPositionForView(lvComment_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// 1: 还有更多数据
				if (scrollEnd && curLvDataState == 1) {
					// 2: 加载中
					curLvDataState = 2;
					// State 2 blocks another scroll load until the handler sets a new state. The
					// next page is lvSumData / 20, so after the first 20 comments it asks for page
					// 1.
					mLvComment.setTag(2);
					lvComment_foot_more.setText(R.string.load_ing);
					lvComment_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvSumData / 20;
					// 3: 滚动加载
					loadLvCommentData(houseinfo_id, pageIndex,
							mCommentHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLvComment.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		mLvComment
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					// Pull to refresh reloads page 0 with action 2.
					public void onRefresh() {
						// 2: 下拉刷新
						loadLvCommentData(houseinfo_id, 0, mCommentHandler, 2);
					}
				});
	}

	private void loadLvCommentData(final int houseinfoid, final int pageIndex,
			final Handler handler, final int action) {

		// The handler receives what as the number of comments in the page, or -1 with the
		// AppException, and arg1 as the action: 1 initial, 2 refresh, 3 scroll load. isRefresh is
		// false only for the initial load.
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					FlowList commentlistflow = ((AppContext) getApplication())
							.getCommentListFlow(houseinfoid, pageIndex,
									isRefresh);
					msg.what = commentlistflow.getFlowCount();
					msg.obj = commentlistflow;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action; // 告知handler当前执行的动作
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化评论数据
	 */
	private void initCommentData() {
		// Runs on the main thread and applies a page of comments according to the action in arg1.
		mCommentHandler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what >= 0) {
					FlowList list = (FlowList) msg.obj;

					// 处理listview数据: 1 初始化, 2 刷新, 3 滚动加载
					switch (msg.arg1) {
					case 1:
					case 2:
						// An initial load or a refresh replaces the list and restarts the count at
						// this page's size.
						lvSumData = msg.what;
						lvCommentData.clear();// 先清除原有数据
						lvCommentData.addAll(list.getFlowlist());
						break;
					case 3:
						// A scroll load adds only comments whose id is not already listed, but
						// lvSumData grows by the full page size. A page of 20 with 2 already shown
						// adds 18 rows and still raises the count by 20.
						lvSumData += msg.what;
						if (lvCommentData.size() > 0) {
							for (Flow pageComment : list.getFlowlist()) {
								boolean listed = false;
								for (Flow listedComment : lvCommentData) {
									if (pageComment.getId().equals(listedComment.getId())) {
										listed = true;
										break;
									}
								}
								if (!listed)
									lvCommentData.add(pageComment);
							}
						} else {
							lvCommentData.addAll(list.getFlowlist());
						}
						break;
					}

					// 数据状态: 1 还有更多, 3 已全部加载, 4 无数据
					if (msg.what < 20) {
						// A page under 20 is taken as the last: a page of 7 sets state 3 and the
						// badge shows the plain count.
						bv_comment.setText(String.valueOf(lvCommentData.size()));
						curLvDataState = 3;
						lvCommentAdapter.notifyDataSetChanged();
						lvComment_foot_more.setText(R.string.load_full);
					} else if (msg.what >= 20) {
						// A full page of 20 means more may follow, so state 1 allows the next
						// scroll load and the badge shows the count with a plus.
						curLvDataState = 1;
						bv_comment.setText(String.valueOf(lvCommentData.size())
								+ "+");
						lvCommentAdapter.notifyDataSetChanged();
						lvComment_foot_more.setText(R.string.load_more);
					}
					bv_comment.show();

				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					curLvDataState = 1;
					// On error the list data is kept, and state 1 lets the user retry by
					// scrolling.
					lvComment_foot_more.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(Perfect_publish.this);
				}
				// An empty list always ends in state 4, overriding the states set above.
				if (lvCommentData.size() == 0) {
					curLvDataState = 4;
					lvComment_foot_more.setText(R.string.load_empty);
				}
				lvComment_foot_progress.setVisibility(View.GONE);
				if (msg.arg1 == 2) {
					// Only a refresh closes the pull header, labelled with the current time, and
					// scrolls back to the top.
					mLvComment.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					mLvComment.setSelection(0);
				}
			}
		};
	}

	/*
	 * viewSwitch
	 */
	private void viewSwitch(int view) {
		// Child 0 of the view switcher is the detail page and child 1 the comment list. The shown
		// page's button is disabled, and showshare follows the page.
		switch (view) {
		case F8FM_TYPE_DETAIL:

			mDetail.setEnabled(false);
			mCommentList.setEnabled(true);
			mHeadTitle.setText(R.string.houseinfo_detail_head_title);
			mViewSwitcher.setDisplayedChild(0);
			showshare = true;
			break;
		case F8FM_TYPE_COMMENTS:

			mDetail.setEnabled(true);
			mCommentList.setEnabled(false);
			mHeadTitle.setText(R.string.comment_list_head_title);
			mViewSwitcher.setDisplayedChild(1);
			showshare = false;

			break;

		default:
			break;
		}
	}

	/**
	 * Set in initView; houseinfo_id is read from the intent in onCreate.
	 */
	private ViewSwitcher mViewSwitcher;
	private ViewSwitcher mFootViewSwitcher;
	private TextView mHeadTitle;
	private int houseinfo_id;

	/**
	 * 发布评论事件
	 */
	private OnClickListener commentpubClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The comment must be 1 to 500 characters long.
			commentContent = mFootEditer.getText().toString();
			if (StringUtils.isEmpty(commentContent)) {
				UIHelper.ToastMessage(v.getContext(), "请输入评论内容");
				return;
			} else if (commentContent.length() > 500) {
				UIHelper.ToastMessage(v.getContext(), "评论内容不能多于500个字!");
				return;
			}
			final AppContext ac = (AppContext) getApplication();
			// A missing telephone property is taken as not logged in, and the login dialog is
			// shown instead of posting.
			if (ac.getProperty("telephone") == null) {

				UIHelper.showLoginDialog(Perfect_publish.this);

			} else {
				mProgress = ProgressDialog.show(v.getContext(), null,
						"发布中···", true, true);
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						if (mProgress != null) {
							mProgress.dismiss();
						}

						// what 1 means posted: the editor closes and clears, the view switches to
						// comments, and the new comment goes on top with the badge updated. 0 and
						// 2 toast the server message; any other value shows the connection error
						// text.
						if (msg.what == 1) {

							Flow flow = (Flow) msg.obj;

							mFootViewSwitcher.setDisplayedChild(0);
							mFootEditer.clearFocus();
							mFootEditer.setText("");
							mFootEditer.setVisibility(View.GONE);

							viewSwitch(F8FM_TYPE_COMMENTS);

							lvCommentData.add(0, flow);
							lvCommentAdapter.notifyDataSetChanged();
							mLvComment.setSelection(0);
							bv_comment.setText(String.valueOf(lvCommentData
									.size()));
							bv_comment.show();
							ac.removeProperty(tempCommentKey); // 清除保存的缓存
						} else if (msg.what == 0) {

							UIHelper.ToastMessage(Perfect_publish.this, msg.obj
									+ "");
						} else if (msg.what == 2) {

							UIHelper.ToastMessage(Perfect_publish.this, msg.obj
									+ "");
						} else
							UIHelper.ToastMessage(Perfect_publish.this,
									R.string.socket_exception_error);
					}
				};
				new Thread() {
					public void run() {
						Message msg = new Message();
						try {
							// statusCode is read as a string in this reply and parsed with
							// Integer.valueOf.
							String strjson = ac.pubCommentHouseinfo(
									houseinfo_id, commentContent);
							// 获取提示信息
							String message = JSONObject.parseObject(strjson)
									.getString("message");
							int statuscode = Integer.valueOf(JSONObject
									.parseObject(strjson).getString(
											"statusCode"));

							if (statuscode == 200) {
								// 首先获取角标flow
								JSONObject flow = JSONObject.parseObject(
										strjson).getJSONObject("flow");
								// 获取flow集合转型对象
								FlowList flowlist = new FlowList(strjson, flow);

								// The new comment is the first element of the FlowList built from
								// the reply and its flow object.
								msg.what = 1;
								if (flowlist != null) {
									msg.obj = flowlist.getFlowlist().get(0);
								}
							} else if (statuscode == 300) {
								// Here status 300 maps to what 0 and other codes to 2, the reverse
								// of fufyNext; both paths only toast the message.
								msg.what = 0;
								msg.obj = message;
							} else {
								msg.what = 2;
								msg.obj = message;
							}

						} catch (AppException e) {
							e.printStackTrace();
							msg.what = -1;
							msg.obj = e;
						}
						handler.sendMessage(msg);
					}
				}.start();
			}

		}
	};

	private OnClickListener houseinfo_detail_foot_recording2OnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Shows the voice panel and hides the text editor; btn_voice turns on the recording
			// gesture in onTouchEvent.
			f8fm_app_share.setVisibility(View.VISIBLE);
			f8fm_text_comment.setVisibility(View.GONE);
			btn_voice = true;
		}
	};

	private OnClickListener houseinfo_detail_foot_recordingtextOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Switches back to the text editor and turns the recording gesture off.
			f8fm_app_share.setVisibility(View.GONE);
			f8fm_text_comment.setVisibility(View.VISIBLE);
			btn_voice = false;
		}
	};

	/**
	 * 录音
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without external storage every touch returns here with a toast, before any recording or
		// default handling.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;
		}
		// btn_voice is true only while the voice panel is shown. recordState is 1 while idle and 2
		// while recording. DOWN acts only from 1, UP only from 2.
		if (btn_voice) {

			// Window positions of the record button and of the cancel area del_re are read on
			// every event, since the hit tests below compare them with the touch.
			int[] location = new int[] { 0, 0 };
			f8fm_app_shareing.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标，含通知栏
			int btn_rc_Y = location[1];// 获取Y坐标
			int btn_rc_X = location[0];// 获取X坐标
			int[] del_location = new int[] { 0, 0 };
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];// 获取Y坐标
			int del_x = del_location[0];// 获取X坐标
			if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				// The recording directory from Settings is created if missing.
				File file = new File(Settings.recordingPath);
				if (!file.isDirectory()) {
					file.mkdir();
				}
				// A press starts recording only below the button's top edge and within its width.
				// With the button at x 100 and 200 wide, a press at x 250 counts and one at x 320
				// does not.
				int rc_btn_right_X = btn_rc_X + f8fm_app_shareing.getWidth();

				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X
						&& event.getX() <= rc_btn_right_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					f8fm_app_shareing
							.setBackgroundResource(R.drawable.mypricteshow2);
					f8fm_fufy_perfect.setVisibility(View.GONE);
					rcChat_popup.setVisibility(View.VISIBLE);

					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 300 ms the loading hint gives way to the recording hint, unless a
					// too-short release has set isShort in the meantime.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShort) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding
										.setVisibility(View.VISIBLE);
							}
						}
					}, 300);

					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					startVoiceT = SystemClock.uptimeMillis();
					// Every recording goes to the same file name, so each new one replaces the
					// last.
					voiceName = Settings.recordingPath + "recording.mp3";
					start();
					recordState = 2;
				}
			} else if ((event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) && recordState == 2) {// 松开手势时执行录制
				f8fm_app_shareing
						.setBackgroundResource(R.drawable.mypricteshow);

				// Releasing over del_re, or a cancelled touch, cancels: recording stops and the
				// file is deleted without uploading.
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					// On cancel the popup closes, and the form comes back only if the detail page
					// is showing.
					rcChat_popup.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					if (showshare) {
						f8fm_fufy_perfect.setVisibility(View.VISIBLE);
					}
					stop();
					recordState = 1;
					File file = new File(voiceName);
					if (file.exists()) {
						file.delete();
					}
				} else {

					// A normal release stops the encoder and measures the length before deciding
					// whether to upload.
					voice_rcd_hint_rcding.setVisibility(View.GONE);

					stop();
					endVoiceT = SystemClock.uptimeMillis();
					recordState = 1;
					// The recording length is counted in 300 ms units of uptime. Anything
					// under one unit is too short and is deleted, and the hint stays up for
					// 500 ms.
					int time = (int) ((endVoiceT - startVoiceT) / 300);
					// For example, a 250 ms press gives 0 and is discarded, while 900 ms gives 3
					// and is uploaded.
					if (time < 1) {
						isShort = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						File file = new File(voiceName);
						if (file.exists()) {
							file.delete();
						}
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort
										.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								if (showshare) {
									f8fm_fufy_perfect
											.setVisibility(View.VISIBLE);
								}
								isShort = false;
							}
						}, 500);
						return false;
					}

					// After the upload thread finishes, the comment page is shown.
					final Handler uploadHandler = new Handler() {
						public void handleMessage(Message msg) {
							if (msg.what == 1) {
								mViewSwitcher.setDisplayedChild(1);
							}
						}
					};
					new Thread() {
						public void run() {
							Message msg = new Message();

							// The thread waits 2 seconds before uploading. what 1 is sent even if
							// the wait or the upload throws, so the comment page appears either
							// way.
							try {
								// 暂停几秒
								sleep(2000);
								uploadRecord(voiceName);

							} catch (Exception e) {
								e.printStackTrace();
							}
							msg.what = 1;
							uploadHandler.sendMessage(msg);

						};
					}.start();
					// The user cannot cancel this dialog; uploadRecord's message callback closes
					// it.
					mProgressShow = ProgressDialog.show(this, null,
							"正在上传语音评论...", true, false);

					rcChat_popup.setVisibility(View.GONE);

					if (showshare) {
						f8fm_fufy_perfect.setVisibility(View.VISIBLE);
					}

				}
			}
			// While the panel is shown, any touch above the button's top reveals the cancel area
			// and hides img1. A touch inside del_re also highlights it and plays the cancel
			// animations; moving back down restores img1.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(this,
						R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				del_re.setVisibility(View.VISIBLE);
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mBigAnimation);
				}

			} else {
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				del_re.setBackgroundResource(0);
			}
		}

		// Every event that gets this far still reaches the default handling.
		return super.onTouchEvent(event);
	}

	private void start() {

		// Starts the encoder and the polling loop; stop() must follow, since mPollTask keeps
		// reposting itself until it is removed.
		mp3EncodeClient.start();
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	private void stop() {

		// Both pending tasks are removed before the encoder stops, and the volume icon returns to
		// its lowest level.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);

		mp3EncodeClient.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	private void updateDisplay(double signalEMA) {

		// The integer part of the level picks an icon, two values per step: 5.7 gives 5 and amp3,
		// and anything from 12 up, or -1 and below, gives amp7.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/**
	 * Stops recording when run from mHandler.
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	private Runnable mPollTask = new Runnable() {
		public void run() {
			// Reposts itself every POLL_INTERVAL ms, which keeps the loop alive until stop()
			// removes it; it does no other work on each tick.
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private boolean uploadRecord(String recordPath) {
		// Only the listing id goes with the voice file. The message callback closes the upload
		// dialog, toasts the reply and refreshes the comment list with action 2 so the new voice
		// comment appears.
		FormBodyPart[] parts = new FormBodyPart[1];
		try {
			parts[0] = new FormBodyPart("houseinfoid", new StringBody(
					Integer.toString(houseinfo_id)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		HttpMultipartPost post = new HttpMultipartPost(
				(AppContext) getApplication().getApplicationContext(),
				"http://www.housing-app.example/app/upload/voice",
				new String[] { recordPath }, "UTF-8", "upload_voice", parts);
		post.setCallBack(new HttpMultipartPost.CallBack() {
			public void update(Integer i) {
				bar.setProgress(i);
			}

		});
		post.setCallBackMsg(new HttpMultipartPost.CallBackMsg() {
			public void msg(String msg) {

				if (mProgressShow != null) {
					mProgressShow.dismiss();
				}
				UIHelper.ToastMessage(Perfect_publish.this, msg);
				loadLvCommentData(houseinfo_id, 0, mCommentHandler, 2);
			}
		});

		post.execute();
		return true;
	};

	// 首页监听事件
	private OnClickListener homeClickListener = new OnClickListener() {
		public void onClick(View v) {
			UIHelper.showHome(Perfect_publish.this);
		}
	};

	@Override
	protected void onDestroy() {
		// The live validation started in onCreate is stopped first.
		FormValidator.stopLiveValidation(this);
		// A recording still running when the screen goes ends here.
		if (recordState == 2) {
			stop();
		}

		// The photo bitmaps held for the gallery are recycled, and then the list is dropped.
		for (Bitmap bm : houseImages) {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		houseImages = null;
		super.onDestroy();
	}

	private OnClickListener shareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sharing needs a listing id and a network connection; the dialog gets houseinfo as it
			// was fetched.
			if (houseinfo_id == 0) {
				UIHelper.ToastMessage(v.getContext(),
						R.string.msg_read_detail_fail);
				return;
			} else if (!((AppContext) getApplication()).isNetworkConnected()) {
				UIHelper.ToastMessage(Perfect_publish.this,
						R.string.network_not_connected);
				return;
			}
			UIHelper.showShareDialog(Perfect_publish.this, houseinfo);
		}
	};

	public void myguanzhuf8fmxinlanweibo() {
		// Initialises ShareSDK, registers this activity for the follow result and follows the
		// given account. onComplete, onCancel and onError then post to UIHandler, which calls
		// handleMessage with this activity as the callback.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		Platform plat = null;

		plat = ShareSDK.getPlatform("SinaWeibo");
		plat.setPlatformActionListener(Perfect_publish.this);

		plat.followFriend("YOUR_WEIBO_ACCOUNT_ID");
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1 codes the result for handleMessage: 1 done, 2 error, 3 cancelled; arg2 carries the
		// action.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Maps the result code in arg1 to a toast text.
		String text = "";
		switch (msg.arg1) {
		case 1: {
			text = " 关注成功 ";
		}
			break;
		case 2: {
			text = " 关注失败 ";
		}
			break;
		case 3: {
			text = " 取消关注 ";
		}
			break;
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	protected void onStop() {
		// The comment adapter's shared player is stopped, released and cleared so that voice
		// playback ends when the screen stops.
		if (ListViewCommentAdapter.mPlayer != null) {
			ListViewCommentAdapter.mPlayer.stop();
			ListViewCommentAdapter.mPlayer.release();
			ListViewCommentAdapter.mPlayer = null;
		}

		System.out.println("mplayer stop2");
		super.onStop();
	}

	/*
	 * 从服务器获取房源信息
	 */
	private void getHouseinfoOtherData() {
		// Runs on the main thread. what 1 carries the reply string, 2 stands for a null reply, and
		// -1 for an exception.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (mProgressShow != null) {
					mProgressShow.dismiss();
				}

				if (msg.what == 1) {
					// A reply that reads as the text "null" gets only an error toast.
					if (("" + msg.obj).equals("null")) {
						Toast.makeText(Perfect_publish.this, "未知错误!",
								3).show();
					} else {

						String message = JSONObject.parseObject((String) msg.obj)
								.getString("message");
						// A reply without a message still yields a toast text for the error cases.
						if (message == null) {
							message = "未知错误!";
						}

						int statusCode = JSONObject.parseObject((String) msg.obj)
								.getIntValue("statusCode");
						// Only 300, 301, 403 and 303 are treated as errors, and 303 also opens the
						// login dialog. Every other code, 200 included, takes the default branch
						// and fills the form.
						switch (statusCode) {
						default:
							final JSONObject houseinfoother = JSONObject
									.parseObject((String) msg.obj);
							// The decoration value sits at the top level of the reply, not inside
							// houseinfoother, and is used directly as an index into decorate;
							// without it the field shows index 0.
							String house_zhuangxiu = houseinfoother
									.getString("house_zhuangxiu");

							if (house_zhuangxiu != null) {
								perfectParams.put("house_zhuangxiu", house_zhuangxiu);
								f8fm_perfect_decorate
										.setText(decorate[Integer
												.valueOf(house_zhuangxiu)]);
							} else {
								f8fm_perfect_decorate.setText(decorate[0]);
							}

							JSONObject houseinfother = houseinfoother
									.getJSONObject("houseinfoother");

							// Each fetch fills the multiple choices anew, so an earlier fetch's
							// labels and ticks are dropped first.
							environmentValues = "";
							for (List<String> ls : Arrays.asList(environmentLabels, explainLabels,
									whoLabels, taxationLabels, allocationLabels)) {
								ls.clear();
							}
							for (boolean[] b : new boolean[][] { environmentTicks, explainTicks,
									whoTicks, taxationTicks, allocationTicks }) {
								Arrays.fill(b, false);
							}

							// The facility flags are read in this order, which sets the order of
							// the labels. With house_isParkEays and house_hasYuanZhi both 1, the
							// text reads "停车方便   有院子   ".
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_isParkEays");

							// Each single-choice call copies the server index into perfectParams
							// and shows its label.
							initUpdateHouseinfoData(houseinfother,
									"house_fiveyear", f8fm_perfect_time);
							initUpdateHouseinfoData(houseinfother,
									"house_onlyone", f8fm_perfect_unique);
							// 税费
									initUpdateHouseinfoDataMulti(houseinfother,
											taxationLabels, "house_shuitype",
											f8fm_perfect_taxation);

							// 房屋配置
									initUpdateHouseinfoDataMulti(houseinfother,
											allocationLabels, "house_deployment",
											f8fm_house_allocation);

							// 带看时间

									initUpdateHouseinfoDataMulti(houseinfother,
											whoLabels, "house_seetime",
											f8fm_perfect_see_who);

									initUpdateHouseinfoData(houseinfother,
											"house_status", f8fm_perfect_indoor);
									initUpdateHouseinfoData(houseinfother,
											"house_niandai",
											f8fm_perfect_building);

							initUpdateHouseinfoData(houseinfother,
									"house_chanquanstat",
									f8fm_perfect_hoselicence_status);

							initUpdateHouseinfoData(houseinfother,
									"house_guanxian", f8fm_perfect_sunlight);
							initUpdateHouseinfoData(houseinfother,
									"house_waiqian", f8fm_perfect_wall);

							// 带看说明
									initUpdateHouseinfoDataMulti(houseinfother,
											explainLabels, "house_daikan",
											f8fm_perfect_see_explain);

							initUpdateHouseinfoData(houseinfother,
									"house_whyforsale", f8fm_perfect_why_sale);
							initUpdateHouseinfoData(houseinfother,
									"house_xiaoqu_type", f8fm_perfect_innai);

							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_hasCheKu");
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_isFuShiLou");
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_hasCheWei");
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_hasChuChangJian");
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_hasYuanZhi");
							initUpdateHouseinfoDataLiWei(houseinfother,
									"house_hasMenWei");

							// The facility text is replaced only when some flag was set; otherwise
							// the field keeps what it showed before.
							if (environmentValues != null
									&& environmentValues != "") {
								f8fm_perfect_environment
										.setText(environmentValues);
							}

							initUpdateHouseinfoData(houseinfother,
									"house_chouxiang",
									f8fm_perfect_orientations);
							initUpdateHouseinfoData(houseinfother, "house_type",
									f8fm_perfect_hoseinfo);

							initUpdateHouseinfoData(houseinfother,
									"house_chanquan_type",
									f8fm_perfect_hoselicence);
							initUpdateHouseinfoData(houseinfother, "info_from",
									f8fm_perfect_information_sources);

							initUpdateHouseinfoData(houseinfother,
									"house_comment", f8fm_perfect_explain);
							f8fm_perfect_explain.setText(houseinfother
									.getString("house_comment"));

							// The house object is the first entry of a HouseInfoList built from
							// the reply's houseinfo part; a non-empty bigpic in the reply replaces
							// its picture.
							JSONObject jsonhouse = JSONObject
									.parseObject((String) msg.obj)
									.getJSONObject("houseinfo");
							HouseInfoList houselist = new HouseInfoList(
									jsonhouse);
							houseinfo = houselist.getHouseinfolist().get(0);
							String bigpic = JSONObject
									.parseObject((String) msg.obj).getString(
											"bigpic");

							if (houseinfo != null && bigpic != null
									&& !"".equals(bigpic)) {
								houseinfo.setBigpic(bigpic);

							}

							// The popup's summary fields are filled from the house object on each
							// fetch.
							TextView f8fm_app_jiage = (TextView) updatePopupView
									.findViewById(R.id.f8fm_app_jiage);
							TextView f8fm_app_jiagetype = (TextView) updatePopupView
									.findViewById(R.id.f8fm_app_jiagetype);
							TextView f8fm_app_jiagetype2 = (TextView) updatePopupView
									.findViewById(R.id.f8fm_app_jiagetype2);

							TextView f8fm_update_mianji = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_mianji);
							TextView f8fm_update_shi = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_shi);
							TextView f8fm_update_dong = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_dong);
							TextView f8fm_update_danyuan = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_danyuan);
							TextView f8fm_update_lou = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_lou);
							TextView f8fm_update_loucheng = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_loucheng);
							TextView f8fm_update_ting = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_ting);
							TextView f8fm_update_wei = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_wei);

							TextView f8fm_update_fang = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_fang);

							TextView f8fm_update_area = (TextView) updatePopupView
									.findViewById(R.id.f8fm_update_area);

							// The estate name falls back to its nickname when absent.
							if (houseinfo.getXiaoquname() != null) {
								f8fm_update_area.setText(houseinfo
										.getXiaoquname());
							} else {
								f8fm_update_area.setText(houseinfo
										.getXiaoqu_nickname());
							}

							f8fm_update_fang.setText(houseinfo
									.getHouse_huxin_fang() + "");
							f8fm_update_ting.setText(houseinfo
									.getHouse_huxin_ting() + "");
							f8fm_update_wei.setText(houseinfo
									.getHouse_huxin_wei() + "");

							f8fm_update_loucheng.setText(houseinfo
									.getHouse_loucheng_total() + "");
							f8fm_update_lou.setText(houseinfo
									.getHouse_loucheng_current() + "");
							f8fm_update_dong.setText(houseinfo
									.getHouse_building() + "");

							f8fm_update_danyuan.setText(houseinfo
									.getHouse_danyuan() + "");
							f8fm_update_shi.setText(houseinfo
									.getHouse_fanghao() + "");
							f8fm_update_mianji.setText(houseinfo
									.getHouse_mianji() + "");

							// info_type 0 shows the total price in 万元; any other value shows the
							// rent in 元/月.
							if (houseinfo.getInfo_type().intValue() == 0) {
								f8fm_app_jiage.setText(houseinfo
										.getHouse_totalprice() + "");
								f8fm_app_jiagetype.setText("万元");
								f8fm_app_jiagetype2.setText("总价");
							} else {
								f8fm_app_jiage.setText(houseinfo
										.getHouse_zujing() + "");
								f8fm_app_jiagetype.setText("元/月");
								f8fm_app_jiagetype2.setText("租金");
							}

							// The same field serves two keys: for info_type 0 it edits
							// house_costwhopay with way_taxation, otherwise house_payway with
							// pay_way. Its listener is replaced on every fetch to match.
							if (houseinfo.getInfo_type().intValue() == 0) {
								initUpdateHouseinfoData(houseinfother,
										"house_costwhopay",
										f8fm_perfect_way_taxation);
								f8fm_perfect_way_taxation
										.setOnClickListener(new singleChoiceClickListener(
												way_taxation, "税费方式",
												f8fm_perfect_way_taxation,
												"house_costwhopay"));
							} else {

								initUpdateHouseinfoData(houseinfother,
										"house_payway",
										f8fm_perfect_way_taxation);
								f8fm_perfect_way_taxation
										.setOnClickListener(new singleChoiceClickListener(
												pay_way, "税费方式",
												f8fm_perfect_way_taxation,
												"house_payway"));
							}

							// The details link opens the house page with the fetched object.
							f8fm_app_xianqin = (TextView) findViewById(R.id.f8fm_app_xianqin);

							f8fm_app_xianqin
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											UIHelper.showHouseInfoRedirect(
													v.getContext(), houseinfo,
													true);
										}
									});
							break;
						case 300:
							Toast.makeText(Perfect_publish.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						case 301:
							Toast.makeText(Perfect_publish.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						case 403:
							Toast.makeText(Perfect_publish.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						case 303:
							Toast.makeText(Perfect_publish.this, message,
									Toast.LENGTH_SHORT).show();
							UIHelper.showLoginDialog(Perfect_publish.this);
							break;
						}
					}
				} else if (msg.what == 2) {
					UIHelper.ToastMessage(Perfect_publish.this, "其它错误");
				} else if (msg.what == -1) {
					UIHelper.ToastMessage(Perfect_publish.this,
							R.string.socket_exception_error);
				}
			}
		};

		new Thread() {

			public void run() {
				// Nothing is fetched for an id of 0 or below, and in that case no message is sent.
				if (houseinfo_id > 0) {
					Message msg = new Message();
					try {
						AppContext ac = (AppContext) getApplication();
						String strjson = ac.getHouseInfoData(houseinfo_id);

						// A null reply is reported as what 2.
						if (strjson != null) {
							msg.what = 1;
							msg.obj = strjson;
						} else {
							msg.what = 2;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/*
	 * 对话框监听事件
	 */
	private class singleChoiceClickListener implements OnClickListener {

		/**
		 * Keeps the dialog's arguments so that each click builds a fresh dialog with the same
		 * options, title, field and key.
		 */
		private EditText et = null;
		private String[] str;
		private String title;
		private String key;

		public singleChoiceClickListener(String[] str, String title,
				EditText et, String key) {
			this.str = str;
			this.title = title;
			this.et = et;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			showSingleChoiceDialog(str, title, et, key);

		}
	}

	/*
	 * 对话框监听事件(多选)
	 */
	private class multiChoiceClickListener implements OnClickListener {

		/**
		 * Holds references, not copies, to the tick array and the label list, so what the loader
		 * writes there shows up the next time the dialog opens.
		 */
		private EditText et = null;
		private String[] str;
		private String title;
		private boolean[] ticks;
		private List<String> labels;

		public multiChoiceClickListener(String[] str, String title,
				EditText et, boolean[] ticks, List<String> labels) {
			this.str = str;
			this.title = title;
			this.et = et;
			this.ticks = ticks;
			this.labels = labels;
		}

		@Override
		public void onClick(View v) {
			showMultiChoiceDialog(str, title, et, ticks, labels);

		}
	}

	/**
	 * 填充单选信息并写入提交数据
	 */
	private String initUpdateHouseinfoData(JSONObject houseinfoother,
			String key, EditText e) {
		// The value stored in perfectParams is the index as text, so resubmitting an unchanged form
		// sends back exactly what the server gave. A missing or non-numeric value becomes "0".
		String datainfo = houseinfoother.getString(key);
		if (datainfo == null) {
			datainfo = "0";
		}
		if (!StringUtils.isNumeric(datainfo))
			datainfo = "0";

		datainfo = datainfo.trim();

		perfectParams.put(key, datainfo);
		// The key selects the option array for the label; for example, house_type "3" shows 花园洋房.
		// For most keys "0" leaves the text unchanged, so the field keeps its earlier text.
		if (key.equals("info_from")) {
			// Only indexes 1 and 2 are shown; anything above 2 is stored in perfectParams but leaves
			// the field empty.
			if (!datainfo.equals("0")) {
				Integer intInfo = Integer.valueOf(datainfo);
				if (intInfo <= 2)
					e.setText(information_sources[intInfo]);
			}
		}

		else if (key.equals("house_chanquan_type")) {

			if (!datainfo.equals("0")) {
				e.setText(hoselicence[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_type")) {
			if (!datainfo.equals("0")) {
				e.setText(hoseinfo[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_chouxiang")) {

			if (!datainfo.equals("0")) {
				e.setText(orientations[Integer.valueOf(datainfo)]);
			}
		}

		else if (key.equals("house_xiaoqu_type")) {
			if (!datainfo.equals("0")) {
				e.setText(innai[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_whyforsale")) {
			if (!datainfo.equals("0")) {
				e.setText(why_sale[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_costwhopay")) {

			if (!datainfo.equals("0")) {
				e.setText(way_taxation[Integer.valueOf(datainfo)]);
			}

			// 外墙
		} else if (key.equals("house_waiqian")) {
			if (!datainfo.equals("0")) {
				e.setText(wall[Integer.valueOf(datainfo)]);
			}
			// 光线
		} else if (key.equals("house_guanxian")) {

			if (!datainfo.equals("0")) {
				e.setText(sunlight[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_chanquanstat")) {
			if (!datainfo.equals("0")) {
				e.setText(hoselicence_status[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_niandai")) {
			if (!datainfo.equals("0")) {
				e.setText(building_info[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_status")) {
			if (!datainfo.equals("0")) {
				e.setText(indoor[Integer.valueOf(datainfo)]);
			}

		} else if (key.equals("house_onlyone")) {
			// For the two required fields the skipped value is "2", the undetermined option, so
			// "0" shows 不唯一 or 未满五年. With "2" the field keeps its previous text, and if that is
			// empty fufyNext refuses to submit until a value is picked.
			if (!datainfo.equals("2")) {
				e.setText(uniques[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_fiveyear")) {
			if (!datainfo.equals("2")) {
				e.setText(times[Integer.valueOf(datainfo)]);
			}
		} else if (key.equals("house_comment")) {
			// Unlike the other keys, this one shows the raw text, not an index. perfectParams gets
			// "0" for non-numeric text, and fufyNext overwrites that with the field text.
			if (houseinfoother.getString("house_comment") != null) {
				e.setText(houseinfoother.getString("house_comment"));
			}
			// 租赁押几付几

		} else if (key.equals("house_payway")) {
			// The rent payment index is looked up in pay_way.
			if (!datainfo.equals("0")) {
				if (!datainfo.equals("0")) {
					e.setText(pay_way[Integer.valueOf(datainfo)]);
				}
			}

		}
		return datainfo;
	}

	// 填充带看说明等多选信息
	private void initUpdateHouseinfoDataMulti(JSONObject houseinfoother,
			List<String> labels, String key, EditText e) {
		// Fills the labels, the tick array and the text from a comma list; perfectParams is not
		// touched, since fufyNext rebuilds the key from the labels. For house_seetime, "2,5" adds
		// 提前预约 and 上午, ticks slots 2 and 5, and shows "提前预约   上午   ".
		if (houseinfoother != null && key != null) {
			String datainfo = houseinfoother.getString(key);
			if (datainfo != null && datainfo != "") {
				// The server sends the indexes as a comma list, the same form addMultiValues builds. A
				// trailing comma adds no element: "1,3," splits to ["1","3"].
				String[] str = datainfo.split(",");
				String text = "";

				// The key picks both the option array and the tick array; the tick array is fixed
				// per branch rather than passed in like the labels.
				if (str.length > 0 && datainfo.length() > 0) {

					// 填充税费
					if (key.equals("house_shuitype")) {
						for (int i = 0; i < str.length; i++) {
							if (isNumeric(str[i])) {
								// Index 0 ("不确定") is added to the list and checked in taxationTicks but left
								// out of the text. So "0,2" shows only "个税   " while the dialog
								// still has both items ticked.
								labels.add(taxation[Integer.valueOf(str[i])]);
								if (Integer.valueOf(str[i]) != 0) {
									text = text
											+ taxation[Integer.valueOf(str[i])]
											+ "   ";
								}
								// This ticks the shared taxationTicks array, so the multi-choice dialog
								// opens with the server's selection already checked.
								taxationTicks[Integer.valueOf(str[i])] = true;
							}
						}
						e.setText(text);
						// 填充带看时间
					} else if (key.equals("house_seetime")) {
						for (int i = 0; i < str.length; i++) {
							if (isNumeric(str[i])) {
								labels.add(who[Integer.valueOf(str[i])]);
								if (Integer.valueOf(str[i]) != 0) {
									text = text + who[Integer.valueOf(str[i])]
											+ "   ";
								}
								whoTicks[Integer.valueOf(str[i])] = true;
							}
						}
						e.setText(text);

						// 填充带看说明
					} else if (key.equals("house_daikan")) {
						for (int i = 0; i < str.length; i++) {

							if (isNumeric(str[i])) {
								labels.add(explain[Integer.valueOf(str[i])]);
								if (Integer.valueOf(str[i]) != 0) {
									text = text
											+ explain[Integer.valueOf(str[i])]
											+ "   ";
								}
								explainTicks[Integer.valueOf(str[i])] = true;
							}
						}
						e.setText(text);

						// 配置
					} else if (key.equals("house_deployment")) {
						// For house_deployment, "1,3" restores 床 and 冰箱 and ticks slots 1 and 3.
						for (int i = 0; i < str.length; i++) {
							if (isNumeric(str[i])) {
								labels.add(house_allocation[Integer.valueOf(str[i])]);
								if (Integer.valueOf(str[i]) != 0) {
									text = text
											+ house_allocation[Integer
													.valueOf(str[i])] + "   ";
								}
								allocationTicks[Integer.valueOf(str[i])] = true;
							}
						}
						e.setText(text);
					}
				}
			}
		}
	}

	/**
	 * True when every character is a digit as Character.isDigit sees it; a value such as "1 " with
	 * a space is rejected, and the multi-choice loops skip it.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void initUpdateHouseinfoDataLiWei(JSONObject houseinfoother,
			String key) {
		if (houseinfoother != null && key != null) {
			String datainfo = houseinfoother.getString(key);
			// A missing flag counts as 0, so nothing is added for it.
			if (datainfo == null) {
				datainfo = "0";
			}
			// Each branch maps one flag key to its fixed index in environment, the same index
			// liWai uses to send the flag back.
			if (key.equals("house_hasYuanZhi")) {
				// A flag is treated as set only when it equals 1. The label is appended to
				// environmentLabels, to the display string and to environmentTicks together, so the
				// dialog, the text and the later liWai() pass stay in step.
				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[1]);
					environmentValues = environmentValues + environment[1]
							+ "   ";
					environmentTicks[1] = true;
				}
			}

			else if (key.equals("house_hasMenWei")) {
				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[2]);
					environmentValues = environmentValues + environment[2]
							+ "   ";

					environmentTicks[2] = true;
				}
			} else if (key.equals("house_hasCheWei")) {
				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[3]);
					environmentValues = environmentValues + environment[3]
							+ "   ";
					environmentTicks[3] = true;
				}

			} else if (key.equals("house_hasCheKu")) {
				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[4]);
					environmentValues = environmentValues + environment[4]
							+ "   ";
					environmentTicks[4] = true;
				}

			} else if (key.equals("house_hasChuChangJian")) {
				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[5]);
					environmentValues = environmentValues + environment[5]
							+ "   ";
					environmentTicks[5] = true;
				}

			} else if (key.equals("house_isFuShiLou")) {

				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[6]);
					environmentValues = environmentValues + environment[6]
							+ "   ";
					environmentTicks[6] = true;
				}

			} else if (key.equals("house_isParkEays")) {

				if (Integer.valueOf(datainfo) == 1) {
					environmentLabels.add(environment[7]);
					environmentValues = environmentValues + environment[7]
							+ "   ";
					environmentTicks[7] = true;
				}

			}
		}
	}

}
