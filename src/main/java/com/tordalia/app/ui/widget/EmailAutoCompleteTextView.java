package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/** Account field that offers the typed name completed with common mail domains. */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	private static final String[] DOMAINS = { "gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com" };

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		// Filtering starts only once an adapter is set.
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>()));
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		String name = text.toString();
		int at = name.indexOf('@');
		if (at >= 0) {
			name = name.substring(0, at);
		}
		List<String> emails = new ArrayList<String>();
		for (String domain : DOMAINS) {
			emails.add(name + "@" + domain);
		}
		// ArrayAdapter's filter keeps the entries that start with the typed text.
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, emails));
		super.performFiltering(text, keyCode);
	}
}
