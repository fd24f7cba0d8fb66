/*
 * Stand-in for the form validation library (not served by the package registries): what a form
 * check hands its result to.
 */
package eu.inmite.android.lib.validations.form.callback;

import android.view.View;

import eu.inmite.android.lib.validations.form.FormValidator.ValidationFail;

import java.util.List;

public interface IValidationCallback {

	/** failed is sorted by the annotations' order; passed holds the checked views that passed. */
	void validationComplete(boolean result, List<ValidationFail> failed, List<View> passed);
}
