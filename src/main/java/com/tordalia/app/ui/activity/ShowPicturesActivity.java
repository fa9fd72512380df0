/*
 * Full-screen gallery for an array of image URLs. The caller passes the URLs under SHOW_IMAGES and
 * a starting index under SHOW_POSITION. ImagePagerAdapter inflates one page per URL and loads it
 * through ImageLoader with a spinner. currentPosition follows the selected page, drives the
 * "n/total" counter, and picks the URL that MyAnsyTaskDownLoad saves when the download button is
 * pressed. The on-screen back button and the hardware back key both finish the activity.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Utils;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ShowPicturesActivity extends BaseActivtiy {

	public static final String SHOW_IMAGES = "show_pictures";
	public static final String SHOW_POSITION = "show_position";
	private ViewPager vViewPager;
	private ImagePagerAdapter mImagePagerAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String[] imageUrls;
	private DisplayImageOptions options;
	private int pagerPosition;
	/**
	 * imagesSize stays 0 when no array is passed, so the counter then reads "1/0".
	 */
	private int imagesSize = 0;
	private ImageButton vBackImageB, vDownLoadImageB;
	private TextView vCurrentNumText;
	private int currentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArray(SHOW_IMAGES);

		if (imageUrls != null) {
			imagesSize = imageUrls.length;
		}
		pagerPosition = bundle.getInt(SHOW_POSITION, 0);
		// currentPosition is seeded here because the page listener is attached only after
		// setCurrentItem. Without this line, a download on the first page shown would use index 0
		// instead of the requested page.
		currentPosition = pagerPosition;
		// Setting options for imageLoader
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

		vViewPager = (ViewPager) findViewById(R.id.pager);
		vBackImageB = (ImageButton) findViewById(R.id.show_back_button);
		vDownLoadImageB = (ImageButton) findViewById(R.id.show_downLoad_button);
		vCurrentNumText = (TextView) findViewById(R.id.show_current_num_text);

		mImagePagerAdapter = new ImagePagerAdapter(imageUrls);
		vViewPager.setAdapter(mImagePagerAdapter);
		vViewPager.setCurrentItem(pagerPosition);
		// The counter is 1-based: index 2 of 5 images shows "3/5".
		vCurrentNumText.setText((pagerPosition + 1) + "/" + imagesSize);

		setListener();
	}

	public void setListener() {
		vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				currentPosition = index;
				vCurrentNumText.setText((currentPosition + 1) + "/"
						+ imagesSize);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

		});

		vBackImageB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		vDownLoadImageB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the URL of the page currently shown, as tracked by currentPosition.
				new MyAnsyTaskDownLoad()
						.execute(imageUrls[currentPosition]);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("hiding")
	class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		/**
		 * Pages are added and removed by hand through these View-based overloads, with the
		 * inflated layout serving as each page's key object.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// Every page gets a fresh inflation with its own ImageView and spinner, so the
			// listener below only touches that page's views.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					null);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			imageLoader.displayImage(
					images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							String message = null;
							// Turns the failure type into a toast text. The spinner is then hidden
							// and the platform delete icon replaces the image.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(ShowPicturesActivity.this, message,
									Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
							imageView
									.setImageResource(android.R.drawable.ic_delete);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// The returned layout is the object that isViewFromObject later compares against the
			// page view, so the two must be the same instance.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * Saves one image to a file in three stages. onPreExecute checks the network on the UI thread.
	 * doInBackground records whether the target file already exists and asks Utils.getUrlToFile to
	 * write it. onPostExecute picks a toast from the two flags.
	 */
	public class MyAnsyTaskDownLoad extends AsyncTask<String, Void, Void> {

		private boolean netOK = false;
		private boolean finished = false;
		private boolean existed = false;

		@Override
		protected void onPreExecute() {

			netOK = Utils.getNetState(getApplicationContext());
			if (netOK == false) {
				Toast.makeText(getApplicationContext(),
						R.string.please_check_net_connecting,
						Toast.LENGTH_SHORT).show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (netOK == true) {
				// existed is read before the download, so it reflects the file's state before this
				// save.
				existed = new File(Utils.getPicFilePath(url)).exists();
				finished = Utils.getUrlToFile(url,
						ShowPicturesActivity.this);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// With no network the warning toast was already shown in onPreExecute, so nothing more
			// is reported.
			if (netOK == false) {
				super.onPostExecute(result);
				return;
			}
			// If finished is true the toast says the download finished. If finished is false but
			// the file was already there, it reports that the file exists. If both are false it
			// reports a save path error. For example, saving the same URL again when getUrlToFile
			// returns false gives file_exist.
			if (finished == false && existed == false) {
				Toast.makeText(getApplicationContext(),
						R.string.save_picture_path_erorr,
						Toast.LENGTH_SHORT).show();
			} else if (finished == false) {
				Toast.makeText(getApplicationContext(),
						R.string.file_exist,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.downLoad_finish,
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

}
