/*
 * Draws a movable, resizable rectangle over a Google map so the user can mark a rectangular fence,
 * and turns it into map coordinates when locked. On each down, dispatchTouchEvent decides whether
 * the touch is outside the rectangle (passing it on to views below), on one of four corner
 * handles, or inside. It also runs a long-press timer. onTouchEvent then moves the rectangle,
 * steps its size from a corner drag, or scales it with two fingers. mRectF is the touch rectangle
 * and mDrawRect the drawn one, kept 10 px inside it by onDraw and setAlertView. A long press
 * toggles the lock: setLock projects the drawn corners to latitude/longitude and, unless
 * firstLocked is still set, writes them into the FenceArea, hides the view and reports through the
 * callback.
 */
package com.tordalia.app.ui.activity.geofence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tordalia.app.bean.FenceArea;
import com.tordalia.vdrive.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于地图围栏上一个矩形绘制，响应移动，尺寸变化等，锁定，解锁
 */
public class FenceView extends View {

	private static final String TAG = "FenceView";
	/**
	 * Long-press checks posted and not yet run. Each inside ACTION_DOWN adds one and each run of
	 * mLongPressRunnable removes one, so only the check from the latest press can fire.
	 */
	private int mCounter;
	private int mLastMotionX;
	private int mLastMotionY;
	private int mGusterStatus = NONE;//无手势、移动或者缩放三种状态。
	private Runnable mLongPressRunnable;
	/**
	 * True while no finger is down on the rectangle; cleared on an inside ACTION_DOWN and set
	 * again on ACTION_UP.
	 */
	private boolean isReleased = true;
	/**
	 * Set once the finger strays past LONGPRESS_TOUCH_SLOP from the down point, which stops the
	 * pending long press from firing.
	 */
	private boolean isMoved;

	/** 四边形边框的颜色 */
	int rectColor = 0xffff8d00;

	/**
	 * Finger spacing read on the latest two-finger move; copied into mTwoPointLength after each
	 * move.
	 */
	float afterTwopointLength;

	private float mTwoPointLength;

	private Bitmap leftTop;
	private Bitmap rightTop;
	private Bitmap rightBottom;
	private Bitmap leftBottom;

	Paint mPaint;//所有用到的画笔。

	/**
	 * 是否锁住，通过setLock()设置
	 */
	public boolean isLocked;

	/**
	 * 矩形缩放时的最小宽高
	 */
	private static float MIN_WIDTH = 100;
	/**
	 * Both minimums are replaced in initData by the unlock prompt's width plus 10%; being static,
	 * each new FenceView overwrites them for all instances.
	 */
	private static float MIN_HEIGHT = 100;

	float lastX;
	float lastY;

	/**
	 * Least spacing in pixels between two fingers for a second pointer to start a pinch; set to 10
	 * in initData.
	 */
	private static int touchSlop;
	private static final float DELTA = 10;
	private static final int NONE = 0;//无手势
	private static final int MOVING = 1;//单指移动或拖角缩放
	private static final int ZOOMING = 2;//双指缩放

	/**
	 * Codes returned by touchArea; the numbers only need to differ from one another.
	 */
	private final static int COMMON_INSIDE = 100;// 四边形的区域
	private final static int LEFT_TOP_ZOOM = 0;//左上边区域放大缩小
	private final static int RIGHT_TOP_ZOOM = 16;
	private final static int LEFT_BOTTOM_ZOOM = 32;
	private final static int RIGHT_BOTTOM_ZOOM = 48;

	private static int LONGPRESS_TOUCH_SLOP;
	private final static int OUTSIDE = 144;

	/**
	 * Corner handles, rebuilt by initRectF from mDrawRect on each down inside the rectangle.
	 */
	private RectF vleftTopRect;
	private RectF vrightTopRect;
	private RectF vleftBottomRect;
	private RectF vrightBottomRect;
	/**
	 * Hit rectangle in view pixels, moved and resized by touch; every draw derives mDrawRect from
	 * it.
	 */
	RectF mRectF;
	RectF mDrawRect;//在draw函数中使用的矩形，为mRectF缩小过后的大小。

	/**
	 * Region of the current press, found in dispatchTouchEvent on ACTION_DOWN and read by
	 * onTouchEvent on each move.
	 */
	int touchArea;
	
	/**
	 * Must be set through setFenceViewOption before setAlertView, refreshView or a lock after the
	 * first use it.
	 */
	FenceArea fenceArea;
	float textHeight;
	float textPading;

	public FenceView(Context context, GoogleMap googleMapView) {
		super(context);
		mapView = googleMapView;
		Log.d(TAG, "construct");
		initData();
		// Example: two quick taps leave mCounter at 2. The first check lowers it to 1 and does
		// nothing; the second lowers it to 0 and fires only if the finger is still down and has
		// not moved.
		mLongPressRunnable = new Runnable() {
			public void run() {
				mCounter--;
				if ((mCounter <= 0) && !isReleased && !isMoved) {
					if (isLongClickable()) {// 是否可长按
						performLongClick();
					}
				}
			}
		};

		//监听长按的实现方式，利用dispatchTouchEvent()来分析点击事件，并利用postDelayed延时检测长按是否超时，
		//长按时切换锁定状态
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Locking here also projects the rectangle to map coordinates, in setLock.
				setLock(!isLocked);
				return true;
			}
			
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// mDrawRect is rebuilt on every draw as mRectF shrunk 10 px per side. Example: mRectF
		// (100,100,300,260) gives mDrawRect (110,110,290,250).
		mDrawRect.left = mRectF.left+10;
		mDrawRect.top   = mRectF.top +10;
		mDrawRect.right  =mRectF.right -10;
		mDrawRect.bottom = mRectF.bottom-10;
		if(isLock()){
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(defaultTextSize);
			mPaint.setColor(0xffff0000);
			mPaint.setAlpha(128);
			canvas.drawRect(mDrawRect, mPaint);
			
			//画边框
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0xfff38900);
			mPaint.setStrokeWidth(2);
			canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, mDrawRect.bottom, mPaint);
			
			String text = getResources().getString(R.string.press_unlock);
			if(!isLongClickable()){
				text = "";
			}
			float x = mDrawRect.centerX();//矩形中心点的x
			float y = mDrawRect.centerY();//矩形中心点的y
			mPaint.setStrokeWidth(0);
			mPaint.setColor(0XFFFFFFFF);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);	     
			canvas.drawText(text, x, y, mPaint);
			
		}else{
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(defaultTextSize);
			// The alpha byte of this colour is zero, but setAlpha on the next line replaces it
			// with 128.
			mPaint.setColor(0x0000adf5);
			mPaint.setAlpha(128);
			canvas.drawRect(mDrawRect, mPaint);
			
			mPaint.setStyle(Paint.Style.STROKE);
			if(!isReleased){
				mPaint.setColor(rectColor);
				
			}else{
				mPaint.setColor(rectColor);
			}
			mPaint.setStrokeWidth(2);
			canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, mDrawRect.bottom, mPaint);
			
			String text = getResources().getString(R.string.press_lock);
			if(!isLongClickable()){
				text = "";
			}
			float x = mDrawRect.centerX();//矩形中心点的x
			float y = mDrawRect.centerY();//矩形中心点的y
			
			mPaint.setStrokeWidth(0);
			mPaint.setColor(0XFFFFFFFF);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);	    

			// One line's height is the font's top-to-bottom span plus leading.
			textHeight = mPaint.getFontMetrics().bottom  - mPaint.getFontMetrics().top + mPaint.getFontMetrics().leading;//计算字符高度，每一个文本的高度均相等
			// Baseline of the first line, placed so the block of strs.length lines is centred.
			// Example: drawn height 200 and line height 20 put it 60 below the top, giving
			// baselines at 60, 80, 100 and 120.
			textPading = mDrawRect.top + (mDrawRect.height() - textHeight * strs.length)/2;
			for(int i = 0; i < strs.length; i++) {    
				canvas.drawText(strs[i],x ,textPading + i * textHeight, mPaint);    
				//每行文本依次下移一行的高度
			}
		}
		super.onDraw(canvas);
	}
	String[] strs= new String[]{"Long press to","lock&pinch", "to zoom in or", "out"};

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "onLayout   changed?" + changed);
		super.onLayout(changed, left, top, right, bottom);
		//首次布局的时候，给出初始位置
		if (changed && (mRectF == null || mRectF.isEmpty())) {
			// Subtraction binds tighter than the shift, so this is half the width. Example: a
			// 1080x1920 view with MIN_WIDTH 120 gives mRectF (480,900,600,1020).
			int x = right - left >> 1;
			int y = bottom - top >> 1;
			mRectF = new RectF(x - ((int) MIN_WIDTH >> 1), y - ((int) MIN_HEIGHT >> 1), x + ((int) MIN_WIDTH >> 1), y + ((int) MIN_HEIGHT >> 1));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchArea = touchArea(x, y);//判断触摸点位于矩形中的位置、边界
			Log.d(TAG, "touchArea:" + touchArea);
			// Returning false on a down outside the rectangle leaves the whole gesture to the
			// views below.
			if (touchArea == OUTSIDE) {
				return false;//矩形边界外
			} else {
				mLastMotionX = x;//记录触摸点x,用于区分出是点击还是滑动
				mLastMotionY = y;//记录触摸点y
				mCounter++;
				isReleased = false;
				isMoved = false;
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMoved) {
				return super.dispatchTouchEvent(ev);
			}
			// Distance is compared per axis against the system slop, not as a straight-line
			// length.
			if (Math.abs(mLastMotionX - x) > LONGPRESS_TOUCH_SLOP || Math.abs(mLastMotionY - y) > LONGPRESS_TOUCH_SLOP) {
				// Moved too far, no long press
				isMoved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			isReleased = true;
			invalidate();
			break;
		default:
		}

		// super forwards to onTouchEvent, which relies on touchArea set above.
		return super.dispatchTouchEvent(ev);//必须调用super.dispatchTouchEvent(ev)，否则后续的事件无法响应
	}

	/* 
	 * 处理单指移动、拖动四角缩放和双指缩放；锁定时消费事件但不处理
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A locked fence consumes every event, so views below get no gesture, but the rectangle
		// stays put; unlocking by long press is handled in dispatchTouchEvent.
		if (isLocked)
			return true;
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			mGusterStatus = MOVING;
			System.out.println("ACTION_DOWN");
			break;

		case MotionEvent.ACTION_UP://值1
		// Lifting any one finger ends both moving and pinching; the remaining finger does nothing
		// until a new down.
		case MotionEvent.ACTION_POINTER_UP://值6
			mGusterStatus = NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN://值5
			mTwoPointLength = getSpacingLength(event);
			// A pinch starts only when the fingers are more than touchSlop apart; otherwise the
			// status stays MOVING.
			if (mTwoPointLength>touchSlop) {
				mGusterStatus = ZOOMING;
				lastX = x;
				lastY = y;
			}

			oldTwoFingerEvent = event;
			break;

		case MotionEvent.ACTION_MOVE:
			float zoomDelta = x - lastX;
			float xyDelta = y - lastY;
			if (mGusterStatus == MOVING) {
				switch (touchArea) {
				case LEFT_TOP_ZOOM:
					// A corner drag grows or shrinks by one fixed step per move event, chosen by
					// direction: outward grows, inward shrinks. For the top-left handle, dx + dy >
					// 0 (down-right) shrinks. Example: dx = 5, dy = 3 gives 3 > -5, so zoom(-1).
					if (xyDelta > (-zoomDelta)) {
						zoom(-1);
					} else {
						zoom(1);
					}
					break;
				case RIGHT_TOP_ZOOM:
					// Top-right: dy > dx, down or left, shrinks.
					if (xyDelta > zoomDelta) {
						zoom(-1);
					} else {
						zoom(1);
					}
					break;
				case LEFT_BOTTOM_ZOOM:
					// Bottom-left: dy > dx, down or left, grows.
					if (xyDelta > zoomDelta) {
						zoom(1);
					} else {
						zoom(-1);
					}
					break;
				case RIGHT_BOTTOM_ZOOM:
					// Bottom-right: dx + dy > 0, down or right, grows.
					if (xyDelta > -zoomDelta) {
						zoom(1);
					} else {
						zoom(-1);
					}
					break;
				case COMMON_INSIDE:
					moveTo(x - lastX, y - lastY);
					break;
				default:
					break;
				}
			} else if (mGusterStatus == ZOOMING) {
				afterTwopointLength = getSpacingLength(event);
				zoom2(afterTwopointLength,mTwoPointLength);

				Log.i(TAG, "onTouchEvent: afterTwopointLength:"+ afterTwopointLength +"--mTwoPointLength:"+ mTwoPointLength);
			}
			lastX = x;
			lastY = y;
			// Sets the baseline for the next pinch step; outside a pinch this copies the last
			// stored spacing.
			mTwoPointLength = afterTwopointLength;
			break;
		default:
			break;
		}
		return true;
	}
	
	MotionEvent oldTwoFingerEvent;
	
	/**
	 * Scales mRectF about its centre by half the spacing change per side, so width and height
	 * change by the full spacing change. Example: spacing 300 to 320 gives interval 10, and a 200
	 * px wide rectangle becomes 220. The limit is checked before the step, so the last step may
	 * pass it by up to one interval.
	 */
	private void zoom2(float now, float last) {
		float interval = (now - last) / 2;
		//now>last表示放大手势,now<last表示缩小手势
		if (interval<0) {//缩小
			if (mRectF.width() > MIN_WIDTH && mRectF.height() > MIN_HEIGHT) {
				mRectF.left -= interval;
				mRectF.top -= interval;
				mRectF.right += interval;
				mRectF.bottom += interval;
			}
		} else {//放大
			//限定边界，只能到屏幕边界大小，防止溢出
			if (mRectF.width() < getWidth() && mRectF.height() < getHeight()) {
				mRectF.left -= interval;
				mRectF.top -= interval;
				mRectF.right += interval;
				mRectF.bottom += interval;
			}
		}
		invalidate();
	}

	/**
	 * 矩阵尺寸缩放
	 */
	private void zoom(float doFlag) {
		// Steps by 3% of the current size. deltaY, taken from the width, moves left and right;
		// deltaX, from the height, moves top and bottom. Example: 200x100 grows to 212x106 or
		// shrinks to 188x94.
		float deltaY = mRectF.width() * 0.03f;
		float deltaX = mRectF.height() * 0.03f;
		if (doFlag < 0) {//缩小
			deltaY = -deltaY;
			deltaX = -deltaX;
		}
		mRectF.left -= deltaY;
		mRectF.top -= deltaX;
		mRectF.right += deltaY;
		mRectF.bottom += deltaX;
		// The step is applied first and undone if it leaves the range from the minimum size up to
		// the view's size.
		if (doFlag < 0) {
			if (mRectF.width() < MIN_WIDTH || mRectF.height() < MIN_HEIGHT) {
				mRectF.left += deltaY;
				mRectF.top += deltaX;
				mRectF.right -= deltaY;
				mRectF.bottom -= deltaX;
			}
		} else {
			if (mRectF.width() > this.getWidth() || mRectF.height() > this.getHeight()) {
				mRectF.left += deltaY;
				mRectF.top += deltaX;
				mRectF.right -= deltaY;
				mRectF.bottom -= deltaX;
			}
		}
		invalidate();
	}

	/**
	 * 移动矩形
	 */
	private void moveTo(float relx, float rely) {
		// Shifts by the finger delta, then pushes the rectangle back inside the view edge by edge,
		// keeping its size. getLeft and the other bounds are positions in the parent, which match
		// the view's own coordinates when it sits at the parent's origin.
		mRectF.offset(relx, rely);
		if (mRectF.left < getLeft()) {
			mRectF.offsetTo(getLeft(), mRectF.top);
		}
		if (mRectF.right > getRight()) {
			mRectF.offsetTo(getRight() - mRectF.width(), mRectF.top);
		}
		if (mRectF.top < getTop()) {
			mRectF.offsetTo(mRectF.left, getTop());
		}
		if (mRectF.bottom > getBottom()) {
			mRectF.offsetTo(mRectF.left, getBottom() - mRectF.height());
		}
		System.out.println("Oskar getLEFT_RIGHT getLeft:"+ getLeft() + "getright:" + getRight());
		System.out.println("Oskar move mRectF mRectF.left:" + mRectF.left +"mRectF.top:"+ mRectF.top +"mRectF.right:" + mRectF.right +"mRectF.bottom:" + mRectF.bottom);
		invalidate();
	}

	/***
	 * 判断x,y的位置区域:提供给dispatchTouchEvent()调用
	 */
	private int touchArea(float x, float y) {
		/**
		 * mRectF在onLayout函数里面已经设置初始位置
		 */
			if (!mRectF.contains(x, y)) {
				// The 10 px margin of mRectF around the drawn rectangle still counts as inside.
				return OUTSIDE;
			}else{
				initRectF();
			}
			// Corners are tested in this order and the first hit wins, which matters only when
			// handles overlap.
			if (vleftTopRect.contains(x, y)) {
				return LEFT_TOP_ZOOM;
			} else if (vrightTopRect.contains(x, y)) {
				return RIGHT_TOP_ZOOM;
			} else if (vleftBottomRect.contains(x, y)) {
				return LEFT_BOTTOM_ZOOM;
			} else if (vrightBottomRect.contains(x, y)) {
				return RIGHT_BOTTOM_ZOOM;
			}
			return COMMON_INSIDE;
		
	}

	GoogleMap mapView;
	
	/**
	 * 存放地图的屏幕上左下点经纬度
	 */
	LatLng ponitLeftBottom; 
	
	/**
	 * 存放地图的屏幕上右上点经纬度
	 */
	LatLng ponitRightTop;
	/**
	 * 设置围栏是否被锁住了
	 * 
	 * @param isLocked 是否锁住
	 */
	public void setLock(boolean isLocked) {
		// Reads the drawn rectangle's bottom-left and top-right as map coordinates; mDrawRect is
		// zero until the first draw or setAlertView.
		this.isLocked = isLocked;
		if(isLocked){
			Projection projection = mapView.getProjection();
			ponitLeftBottom = projection.fromScreenLocation(new Point((int)mDrawRect.left, (int)mDrawRect.bottom));
			ponitRightTop = projection.fromScreenLocation(new Point((int)mDrawRect.right, (int)mDrawRect.top));
			if(!firstLocked){//首次锁定不隐藏
				newCreateFenceViewOption(ponitLeftBottom, ponitRightTop);
				this.setVisibility(View.GONE);
				viewInvisibleCallBack.setFenceViewInvisible(fenceArea);
			}
			// The first setLock call of either kind clears firstLocked, so only a lock made by
			// that first call skips hiding.
			firstLocked = false;
		}else{//解锁激活
			firstLocked = false;
		}
		invalidate();
	}

	public boolean isLock() {
		return isLocked;
	}

	public void setPonitLeftBottom(LatLng p) {
		ponitLeftBottom = p;
	}

	public void setPonitRightTop(LatLng p) {
		ponitRightTop = p;
	}

	/**
	 * Both getters re-project the current mDrawRect on every call, replacing any value given to
	 * the setters.
	 */
	public LatLng getPonitLeftBottom() {
		ponitLeftBottom = mapView.getProjection().fromScreenLocation(new Point((int)mDrawRect.left, (int)mDrawRect.bottom));
		return ponitLeftBottom;
	}

	public LatLng getPonitRightTop() {
		ponitRightTop = mapView.getProjection().fromScreenLocation(new Point((int)mDrawRect.right, (int)mDrawRect.top));
		return ponitRightTop;
	}

	/**
	 * 手动刷新屏幕
	 */
	public void refreshView() {
		// Re-projects the stored corners onto the screen, doing nothing until both are known.
		if (ponitLeftBottom != null && ponitRightTop != null) {
			setAlertView(ponitLeftBottom, ponitRightTop);
		}
	}

	/**
	 *	设置围栏数据
	 * @param fenceArea 围栏数据
	 */
	public void setFenceViewOption(FenceArea fenceArea) {
		this.fenceArea = fenceArea;
	}
	
	/**
	 *	由左下点和右上点生成矩形围栏的各点
	 */
	public void newCreateFenceViewOption(LatLng ponitLeftBottom,LatLng ponitRightTop) {
		// Corners go in the order bottom-left, bottom-right, top-right, top-left; bottom-left is
		// also the start point and top-right the end point.
		FenceArea.FencePoint startPoint = new FenceArea.FencePoint();
		startPoint.setLat(ponitLeftBottom.latitude);
		startPoint.setLng(ponitLeftBottom.longitude);
		
		FenceArea.FencePoint endPoint = new FenceArea.FencePoint();
		endPoint.setLat(ponitRightTop.latitude);
		endPoint.setLng(ponitRightTop.longitude);
		
		fenceArea.setStartPoint(startPoint);
		fenceArea.setEndPoint(endPoint);
		
		FenceArea.FencePoint pointRightBottom = new FenceArea.FencePoint();
		pointRightBottom.setLat(ponitLeftBottom.latitude);
		pointRightBottom.setLng(ponitRightTop.longitude);
		
		FenceArea.FencePoint pointLeftTop = new FenceArea.FencePoint();
		pointLeftTop.setLat(ponitRightTop.latitude);
		pointLeftTop.setLng(ponitLeftBottom.longitude);
		
		ArrayList<FenceArea.FencePoint> points = new ArrayList<FenceArea.FencePoint>();
		points.add(startPoint);points.add(pointRightBottom);
		points.add(endPoint);points.add(pointLeftTop);
		fenceArea.setPoints(points);
		
	}

	/**
	 * 用地图上 左下 右上点的经纬度，换算成屏幕上的点，并显示到view上显示
	 * 
	 */
	public void setAlertView(LatLng ponitLeftBottom, LatLng ponitRightTop) {
		// Type 1 maps both corners to the screen. Type 2 centres a minimum-size square on the
		// first argument alone. Any other type centres one on the mean of fenceArea's points.
		if (fenceArea.getAreaType() == 1) {//由左下点，右上点来生成矩形
			Point leftBottom = mapView.getProjection().toScreenLocation(ponitLeftBottom);
			Point rightTop = mapView.getProjection().toScreenLocation(ponitRightTop);
			mDrawRect.left = leftBottom.x;
			mDrawRect.top = rightTop.y;
			mDrawRect.right = rightTop.x;
			mDrawRect.bottom = leftBottom.y;
		} else if (fenceArea.getAreaType() == 2) {//以圆心为中心生成最小尺寸的矩形
			double longitude = ponitLeftBottom.longitude;
			double latitude = ponitLeftBottom.latitude;
			LatLng ponit = new LatLng(latitude, longitude);
			Point leftBottom = mapView.getProjection().toScreenLocation(ponit);
			mDrawRect.left = leftBottom.x - MIN_WIDTH / 2;
			mDrawRect.top = leftBottom.y -  MIN_HEIGHT / 2;
			mDrawRect.right = leftBottom.x +  MIN_WIDTH / 2;
			mDrawRect.bottom = leftBottom.y +  MIN_HEIGHT / 2;
		} else {//多边形取所有点的中心位置生成矩形
			List<FenceArea.FencePoint> points = fenceArea.getPoints();
			int size = points.size();
			//取中心点
			double centerLat = 0.0;
			double centerLng = 0.0;
			for (int i = 0; i < size; i++) {
				centerLat += points.get(i).getLat();
				centerLng += points.get(i).getLng();
			}
			// Plain average of latitudes and longitudes; with no points it is 0/0, which in double
			// arithmetic is NaN.
			centerLat /= size;
			centerLng /=size;
			LatLng ponit = new LatLng(centerLat, centerLng);
			Point leftBottom = mapView.getProjection().toScreenLocation(ponit);
			mDrawRect.left =  leftBottom.x - MIN_WIDTH / 2;
			mDrawRect.top =  leftBottom.y -  MIN_HEIGHT / 2;
			mDrawRect.right =  leftBottom.x +  MIN_WIDTH / 2;
			mDrawRect.bottom = leftBottom.y +  MIN_HEIGHT / 2;
		}
		// Widened by the same 10 px that onDraw removes, so the next draw reproduces this
		// mDrawRect.
		mRectF.left = mDrawRect.left - 10;
		mRectF.top = mDrawRect.top - 10;
		mRectF.right = mDrawRect.right + 10;
		mRectF.bottom = mDrawRect.bottom + 10;
		invalidate();
	}
	
	/**
	 * 初始化数据
	 */
	int defaultTextSize;
	public void initData() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPaint = new Paint();
		mRectF = new RectF();
		mDrawRect = new RectF();
		LONGPRESS_TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();// 在触发长按事件之前必须移动的最大距离
		touchSlop = 10;
		leftTop = BitmapFactory.decodeResource(getResources(),R.drawable.gl_indicator_autocrop2);
		rightTop = BitmapFactory.decodeResource(getResources(),R.drawable.gl_indicator_autocrop);
		rightBottom = leftTop;
		leftBottom = rightTop;
		// Text size is 12 px per density unit, e.g. 24 px at density 2.0.
		float scale  = getContext().getResources().getDisplayMetrics().density;
		defaultTextSize = (int)(12.0f*scale);
		mPaint.setTextSize(defaultTextSize);
		// Sizes the minimum so the unlock prompt fits on one line with 10% to spare.
		MIN_WIDTH = mPaint.measureText(getContext().getString(R.string.press_unlock)) * 1.1f;
		MIN_HEIGHT = MIN_WIDTH;
	}

	/**
	 * 计算两个触摸点的距离
	 */
	private float getSpacingLength(MotionEvent event) {
		// Distance between pointers 0 and 1. With fewer than two pointers, the exception is caught
		// and any difference not yet computed stays 0.
		float x = 0;
		float y = 0;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Each handle is a 30 px square reaching 10 px outside the drawn corner and 20 px inside it,
	 * so its outer corner meets mRectF's corner.
	 */
	public void initRectF(){
		vleftTopRect = new RectF(          mDrawRect.left-10,           mDrawRect.top-10,    mDrawRect.left + 20,      mDrawRect.top + 20);
		vrightTopRect = new RectF(  mDrawRect.right - 20,         mDrawRect.top-10,   mDrawRect.right + 10,     mDrawRect.top+20); 
		vleftBottomRect =new RectF(         mDrawRect.left-10, mDrawRect.bottom-20,     mDrawRect.left + 20, mDrawRect.bottom + 10);
		vrightBottomRect=new RectF(mDrawRect.right-20, mDrawRect.bottom - 20,   mDrawRect.right + 10, mDrawRect.bottom + 10);
	}
	
	public void setImage(Canvas canvas){
		vleftTopRect = new RectF(          mDrawRect.left-10,           mDrawRect.top-10,    mDrawRect.left + 20,      mDrawRect.top + 20);
		canvas.drawBitmap(leftTop, null, vleftTopRect, mPaint);
		
		vrightTopRect = new RectF(  mDrawRect.right - 20,         mDrawRect.top-10,   mDrawRect.right + 10,     mDrawRect.top+20); 
		canvas.drawBitmap(leftBottom, null, vrightTopRect, mPaint);
		
		vleftBottomRect =new RectF(         mDrawRect.left-10, mDrawRect.bottom-20,     mDrawRect.left + 20, mDrawRect.bottom + 10);
		canvas.drawBitmap(rightTop, null, vleftBottomRect, mPaint);
		
		vrightBottomRect=new RectF(mDrawRect.right-20, mDrawRect.bottom - 20,   mDrawRect.right + 10, mDrawRect.bottom + 10);
		canvas.drawBitmap(rightBottom, null, vrightBottomRect, mPaint);
	}
	
	//通过接口回调监听视图隐藏消息，告识activity做相应的修改
	private ViewInvisibleCallBack viewInvisibleCallBack;
	/**
	 * Receives the FenceArea when a lock hides this view; must be set before any lock after the
	 * first.
	 */
	public void setViewInVisibleListener(ViewInvisibleCallBack viewInvisibleCallBack){
		this.viewInvisibleCallBack = viewInvisibleCallBack;
	}
	
	public interface ViewInvisibleCallBack{
		public void setFenceViewInvisible(FenceArea fenceArea);
	}
	
	public boolean firstLocked = true;
}
