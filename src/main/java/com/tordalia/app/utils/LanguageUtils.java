package com.tordalia.app.utils;

import android.text.TextUtils;

import com.tordalia.app.MyApplication;

import java.util.Locale;

public class LanguageUtils {

	/** Language of the device, e.g. "en" or "zh". */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean getLanguageEnglish() {
		return "en".equals(getLanguage());
	}

	/** Language of the app's resources, which decides the texts the screens show. */
	public static String country() {
		return MyApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
	}

	/** The lang parameter of the web pages, e.g. "en_US", or the language alone when no country is set. */
	public static String getLanguageForH5() {
		Locale locale = Locale.getDefault();
		return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
	}
}
