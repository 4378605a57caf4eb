/*
 * Calls onActivityResult on the given activity through reflection and logs any failure instead of
 * throwing it.
 */
package com.dorrafen.superpayment.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.log.Logger;

import java.lang.reflect.Method;

public class ActivityResultUtil {

	/**
	 * invokes the activity's own onActivityResult method via reflection
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void dispatchActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data) {
		try {
			// getDeclaredMethod looks only at the activity's runtime class, not its superclasses,
			// so an activity that inherits the method without overriding it ends in
			// NoSuchMethodException, which is logged below.
			Method method = activity.getClass().getDeclaredMethod(
					"onActivityResult", int.class, int.class, Intent.class);
			if (method == null) {
				throw new IllegalStateException(
						"method 'onActivity(int, int, Intent)' not found");
			}
			method.setAccessible(true);
			method.invoke(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.debug("OnActivityResultUtil", "callOnActivityResult: "
					+ e.getMessage(), e);
		}
	}
}
