/*
 * Shows booking history as a timeline list on top of the path-like base adapter.
 * OnlineBookingItemInflater builds a CarListItem holder for each row. On each bind it writes the
 * default car's plate, the auth name, the service time and the status, then builds the mark text
 * from the booking date plus weekday and sets the booking-type icon. Formats are read from string
 * resources once, in the inflater's constructor. fillThreeTime must run before filldateLine
 * because it sets the shared week field that filldateLine appends, and curTime is likewise one
 * Calendar reused for every row.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OnlineBookingHisListAdapter extends OnlineAbstractPathLikeListAdapter<OnlineBookingHisBean.Item> {

    public OnlineBookingHisListAdapter(Context context,
            int markAreaWidth) {
        super(context, markAreaWidth, R.layout.outlinebooking_list_item);
    }

    @Override
    ItemInflater initItemInflater(Context context) {
        // The adapter is passed in so the inflater can look items up by position in fillThreeTime.
        return new OnlineBookingItemInflater(context, this);
    }

    /**
     * "1", "2" and "3" map to their drawables and anything else, including null, gives 0; type "3"
     * uses the same drawable the base class measures for icon placement.
     */
    public static int getBookImage(String bookType) {
        if ("1".equals(bookType)) {
            return R.drawable.online_booking_history_weixiu;
        } else if ("2".equals(bookType)) {
            return R.drawable.online_booking_history_baoyang;
        } else if ("3".equals(bookType)) {
            return R.drawable.online_booking_history_baoxian;
        } else {
            return 0;
        }
    }

    public static class OnlineBookingItemInflater extends ItemInflater {
        protected OnlineAbstractPathLikeListAdapter mAdapter;
        /**
         * One Calendar reused for every row; each fillThreeTime call overwrites its time.
         */
        protected Calendar curTime = Calendar.getInstance();

        private SimpleDateFormat formater;
        private Resources res;
        /**
         * Weekday name of the row filled most recently, read by filldateLine right after
         * fillThreeTime sets it.
         */
        private String week;
        private String yearPattern;
        private String captionPattern;
        private String remarkPattern;
        private String costPattern;

        public OnlineBookingItemInflater(Context context, OnlineAbstractPathLikeListAdapter adapter) {
            this.res = context.getResources();
            // Date pattern comes from a string resource and is used with the default locale.
            formater = new SimpleDateFormat(res.getText(R.string.path_like_date_format).toString());
            yearPattern = res.getText(R.string.path_like_date_year_pattern).toString();
            captionPattern = res.getText(R.string.business_his_caption_pattern).toString();
            remarkPattern = res.getText(R.string.business_his_remark_pattern).toString();
            costPattern = res.getText(R.string.business_his_cost_pattern).toString();
            mAdapter = adapter;
        }

        @Override
        ListItem initViewHolder(View convertView) {
            CarListItem vh = new CarListItem();
            vh.booktype = findChildView(convertView, R.id.booktype);
            vh.tv_authname = findChildView(convertView, R.id.tv_authname);
            vh.serviceTime = findChildView(convertView, R.id.tv_servicetime);
            vh.dateLine = findChildView(convertView, R.id.date_line);
            vh.yearLine = findChildView(convertView, R.id.year_line);
            vh.yearIcon = findChildView(convertView, R.id.year_icon);
            vh.yearView = findChildView(convertView, R.id.year);
            vh.orderType = findChildView(convertView, R.id.orderText);
            return vh;
        }

        void fillData(int position, Object item, ListItem listItem) {
            fillTimeLineData(position, item, (CarListItem) listItem);
        }

        protected void fillTimeLineData(int position, Object item, CarListItem vh) {
            OnlineBookingHisBean.Item bookingItem = (OnlineBookingHisBean.Item) item;
            // The plate comes from the app's default car, so every row shows the same plate
            // whatever the booking item holds.
            vh.booktype.setText(MyApplication.getDefaultCar().lpno);
            vh.tv_authname.setText(bookingItem.authName);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A missing service time shows the placeholder "- -" instead of a formatted date.
            if (bookingItem.getServiceTime() != null) {
                vh.serviceTime.setText(sdf.format(bookingItem.getServiceTime()));
            } else {
                vh.serviceTime.setText("- -");
            }

            vh.orderType.setText(bookingItem.getStatus());

            // Must run before filldateLine, which appends the week value set here.
            fillThreeTime(position);

            filldateLine(vh, bookingItem.getDate(), OnlineBookingHisListAdapter.getBookImage(bookingItem.bookType));
        }

        protected void fillThreeTime(int position) {
            OnlineBookingHisListAdapter adapter = (OnlineBookingHisListAdapter) mAdapter;
            // Looks the row up again by position through the adapter, giving the same item
            // fillTimeLineData received.
            OnlineBookingHisBean.Item item = adapter.getItem(position);
            curTime.setTime(item.getDate());
            week = getWeek(curTime);
        }

        protected String getWeek(Calendar curTime2) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayweek must list at least
            // seven names starting with Sunday; any other value returns "".
            String type = String.valueOf(curTime2.get(Calendar.DAY_OF_WEEK));
            String[] week = res.getStringArray(R.array.dayweek);
            if ("1".equals(type))
                return week[0];
            else if ("2".equals(type))
                return week[1];
            else if ("3".equals(type))
                return week[2];
            else if ("4".equals(type))
                return week[3];
            else if ("5".equals(type))
                return week[4];
            else if ("6".equals(type))
                return week[5];
            else if ("7".equals(type))
                return week[6];
            return "";
        }

        /**
         * Builds the mark text: the formatted date plus weekday, with everything up to the second
         * newline at 15dp and the rest at 10dp in gray.
         */
        protected void filldateLine(CarListItem vh, Date date, int imageResId) {
            // 设置整个日期内容
            String dateCnt = formater.format(date) + week;
            // 取第二个换行符之前的文本
            String hourMin = getStr(dateCnt, 2);
            // 设置前后两部分的字体大小和颜色
            SpannableString sp = new SpannableString(dateCnt);
            // Worked example: for "a\nb\nc", getStr returns "a\nb" (length 3), so chars 0–3 get
            // 15dp and "\nc" gets 10dp gray; with fewer than two newlines the whole text is 15dp
            // and the gray span is empty.
            sp.setSpan(new AbsoluteSizeSpan(15, true), 0, hourMin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(10, true), hourMin.length(), dateCnt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new ForegroundColorSpan(Color.GRAY), hourMin.length(), dateCnt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.markView.setText(sp);
            // Set visible on every bind because the row view may be recycled.
            vh.iconView.setVisibility(View.VISIBLE);
            // 设置预约类型图标
            vh.iconView.setImageResource(imageResId);
        }

        /**
         * Returns content up to, but not including, the index-th newline, or all of it if there
         * are fewer; each search starts one past the previous hit, so a newline at position 0 is
         * never counted.
         */
        private static String getStr(String content, int index) {
            int start = 0;
            int end = 0;
            for (int i = 0; i < index; i++) {
                end = start + 1;
                end = content.indexOf("\n", end);
                if (end == -1)
                    return content;
                start = end;
            }
            return content.substring(0, end);
        }
    }

    public static class CarListItem extends ListItem {
        public TextView booktype;
        public TextView tv_authname;
        public TextView serviceTime;
        public TextView yearView;
        public TextView orderType;
        public ImageView dateLine;
        public ImageView yearLine;
        public ImageView yearIcon;
    }

}
