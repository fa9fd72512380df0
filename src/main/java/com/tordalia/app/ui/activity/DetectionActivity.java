/*
 * Runs a vehicle health check screen: an optional timed scan animation that scrolls through a
 * fault-code list, and a result panel with a score ring, a row of stars and per-category fault
 * counts. onCreate wires the views and, when a default car exists, shows the result panel at once
 * and requests the exam event and last exam score; replies arrive in uiSuccess. A rescan goes
 * onclickRe, beginView, then detection, whose worker thread and Timer feed mHandler until
 * DETECTION_OVER calls endView and ratingBar. The fields progress, mActive, ratingBarProgress and
 * countStarts are shared between the main thread and those worker threads.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.SimpleCricleProgress;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor") 
public class DetectionActivity extends ThreeShareActivity {
	
	private RelativeLayout scanning_rl;
	private ImageView scanning_line;
	private TextView scan_message;
	private Animation scaleAnimation;
	private SimpleCricleProgress circle_progressview = null;
	
	private ClipDrawable clipDrawable;
	private ImageView img_clip;
	private Timer clipDrawabletimer;
	private TextView car_score;
	ImageView[] vStars;
	private LinearLayout ll_star;

	private ListView troubleList;
	private ScrollView vehicleexam;
	private DetectionAdapter mAdapter;
	private FrameLayout progress_ll;
	private int progress;
	private Thread detectionThread;
	/**
	 * Total scan length in milliseconds; onCreate replaces it with the configured exam time, read
	 * as seconds.
	 */
	private int allTime = 15 * 1000;
	/**
	 * Sleep in milliseconds between the worker's progress polls.
	 */
	private static final int TIME_OFFSET = 17;
	private static final int DETECTION_UPDATE = 1;
	private static final int DETECTION_OVER = 2;
	private static final int DETECTION_TROUBLE = 3;
    private static final int RATINGBAR_UPDATE = 4;
	/**
	 * Cleared by cancalProgress and onDestroy so the detection worker's loop stops at its next
	 * check.
	 */
	private boolean mActive;
	private int mItemHeight;
	/**
	 * Fault rows parsed from the raw resource by scanTroublelist; set to null again by endView and
	 * finishView.
	 */
	private JSONArray eachArray;
	private int mItemFast;


	private TextView power_count;
	private TextView chasis_count;
	private TextView body_count;
	private TextView signal_count;
	private TextView others_count;

	private RelativeLayout detect_layout;
	private RelativeLayout main_backgroud;

	private VehicleExamBean vehicleExamBean;
	private TextView carbon_discharge;
	private Thread ratingBarThread;
	
	/**
	 * Number of stars lit so far; it climbs toward countStarts in ratingBarRunnable and is reset
	 * to zero before each replay.
	 */
	private int ratingBarProgress = 0;
	/**
	 * Star target from setStar: 5, 4, 3 or 2 by score band, and unchanged while the score is "--".
	 */
	private int countStarts = 0;
	/**
	 * Last known score as text, with "--" meaning none; sent back through UpdateDetectionEvent on
	 * back press.
	 */
	private String mScore = "--";

	ArrayList<VehicleExamBean.VehicleExam> powerList;
	ArrayList<VehicleExamBean.VehicleExam> chassisList;
	ArrayList<VehicleExamBean.VehicleExam> bodyList;
	ArrayList<VehicleExamBean.VehicleExam> genericNetworkList;
	ArrayList<VehicleExamBean.VehicleExam> otherList;
	
	View vDiaImgView0;
	View vDiaImgView1;
	View vDiaImgView2;
	View vDiaImgView3;
	View vDiaImgView4;
	
	TextView vDiaTextView0;
	TextView vDiaTextView1;
	TextView vDiaTextView2;
	TextView vDiaTextView3;
	TextView vDiaTextView4;
	private View vWarnImag;
	private String objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detection);

		setTitles(getString(R.string.main_ubi));
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_line_anim);
		try {
			// examTime is in seconds, so "20" gives 20000 ms; a missing or non-numeric value falls
			// back to 15 s.
			allTime = Integer.parseInt(MyApplication.getInitPref().examTime)*1000;
		} catch (Exception e) {
			allTime = 15 * 1000;
		}
		
		setRightBtn(R.string.car_health_records, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no default car, objId is empty, so the history screen stays closed and a
				// toast is shown.
				if (TextUtils.isEmpty(objId)) {
					Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
					return;
				}
				startActivityForResult(new Intent(DetectionActivity.this, FaultHistoryListActivity.class), 0);
				// Stops any running scan before leaving; onActivityResult later shows the finished
				// result panel.
				cancalProgress();
			}
		});
		mActionBar.getRightButton().setTextColor(getResources().getColor(R.color.ytl_text_orange));
		scanning_rl = (RelativeLayout) findViewById(R.id.scanning_rl);
		 
		scanning_line = (ImageView) findViewById(R.id.scanning_line);
		scan_message = (TextView) findViewById(R.id.scan_message);
		progress_ll = (FrameLayout) findViewById(R.id.progress_ll);
		img_clip = (ImageView) findViewById(R.id.img_clip);
		clipDrawable = (ClipDrawable) img_clip.getDrawable();
		circle_progressview = (SimpleCricleProgress) findViewById(R.id.circle_progressview);
		car_score = (TextView) findViewById(R.id.car_score);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		anim_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		vStars = new ImageView[] { (ImageView) findViewById(R.id.ratingBar1),
				(ImageView) findViewById(R.id.ratingBar2),
				(ImageView) findViewById(R.id.ratingBar3),
				(ImageView) findViewById(R.id.ratingBar4),
				(ImageView) findViewById(R.id.ratingBar5) };

		troubleList = (ListView) findViewById(R.id.trouble);
		// The list is not touched by the user; only mHandler scrolls it by calling setSelection
		// during the scan.
		troubleList.setEnabled(false);
		mAdapter = new DetectionAdapter(this);
		troubleList.setAdapter(mAdapter);
		vehicleexam = (ScrollView) findViewById(R.id.vehicleexam);
		power_count = (TextView) findViewById(R.id.power_count);
		chasis_count = (TextView) findViewById(R.id.chasis_count);
		body_count = (TextView) findViewById(R.id.body_count);
		signal_count = (TextView) findViewById(R.id.signal_count);
		others_count = (TextView) findViewById(R.id.others_count);
		detect_layout = (RelativeLayout) findViewById(R.id.detect_layout);
		main_backgroud = (RelativeLayout) findViewById(R.id.main_backgroud);
		carbon_discharge = (TextView) findViewById(R.id.carbon_discharge);
		vWarnImag = findViewById(R.id.img_warn);
		
		vWarnImag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				YtlMaskActivity.gotoMask(DetectionActivity.this, YtlMaskActivity.TYPE_DETECTION);
			}
		});
		
		// Swallow clicks so they don't reach the views underneath
		detect_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		initDiagnView();

		// Without a default car the scan UI stays as laid out and no request is sent; otherwise
		// the result panel shows the score passed in the "scoreValue" extra.
		if (MyApplication.getDefaultCar() == null) {
			objId = "";
		}else {
			objId = MyApplication.getDefaultCar().objId;
			mScore = getIntent().getStringExtra("scoreValue");
			// setStar must run before ratingBar so countStarts already holds the star target when
			// the star thread starts.
			setStar(mScore);
			scanning_rl.setVisibility(View.GONE);
			vehicleexam.setVisibility(View.VISIBLE);
			ll_star.setVisibility(View.VISIBLE);
			progress = 0;
			ratingBar();
			circle_progressview.setProgressWithAnimation(Float.valueOf(mScore));
			getVehicleExamEvent();
			getLastVehicleExam();
		}
	}

	private void initDiagnView() {
		vDiaImgView0 = findViewById(R.id.diagn_image0);
		vDiaImgView1 = findViewById(R.id.diagn_image1);
		vDiaImgView2 = findViewById(R.id.diagn_image2);
		vDiaImgView3 = findViewById(R.id.diagn_image3);
		vDiaImgView4 = findViewById(R.id.diagn_image4);
		
		vDiaTextView0 = (TextView)findViewById(R.id.diagn_text0);
		vDiaTextView1 = (TextView)findViewById(R.id.diagn_text1);
		vDiaTextView2 = (TextView)findViewById(R.id.diagn_text2);
		vDiaTextView3 = (TextView)findViewById(R.id.diagn_text3);
		vDiaTextView4 = (TextView)findViewById(R.id.diagn_text4);
	}
	
	/**
	 * Asks for the default car's properties under the key "vehicleProperty"; the reply is handled
	 * in uiSuccess, which decides whether to open the daily price screen.
	 */
	public void getVehicleDetail() {
		String objId;
		if (MyApplication.getDefaultCar() == null) {
			objId = "";
		}else {
			objId = MyApplication.getDefaultCar().objId;
		}
		if (TextUtils.isEmpty(objId)) {
			return;
		}
		showProgressHUD("", "vehicleProperty");
		netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from the fault history screen resets the star counter, replays the star
		// animation and shows the final result panel.
		super.onActivityResult(requestCode, resultCode, data);

		mHandler.removeCallbacks(detectionRunnable);
		ratingBarHandler.removeCallbacks(ratingBarRunnable);
		ratingBarProgress = 0;

		ratingBar();

		finishView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing mActive ends the worker loop; the Timer is cancelled so it sends no more clip
		// steps after the activity is gone.
		if (detectionThread != null) {
			mHandler.removeCallbacks(detectionRunnable);
			mActive = false;
			detectionThread = null;
		}
		if (clipDrawabletimer != null) {
			clipDrawabletimer.cancel();
		}
	}

	/**
	 * Starts one scan: the worker thread drives progress and the fault list, while a Timer grows
	 * the clip image on the main thread.
	 */
	public void detection() {

		detectionThread = new Thread(detectionRunnable);
		// mActive must be true before the thread starts, or its loop would end at once.
		mActive = true;
		detectionThread.start();

		// Grows the clip drawable in steps until it is fully revealed
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4659) {
					clipDrawable.setLevel(clipDrawable.getLevel() + 526);
				}
			}
		};
		clipDrawabletimer = new Timer();
		// The period is allTime / 19, so about 19 steps of 526 span the scan; with the default
		// 15000 ms each step is 789 ms apart. The level is read on the timer thread, and the timer
		// cancels itself once it reaches 10000, the full ClipDrawable range.
		clipDrawabletimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 4659;
				handler.sendMessage(message);
				if (clipDrawable.getLevel() >= 10000) {
					clipDrawabletimer.cancel();
				}
			}
		}, 0, allTime / 19);
	}
	
	/**
	 * Interrupts any star thread still running, which makes it return, and then starts a new one
	 * from the current ratingBarProgress.
	 */
	public void ratingBar() {
		if (ratingBarThread != null) {
			ratingBarThread.interrupt();
		}
		ratingBarThread = new Thread(ratingBarRunnable);
		ratingBarThread.start();
	}

	private void getVehicleExamEvent() {
		if (TextUtils.isEmpty(objId)) {
			return;
		}
		netPost("getVehicleExamEvent", PackagePostData.getVehicleExamEvent(objId), VehicleExamBean.class);
	}

	/**
	 * Requests the latest exam summary for the default car; uiSuccess uses it to set mScore, the
	 * score text, the carbon emission line and the stars.
	 */
	private void getLastVehicleExam() {
		CarInfo defaultCar = MyApplication.getDefaultCar();
		String carObjId;
		if (defaultCar == null) {
			carObjId = "";
		} else {
			carObjId = defaultCar.objId;
		}
		if (TextUtils.isEmpty(carObjId)) {
			return;
		}
		netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(carObjId), GetLastVehicleExamV1Bean.class);
	}

	private Runnable detectionRunnable = new Runnable() {
		// Loads the fault list first, then asks mHandler to fill the adapter and start its clock
		// before any DETECTION_UPDATE is sent.
		public void run() {
			scanTroublelist();
			mHandler.sendEmptyMessage(DETECTION_TROUBLE);
			// progress is written by mHandler on the main thread. This loop only polls it every
			// TIME_OFFSET ms and sends updates while mActive is true; it ends once mActive is cleared.
			while (progress < 100 && mActive) {
				try {
					Thread.sleep(TIME_OFFSET);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// mActive is checked again after the sleep so a cancel during that sleep sends no
				// further updates.
				if (mActive) {
					mHandler.sendEmptyMessage(DETECTION_UPDATE);
					// progress is updated by mHandler, so DETECTION_OVER can be sent more than
					// once before this loop sees progress reach 100.
					if (progress >= 100) {
						mHandler.sendEmptyMessage(DETECTION_OVER);
					}
				}
			}
		}
	};
	
	private Runnable ratingBarRunnable = new Runnable() {
		// Lights one star every 800 ms until countStarts is reached; with 4 stars the row fills in
		// about 3.2 s. An interrupt ends the thread early.
		public void run() {
			while (ratingBarProgress < countStarts) {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					return;
				}

				ratingBarProgress++;

				ratingBarHandler.sendEmptyMessage(RATINGBAR_UPDATE);
			}

		}
	};
	Animation anim_in;
	

	/**
	 * One row of the scan list: an icon resource chosen from the fault code's first letter, the
	 * code and its description.
	 */
	private class Trouble {

		int mTrouble_image;
		String mTrouble_code;
		String mTrouble_desc;

		
		public Trouble(int mTrouble_image, String mTrouble_code, String mTrouble_desc) {
			super();
			this.mTrouble_image = mTrouble_image;
			this.mTrouble_code = mTrouble_code;
			this.mTrouble_desc = mTrouble_desc;
		}


	}

	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_code;
		public TextView tv_desc;
		public void attach(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.trouble_icon);
			tv_code = (TextView) view.findViewById(R.id.trouble_code);
			tv_desc = (TextView) view.findViewById(R.id.trouble_desc);

		}

	}

	/**
	 * Adapter over Trouble items; each item is cast to Trouble in getView, so only Trouble objects
	 * may be added.
	 */
	public class DetectionAdapter extends ArrayAdapter<Object> {

		public DetectionAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.detection_row_item, parent, false);
				holder = new ViewHolder();
				holder.attach(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Trouble troubleItem = (Trouble) item;
			holder.iv_icon.setBackgroundResource(troubleItem.mTrouble_image);
			holder.tv_code.setText(troubleItem.mTrouble_code);
			holder.tv_desc.setText(troubleItem.mTrouble_desc);
			return convertView;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Set by DETECTION_TROUBLE; all progress is measured from this moment.
		private long startTime = 0;

		@SuppressLint("NewApi") 
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DETECTION_UPDATE:
				long currentTime = System.currentTimeMillis();
				long dif = currentTime - startTime;

				int oldProgress = progress;
				// Progress comes from wall-clock time, not from the number of polls, so polling
				// delays do not stretch the scan. With allTime 15000 and dif 7500, progress is 50
				// and detectionMessage1 is shown.
				progress = (int) (100 * dif / allTime);
				// The message text changes only when the percentage changes; the bands are 0 to
				// 71, 72 to 76, 77 to 83 and 84 to 99.
				if (progress != oldProgress) {
					if (progress >= 0 && progress < 72) {
						scan_message.setText(R.string.detectionMessage1);
					}
					if (72 <= progress && progress < 77) {
						scan_message.setText(R.string.detectionMessage2);
					}
					if (77 <= progress && progress < 84) {
						scan_message.setText(R.string.detectionMessage3);
					}
					if (84 <= progress && progress < 100) {
						scan_message.setText(R.string.detectionMessage4);
					}
				}
				// The list scrolls in step with time: with 200 rows and dif 7500 out of 15000, row
				// 100 is selected. The clamp keeps the last row selected once time passes allTime.
				int newTrouble = (int) (troubleList.getCount() * dif / allTime);
				newTrouble = Math.min(newTrouble, troubleList.getCount() - 1);
				troubleList.setSelection(newTrouble);
				break;
			case DETECTION_OVER:
				endView();
				ratingBar();
				break;
			case DETECTION_TROUBLE:
				startTime = System.currentTimeMillis();

				// Each row needs a "c" code and a "d" description; a row missing either is logged
				// and skipped.
				for (int i = 0; i < eachArray.length(); i++) {
					try {
						JSONObject each = eachArray.getJSONObject(i);
						String code = each.getString("c").trim();
						String desc = each.getString("d").trim();
						int image = R.drawable.trans;

						// The first letter of the code picks the icon: P for powertrain, C for
						// chassis, B for body and U for network. Any other letter keeps the
						// transparent drawable.
						String firstCode = code.substring(0, 1);
						if ("P".equals(firstCode)) {
							image = R.drawable.cxz_condition_index_icon_power;
						}
						if ("C".equals(firstCode)) {
							image = R.drawable.cxz_condition_index_icon_car_chasis;
						}
						if ("B".equals(firstCode)) {
							image = R.drawable.cxz_condition_index_icon_car_body;
						}
						if ("U".equals(firstCode)) {
							image = R.drawable.cxz_condition_index_icon_signal;
						}
						Trouble trouble = new Trouble(image, code, desc);
						mAdapter.add(trouble);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	
	private Handler ratingBarHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RATINGBAR_UPDATE:
				// Only values from 1 up to the star count light a star; star n uses index n - 1
				// and gets the zoom-in animation.
				if (ratingBarProgress < 1 || ratingBarProgress - 1 > vStars.length) {
					return;
				}
				if (ratingBarProgress <= vStars.length) {
					vStars[ratingBarProgress - 1].setBackgroundResource(R.drawable.vhr_condition_star_hl);
					vStars[ratingBarProgress - 1].startAnimation(anim_in);
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getVehicleExamEvent".equals(msg.threadName)) {

			vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// A result of 0 fills each category's badge and icon in the order power, chassis,
			// body, network, other, and keeps the lists for the category click handlers.
			if (vehicleExamBean.result == 0) {
				powerList = vehicleExamBean.detail.power;
				setCount(power_count, powerList, vDiaImgView0, vDiaTextView0);
				chassisList = vehicleExamBean.detail.chassis;
				setCount(chasis_count, chassisList, vDiaImgView1, vDiaTextView1);
				bodyList = vehicleExamBean.detail.body;
				setCount(body_count, bodyList, vDiaImgView2, vDiaTextView2);
				genericNetworkList = vehicleExamBean.detail.genericNetwork;
				setCount(signal_count, genericNetworkList, vDiaImgView3, vDiaTextView3);
				otherList = vehicleExamBean.detail.other;
				setCount(others_count, otherList, vDiaImgView4, vDiaTextView4);
				// A points task in the reply shows a reward toast and posts UpTaskpointsEvent for
				// other screens.
				if (vehicleExamBean.pointsTask!=null) {
					Utils.showTaskToast(this, vehicleExamBean.pointsTask.name, "" + vehicleExamBean.pointsTask.points);
					EventBus.getDefault().post(new UpTaskpointsEvent());
				}
				// paramValue of the "other" items is blanked after setCount, so the detail screen
				// gets those items without values.
				if (otherList!=null) {
					for (VehicleExamBean.VehicleExam vehicleExam : otherList) {
						vehicleExam.paramValue = "";
					}
				}
			}
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean getLastVehicleExamV1Bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			// Only examResultType "1" carries a score and carbon figure; any other type resets the
			// score to "--", which setStar ignores.
			if ("1".equals(getLastVehicleExamV1Bean.detail.examResultType)) {
				mScore = getLastVehicleExamV1Bean.detail.examScore;
				carbon_discharge.setText(getString(R.string.carbonEmission, getLastVehicleExamV1Bean.detail.carbonEmission));
			} else {
				mScore = "--";
			}
			car_score.setText(mScore);
			setStar(String.valueOf(mScore));
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehicleBean = (VehiclePropertyBean)msg.responsebean;
			if (vehicleBean != null && vehicleBean.detail.basicProperty!=null) {
				// The price screen opens only when the registration time is set and the displayed
				// distance is neither empty nor "0.0"; otherwise a toast names what is missing.
				if (!"".equals(vehicleBean.detail.basicProperty.registTime) && !"".equals(vehicleBean.detail.basicProperty.displayDistance) && !"0.0".equals(vehicleBean.detail.basicProperty.displayDistance)) {
					Intent intent = new Intent(DetectionActivity.this,DailyVehiclePriceActivity.class);
					startActivity(intent);
				}else {
					if ("".equals(vehicleBean.detail.basicProperty.registTime)) {
						if ("".equals(vehicleBean.detail.basicProperty.displayDistance) ||"0.0".equals(vehicleBean.detail.basicProperty.displayDistance) ) {
							showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
						}else {
							showToast(getString(R.string.notice_no_vehicle_registertime));
						}
					}else {
						if ("".equals(vehicleBean.detail.basicProperty.displayDistance) ||"0.0".equals(vehicleBean.detail.basicProperty.displayDistance)) {
							if ("".equals(vehicleBean.detail.basicProperty.registTime)) {
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							}else{
								showToast(getString(R.string.notice_no_vehicle_displayDistance));
							}
							
						}
					}
				}
			}
			
		}
	}

	/**
	 * The first TextView is the count badge and the second is the category label; a null or empty
	 * list hides the badge and leaves the icon and label as they are.
	 */
	public void setCount(TextView textview, ArrayList<VehicleExamBean.VehicleExam> troubleList, View vView, TextView textView) {

		if (getSize(troubleList) > 0) {
			textview.setVisibility(View.VISIBLE);
			textview.setText("" + troubleList.size());
			setDiaViewBg(vView, textView);
		}else {
			textview.setVisibility(View.GONE);
		}
	}

	private void setDiaViewBg(View vView, TextView textView) {
		vView.setSelected(true);
		textView.setTextColor(getResources().getColor(R.color.ytl_text_black));
	}
	
	/**
	 * Reads the whole raw resource into memory using available() as its size, decodes it as UTF-8,
	 * and keeps its "ROW" array. Errors are only logged, so eachArray keeps its earlier value.
	 */
	private void scanTroublelist() {
		InputStream inputStream = null;
		try {
			inputStream = this.getResources().openRawResource(R.raw.trouble);
			byte[] bs = new byte[inputStream.available()];
			inputStream.read(bs);
			String stuff = EncodingUtils.getString(bs, "UTF-8");
			JSONObject result = new JSONObject(stuff);
			eachArray = result.getJSONArray("ROW");
			mItemHeight = AndroidUtils.dip2px(getBaseContext(), 46);
			// Rows per percent of progress; for example, 250 rows gives 2.
			mItemFast = eachArray.length() / 100;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns -1 when the text is not a whole number, such as "--".
	 */
	public int parseScore(String mScore2) {
		int result = -1;
		try {
			result = Integer.parseInt(mScore2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Handler for the rescan control: resets both counters, shows the scan layout and starts a new
	 * scan.
	 */
	public void onclickRe(View view) {
		progress = 0;
		ratingBarProgress = 0;
		beginView();
		detection();
	}

	/**
	 * Ends the worker loop through mActive and drops the thread reference; a Timer already running
	 * is not touched here.
	 */
	public void cancalProgress() {
		if (detectionThread != null) {
			mHandler.removeCallbacks(detectionRunnable);
			mActive = false;
			detectionThread = null;
		}
	}

	public void onClickPower(View view) {
		startIntent(powerList, getString(R.string.clickpower_msg1), getString(R.string.clickpower_msg2));
	}

	public void onClickChasis(View view) {
		startIntent(chassisList, getString(R.string.clickchasis_msg1), getString(R.string.clickchasis_msg2));
	}

	public void onClickBody(View view) {
		startIntent(bodyList, getString(R.string.clickbody_msg1), getString(R.string.clickbody_msg2));
	}

	public void onClickSignal(View view) {
		startIntent(genericNetworkList, getString(R.string.clicksignal_msg1), getString(R.string.clicksignal_msg2));
	}

	public void onClickOthers(View view) {
		startIntent(otherList, getString(R.string.clickothers_msg1), getString(R.string.clickothers_msg2));
	}

	/**
	 * Shows the given toast when the category has no items; otherwise opens the detail screen with
	 * that list and the given page title.
	 */
	public void startIntent(ArrayList list, String toast, String pagetitle) {
		Intent intent = new Intent();
		if (getSize(list) == 0) {
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("title", pagetitle);
			intent.putStringArrayListExtra("list", list);
			intent.setClass(this, VehicleExamDetailActivity.class);
			startActivity(intent);
		}
	}

	public int getSize(ArrayList<?> list) {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public void onBackPressed() {
		// Hands the current score back to listeners before closing.
		EventBus.getDefault().post(new UpdateDetectionEvent(mScore));
		finish();
	}

	public void beginView() {
		scanning_rl.setVisibility(View.VISIBLE);
		vehicleexam.setVisibility(View.INVISIBLE);
		main_backgroud.setBackgroundResource(R.drawable.vhr1_bg);
	}

	/**
	 * Ends a scan with animation: hides the scan layout, shows the result panel, resets counters
	 * and the clip level, stops the Timer, empties the list and unlights all stars before
	 * ratingBar replays them.
	 */
	public void endView() {

		Animation scanHide = AnimationUtils.loadAnimation(this, R.anim.scanning_hide);
		scanning_rl.startAnimation(scanHide);
		scanning_rl.setVisibility(View.GONE);
		Animation open = AnimationUtils.loadAnimation(this, R.anim.vehicleexam_open);
		vehicleexam.startAnimation(open);
		vehicleexam.setVisibility(View.VISIBLE);
		progress = 0;
		ratingBarProgress = 0;
		mHandler.removeCallbacks(detectionRunnable);
		clipDrawable.setLevel(0);

		scaleAnimation.cancel();
		if (clipDrawabletimer != null) {
			clipDrawabletimer.cancel();
		}
		 
		eachArray = null;
		mAdapter.clear();
		for (int i = 0; i < 5; i++) {
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		// The ring is animated only when a numeric score is known.
		if (!"--".equals(mScore)) {
			circle_progressview.setProgressWithAnimation(Float.valueOf(mScore));
		}
		 
		
	}

	/**
	 * Moves straight to the result state with no animation and shows the star row. Progress is set
	 * to 100 so a worker still polling sees the scan as done.
	 */
	public void finishView() {
		scanning_rl.setVisibility(View.GONE);
		vehicleexam.setVisibility(View.VISIBLE);
		ll_star.setVisibility(View.VISIBLE);
		progress = 100;
		clipDrawable.setLevel(0);
		scaleAnimation.cancel();
		if (clipDrawabletimer != null) {
			clipDrawabletimer.cancel();
		}

		eachArray = null;
		mAdapter.clear();
		for (int i = 0; i < 5; i++) {
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		if (!"--".equals(mScore)) {
			circle_progressview.setProgressWithAnimation(Float.valueOf(mScore));
		}
		

		
	}
	
	/**
	 * Maps a score to a star target: 90 to 100 gives 5, 75 to 89 gives 4, 60 to 74 gives 3, below
	 * 60 gives 2. For example, 82 gives 4. "--" leaves countStarts as it is.
	 */
	private void setStar(String score) {
		if ("--".equals(score)) {
			return;
		}
		int iScore = Integer.parseInt(score);
		if (iScore >= 90 && iScore<=100) {
			countStarts = 5;
		}else if (iScore >= 75 && iScore <90) {
			countStarts = 4;
		}else if (iScore >= 60 && iScore<75 ) {
			countStarts = 3;
		}else if (Integer.parseInt(score) < 60 ) {
			countStarts = 2;
		}
	}
	
	

}
