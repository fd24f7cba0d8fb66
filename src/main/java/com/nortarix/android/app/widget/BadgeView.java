package com.nortarix.android.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over the top right corner of another view. The target is put in a frame
 * together with the badge the first time the badge shows.
 */
public class BadgeView extends TextView {

	private final View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setVisibility(View.GONE);
	}

	public void show() {
		// The frame is built only once, while the badge has no parent, and only when the target is
		// in a ViewGroup; otherwise the badge is just made visible.
		if (getParent() == null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			// A width of 0 is taken as MATCH_PARENT inside the frame; the frame itself takes the
			// target's old params and place.
			frame.addView(target, new FrameLayout.LayoutParams(lp.width == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : lp.width, lp.height));
			frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			parent.addView(frame, index, lp);
		}
		setVisibility(View.VISIBLE);
	}
}
