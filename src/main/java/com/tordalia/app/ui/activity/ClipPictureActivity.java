/*
 * Lets the user crop a picture to a frame and upload it as the banner or background image. The
 * picture comes from the "path" extra. After the first layout it is scaled down, rotated by its
 * EXIF tag and placed under a ClipView overlay so that it fills the frame. Drag and pinch gestures
 * then move the image matrix. The right button snapshots the window and crops the frame area. It
 * writes the result as a JPEG under DCIM/Camera and posts it Base64-encoded as "saveFile". A
 * second request, chosen by flag, follows, and its success finishes the screen with a result.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.Base64;
import com.tordalia.app.utils.ClipView;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.network.OFBaseBean;
import com.tordalia.oxygen.network.OFNetMessage;
import com.tordalia.vdrive.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ClipPictureActivity extends BaseActivtiy implements View.OnTouchListener {
	/** 原来照片的图片进行裁剪 */
	private ImageView srcPic;
	private View sure;
	private ClipView clipview;
	/**
	 * Scaled, rotated picture shown in srcPic; initClipView sizes it against the clip frame.
	 */
	private Bitmap bitmap;
	private String picturePath;
	/**
	 * Set as a side effect of getPhotoFileName, so it names the file from the last saveBitmap; the
	 * banner result path is built from it.
	 */
	private String pictureName;
	/**
	 * Kept from the "saveFile" response so the background step can return its fileUrl afterwards.
	 */
	private SaveFileBean bean;
	/** Matrix动效 */

	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts; each move rebuilds matrix from it, so offsets and
	 * scales do not pile up event after event.
	 */
	private Matrix savedMatrix = new Matrix();
	/** 动作标志：无 */
	private static final int NONE = 0;
	/** 动作标志：拖动 */
	private static final int DRAG = 1;
	/** 动作标志：缩放 */
	private static final int ZOOM = 2;
	/** 初始化动作标志 */
	private int mode = NONE;
	/** 记录起始坐标 */
	private PointF start = new PointF();
	/** 记录缩放时两指中间点坐标 */
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second pointer went down; the zoom factor is the current spacing
	 * divided by this.
	 */
	private float oldDist = 1f;
	
	/**
	 * -1 when the "flag" extra is missing, which picks the banner upload; any other value picks
	 * the background upload.
	 */
	private int flag = -1;// 从设置界面进来确定是哪个界面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clippicture);
		setTitles(getString(R.string.picture_clipping));
		setRightBtn(getResources().getString(R.string.update), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Crops from what is on screen, so it relies on clipview having been created by
				// the layout callback.
				Bitmap CLiPbitmap = getBitmap();
				saveBitmap(CLiPbitmap);
				String picBase64 = Base64.encodeToString(Utils.Bitmap2Bytes(CLiPbitmap), 8);
				toSaveFile(picBase64);
			}
		});
		Bundle b = getIntent().getExtras();
		picturePath = b.getString("path");
		flag = getIntent().getIntExtra("flag", -1);

		srcPic = (ImageView) findViewById(R.id.src_pic);
		srcPic.setOnTouchListener(this);

		srcPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Global layout fires repeatedly, and adding the ClipView causes another layout;
				// removing the listener first keeps initClipView to a single run.
				srcPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 初始化frameclipview
				initClipView(srcPic.getTop());
			}
		});
	}

	private void toSaveFile(String s) {
		showProgressHUD(getString(R.string.bannerimgspic), "saveFile");
		netPost("saveFile", PackagePostData.saveFile(s), SaveFileBean.class);
	}

	/**
	 * 上传用户横幅图片
	 * 
	 */
	private void saveOrUpdateUserBannerImg(String fileUrl) {
		showProgressHUD(getString(R.string.bannerimgspic), "saveOrUpdateUserBannerImgs");
		netPost("saveOrUpdateUserBannerImgs", PackagePostData.saveUserBannerImg(fileUrl), OFBaseBean.class);
	}

	/**
	 * 更新汽车显示图URL
	 * 
	 * @param fileUrl
	 */
	private void saveOrUpdateUserBackgroundImg(String fileUrl) {
		showProgressHUD(getString(R.string.bannerimgspic), "saveOrUpdateUserBackgroundImg");
		netPost("saveOrUpdateUserBackgroundImg", PackagePostData.saveOrUpdateUserBackgroundImg(fileUrl), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		dissmisProgressHUD();
		// netPost's first argument tags the request, and each response is routed by that tag;
		// "saveFile" chains into one of the two update requests.
		if ("saveFile".equals(netMessage.threadName)) {
			bean = (SaveFileBean) netMessage.responsebean;
			if(flag != -1) {
				saveOrUpdateUserBackgroundImg(bean.detail.fileUrl);
			}else {
				saveOrUpdateUserBannerImg(bean.detail.fileUrl);
			}
			
		} else if ("saveOrUpdateUserBannerImgs".equals(netMessage.threadName)) {
			Intent intent = new Intent();
			// Returns a file URI for the JPEG that saveBitmap wrote, rebuilt from pictureName.
			intent.putExtra("path", "file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + pictureName);
			setResult(10000, intent);
			finish();
		}else if("saveOrUpdateUserBackgroundImg".equals(netMessage.threadName)) {
			Intent intent = new Intent();
			intent.putExtra("fileUrl", bean.detail.fileUrl);
			setResult(2000, intent);
			finish();
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		// Only "saveFile" and the banner request show a toast; background-image errors get only
		// the base handling.
		if ("saveFile".equals(netMessage.threadName)) {
			Toast.makeText(ClipPictureActivity.this, getResources().getString(R.string.picture_update_fail), Toast.LENGTH_SHORT).show();
		} else if ("saveOrUpdateUserBannerImgs".equals(netMessage.threadName)) {
			Toast.makeText(ClipPictureActivity.this, getResources().getString(R.string.save_picture_path_erorr), Toast.LENGTH_SHORT).show();
		}
	}

	public void saveBitmap(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 设置sd卡目录下的特定目录
			String mPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			File mRootPath = new File(mPath);
			if (!mRootPath.exists()) {
				mRootPath.mkdirs();
			}
			File mFile = new File(mPath, getPhotoFileName());
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mFile);
				// JPEG at quality 90 out of 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				System.out.println("_________保存到____sd______指定目录文件夹下____________________");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Flush and close run whether or not opening the stream failed; fos stays null when it
			// did.
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, getResources().getString(R.string.sd_not_use), Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		// The quoted 'IMG' is literal text, giving names shaped like IMG_yyyyMMdd_HHmmss.jpg; both
		// format calls use the same Date, so the stored and returned names match.
		pictureName = dateFormat.format(date) + ".jpg";
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Decodes in two passes: bounds only, then a subsampled decode, then an exact scale so the
	 * long edge equals scale. For 4000x3000 with scale 800, inSampleSize is 5; the decoder rounds
	 * it down to a power of two (4), giving 1000x750, and x = 0.8 gives 800x600. An image under
	 * 800 gets inSampleSize 0, treated as 1, and is enlarged.
	 */
	private Bitmap zoomBitmap(String picturePath, int scale, int angle) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// 按长边计算采样率
		if (width >= height) {
			options.inSampleSize = width / scale;
		} else {
			options.inSampleSize = height / scale;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float x = 0;
		if (bitmapWidth >= bitmapHeight) {
			x = scale / (float) bitmapWidth;
		} else {
			x = scale / (float) bitmapHeight;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(x, x);
		// Rotation is applied after the scale; createBitmap sizes the output to the rotated
		// bounds, so 90 or 270 swaps width and height.
		if (angle != 0) {
			matrix.postRotate(angle);
		}
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
		return bitmap;
	}

	/**
	 * 获取图片的旋转角度
	 * 
	 * @param filePath
	 *            ：路径
	 */
	private int getExifOrientation(String filePath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filePath);
		} catch (IOException ex) {
			Log.e("test", "cannot read exif", ex);
		}

		if (exif != null) {
			// -1 is returned when the tag is absent; that, and any value other than the three
			// rotations (such as flips), leaves degree at 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}

		return degree;
	}

	/**
	 * 初始化frameclipview
	 */
	private void initClipView(int top) {
		// An empty path skips all setup, leaving no image and no clip overlay.
		if ("".equals(picturePath)) {
			return;
		}
		int degree = getExifOrientation(picturePath);
		bitmap = zoomBitmap(picturePath, 800, degree);
		clipview = new ClipView(this);
		clipview.setCustomTopBarHeight(top);
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
			@Override
			public void onDrawCompelete() {
				// Removed first so the fitting below runs only on the first draw.
				clipview.removeOnDrawCompleteListener();
				int clipHeight = clipview.getClipHeight();
				int clipWidth = clipview.getClipWidth();
				int midX = clipview.getClipLeftMargin() + (clipWidth / 2);
				int midY = clipview.getClipTopMargin() + (clipHeight / 2);
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				// 按裁剪框求缩放比例
				float scale = (clipWidth * 1.0f) / imageWidth;
				if (imageWidth > imageHeight) {
					scale = (clipHeight * 1.0f) / imageHeight;
				}
				// 起始中心点
				float imageMidX = (imageWidth * scale) / 2;
				// Offset by the height passed to setCustomTopBarHeight (srcPic's top), so the
				// translation below puts the image centre on the frame centre measured the same
				// way.
				float imageMidY = clipview.getCustomTopBarHeight() + (imageHeight * scale) / 2;
				// setImageMatrix only takes effect with the MATRIX scale type.
				srcPic.setScaleType(ImageView.ScaleType.MATRIX);
				// 缩放
				matrix.postScale(scale, scale);
				// 平移
				matrix.postTranslate(midX - imageMidX, midY - imageMidY);
				srcPic.setImageMatrix(matrix);
				srcPic.setImageBitmap(bitmap);
			}
		});
		addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView view2 = (ImageView) view;
		// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for
		// whichever finger is involved.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			// 设置初始点位置
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; after one of two fingers lifts, moves do nothing
		// until a fresh ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// 设置位移
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				// Scale is relative to the saved matrix, about the starting midpoint; spacing that
				// grows from 100 to 150 gives 1.5.
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					// 设置缩放比例
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Applied after every event; returning true keeps the rest of the gesture coming to this
		// listener.
		view2.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Reads pointers 0 and 1; it is only called on POINTER_DOWN and in ZOOM mode, when a second
	 * pointer is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算两点的中心点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 获取Bitmap
	 */
	private Bitmap getBitmap() {
		// Renders the whole window into its drawing cache and cuts out the clip frame, so the crop
		// is exactly what the user sees inside it.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Rect insetRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(insetRect);
		// The visible frame's top is added to the frame's top margin so the crop Y lines up in
		// window coordinates, which include the area above the content.
		int titleHeight = insetRect.top;
		Bitmap bitmap = view.getDrawingCache();
		bitmap = Bitmap.createBitmap(bitmap, clipview.getClipLeftMargin(), clipview.getClipTopMargin() + titleHeight, clipview.getClipWidth(),
				clipview.getClipHeight());
		// Released after the crop has been taken from it.
		view.destroyDrawingCache();
		return bitmap;
	}
}
