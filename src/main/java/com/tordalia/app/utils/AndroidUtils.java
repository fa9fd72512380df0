/*
 * Static Android helpers that share no state. They cover unit conversion, dialing, returning to
 * the home screen, distance, rendering views and windows to bitmaps and files, JPEG shrinking,
 * sharing, APK install, device identifiers and text checks. DrawCacheView writes a PNG under
 * getDiskCache. ShareSDK and installApk hand files to other apps through uriOf, which picks a
 * FileProvider content URI or a file URI by API level.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.merchant.ui.activity.MerchantMainTabActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidUtils {

	public static boolean isStringEmpty(String str) {
		// Whitespace-only text counts as empty, so "  " is empty.
		return str == null || str.trim().length() == 0;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, which gives 5 and not 4. Negative values are truncated toward zero.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float getScreenInfoWidth(Activity activity) {
		// Pixels from the current display metrics, which change with orientation.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static void startDial(Context context, String phone) {
		if (isStringEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK. ACTION_DIAL only opens the dialer with the number filled in.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens the home screen of the signed-in role and closes the sign-in screens. */
	public static void goHome(Activity activity) {
		activity.startActivity(new Intent(activity, Utils.isMerchantAdmin() ? MerchantMainTabActivity.class : MainTabActivity.class));
		ActivityStack.getActivityManager().finishAllActivity();
	}

	/** Great-circle distance in kilometres. */
	public static double calculationByDistance(LatLng start, LatLng end) {
		double dLat = Math.toRadians(end.latitude - start.latitude);
		double dLon = Math.toRadians(end.longitude - start.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(start.latitude)) * Math.cos(Math.toRadians(end.latitude))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula with an Earth radius of 6371 km: a is the squared half-chord, and the
		// distance is 2R·asin(√a). One degree of latitude along a meridian gives about 111.2 km.
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A detached view may have no layout params. Measuring AT_MOST the screen size lets it
		// wrap its content, but no larger than the screen.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
		// Layout has to follow measure before draw; otherwise the view has zero size and draws
		// nothing.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap throws for a zero width or height, so an empty view still yields a 1x1
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Shrinks to at most 800 px on the longer side and about 100 KB of JPEG. */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A first full-quality JPEG encode supplies bytes that can be decoded with a sample size.
		// Any alpha is dropped here.
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		int sample = 1;
		// Doubles the sample size until the longer side fits in 800 px. A 3000 px side gives 1500
		// and then 750, so the sample size is 4.
		while (Math.max(image.getWidth(), image.getHeight()) / sample > 800) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap scaled = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), opts);
		int quality = 100;
		do {
			out.reset();
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > 100 * 1024 && quality > 10);
		// The decoded bitmap carries the JPEG quality loss; its memory size depends on its pixel
		// count, not on the 100 KB.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	/** Screenshot of the activity's window as a PNG in the disk cache; null when it fails. */
	public static File DrawCacheView(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The size is 0 before the window is laid out, hence the 1x1 floor.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Names each capture by the current milliseconds, in a share subfolder that getDiskCache
		// creates.
		File file = getDiskCache(activity, "share" + File.separator + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static File getDiskCache(Context context) {
		File dir = context.getExternalCacheDir();
		// The external cache is null when shared storage is unavailable, so the internal cache is
		// used instead.
		return dir != null ? dir : context.getCacheDir();
	}

	public static File getDiskCache(Context context, String name) {
		File file = new File(getDiskCache(context), name);
		// Creates only the parent folders, such as share; the file itself is not created.
		file.getParentFile().mkdirs();
		return file;
	}

	public static void ShareSDK(Activity activity, String title, File file, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// An existing file is sent as a stream URI with a read grant, so the chosen app can open
		// it; otherwise only the subject and the text go out.
		if (file != null && file.exists()) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, file));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** Without leave to install packages (API 26+), asks for it first; the caller retries on request 1002. */
	public static void installApk(Activity activity, String path) {
		if (isStringEmpty(path) || !new File(path).exists()) {
			return;
		}
		// canRequestPackageInstalls exists only from API 26. Request code 1002 comes back in the
		// activity's onActivityResult.
		if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
			activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())), 1002);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uriOf(activity, new File(path)), "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI from uriOf.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}

	private static Uri uriOf(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		try {
			// Throws NameNotFoundException when the package is not installed or not visible to
			// this app.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 0 none, 1 Wi-Fi, 2 mobile (see Utils.getNetStateType). */
	public static int getNetworkType() {
		return Utils.getNetStateType(MyApplication.getInstance());
	}

	public static String getIMEI(Context context) {
		try {
			// getDeviceId needs phone-state permission and can throw or return null; both cases
			// give "".
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// Takes the application context so the WifiManager does not hold on to an activity.
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Any character outside the Basic Multilingual Plane, or in the symbol and dingbat blocks, counts as an emoji. */
	public static boolean isEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); ) {
			// Reads by code point, so a surrogate pair counts as one value above 0xFFFF, and
			// charCount moves i past both chars.
			int cp = str.codePointAt(i);
			// 0x2300–0x27BF spans technical symbols to dingbats, 0x2B00–0x2BFF holds miscellaneous
			// symbols and arrows, and 0xFE0F is the selector that asks for emoji presentation.
			if (cp > 0xFFFF || (cp >= 0x2300 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/** "1.6" becomes "1.6L"; a turbo value such as "1.6T" or one that already ends in L stays. */
	public static String getFormatL(String displacement) {
		if (isStringEmpty(displacement) || displacement.endsWith("L") || displacement.endsWith("T")) {
			// Blank input comes back unchanged, except that null becomes "".
			return displacement == null ? "" : displacement;
		}
		return displacement + "L";
	}

	/** The stored form of a shown displacement: "1.6L" becomes "1.6", "1.6T" stays. */
	public static String getDisFormatL(String displacement) {
		// Removes only a trailing L: "1.6L" becomes "1.6". null is returned as null.
		if (displacement != null && displacement.endsWith("L")) {
			return displacement.substring(0, displacement.length() - 1);
		}
		return displacement;
	}

	public static String formateTime(Date date) {
		// Locale.ENGLISH keeps English month names on any device, for example "05 Mar".
		return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
	}

	/** Gives the view a bounds outline drawn at half strength, so its elevation shadow is soft. */
	public static void setViewOutlineAlpha(View view) {
		// Outlines and ViewOutlineProvider exist only from API 21.
		if (view == null || Build.VERSION.SDK_INT < 21) {
			return;
		}
		view.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View v, Outline outline) {
				// Built from the view's current width and height each time the framework asks for
				// the outline.
				outline.setRect(0, 0, v.getWidth(), v.getHeight());
				outline.setAlpha(0.5f);
			}
		});
	}
}
