/*
 * Shows two horizontal lists filled from string-array resources, inside a panel that slides in
 * when the screen opens and is hidden by a button. Each list has its own DataAdapter. A tap stores
 * the position in that adapter and redraws it, so each list keeps one highlighted item,
 * independent of the other list.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.vdrive.R;

public class HorizontalListViewDemo extends BaseActivtiy {
	HorizontalListView listview;
	HorizontalListView listview2;
	/**
	 * Holds the show animation from onCreate, then is replaced by the hide animation when the
	 * button is tapped.
	 */
	Animation slideUp;
	LinearLayout linearLayout;
	DataAdapter dataAdapter;
	DataAdapter dataAdapter2;
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewdemo);
		setTitles(R.string.brandsnews_title);
		mActionBar.hideCar();
		dataAdapter = new DataAdapter(getResources().getStringArray(R.array.dataobjects));
		dataAdapter2 = new DataAdapter(getResources().getStringArray(R.array.priceobjects));

		linearLayout = (LinearLayout)findViewById(R.id.ll_view);
		slideUp = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		// The animation is attached before the panel is made visible, so it runs when the panel
		// next draws.
		linearLayout.setAnimation(slideUp);
		linearLayout.setVisibility(View.VISIBLE);

		listview = (HorizontalListView)findViewById(R.id.listview);
		listview2 = (HorizontalListView)findViewById(R.id.listview2);
		button = (Button)findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideUp = AnimationUtils.loadAnimation(HorizontalListViewDemo.this, R.anim.popup_hide);
				linearLayout.setAnimation(slideUp);
				linearLayout.setVisibility(View.GONE);
			}
		});
		listview.setAdapter(dataAdapter);
		listview2.setAdapter(dataAdapter2);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setCurPosition alone does not refresh the list; notifyDataSetChanged makes the
				// visible rows rebind, so the old highlight clears and the new one appears.
				dataAdapter.setCurPosition(position);
				dataAdapter.notifyDataSetChanged();
			}
		});
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dataAdapter2.setCurPosition(position);
				dataAdapter2.notifyDataSetChanged();
			}
		});
	}

	public class DataAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted row; -1 matches no position, so no row is highlighted until the
		 * first tap.
		 */
		public int curPosition = -1;
		String[] data;

		public DataAdapter(String[] strings) {
			super();
			this.data = strings;
		}

		public void setCurPosition(int position) {
			curPosition = position;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from listitem and fills its title from data[position].
			View linear = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, null);
			TextView textView = (TextView)linear.findViewById(R.id.title);
			textView.setText(data[position]);
			// 判断 当前行是否被点击
			if (position == curPosition) {
				// Example: after a tap on position 2, curPosition is 2, so row 2 gets the blue
				// background and every other row is set transparent.
				textView.setBackgroundResource(android.R.color.holo_blue_light);
			} else {
				textView.setBackgroundResource(android.R.color.transparent);
			}
			return linear;
		}
	}

}
