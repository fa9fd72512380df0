/*
 * Collects written feedback and submits it as a "carFeed" request. The three radio buttons set
 * type (3 feature by default, 1 bug, 2 suggestion), and RadioFrame tag callbacks set feedId.
 * Submit checks that the trimmed text is non-empty and at most 120 characters. It then posts the
 * user id, the current time, feedId, the text and type. On success it reports any points task and
 * opens the success screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.RadioFrame;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplaintActivity extends BaseActivtiy implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		RadioFrame.selectedTagListener {
	private RadioGroup feedTypeGroup;
	private EditText contentEdit;
	private Button submitBtn;
	/**
	 * Stays 0 until backTag is called and is sent as a string.
	 */
	private int feedId;
	private TextView title;

	private String TAG_AFTER = "fourS_after";
	private String TAG_SALE = "fourS_sale";
	private String TAG_MYAPP = "car_myApp";

	private RadioButton rb_feature;
	private RadioButton rb_bug;
	private RadioButton rb_suggestion;
	/**
	 * Starts at 3 to match the feature option; only a button's own listener changes it.
	 */
	private int type = 3;
	String param;
	private static String FOURS_SERVE = "fours_serve";
	private static String CAR_APP = "fours_app";
	public static String COMPLAINT = "Complaint";
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		flag = getIntent().getStringExtra(COMPLAINT);
		// Both branches set the same title.
		if ("0".equals(flag)) {
			setTitles(getString(R.string.feedback2));
		} else {
			setTitles(getString(R.string.feedback2));
		}
		
		ll_view = findViewById(R.id.ll_view);
		findViewById();
	}

	private View ll_view;

	/*
	 * 初始化控件并设置监听
	 */
	private void findViewById() {
		title = (TextView) findViewById(com.facebook.R.id.title);
		feedTypeGroup = (RadioGroup) findViewById(R.id.feedTypeGroup);
		feedTypeGroup.setOnCheckedChangeListener(this);

		contentEdit = (EditText) findViewById(R.id.contentEdit);
		submitBtn = (Button) findViewById(R.id.commitButton);
		rb_feature = (RadioButton) findViewById(R.id.rb_feature);
		rb_bug = (RadioButton) findViewById(R.id.rb_bug);
		rb_suggestion = (RadioButton) findViewById(R.id.rb_suggestion);
		submitBtn.setOnClickListener(this);
		mEmojiFilter = new EmojiFilter();
		// setFilters replaces any filters already on the field, including ones from the layout.
		contentEdit.setFilters(new InputFilter[] { mEmojiFilter });

		rb_feature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					type = 3;
				}
			}
		});
		rb_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					type = 1;
				}
			}
		});
		rb_suggestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					type = 2;
				}
			}
		});
	}

	/**
	 * Left empty; the selected type is tracked by the per-button listeners instead.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 提示框
	 */
	private void showDialog() {
		OFAlertDialog dialog = new OFAlertDialog(ComplaintActivity.this);
		dialog.setTitles(getString(R.string.notice));
		dialog.setMessage(getString(R.string.noticeMessage));
		dialog.setNegativeButton(null);
		dialog.show();
	}

	/*
	 * 选择feedId
	 */
	@Override
	public void backTag(int tagIndex, String tag) {
		// After-sales tags map index 0 to 101, the others map index 0 to 1; an unknown tag leaves
		// feedId unchanged.
		if (tag.equals(TAG_AFTER)) {
			feedId = tagIndex + 101;
		} else if (tag.equals(TAG_SALE)) {
			feedId = tagIndex + 1;
		} else if (tag.equals(TAG_MYAPP)) {
			feedId = tagIndex + 1;
		}

	}

	/*
	 * 校验输入内容后提交
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == submitBtn.getId()) {
			// Checks the trimmed text, but requestApp sends the untrimmed text.
			if (contentEdit.getText().toString().trim().equals("")) {
				showToast(getString(R.string.notNullSuggest));
				return;
			}
			// Length is counted in UTF-16 units of the trimmed text.
			if (contentEdit.getText().toString().trim().length() > 120) {
				showToast(getString(R.string.lessThan120));
				return;
			}
			 requestApp();
		}
	}

	EmojiFilter mEmojiFilter;

	public class EmojiFilter implements InputFilter {
		Pattern emoji = Pattern
				.compile(
						"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	};
	public void requestApp() {
		showProgressHUD("", "carFeed");
		// Time is sent as yyyy-MM-dd HH:mm; type is sent as an int.
		param = PackagePostData.gidAppSuggest(MyApplication.getPref().userId, TimeUtil.getNowTime("yyyy-MM-dd HH:mm"), feedId + "",
				contentEdit.getText().toString(), type);
		netPost("carFeed", param, CompleteTaskBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("carFeed".equals(netMessage.threadName)) {
			CompleteTaskBean bean = (CompleteTaskBean) netMessage.responsebean;
			// A null pointsTask means no reward, so no toast or event; the success screen opens
			// either way.
			if (bean.pointsTask != null) {
				Utils.showTaskToast(this, bean.pointsTask.name, "" + bean.pointsTask.points);
				EventBus.getDefault().post(new UpTaskpointsEvent());
			}
			Intent intent = new Intent(ComplaintActivity.this,FeedBackSuccessActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

}
