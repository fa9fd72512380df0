/*
 * Wraps Android runtime permissions. hasPermissions checks the current grants. requestPermissions
 * may explain first and then asks through executePermissionsRequest. The host forwards the
 * system's result to onRequestPermissionsResult, which splits granted from denied, calls
 * PermissionCallbacks and runs @AfterPermissionGranted methods by reflection.
 * somePermissionPermanentlyDenied tells when only the settings page can still grant them.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests for activities and support fragments, with their callbacks. */
public class EasyPermissions {

	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * True for an empty list; false as soon as one permission is missing.
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Explains why first (rationale, OK) when the system says the user should be told, then asks. */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
		boolean explain = false;
		for (String perm : perms) {
			// One permission that needs a rationale is enough to show the dialog for the whole
			// request.
			explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
		}
		if (!explain) {
			executePermissionsRequest(activity, perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executePermissionsRequest(activity, perms, requestCode);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reports every requested permission as denied, but only to an
						// activity that implements PermissionCallbacks; the system is not asked.
						if (activity instanceof PermissionCallbacks) {
							List<String> denied = new ArrayList<String>();
							for (String perm : perms) {
								denied.add(perm);
							}
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
						}
					}
				}).show();
	}

	/** Asks the system at once; host is an Activity or a support Fragment, which gets onRequestPermissionsResult. */
	public static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
		if (host instanceof Fragment) {
			((Fragment) host).requestPermissions(perms, requestCode);
		} else {
			ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
		}
	}

	/**
	 * Hands a result to receiver: onPermissionsGranted / onPermissionsDenied when it implements
	 * PermissionCallbacks, and when all were granted its @AfterPermissionGranted(requestCode) methods.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// grantResults lines up index by index with permissions. When the system cancels the
		// request both are empty and nothing below fires.
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		if (receiver instanceof PermissionCallbacks) {
			if (!granted.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
			}
		}
		// Annotated methods run only when every permission in this result was granted, so a retry
		// method can count on full access.
		if (denied.isEmpty() && !granted.isEmpty()) {
			runAnnotatedMethods(receiver, requestCode);
		}
	}

	/** Denied with "don't ask again": the system will no longer show its request for some of perms. */
	public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
		for (String perm : perms) {
			// Call only after a request was answered: before the first request
			// shouldShowRequestPermissionRationale is also false, so an ungranted permission would
			// look permanently denied.
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
				return true;
			}
		}
		return false;
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		// Walks the superclasses too, so annotated methods declared in a base class also run;
		// Object itself is skipped.
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
					try {
						// Lets private annotated methods be invoked.
						method.setAccessible(true);
						method.invoke(receiver);
					} catch (Exception e) {
						// A failing method is only logged and does not stop the others.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
