package com.nortarix.android.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtalor.biz.model.HouseInfo;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.ui.HouseInfoDetail;
import com.nortarix.android.app.ui.LoginDialog;
import com.nortarix.android.app.ui.Main;
import com.nortarix.android.app.ui.Perfect_publish;

/**
 * Screen changes, toasts and drafts shared by the screens.
 */
public class UIHelper {

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/** A click that closes the activity. */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/** Keeps what is typed as a draft under the property key. */
	public static TextWatcher getTextWatcher(final Activity context, final String key) {
		return new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Saved on every change, so the stored draft always matches the field.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((AppContext) context.getApplication()).setProperty(key, s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		};
	}

	/** Puts the draft kept under the property key back into the field. */
	public static void showTempEditContent(Activity context, EditText editer, String key) {
		// A blank or missing draft leaves the field as it is.
		String draft = ((AppContext) context.getApplication()).getProperty(key);
		if (!StringUtils.isEmpty(draft)) {
			editer.setText(draft);
			// Puts the cursor after the restored text.
			editer.setSelection(draft.length());
		}
	}

	/** Back to the home screen, closing the screens above it. */
	public static void showHome(Activity activity) {
		Intent intent = new Intent(activity, Main.class);
		// With CLEAR_TOP the screens above an existing Main are closed, and this one is finished
		// as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/** The publisher's page of a house (Perfect_publish). */
	public static void showHouseInfoPerfect(Context context, int houseinfoid) {
		Intent intent = new Intent(context, Perfect_publish.class);
		// The key is "houseinfoid" here, but "houseinfo_id" for HouseInfoDetail; each must match
		// what the opened screen reads.
		intent.putExtra("houseinfoid", houseinfoid);
		context.startActivity(intent);
	}

	/** The detail of a house. Its publisher's page passes true and the lists false; the detail is the same. */
	public static void showHouseInfoRedirect(Context context, HouseInfo houseinfo, boolean fromPublisher) {
		Intent intent = new Intent(context, HouseInfoDetail.class);
		// Only the id goes along; the detail screen loads the house again, reading 0 when the
		// extra is missing.
		intent.putExtra("houseinfo_id", houseinfo.getId().intValue());
		context.startActivity(intent);
	}

	public static void showLoginDialog(Context context) {
		context.startActivity(new Intent(context, LoginDialog.class));
	}

	/** Shares the house's text through the apps that take text. */
	public static void showShareDialog(Activity context, HouseInfo houseinfo) {
		// With no house, an empty text is still offered to the chooser.
		String text = houseinfo == null ? "" : shareText(houseinfo);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, "分享房源"));
	}

	private static String shareText(HouseInfo h) {
		// The xiaoqu nickname stands in when there is no name.
		String name = h.getXiaoquname() != null ? h.getXiaoquname() : h.getXiaoqu_nickname();
		// Only info_type 0 is a sale; null or any other type shows the rent, and the int cast
		// drops its fraction, so 1500.5 becomes "1500元/月".
		String price = h.getInfo_type() != null && h.getInfo_type() == 0 ? h.getHouse_totalprice() + "万"
				: (int) h.getHouse_zujing() + "元/月";
		return name + " " + h.getHouse_huxin_fang() + "房" + h.getHouse_huxin_ting() + "厅 " + h.getHouse_mianji()
				+ "平米 " + price;
	}
}
