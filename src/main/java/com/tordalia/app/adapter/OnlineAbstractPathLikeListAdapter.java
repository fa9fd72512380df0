/*
 * Base list adapter for timeline-style rows that have a fixed-width mark area on the left with a
 * text mark and an icon, and a detail area to its right. The constructor asks the subclass for an
 * ItemInflater and then measures the distance icon to work out where the icon sits. getView
 * inflates the subclass layout once per recycled view and lets the ItemInflater build the holder.
 * It then sets the three shared child views' margins and width, and passes the item to
 * ItemInflater.fillData. setData does not notify, so callers must call notifyDataSetChanged after
 * it.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.vdrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class OnlineAbstractPathLikeListAdapter<E> extends BaseAdapter {

    protected static final int DISTANCE_ICON_RESID = R.drawable.online_booking_history_baoxian;

    /**
     * At most one decimal place, so 3.46 formats as 3.5; INT_FORMAT drops all decimals, so 3.6
     * formats as 4.
     */
    protected static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");
    protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");
    /**
     * Static loader and options shared by all subclasses through displayRemoteImage.
     */
    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default) // 圖片加載好前顯示的圖片
            .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)// 設置圖片
            // URI
            // (即圖片的網絡地址)爲空時要顯示的圖片
            .cacheInMemory() // 允許緩存在內存的圖片
            .cacheOnDisc() // 允許存儲圖片到磁盤
            .displayer(new RoundedBitmapDisplayer(0)) // 圓角爲0
            .build();

    /**
     * Starts empty so getCount returns 0 before setData.
     */
    private List<E> mData = new ArrayList<E>();

    private LayoutInflater mInflater;

    // View左邊距
    protected int mIconLeftMargin = 0;
    /**
     * Width in pixels of the left mark area; it is also the left margin given to the detail
     * layout, so details start exactly where the mark area ends.
     */
    protected int mMarkAreaWidth;
    protected Context mContext;
    private int mLayoutResId;
    private ItemInflater mItemInflater;

    public OnlineAbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
        super();

        mInflater = LayoutInflater.from(context);
        mMarkAreaWidth = markAreaWidth;
        mLayoutResId = layoutResId;
        // Runs before mContext is assigned, so an initItemInflater implementation must use its
        // context argument rather than mContext.
        mItemInflater = initItemInflater(context);
        mContext = context;
        // Must follow the mMarkAreaWidth assignment because calculate reads it.
        calculate(context);
    }

    public void calculate(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), DISTANCE_ICON_RESID, options);

        // Places the icon's horizontal centre on the mark area's right edge; e.g. a mark area of
        // 100 and an icon 40 wide give a left margin of 100 - 20 = 80.
        mIconLeftMargin = mMarkAreaWidth - options.outWidth / 2;
    }

    public List<E> getData() {
        return mData;
    }

    public void setData(List<E> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem vh;
        // A new row is inflated only when there is no view to recycle; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResId, null);
            vh = mItemInflater.initViewHolder(convertView);
            // These three views are looked up by the base class, so every subclass layout must
            // contain item_area, mark_icon and mark.
            vh.detailLayout = (RelativeLayout) convertView.findViewById(R.id.item_area);
            vh.iconView = (ImageView) convertView.findViewById(R.id.mark_icon);
            vh.markView = (TextView) convertView.findViewById(R.id.mark);
            convertView.setTag(vh);
        } else {
            vh = (ListItem) convertView.getTag();
        }
        // Applied on every bind, so recycled and new rows share the same mark-area geometry.
        adjustViewLeftMargin(vh.detailLayout, mMarkAreaWidth);
        adjustViewLeftMargin(vh.iconView, mIconLeftMargin);
        adjustViewWidth(vh.markView, mMarkAreaWidth);

        this.mItemInflater.fillData(position, getItem(position), vh);

        return convertView;
    }

    /**
     * The cast requires the view to sit directly in a RelativeLayout, otherwise it throws
     * ClassCastException; setLayoutParams always runs and requests a new layout.
     */
    protected static void adjustViewWidth(View v, int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (params.width != width) {
            params.width = width;
        }
        v.setLayoutParams(params);
    }

    protected static void adjustViewLeftMargin(View v, int leftMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
        }
        v.setLayoutParams(params);
    }

    protected static void displayRemoteImage(String url, ImageView v) {
        // The url is appended to the vehicle_picUrl prefix from the init preferences, so callers
        // pass a path relative to it.
        mImageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + url, v, mOptions);
    }

    /**
     * Per-layout strategy: initViewHolder runs once per inflated row and returns a ListItem
     * subclass, and fillData runs on every bind with the row's item as a plain Object.
     */
    static protected abstract class ItemInflater {

        abstract ListItem initViewHolder(View convertView);

        /**
         * 公共方法：调用findViewById()查找子View
         */
        protected <E extends View> E findChildView(View parent, int ViewId) {
            // Unchecked cast; a mismatched view type throws ClassCastException where the result is
            // assigned.
            return (E) parent.findViewById(ViewId);
        }

        abstract void fillData(int position, Object item, ListItem listItem);

    }

    /**
     * Fields are set by the base getView after initViewHolder returns, not by the subclass.
     */
    protected static class ListItem {
        public RelativeLayout detailLayout;
        public ImageView iconView;
        public TextView markView;
    }

    // 不同的item实现不同的适配器
    abstract ItemInflater initItemInflater(Context context);
}
