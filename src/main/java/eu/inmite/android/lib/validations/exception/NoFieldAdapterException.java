package eu.inmite.android.lib.validations.exception;

import android.view.View;

import java.lang.annotation.Annotation;

/**
 * This exception is thrown, when engine can't find suitable field adapter, that interconnect between view and validation library.
 *
 */
public class NoFieldAdapterException extends FormsValidationException {

	public NoFieldAdapterException(View view, Annotation annotation) {
		// String concatenation turns a null view or annotation into the text "null", so building
		// the message never fails.
		super("no adapter was found for view " + view + " with annotation " + annotation);
	}
}
