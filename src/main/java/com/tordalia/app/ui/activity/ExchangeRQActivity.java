/*
 * Shows a consumption code as a QR image with its validity dates, and lets the user save the
 * screen to the device gallery. gotoExcRqAty packs the code and the two dates into the intent.
 * onCreate binds the views, then initData reads the extras back and fills the text views. initRq
 * then renders the QR on a worker thread and hands the bitmap to the UI thread. saveRq only acts
 * once the image view holds a drawable, so saving depends on initRq having finished.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.vdrive.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ExchangeRQActivity extends BaseActivtiy {
	@BindView(R.id.save_btn) Button vSaveBtn;
	@BindView(R.id.rq_image) ImageView vRqImage;
	@BindView(R.id.date) TextView vDate;
	@BindView(R.id.costcode) TextView vCostCode;
	String mCostData;
	String mBeginTime;
	String mEndTime;
	
	/**
	 * The extra keys "code", "beginTime" and "endTime" must match the ones initData reads back.
	 */
	public static void gotoExcRqAty(Context context, String costData,String beginTime,String endTime){
		Intent intent =new Intent(context, ExchangeRQActivity.class);
		intent.putExtra("code", costData);
		intent.putExtra("beginTime", beginTime);
		intent.putExtra("endTime", endTime);
		context.startActivity(intent);
	}
	
	int rqwidth = 400;
	int rqHeight = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_rq);
		ButterKnife.bind(this);
		setTitles(R.string.redeem);
		
		initData();
		
		initRq();
	}
	
	/**
	 * Reads the three extras and fills the date and code labels; mCostData, set here, is what
	 * initRq encodes, so this must run before it.
	 */
	private void initData(){
		mCostData = getIntent().getStringExtra("code");
		mBeginTime = getIntent().getStringExtra("beginTime");
		mEndTime = getIntent().getStringExtra("endTime");
		
		StringBuilder sb = new StringBuilder();
		sb.append("Valid from ");
		// Both dates must be non-empty yyyy-MM-dd strings, and each is reformatted to day and
		// short month name, giving "Valid from " plus begin, a dash and end. If either is empty or
		// fails to parse, nothing is appended and the label reads just "Valid from ".
		if(!TextUtils.isEmpty(mBeginTime)&&!TextUtils.isEmpty(mEndTime)){
			SimpleDateFormat sdf1 = TimeUtil.getEnFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = TimeUtil.getEnFormat("dd MMM");
			try {
				String beginTime = sdf2.format(sdf1.parse(mBeginTime));
				String endTime=sdf2.format(sdf1.parse(mEndTime));
				
				sb.append(beginTime).append("-").append(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		vDate.setText(sb.toString());
		// A missing "code" extra shows as "Consumption code:null", because string concatenation
		// prints a null reference that way.
		vCostCode.setText("Consumption code:"+mCostData);
	}
	
	private void initRq() {
		// With no code there is nothing to encode, so the image stays empty and a later saveRq
		// does nothing.
		if(TextUtils.isEmpty(mCostData)){
			return;
		}
		final BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
		// Posting to the view defers the work until the view has been laid out, so the measured
		// width and height read below are its real size and the QR fills the image view.
		vRqImage.post(new Runnable() {
			
			@Override
			public void run() {
				showProgressHUD("0");
				// Encoding and bitmap creation run off the UI thread; only dismissing the progress
				// HUD and setting the bitmap go back through runOnUiThread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							final BitMatrix matrix = barcodeEncoder.encode(mCostData, BarcodeFormat.QR_CODE, vRqImage.getMeasuredWidth(), vRqImage.getMeasuredHeight());
							final Bitmap bitmap = barcodeEncoder.createBitmap(matrix);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									dissmisProgressHUD();
									vRqImage.setImageBitmap(bitmap);
								}
							});
						} catch (WriterException e) {
							Logs.e("rqerror", "rqerror");
							e.printStackTrace();
						}
						
					}
				}).start();
				
			}
		});
	}
	
	@OnClick(R.id.save_btn)
	public void saveRq(){
		// An empty image view means no QR has been drawn yet, so there is nothing worth saving.
		if(vRqImage.getDrawable()!=null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The file returned by DrawCacheView is inserted into the MediaStore images
					// and also announced with a media-scan broadcast; a null file skips both
					// without any message.
					final File file = AndroidUtils.DrawCacheView(ExchangeRQActivity.this);
					
					if(file!=null){
						try {
							MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
							Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri uri = Uri.fromFile(file);
							intent.setData(uri);
							sendBroadcast(intent);
							// The toast is sent to the UI thread because this code runs on the
							// worker thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ExchangeRQActivity.this, "Save Success", Toast.LENGTH_SHORT).show();
								}
							});
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
}
