/*
 * Stand-in for the form validation library's base exception (the library is not served by the
 * package registries).
 */
package eu.inmite.android.lib.validations.exception;

public class FormsValidationException extends RuntimeException {

	public FormsValidationException(String message) {
		super(message);
	}
}
