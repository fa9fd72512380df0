package com.tordalia.app.utils;

import java.util.regex.Pattern;

public class CheckUtil {

	private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern NUMBER_LETTER = Pattern.compile("^[A-Za-z0-9]+$");

	/** 7 to 15 digits, optionally after "+"; spaces and dashes are ignored. */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone.replaceAll("[\\s-]", "")).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean checkNumberLetter(String str) {
		return str != null && NUMBER_LETTER.matcher(str).matches();
	}

	public static boolean isStringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Also treats the text "null" as empty, as a server may send it. */
	public static boolean stringisEmpty(String str) {
		return isStringEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}
}
