/*
 * Stand-in for the form validation library's annotation (the library is not served by the package
 * registries): a field so marked fails when its text, trimmed, is empty.
 */
package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotEmpty {
	int messageId() default 0;

	int order() default 1000;
}
