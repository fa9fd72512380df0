/*
 * Renders an online booking history as a timeline, built on AbstractPathLikeListAdapter with the
 * outlinebooking_list_item layout. The base adapter asks initItemInflater for an
 * OnlineBookingItemInflater, which creates CarListItem holders and fills each row with its booking
 * type, authName, brand logo and date markers. Whether a row shows its day label, a day divider or
 * a year header depends on comparing its date with its neighbours. fillThreeTime loads those dates
 * into calendar fields shared across calls, and filldateLine then reads them. getBookType maps a
 * booking type code to a string resource.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CardriverListAdapter extends AbstractPathLikeListAdapter<OnlineBookingHisBean.Item> {
    
    
    
    /**
     * Adds timeline and booking views to the base ListItem, whose markView and iconView are also
     * used here.
     */
    public static class CarListItem extends AbstractPathLikeListAdapter.ListItem {
        
        public ImageView brandView;
        public ImageView yearLine, yearIcon;
        public ImageView dateLine;
        public TextView yearView;
        public TextView tv_authname;
        public TextView booktype;
    }
    
    /**
     * One instance serves all rows of its adapter, so the calendar fields below carry state from
     * one fillData call to the next.
     */
    public static class OnlineBookingItemInflater extends AbstractPathLikeListAdapter.ItemInflater {
        private SimpleDateFormat formater;
        private String yearPattern, captionPattern, remarkPattern, costPattern;
        protected AbstractPathLikeListAdapter mAdapter;
        
        public OnlineBookingItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
            Resources res = context.getResources();
            // Every pattern is read from resources once. The date format shapes the day label, and
            // yearPattern receives the year number in filldateLine.
            formater = new SimpleDateFormat(res.getText(R.string.path_like_date_format).toString());
            yearPattern = res.getText(R.string.path_like_date_year_pattern).toString();
            captionPattern = res.getText(R.string.business_his_caption_pattern).toString();
            remarkPattern = res.getText(R.string.business_his_remark_pattern).toString();
            costPattern = res.getText(R.string.business_his_cost_pattern).toString();
            mAdapter = adapter;
        }
        
        
        @Override
        AbstractPathLikeListAdapter.ListItem initViewHolder(View view) {
            CarListItem item = new CarListItem();
            item.booktype = (TextView) findChildView(view, R.id.booktype);
            item.tv_authname = (TextView) findChildView(view, R.id.tv_authname);
            item.brandView = (ImageView) findChildView(view, R.id.img_brand);
            item.dateLine = (ImageView) findChildView(view, R.id.date_line);
            item.yearLine = (ImageView) findChildView(view, R.id.year_line);
            item.yearIcon = (ImageView) findChildView(view, R.id.year_icon);
            item.yearView = (TextView) findChildView(view, R.id.year);
            
            return item;
        }
        
        @Override
        void fillData(int position, Object data, AbstractPathLikeListAdapter.ListItem item) {
            CarListItem carListItem = (CarListItem) item;
            
            // Margin and width are reapplied on every fill because the holder may come from a
            // recycled row.
            adjustViewLeftMargin(carListItem.yearIcon, mAdapter.mIconLeftMargin);
            adjustViewWidth(carListItem.yearView, mAdapter.mMarkAreaWidth);
            fillTimeLineData(position, data, carListItem);
        }
        
        protected void fillTimeLineData(int position, Object data, CarListItem carItem) {
            OnlineBookingHisBean.Item appointmentItemInfo = (OnlineBookingHisBean.Item) data;
            carItem.booktype.setText(getBookType(appointmentItemInfo.bookType));
            carItem.tv_authname.setText(appointmentItemInfo.authName);
            displayRemoteImage(appointmentItemInfo.logoPath, carItem.brandView);
            
            // fillThreeTime must run before filldateLine, which decides what to show from the
            // calendars it sets.
            fillThreeTime(position);
            filldateLine(carItem, appointmentItemInfo.getDate());
        }
        
        
        /**
         * lastTime and nextTime are set to null at the list edges and replaced with fresh
         * instances in showYearOrDayLine or fillThreeTime, so they are non-null again before the
         * next row needs them.
         */
        protected Calendar lastTime = Calendar.getInstance();
        protected Calendar curTime = Calendar.getInstance();
        protected Calendar nextTime = Calendar.getInstance();
        
        /**
         * Loads the previous, current and next item dates. lastTime is reused without a null check
         * when position is above zero, which relies on showYearOrDayLine having replaced the null
         * set for position 0.
         */
        protected void fillThreeTime(int position) {
            CardriverListAdapter adapter = (CardriverListAdapter) mAdapter;
            
            if (position == 0) {
                lastTime = null;
            } else {
                lastTime.setTime(adapter.getItem(position - 1).getDate());
            }
            if ((position + 1) == adapter.getCount()) {
                nextTime = null;
            } else {
                nextTime = Calendar.getInstance();
                nextTime.setTime(adapter.getItem(position + 1).getDate());
            }
            curTime.setTime(adapter.getItem(position).getDate());
        }
        
        
        /**
         * showDay must run before showYearOrDayLine, because the latter replaces a null lastTime
         * and showDay relies on that null to mark the first row. Example with three items, the
         * first two on the same day and the third on another day of the same year: position 0
         * shows the day label and the year header (status 2). Position 1 hides the label and shows
         * the day line (the next day differs, status 1). Position 2 shows the label and no line
         * (last item, status 0).
         */
        protected void filldateLine(CarListItem carItem, Date date) {
            
            if (showDay()) {
                carItem.markView.setText(formater.format(date));
                carItem.iconView.setVisibility(View.VISIBLE);
                carItem.iconView.setImageResource(R.drawable.cxz_condition_index_history_icon_car_body);
            } else {
                carItem.markView.setText("");
                carItem.iconView.setVisibility(View.GONE);
            }
            int status = showYearOrDayLine();
            // Only 0, 1 and 2 are handled, and those are the only values showYearOrDayLine
            // returns.
            switch (status) {
            case 0:
                carItem.dateLine.setVisibility(View.GONE);
                carItem.yearLine.setVisibility(View.GONE);
                carItem.yearView.setVisibility(View.GONE);
                carItem.yearIcon.setVisibility(View.GONE);
                break;
            case 1:
                carItem.dateLine.setVisibility(View.VISIBLE);
                carItem.yearLine.setVisibility(View.GONE);
                carItem.yearView.setVisibility(View.GONE);
                carItem.yearIcon.setVisibility(View.GONE);
                break;
            case 2:
                // The year comes from curTime, so the header names the current item's year.
                carItem.yearView.setText(String.format(yearPattern, curTime.get(Calendar.YEAR)));
                carItem.dateLine.setVisibility(View.GONE);
                carItem.yearLine.setVisibility(View.VISIBLE);
                carItem.yearView.setVisibility(View.VISIBLE);
                carItem.yearIcon.setVisibility(View.VISIBLE);
                break;
            
            }
        }
        
        
        /**
         * True on the first row or when the previous item falls on another calendar day. Comparing
         * year, month and day of month also catches the same day number in different months.
         */
        private boolean showDay() {
            if (lastTime == null) return true;
            
            return (lastTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
                    || lastTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH) || lastTime.get(Calendar.DAY_OF_MONTH) != curTime.get(Calendar.DAY_OF_MONTH));
        }
        
        
        /**
         * Returns 2 for the first item or a change of year, and 0 for the last item. Otherwise it
         * returns 1 when the next item's year, month or day of month differs, else 0. The order of these checks
         * matters: a year change wins over the last-item rule.
         */
        private int showYearOrDayLine() {
            if (lastTime == null) {
                lastTime = Calendar.getInstance();
                return 2;
            }
            if (curTime.get(Calendar.YEAR) != lastTime.get(Calendar.YEAR)) {
                return 2;
            }
            if (nextTime == null) {
                nextTime = Calendar.getInstance();
                return 0;
            }
            if (nextTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
                    || nextTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH) || nextTime.get(Calendar.DAY_OF_MONTH) != curTime.get(Calendar.DAY_OF_MONTH)) {
                return 1;
            } else {
                return 0;
            }
        }
        
    }
    
    /**
     * Null or unknown codes fall to the generic reservation string, since equals is called on the
     * literals.
     */
    public static int getBookType(String type) {
        int desc = R.string.reservation;
        if ("1".equals(type)) {
            desc = R.string.repair_reservation;
        } else if ("2".equals(type)) {
            desc = R.string.maintenance_reservation;
        } else if ("3".equals(type)) {
            desc = R.string.insurance_booking;
        } else if ("4".equals(type)) {
            desc = R.string.the_annual_appointment;
        } else {
            desc = R.string.reservation;
        }
        return desc;
    }
    
    public CardriverListAdapter(Context context, int timeAreaWidth) {
        super(context, timeAreaWidth, R.layout.outlinebooking_list_item);
    }
    
    
    /**
     * Called by the base adapter to get the row inflater. Passing this lets fillThreeTime cast
     * back to CardriverListAdapter and read neighbouring items.
     */
    @Override
    AbstractPathLikeListAdapter.ItemInflater initItemInflater(Context context) {
        return new OnlineBookingItemInflater(context, this);
    }
    
}
