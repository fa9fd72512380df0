/*
 * Builds a vertical title bar from the actionbartitle layout with a left icon, a title, a right
 * slot holding a text or image button, a refresh button, a message badge and a car-switch button;
 * most public methods just show, hide or restyle these. The car list comes from the preferences'
 * privateCars and feeds the car button's visibility, the popup's HListAdapter and the default-car
 * lookup. Pressing the car button opens a drop-down car list unless an OnCarClickListener takes
 * over, then scrolls to the current car. A pick is offered to BeforeUpdateCar first, else saved as
 * the default car and announced through EventBus.
 */
package com.tordalia.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OFActionBar extends LinearLayout implements View.OnClickListener {
    /**
     * Cars shown in the popup and counted by the visibility rules; it is pointed at the
     * preferences' privateCars list whenever that is non-null and otherwise kept or replaced by an
     * empty list, so it is never null.
     */
    ArrayList<CarInfo> carDatas = new ArrayList<CarInfo>();
    /**
     * Created by each showPop call, so it stays null until the popup has been opened once.
     */
    HListAdapter mAdapter;
    IActionBarCarItem mIActionBarCar;
    IActionCarBtn mActionCarBtn;
    private PopupWindow mPopupWindow;
    private View mPopView;
    HorizontalListView mListview;

    ImageView mLeftBtn;
    TextView mTitle;
    Button mRightBtn;
    ImageButton mRightIbtn;
    ImageButton mCarBtn;
    View mLeftView;
    View mRightView;
    DisplayImageOptions options;
    public BeforeUpdateCar beforeUpdateCar;
    Context mContext;

    RelativeLayout relativeLayout;
    private TextView mTvMessageCount;
    ImageButton mRefreshBtn;
    UserPrefenrence mPref;
    OnCarClickListener onCarClickListener;
    View openfolderitem;

    /**
     * Inflates the layout into this view and wires the left icon, the car button and the text
     * right button to onClick; the image right button and the refresh button get no listener here.
     */
    public OFActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.actionbartitle, this);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        mLeftBtn = (ImageView) findViewById(R.id.actionbar_left_btn);
        mRightIbtn = (ImageButton) findViewById(R.id.actionbar_right_ibtn);
        mCarBtn = (ImageButton) findViewById(R.id.actionbar_car_btn);
        mTitle = (TextView) findViewById(R.id.actionbar_title);
        mRightBtn = (Button) findViewById(R.id.actionbar_rigth_btn);
        mLeftView = findViewById(R.id.actionbar_left);
        mRightView = findViewById(R.id.actionbar_rigth);
        mLeftBtn.setOnClickListener(this);
        mCarBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mRefreshBtn = (ImageButton) findViewById(R.id.actionbar_refresh_btn);
        relativeLayout = (RelativeLayout) findViewById(R.id.actionbarview);
        mTvMessageCount = (TextView) findViewById(R.id.tv_message_count);
        mPref = MyApplication.getPref();
        // When the preferences hold no cars, the empty list from the field initializer stays in
        // place.
        if (mPref.privateCars != null)
            carDatas = mPref.privateCars;

        AndroidUtils.setViewOutlineAlpha(relativeLayout);

        // Shared by every popup row: the default car logo is shown while an image loads or when
        // the URI is empty, and loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc()
                .build();

    }

    public void setOnClickCar(BeforeUpdateCar beforeUpdateCar) {
        this.beforeUpdateCar = beforeUpdateCar;
    }

    /**
     * Always makes the badge visible; values above 99 show as 99+, every other value, including
     * zero and negatives, as the plain number, so 7 shows 7, 42 shows 42 and 150 shows 99+.
     */
    public void setMessageCount(int count) {
        mTvMessageCount.setVisibility(VISIBLE);
        if (count >= 10) {
            if (count > 99) {
                mTvMessageCount.setText("99+");
            } else {
                mTvMessageCount.setText(count + "");
            }
        } else {
            mTvMessageCount.setText(count + "");
        }

    }

    /**
     * Sets only the bottom margin and zeroes the other three; the cast requires the inner layout's
     * parent to give it LinearLayout parameters.
     */
    public void setMargin(int bottom) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottom);
    }

    public void setMessageGone() {
        mTvMessageCount.setVisibility(GONE);
    }

    /**
     * The listener goes on both the container and the icon so a tap anywhere in the left area
     * works; it replaces the listener set in the constructor, so left-icon taps no longer reach
     * onClick or post UpdateVche.
     */
    public void setLeftBtn(int resID, final OnClickListener listener) {
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setImageResource(resID);
            mLeftView.setOnClickListener(listener);
            mLeftBtn.setOnClickListener(listener);
        }
    }

    public void setnoBackgroundColor(int color) {
        this.findViewById(R.id.actionbarview).setBackgroundColor(color);
    }

    /**
     * Each setRefreshBtn overload makes the button visible; only those taking a listener change
     * what a tap does.
     */
    public void setRefreshBtn(final OnClickListener listener) {
        mRefreshBtn.setVisibility(View.VISIBLE);
        mRefreshBtn.setOnClickListener(listener);
    }

    public void setRefreshBtn(int background) {
        mRefreshBtn.setImageResource(background);

        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public void setRefreshBackground() {
        mRefreshBtn.setBackgroundResource(R.color.transparent);
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public void setmCarBtnBackground() {
        mCarBtn.setBackgroundResource(R.color.transparent);
    }

    public ImageButton getCarBtn() {
        return mCarBtn;
    }

    public void setRefreshBtn(int resId, final OnClickListener listener) {
        mRefreshBtn.setOnClickListener(listener);
        mRefreshBtn.setImageResource(resId);
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public void setRefreshBtnVisibility() {
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public void setRefreshBtnGone() {
        mRefreshBtn.setVisibility(View.GONE);
    }

    public IActionBarCarItem getIAcitonBarCarItem() {
        return mIActionBarCar;
    }

    public IActionCarBtn getIActionCarBtn() {
        return mActionCarBtn;
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRigthView() {
        return mRightView;
    }

    public ImageView getLeftBtn() {
        return mLeftBtn;
    }

    public ImageButton getRightBtn() {
        return mRightIbtn;
    }

    public Button getRightButton() {
        return mRightBtn;
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * The setRightBtn overloads show the text button and hide the image button, and the
     * setRightImage methods do the reverse, so these setters leave only one of the two visible in
     * the shared right container.
     */
    public void setRightBtn(int resId, final OnClickListener listener) {

        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            // The int is used as a string resource id, not as a number to display.
            mRightBtn.setText(resId);
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightImageBtn(final OnClickListener listener) {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(listener);
        }
    }

    public void setRightImageBtn(int resId) {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setImageResource(resId);
        }
    }

    public void setRightImageBackground() {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setBackgroundResource(R.color.transparent);
        }
    }

    public void setRightImageBtn(int resId, final OnClickListener listener) {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightIbtn.setImageResource(resId);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(listener);
        }
    }

    public void setRightImageBtnGone() {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.GONE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
    }

    public void setRightBtn(String str, final OnClickListener listener) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(str);
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtn(String str, final OnClickListener listener, float textSize, int textColor) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(str);
            mRightBtn.setTextSize(textSize);
            mRightBtn.setTextColor(textColor);
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtn(String str, final OnClickListener listener, float textSize, int textColor, int backgroundRes) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(str);
            mRightBtn.setTextSize(textSize);
            mRightBtn.setTextColor(textColor);
            mRightBtn.setOnClickListener(listener);
            mRightBtn.setBackgroundResource(backgroundRes);
        }
    }

    public void setRightBtn(int resId) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(resId);
        }
    }

    /**
     * The text is applied through post, so it appears only when the view's message queue runs the
     * runnable, while the visibility changes take effect at once.
     */
    public void setRightBtn(final String str) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.post(new Runnable() {

                @Override
                public void run() {
                    mRightBtn.setText(str);
                }
            });
        }
    }

    public void setTitles(int resId) {
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    public void setTitles(String titles) {
        if (mTitle != null) {
            mTitle.setText(titles);
        }
    }

    public TextView getTitlesView() {
        if (mTitle != null) {
            return mTitle;
        } else {
            return null;
        }
    }

    /**
     * Rereads the preferences' car list, then hides the button for zero or one car and shows it
     * with the car-change icon for two or more; for example three saved cars leave it visible, a
     * single car hides it.
     */
    public void setCarBtnIcon() {
        if (mPref.privateCars != null)
            carDatas = mPref.privateCars;
        else
            carDatas = new ArrayList<CarInfo>();
        mCarBtn.setVisibility(View.VISIBLE);
        if (carDatas.size() == 0) {
            mCarBtn.setVisibility(View.GONE);
        } else if (carDatas.size() == 1) {
            mCarBtn.setVisibility(View.GONE);
        } else if (carDatas.size() == 2) {
            mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
        }else if (carDatas.size() > 2) {
            mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
        }
    }

    public void setCarImage(int resId) {
        mCarBtn.setImageResource(resId);
    }

    /**
     * Unlike setCarBtnIcon this uses the cached carDatas without rereading the preferences and
     * shows the button for a single car too; a null callback hides the button and keeps any
     * earlier callback.
     */
    public void showCar(IActionBarCarItem iActionBarCar) {

        if (iActionBarCar == null) {
            mCarBtn.setVisibility(View.GONE);
        } else {
            mIActionBarCar = iActionBarCar;
            if (carDatas.size() == 0) {
                mCarBtn.setVisibility(View.GONE);
            } else {
                mCarBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the car switch to the right image button: the car button is hidden, and the right
     * image button with its container appears only with two or more cars; this method attaches no
     * click listener to it.
     */
    public void messageShowCar(IActionBarCarItem iActionBarCar) {
        if (iActionBarCar == null) {
            mCarBtn.setVisibility(View.GONE);
        } else {
            mIActionBarCar = iActionBarCar;
            mCarBtn.setVisibility(View.GONE);

            if (carDatas.size() <= 1) {
                mRightIbtn.setVisibility(View.GONE);
                mRightView.setVisibility(View.GONE);
            } else {
                mRightIbtn.setVisibility(View.VISIBLE);
                mRightView.setVisibility(View.VISIBLE);
            }
            mRightIbtn.setImageResource(R.drawable.home_nav_btn_car_change);
        }
    }

    public void setBarCar(IActionCarBtn iActionCarBtn) {
        mActionCarBtn = iActionCarBtn;
    }

    public void hideCar() {
        mCarBtn.setVisibility(View.GONE);
    }

    /**
     * Makes the bar transparent and clears the title text.
     */
    public void setnoBackground() {
        this.findViewById(R.id.actionbarview).setBackgroundColor(getResources().getColor(R.color.transparent));
        setTitles("");
    }

    @Override
    public void onClick(View v) {
        // Posted before the car-button check, so every click that still reaches this handler sends
        // UpdateVche, whichever button it came from.
        EventBus.getDefault().post(new UpdateVche());
        if (v.equals(mCarBtn)) {
            final Activity mContext = (Activity) this.mContext;

            // An OnCarClickListener replaces the built-in popup entirely; the IActionCarBtn
            // callback below runs in both cases.
            if (onCarClickListener != null) {
                onCarClickListener.onClick();
            } else {
                showPop();
            }

            if (mActionCarBtn != null) {
                mActionCarBtn.onClick();
            }

            // Refreshed after showPop has bound the adapter; the adapter reads carDatas on every
            // call, so the notifyDataSetChanged below picks up the new list.
            if (mPref.privateCars != null)
                carDatas = mPref.privateCars;
            else
                carDatas = new ArrayList<CarInfo>();

            // The car list only exists once the popup has been shown
            if (mAdapter != null && mListview != null) {
                mAdapter.notifyDataSetChanged();

                // Scroll to and highlight the current car once the list is laid out
                mListview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An explicit position from setCurrentTrafficCarPisition wins, otherwise
                        // the saved default car's index is used; with no explicit position and the
                        // default car third in the list, position becomes 2.
                        int position = 0;
                        if (CurrentTrafficCarPisition >= 0) {
                            position = CurrentTrafficCarPisition;
                        } else {
                            position = getDefalutCarPosition();
                        }
                        mListview.scrollPositon(position);
                        mAdapter.setPosition(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }, 10);
            }
        }
    }

    /**
     * Linear search by objId for the application's default car; returns 0 both when no default is
     * set and when it is not in the list, so the first car is highlighted then. Each listed car's
     * objId is dereferenced, so it must be non-null.
     */
    private int getDefalutCarPosition() {
        CarInfo defalutCarInfo = MyApplication.getDefaultCar();
        if (defalutCarInfo != null) {
            for (int ii = 0; ii < carDatas.size(); ii++) {
                CarInfo carInfo = carDatas.get(ii);
                if (carInfo.objId.equals(defalutCarInfo.objId)) {
                    return ii;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * When set, it replaces the popup on car-button clicks and is also called after a car is
     * picked in the popup.
     */
    public interface OnCarClickListener {
        public void onClick();
    }

    public OnCarClickListener getOnCarClickListener() {
        return this.onCarClickListener;
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }

    public void setActionBarBackground(Drawable background) {
        // setBackground exists from API 16 (Jelly Bean); older versions take the same drawable
        // through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            relativeLayout.setBackground(background);
        } else {
            relativeLayout.setBackgroundDrawable(background);
        }
    }

    private class ViewHolder {
        public View layout;
        public ImageView imagview;
        public TextView txtview;
    }

    /**
     * Reads carDatas live, so it follows every reassignment of that field; curPosition marks the
     * single highlighted row and starts at 0.
     */
    private class HListAdapter extends BaseAdapter {
        private int curPosition = 0;

        public void setPosition(int position) {
            curPosition = position;
        }

        @Override
        public int getCount() {
            return carDatas.size();
        }

        @Override
        public CarInfo getItem(int position) {
            return carDatas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Rows are recycled: a new row is inflated only when there is no view to reuse, and
            // the ViewHolder stored in its tag saves repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_item, null);
                viewholder = new ViewHolder();
                viewholder.layout = convertView.findViewById(R.id.caritemlayout);
                viewholder.imagview = (ImageView) convertView.findViewById(R.id.imgicon);
                viewholder.txtview = (TextView) convertView.findViewById(R.id.lpno);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            CarInfo item = getItem(position);
            viewholder.txtview.setText(item.getLpnoName());
            // The picture URL is the base vehicle image URL from the init preferences followed by
            // the car's picture value.
            ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + item.picture, viewholder.imagview, options);
            // Both branches set background and text color because a recycled row may still carry
            // the highlight from its previous position.
            if (position == curPosition) {
                viewholder.layout.setBackgroundResource(R.drawable.choose_car_bgd);
                viewholder.txtview.setTextColor(getResources().getColor(R.color.black));
            } else {
                viewholder.layout.setBackgroundColor(Color.TRANSPARENT);
                viewholder.txtview.setTextColor(getResources().getColor(R.color.ytl_text_gray1));
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Gets the first say on a popup pick: returning true takes the pick over, so nothing is saved
     * and the popup just closes; returning false lets the normal default-car change go ahead.
     */
    public interface BeforeUpdateCar {
        public boolean onClickCar(CarInfo item);
    }

    /**
     * -1 means no car was chosen explicitly, in which case onClick highlights the default car.
     */
    private int CurrentTrafficCarPisition = -1;

    public void setCurrentTrafficCarPisition(int carPosition) {
        CurrentTrafficCarPisition = carPosition;
    }

    /**
     * Builds a new popup and adapter on every call, replacing the previous references; the popup
     * is focusable, full width with wrapped height, and anchored just below the bar.
     */
    private void showPop() {

        mPopView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_cars, null);
        mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);
        // A non-null background lets the popup close on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.showAsDropDown(this, 0, 0);

        // Set after the popup is already showing; the update call at the end applies it to the
        // open window.
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mListview = (HorizontalListView) mPopView.findViewById(R.id.horizontallistview);
        mAdapter = new HListAdapter();

        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves even when the pick is then taken over or ignored.
                mAdapter.setPosition(position);
                CarInfo carInfo = mAdapter.getItem(position);
                if (carInfo != null && mIActionBarCar != null) {
                    // An accepted pick only records the position for the next opening of the list
                    // and closes the popup; the default car is left unchanged.
                    if (beforeUpdateCar != null && beforeUpdateCar.onClickCar(carInfo)) {
                        setCurrentTrafficCarPisition(position);
                        if (mPopupWindow != null && mPopupWindow.isShowing())
                            mPopupWindow.dismiss();
                        if (onCarClickListener != null) {
                            onCarClickListener.onClick();
                        }
                        return;
                    }

                    UserPrefenrence pref = MyApplication.getPref();
                    // Picking the car that is already the default skips saving and the events and
                    // only closes the popup; picks without an item callback never reach this block
                    // either.
                    if (!carInfo.objId.equals(pref.defaultPrivObjId)) {

                        // Id, names and list index are committed synchronously to the preference
                        // file; then the in-memory default car is set, the item callback runs and
                        // both EventBus events are posted.
                        SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(mContext).edit();
                        editor.putString("defaultPrivObjId", carInfo.objId);
                        editor.putString("privIdName", carInfo.idName);
                        editor.putString("privLpno", carInfo.lpno);
                        editor.putInt("defaultPrivIndex", position);
                        editor.commit();

                        MyApplication.setDefaultCar(carInfo);
                        mIActionBarCar.actionCarItem(carInfo);
                        EventBus.getDefault().post(new UpdateCarInfoFirstEvent(true));
                        EventBus.getDefault().post(new UpdateCarChangeEvent());
                    }
                }
                if (onCarClickListener != null) {
                    onCarClickListener.onClick();
                }
                if (mPopupWindow != null && mPopupWindow.isShowing())
                    mPopupWindow.dismiss();

            }
        });

        // Pushes the outside-touch setting made after showAsDropDown to the window that is already
        // showing.
        mPopupWindow.update();

    }

}
