/*
 * Stand-in for the form validation library (not served by the package registries): shows the first
 * failure's message as the error of its field, and as a toast when asked to; clears the error of
 * each field that passed.
 */
package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import eu.inmite.android.lib.validations.form.FormValidator.ValidationFail;

import java.util.List;

public class SimpleErrorPopupCallback implements IValidationCallback {

	private final Context context;
	private final boolean showToast;

	public SimpleErrorPopupCallback(Context context) {
		this(context, false);
	}

	public SimpleErrorPopupCallback(Context context, boolean showToast) {
		this.context = context;
		this.showToast = showToast;
	}

	@Override
	public void validationComplete(boolean result, List<ValidationFail> failed, List<View> passed) {
		for (View view : passed) {
			if (view instanceof TextView) {
				((TextView) view).setError(null);
			}
		}
		if (failed.isEmpty()) {
			return;
		}
		ValidationFail first = failed.get(0);
		if (first.view instanceof TextView) {
			((TextView) first.view).setError(first.message);
			first.view.requestFocus();
		}
		if (showToast) {
			Toast.makeText(context, first.message, Toast.LENGTH_SHORT).show();
		}
	}
}
