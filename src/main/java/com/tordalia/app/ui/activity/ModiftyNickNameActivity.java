package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.vdrive.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModiftyNickNameActivity extends BaseActivtiy {
	private int resId;
	private String mContent;
	public static final int NICK_NAME = 1;
	public static final int SIGN = 3;
	EmojiFilter mEmojiFilter;

	/** 需要修改的字段 */
	private int mModiftyNum;
	/** 昵称 */
	private String mNickName;
	/** 签名 */
	private String mSign;
	
	private EditText vNewInfoEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifty_user_info);

		initView();
		initData();
		setListener();
	}

	private void initView() {
		vNewInfoEdit = (EditText) findViewById(R.id.new_user_info_edit);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initData() {
		mModiftyNum = getIntent().getIntExtra("modifty", NICK_NAME);
		mNickName = getIntent().getStringExtra("nickName");
		mSign = getIntent().getStringExtra("sign");
		mEmojiFilter = new EmojiFilter();
		if (mModiftyNum == NICK_NAME) {
			resId = R.string.modifty_nickname;
			vNewInfoEdit.setFilters(new InputFilter[]{mEmojiFilter, new InputFilter.LengthFilter(20)});
			vNewInfoEdit.setText(mNickName);
			vNewInfoEdit.setVisibility(View.VISIBLE);
		} else if (mModiftyNum == SIGN) {
			resId = R.string.modifty_sign;
			vNewInfoEdit.setFilters(new InputFilter[]{mEmojiFilter, new InputFilter.LengthFilter(140)});
			vNewInfoEdit.setText(mSign);
			vNewInfoEdit.setVisibility(View.VISIBLE);
		}
		mActionBar.setTitles(resId);
	}

	private void setListener() {
		if (mModiftyNum == NICK_NAME || mModiftyNum == SIGN) {
			mActionBar.setRightBtn(R.string.save, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContent = vNewInfoEdit.getText().toString().trim();
					if (TextUtils.isEmpty(mContent)) {
						if (mModiftyNum == NICK_NAME) {
							Toast.makeText(ModiftyNickNameActivity.this, R.string.nickname_not_empty, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ModiftyNickNameActivity.this, R.string.signature_not_empty, Toast.LENGTH_LONG).show();
						}
						return;
					}
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					if (mModiftyNum == NICK_NAME) {
						bundle.putString("nickName", mContent);
					} else {
						bundle.putString("sign", mContent);
					}
					bundle.putInt("modifty", mModiftyNum);
					intent.putExtras(bundle);
					setResult(300, intent);

					ModiftyNickNameActivity.this.finish();
				}
			});
		}
	}
	
	public class EmojiFilter implements InputFilter {
		Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	}
}
