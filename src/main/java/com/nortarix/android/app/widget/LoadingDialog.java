/*
 * Dialog that shows a centred loading view with a text line the caller can change through
 * setLoadText. The constructor inflates the layout, keeps its text view, and then rewrites the
 * window attributes.
 */
package com.nortarix.android.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nortarix.android.app.R;

public class LoadingDialog extends Dialog
{
	private TextView loadtext;
	private WindowManager.LayoutParams lp; 
	private LayoutInflater inflater;
	private Context mContext;
	
	public LoadingDialog(Context context)
	{
		super(context,R.style.Dialog);
		mContext = context;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext=(TextView) layout.findViewById(R.id.loading_text);
		this.setContentView(layout); 

		// These edits take effect through the setAttributes call below; an alpha of 1 keeps the
		// window fully opaque.
		lp=this.getWindow().getAttributes();
		
		lp.gravity=Gravity.CENTER;  
		lp.dimAmount=0.0f; //no dimming behind the dialog
		lp.alpha=1;
		
		this.getWindow().setAttributes(lp); 
	}
	
	public void setLoadText(String content)
	{
		loadtext.setText(content);
	}

}
