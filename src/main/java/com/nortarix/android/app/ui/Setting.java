/*
 * Settings. Each time the screen resumes it shows the stored phone and labels the button to bind
 * or unbind. The three list entries each open Mylastest with their own catalog, and the bind entry
 * opens LoginDialog.
 */
package com.nortarix.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalor.biz.model.HouseInfoList;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.R;
import com.nortarix.android.app.common.UIHelper;

/**
 * Settings: the bound phone and the entry to bind or unbind it, and the user's own lists.
 */
public class Setting extends BaseActivity {

	private TextView phone;
	private TextView bind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		phone = (TextView) findViewById(R.id.setting_phone);
		bind = (TextView) findViewById(R.id.setting_bind);
		findViewById(R.id.setting_back).setOnClickListener(UIHelper.finish(this));
		bind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this, LoginDialog.class);
				// Tells LoginDialog it was opened from the settings screen.
				intent.putExtra("LOGINTYPE", LoginDialog.LOGIN_SETTING);
				startActivity(intent);
			}
		});
		openList(R.id.setting_mypublish, HouseInfoList.HOUSEINFO_MYPUBLISH);
		openList(R.id.setting_mycollect, HouseInfoList.HOUSEINFO_MYCOLLECT);
		openList(R.id.setting_myseen, HouseInfoList.HOUSEINFO_MYSEEED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not only in onCreate, so a change made in LoginDialog shows on
		// return.
		String telephone = ((AppContext) getApplication()).getProperty("telephone");
		phone.setText(telephone == null ? "未绑定手机" : "已绑定手机:" + telephone);
		bind.setText(telephone == null ? "绑定手机" : "注销绑定");
	}

	/**
	 * The catalog is captured per entry, so each click opens its own list.
	 */
	private void openList(int id, final int catalog) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this, Mylastest.class);
				intent.putExtra("curActiveCatalog", catalog);
				startActivity(intent);
			}
		});
	}
}
