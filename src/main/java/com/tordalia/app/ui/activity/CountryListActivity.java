/*
 * Shows a country picker. It requests the country list from the server. On success it keeps only
 * the countries whose name starts with one of the adapter's section letters, ignoring case, tags
 * each with that letter, appends them to the list the adapter shares, and refreshes it. The
 * adapter draws sticky letter headers and maps each index letter to a list position for fast
 * scrolling. Tapping a row returns that Country in the result intent under COUNTRY_KEY and closes
 * the screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordalia.app.bean.CountryListBean;
import com.tordalia.app.bean.CountryListBean.Country;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.Arrays;

public class CountryListActivity extends BaseActivtiy {
	CountryListAdapter mAdapter;
	IndexerHeadersListView vListView;
	public static final String COUNTRY_KEY = "key";

	private ArrayList<Country> data = new ArrayList<Country>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_list);
		setTitles(R.string.country);
		vListView = (IndexerHeadersListView) findViewById(R.id.stickylistview);
		// The adapter holds this same list object, so countries that filterData adds show up once
		// notifyDataSetChanged runs.
		mAdapter = new CountryListAdapter(this, data);
		vListView.setAdapter(mAdapter);
		vListView.setFastScrollEnabled(true);
		netCountryList();
		
		
		vListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Country item = mAdapter.getItem(position);
				// Returns the picked country by adding it to the launching intent and sending that
				// intent back with RESULT_OK.
				setResult(RESULT_OK, getIntent().putExtra(COUNTRY_KEY, item));
				finish();
			}
		});
	}

	private void netCountryList() {
		String data = PackagePostData.countryList();
		showProgressHUD("countryList");
		// The request name "countryList" is the same key used for the progress indicator above.
		netPost("countryList", data, CountryListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		CountryListBean bean = (CountryListBean) netMessage.responsebean;
		filterData(bean);
	}

	private void filterData(CountryListBean bean) {
		// A null list adds nothing and skips notifyDataSetChanged, so the screen stays empty.
		if(bean.detail.countryList==null){
			return;
		}
		for (Country country : bean.detail.countryList) {
			if (TextUtils.isEmpty(country.name)) {
				continue;
			}
			// Only the first character is matched. For example "brazil" gives "b", which matches
			// "B" ignoring case, so letter becomes "B". A name starting with a digit matches no
			// section and is dropped.
			String substring = country.name.substring(0, 1);
			for (String name : CountryListAdapter.mSections) {
				if (name.equalsIgnoreCase(substring)) {
					country.letter = name;
					data.add(country);
					break;
				}
			}
		}
		mAdapter.notifyDataSetChanged();

	}

	private static class CountryListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
		/**
		 * These are both the fast-scroll index labels and the values stored in Country.letter; "#"
		 * only matches names that literally start with '#'.
		 */
		public static final String[] mSections = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z" };
		ArrayList<Country> data;
		private int[] mPositions;
		private LayoutInflater inflater;

		public CountryListAdapter(Context context, ArrayList<Country> data) {
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				// The TextView is kept in the view's tag so recycled rows skip findViewById.
				convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
				text = (TextView) convertView.findViewById(R.id.headtext);
				convertView.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}
			text.setText(getItem(position).letter);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Uses the letter's char code as the header id; for example "B" gives 66. The list is
			// not sorted here, so rows are grouped under a header only in the order the server
			// sends them.
			return getItem(position).letter.charAt(0);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Country getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt_name;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
				txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(txt_name);

			} else {
				txt_name = (TextView) convertView.getTag();
			}
			Country item = getItem(position);
			txt_name.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			txt_name.setText(item.name);
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections return -1 instead of indexing outside mPositions.
			if (section < 0 || section >= mSections.length) {
				return -1;
			}
			return mPositions[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return mSections;
		}

		public int getSectionIndex(String letter) {
			for (int i = 0, length = mSections.length; i < length; i++) {
				if (mSections[i].equals(letter)) {
					return i;
				}
			}
			// Unknown letters fall back to index 0, the "#" section.
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			// first list position of each section; empty sections reuse the previous section's position
			final int n = mSections.length;
			mPositions = new int[n];
			Arrays.fill(mPositions, -1);
			int i = 0;
			int length = 0;
			for (Country country : data) {
				if (TextUtils.isEmpty(country.name)) {
					continue;
				}
				// Example: for letters [A, A, C], A gets 0 and C gets 2. The second loop then
				// gives B 0 and D through Z 2. "#" stays -1 because no section comes before it.
				int sectionIndex = getSectionIndex(country.letter);
				if (mPositions[sectionIndex] == -1) {
					mPositions[sectionIndex] = length;
				}
				// length counts the non-empty names seen so far. Because filterData only adds
				// named countries, it equals the list index.
				length++;
			}
			int lastsectionIndex = -1;
			for (i = 0; i < n; i++) {
				if (mPositions[i] == -1) {
					mPositions[i] = lastsectionIndex;
				}
				lastsectionIndex = mPositions[i];
			}
			super.notifyDataSetChanged();
		}
	}
}
