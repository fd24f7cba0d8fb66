/*
 * Stand-in for the form validation library (not served by the package registries). It reads the
 * NotEmpty, MinNumberValue and MaxNumberValue annotations on an activity's TextView fields, checks
 * each field's text, and hands the failures, in the annotations' order, to a callback: once on
 * validate, and on every text change of a field while live validation runs.
 */
package eu.inmite.android.lib.validations.form;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import eu.inmite.android.lib.validations.form.annotations.MaxNumberValue;
import eu.inmite.android.lib.validations.form.annotations.MinNumberValue;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.IValidationCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Validates an activity's annotated TextView fields by reflection: annotatedFields walks the class
 * chain up to, but not including, Activity, viewOf reads each field's value, and check tests the
 * trimmed text against each annotation, where text that is not a number fails both number checks.
 * validate checks every field once and hands the failures, sorted by order, and the passing views
 * to the callback. startLiveValidation first detaches any watchers kept for the activity in LIVE,
 * then attaches watchers that recheck a single field when its text really changes.
 * stopLiveValidation detaches them.
 */
public final class FormValidator {

	/** One failed check: the field's view, the message of the annotation and its order. */
	public static class ValidationFail {
		public final View view;
		public final String message;
		public final int order;

		ValidationFail(View view, String message, int order) {
			this.view = view;
			this.message = message;
			this.order = order;
		}
	}

	private static final Map<Activity, List<Object[]>> LIVE = new WeakHashMap<Activity, List<Object[]>>();

	private FormValidator() {
	}

	/** Checks every annotated field; returns true when none fails. */
	public static boolean validate(Activity activity, IValidationCallback callback) {
		List<ValidationFail> failed = new ArrayList<ValidationFail>();
		List<View> passed = new ArrayList<View>();
		for (Field field : annotatedFields(activity)) {
			TextView view = viewOf(activity, field);
			if (view == null) {
				continue;
			}
			List<ValidationFail> fails = check(activity, field, view);
			failed.addAll(fails);
			if (fails.isEmpty()) {
				passed.add(view);
			}
		}
		sort(failed);
		if (callback != null) {
			callback.validationComplete(failed.isEmpty(), failed, passed);
		}
		return failed.isEmpty();
	}

	/** Checks each annotated field inside formContainer again whenever its text changes to another. */
	public static void startLiveValidation(final Activity activity, View formContainer, final IValidationCallback callback) {
		stopLiveValidation(activity);
		List<Object[]> watchers = new ArrayList<Object[]>();
		for (final Field field : annotatedFields(activity)) {
			final TextView view = viewOf(activity, field);
			if (view == null || !isInside(view, formContainer)) {
				continue;
			}
			TextWatcher watcher = new TextWatcher() {
				private String old;

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					if (s.toString().equals(old)) {
						return;
					}
					List<ValidationFail> fails = check(activity, field, view);
					sort(fails);
					List<View> passed = new ArrayList<View>();
					if (fails.isEmpty()) {
						passed.add(view);
					}
					callback.validationComplete(fails.isEmpty(), fails, passed);
				}
			};
			view.addTextChangedListener(watcher);
			watchers.add(new Object[] { view, watcher });
		}
		LIVE.put(activity, watchers);
	}

	public static void stopLiveValidation(Activity activity) {
		List<Object[]> watchers = LIVE.remove(activity);
		if (watchers == null) {
			return;
		}
		for (Object[] pair : watchers) {
			((TextView) pair[0]).removeTextChangedListener((TextWatcher) pair[1]);
		}
	}

	private static List<ValidationFail> check(Activity activity, Field field, TextView view) {
		List<ValidationFail> fails = new ArrayList<ValidationFail>();
		String text = view.getText().toString().trim();
		NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
		if (notEmpty != null && text.length() == 0) {
			fails.add(new ValidationFail(view, message(activity, notEmpty.messageId()), notEmpty.order()));
		}
		MinNumberValue min = field.getAnnotation(MinNumberValue.class);
		if (min != null) {
			Double number = number(text);
			if (number == null || number < Double.parseDouble(min.value())) {
				fails.add(new ValidationFail(view, message(activity, min.messageId()), min.order()));
			}
		}
		MaxNumberValue max = field.getAnnotation(MaxNumberValue.class);
		if (max != null) {
			Double number = number(text);
			if (number == null || number > Double.parseDouble(max.value())) {
				fails.add(new ValidationFail(view, message(activity, max.messageId()), max.order()));
			}
		}
		return fails;
	}

	private static Double number(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String message(Activity activity, int messageId) {
		return messageId == 0 ? "" : activity.getString(messageId);
	}

	private static void sort(List<ValidationFail> fails) {
		Collections.sort(fails, (a, b) -> Integer.compare(a.order, b.order));
	}

	private static List<Field> annotatedFields(Activity activity) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(NotEmpty.class) || field.isAnnotationPresent(MinNumberValue.class)
						|| field.isAnnotationPresent(MaxNumberValue.class)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static TextView viewOf(Activity activity, Field field) {
		try {
			field.setAccessible(true);
			Object value = field.get(activity);
			return value instanceof TextView ? (TextView) value : null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private static boolean isInside(View view, View container) {
		if (container == null) {
			return true;
		}
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == container) {
				return true;
			}
		}
		return false;
	}
}
