/*
 * Shows one house. onCreate reads the id, wires the buttons and calls load. load fetches the reply
 * on a worker thread and posts either the JSON text or the AppException to a Handler. Back on the
 * main thread, show parses the reply and fills the title and the body. The phone button passes the
 * same id on to HouseInfoPhone.
 */
package com.nortarix.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixtalor.biz.model.HouseInfo;
import com.ixtalor.biz.model.HouseInfoList;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.common.UIHelper;

/**
 * The detail of one house, opened with the extra houseinfo_id: title, xiaoqu, 户型, floor, 面积,
 * price, decoration, state and address, and the way to its owner's phone.
 */
public class HouseInfoDetail extends BaseActivity {

	/**
	 * Indexed by house_zhuangxiu. A null value is read as 0, and an index outside 0..6 also falls
	 * back to entry 0, "未知".
	 */
	private static final String[] ZHUANGXIU = { "未知", "毛坯", "简装", "中装", "精装", "高装", "豪装" };
	/**
	 * Indexed by info_state 0..10. show handles 16 and 32 itself, and every other value, null
	 * included (read as -1), shows "未知".
	 */
	private static final String[] STATES = { "待审核", "有效", "已售", "暂不售", "房东已售", "关机", "他租", "我租", "待查",
			"保密", "停机" };

	private int houseinfoId;
	private TextView title;
	private TextView body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houseinfo_detail);
		// 0 when the extra is missing, and that 0 is sent to the server as it is.
		houseinfoId = getIntent().getIntExtra("houseinfo_id", 0);
		title = (TextView) findViewById(R.id.houseinfo_detail_title);
		body = (TextView) findViewById(R.id.houseinfo_detail_body);
		findViewById(R.id.houseinfo_detail_home).setOnClickListener(UIHelper.finish(this));
		findViewById(R.id.houseinfo_detail_footbar_phoneing).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HouseInfoDetail.this, HouseInfoPhone.class);
				// The phone screen reads the key "houseinfoid", not the "houseinfo_id" key this
				// screen reads.
				intent.putExtra("houseinfoid", houseinfoId);
				startActivity(intent);
			}
		});
		load();
	}

	private void load() {
		// The Handler is created on the main thread, so handleMessage and show run there, where
		// the TextViews may be touched.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// what 1 carries the reply string. Any other value carries the AppException caught
				// on the worker thread.
				if (msg.what == 1) {
					show((String) msg.obj);
				} else {
					((AppException) msg.obj).makeToast(HouseInfoDetail.this);
				}
			}
		};
		final AppContext ac = (AppContext) getApplication();
		// The network call runs off the main thread. Its only way back is the message sent to the
		// handler.
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					msg.obj = ac.getHouseInfoData(houseinfoId);
					msg.what = 1;
				} catch (AppException e) {
					msg.obj = e;
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void show(String json) {
		JSONObject reply = JSONObject.parseObject(json);
		// On any status other than 200 the server's message goes into the title and a toast, and
		// the body stays empty.
		if (reply.getIntValue("statusCode") != 200) {
			title.setText(reply.getString("message"));
			UIHelper.ToastMessage(this, reply.getString("message"));
			return;
		}
		// The single house object is wrapped in a HouseInfoList to parse it, and the first entry
		// is taken.
		HouseInfo h = new HouseInfoList(reply.getJSONObject("houseinfo")).getHouseinfolist().get(0);
		boolean sale = h.getInfo_type() == 0;
		String name = h.getXiaoquname() != null ? h.getXiaoquname() : h.getXiaoqu_nickname();
		title.setText(h.getInfo_titile() != null ? h.getInfo_titile() : name);
		// A totalprice of 0 for sale, or a zujing of 0 for rent, shows "面议". Rent is truncated to
		// an int, so 2500.0 shows "2500元/月".
		String price = sale ? (h.getHouse_totalprice() == 0 ? "面议" : h.getHouse_totalprice() + "万")
				: (h.getHouse_zujing() == 0 ? "面议" : (int) h.getHouse_zujing() + "元/月");
		int zx = h.getHouse_zhuangxiu() == null ? 0 : h.getHouse_zhuangxiu();
		int state = h.getInfo_state() == null ? -1 : h.getInfo_state();
		// A state of 3 shows "暂不售", 16 shows "重复", and 12 shows "未知".
		body.setText("小区:" + name
				+ "\n户型:" + h.getHouse_huxin_fang() + "房" + h.getHouse_huxin_ting() + "厅" + h.getHouse_huxin_wei() + "卫"
				+ "\n楼层:" + h.getHouse_loucheng_current() + "/" + h.getHouse_loucheng_total() + "层"
				+ "\n面积:" + h.getHouse_mianji() + "平米"
				+ "\n" + (sale ? "总价:" : "租金:") + price
				+ "\n装修:" + (zx >= 0 && zx < ZHUANGXIU.length ? ZHUANGXIU[zx] : ZHUANGXIU[0])
				+ "\n状态:" + (state >= 0 && state < STATES.length ? STATES[state] : state == 16 ? "重复" : state == 32 ? "无效" : "未知")
				+ "\n地址:" + (h.getHouse_address() == null ? "" : h.getHouse_address()));
	}
}
