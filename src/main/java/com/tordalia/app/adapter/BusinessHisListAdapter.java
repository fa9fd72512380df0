/*
 * Renders a timeline of business history records, one row per item, with a topic, a type icon, a
 * cost, a remark and date markers. The adapter supplies the row layout and the inflater. For each
 * row, the inflater fills the text fields, then loads the dates of the previous, current and next
 * item into three shared Calendar fields. From those dates it decides whether to show a day label,
 * a day separator line or a year banner. The Calendar fields are reused across rows, so the steps
 * in fillTimeLineData must run in their set order for every row.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.vdrive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BusinessHisListAdapter extends AbstractPathLikeListAdapter<BusinessHisListBean.Business> {
    
     public BusinessHisListAdapter(Context context, int direction) {
        super(context, direction, R.layout.business_history_item);
    }
    @Override
    ItemInflater initItemInflater(Context context) {
        return new BusinessHisListItemInflater(context, this);
    }
    /**list*/
    public static class BusinessHisListItem extends ListItem {
        
        public TextView topicView;//主题
        public TextView costView;//价格
        public TextView contentView;//描述
        public ImageView stausView;//协同图标
        public ImageView dateLine;//日期线条
        public TextView yearView;//标注年份
        public ImageView yearIcon;//年图标
        public ImageView yearLine;//年线条
    }
    
    /**
     * Item数据填充
     */
    public static class BusinessHisListItemInflater extends ItemInflater {
       /**
        * Dates of the neighbouring and current rows, rewritten by fillThreeTime on each fill. At
        * the list's ends, lastTime and nextTime are set to null, and showYearOrDayLine puts fresh
        * instances back.
        */
       protected Calendar lastTime = Calendar.getInstance();
       protected Calendar curTime = Calendar.getInstance();
       protected Calendar nextTime = Calendar.getInstance();
       private SimpleDateFormat formater;
       private String yearPattern;
       private String captionPattern;
       private String remarkPattern;
       private String costPattern;
       /**
        * Kept so fillThreeTime can read neighbouring items. It must be a BusinessHisListAdapter,
        * or the cast in fillThreeTime throws ClassCastException.
        */
       protected AbstractPathLikeListAdapter mAdapter;
       
       public BusinessHisListItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
           Resources res = context.getResources();
           // The patterns come from string resources, and each receives one argument in
           // String.format. yearPattern gets the year as an int.
           formater = new SimpleDateFormat(res.getText(R.string.path_like_date_format).toString());
           yearPattern = res.getText(R.string.path_like_date_year_pattern).toString();
           captionPattern = res.getText(R.string.business_his_caption_pattern).toString();
           remarkPattern = res.getText(R.string.business_his_remark_pattern).toString();
           costPattern = res.getText(R.string.business_his_cost_pattern).toString();
           mAdapter = adapter;
       }
       
        /**
         * Must run after fillThreeTime has loaded the three dates. showDay is called before
         * showYearOrDayLine because the latter replaces a null lastTime with a new Calendar, after
         * which the first row would no longer look like it has no previous item.
         */
        protected void filldateLine(BusinessHisListItem dataHolder, Date date) {
            /*月日显示*/
            if(showDay()) {
                dataHolder.markView.setText(AndroidUtils.formateTime(date));
                dataHolder.iconView.setVisibility(View.VISIBLE);
                dataHolder.iconView.setImageResource(R.drawable.cxz_condition_current_date);
            }else {
                dataHolder.markView.setText("");
                dataHolder.iconView.setVisibility(View.INVISIBLE);
            }
            /*年线显示*/
            switch (showYearOrDayLine()) {
                // 0 means the year matches the previous row and either the next row falls on the
                // same day or this is the last row. Every line and year view is hidden.
                case 0:
                    dataHolder.dateLine.setVisibility(View.INVISIBLE);
                    dataHolder.yearLine.setVisibility(View.INVISIBLE);
                    dataHolder.yearView.setVisibility(View.INVISIBLE);
                    dataHolder.yearIcon.setVisibility(View.INVISIBLE);
                    break;
                /*日期显示*/
                case 1:
                    dataHolder.dateLine.setVisibility(View.VISIBLE);
                    dataHolder.yearLine.setVisibility(View.INVISIBLE);
                    dataHolder.yearView.setVisibility(View.INVISIBLE);
                    dataHolder.yearIcon.setVisibility(View.INVISIBLE);
                    break;
                /*年份显示*/
                case 2:
                    dataHolder.yearView.setText(String.format(yearPattern,curTime.get(Calendar.YEAR)));
                    dataHolder.dateLine.setVisibility(View.INVISIBLE);
                    dataHolder.yearLine.setVisibility(View.VISIBLE);
                    dataHolder.yearView.setVisibility(View.VISIBLE);
                    dataHolder.yearIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        
        @Override
        void fillData(int position, Object dbean, ListItem dataHolder) {
            fillTimeLineData(position,dbean, (BusinessHisListItem)dataHolder);
        }
        
        /**
         * Binds the views of this row layout. The markView and iconView used in filldateLine come
         * from the base ListItem. initOtherHolder runs last so a subclass can bind extra or
         * different views.
         */
        @Override
        ListItem initViewHolder(View view) {
            BusinessHisListItem holder = new BusinessHisListItem();
            holder.stausView = (ImageView) findChildView(view,R.id.status_flag);
            holder.contentView = (TextView) findChildView(view,com.tordalia.oxygen.R.id.content);
            holder.topicView = (TextView) findChildView(view,R.id.topic);
            holder.dateLine = (ImageView) findChildView(view,R.id.date_line);
            holder.yearView = (TextView) findChildView(view,R.id.year);
            holder.yearIcon = (ImageView) findChildView(view,R.id.year_icon);
            holder.yearLine = (ImageView) findChildView(view,R.id.year_line);
            initOtherHolder(holder,view);
            return holder;
        }
        /**
         * Kept apart from initViewHolder so a subclass can override how the cost view is found.
         */
        protected void initOtherHolder(BusinessHisListItem holder, View view) {
            holder.costView = (TextView) findChildView(view,R.id.cost);
        }
        /**
         * Fills the text and the icon first, then the date markers. fillThreeTime must come before
         * filldateLine because filldateLine reads the Calendars that fillThreeTime sets.
         */
        protected void fillTimeLineData(int position, Object dbean, BusinessHisListItem vh) {
            BusinessHisListBean.Business bean = (BusinessHisListBean.Business) dbean;
            vh.topicView.setText(String.format(captionPattern, bean.topic));
            vh.stausView.setImageResource(changeCodeIcon(bean.type));
            // The cost shows "--" when the bean holds "--" or when parsing fails, including a null
            // cost, which makes parseDouble throw and is caught below. Otherwise the parsed value
            // goes through the base class's NUM_FORMAT.
            String price="--";
            if("--".equals(bean.cost)){
                price = bean.cost;
            }else{
                try {
                    price = NUM_FORMAT.format(Double.parseDouble(bean.cost));
                }
                catch (Exception e) {
                }
            }
            vh.costView.setText(String.format(costPattern, price));
            vh.contentView.setText(String.format(remarkPattern, bean.content));
            fillThreeTime(position);
            filldateLine(vh, bean.getDate());
        }
        
        /**
         * Loads the dates of items position-1, position and position+1 from the adapter. At
         * position 0, lastTime becomes null, and at the last position nextTime becomes null; this
         * tells showDay and showYearOrDayLine that the row is at an end. lastTime.setTime works on
         * later rows only because showYearOrDayLine puts a new Calendar back after a null.
         */
        protected void fillThreeTime(int position) {
            BusinessHisListAdapter mmAdapter = (BusinessHisListAdapter) mAdapter;
             if(position==0){
                 lastTime=null;
             }else{
                lastTime.setTime(mmAdapter.getItem(position-1).getDate());
             }
             if(position+1 == mmAdapter.getCount()){
                nextTime=null;
             }else{
                 nextTime = Calendar.getInstance();
                 nextTime.setTime(mmAdapter.getItem(position+1).getDate());
             }
             
             curTime.setTime(mmAdapter.getItem(position).getDate());
            
        }
        
        /**
         * 图标转换
         *@param typeCode
         *@return */
        private int changeCodeIcon(String typeCode) {
            // Codes 1 to 5 each pick their own history icon, and any other number picks the sos
            // icon. A null or non-numeric code makes Integer.parseInt throw NumberFormatException,
            // which this method does not catch.
            Integer type=Integer.valueOf(Integer.parseInt(typeCode));
            switch (type) {
            case 1:
                return R.drawable.cxz_vehicles_history_icon_repair;
            case 2:
                return R.drawable.cxz_vehicles_history_icon_maintain;
            case 3:
                return R.drawable.cxz_vehicles_history_icon_insurance;
            case 4:
                return R.drawable.cxz_vehicles_history_icon_annual_review;
            case 5:
                return R.drawable.cxz_vehicles_history_icon_collide;
            default:
                return R.drawable.cxz_vehicles_history_icon_sos;
            }
        }
        
        /**
         * True when there is no previous row, or when the previous row falls on a different year,
         * month or day. As a result, each day's label appears only on its first row.
         */
        private boolean showDay(){
            if(lastTime==null){
                return true;
            }else{
                if(lastTime.get(Calendar.YEAR)!=curTime.get(Calendar.YEAR))
                    return true;
                if(lastTime.get(Calendar.MONTH)!=curTime.get(Calendar.MONTH))
                    return true;
                if(lastTime.get(Calendar.DAY_OF_MONTH)!=curTime.get(Calendar.DAY_OF_MONTH)){
                    return true;
                }
            }
                
            return false;
        }
        
      /*判断是否显示年份*/
        private int showYearOrDayLine(){
            // Returns 2, 1 or 0 for filldateLine. The year test comes first, so a first row or a
            // year change gets the banner even if the next row shares its day. Example: with the
            // previous row in the same year, a next row on another day gives 1, and a next row on
            // the same day gives 0.
            if(lastTime==null){
                // Restores an instance so that fillThreeTime can call setTime on lastTime for the
                // next row.
                lastTime=Calendar.getInstance();
                return 2;
            }else{
               if(curTime.get(Calendar.YEAR)!=lastTime.get(Calendar.YEAR)){
                   return 2;
               }
            }
            if(nextTime==null){
                // Reset here as well; for rows that have a successor, fillThreeTime creates a new
                // instance anyway.
                nextTime = Calendar.getInstance();
                return 0;
            }else{
                if(nextTime.get(Calendar.YEAR)!=curTime.get(Calendar.YEAR)
                        || nextTime.get(Calendar.MONTH)!=curTime.get(Calendar.MONTH)
                        || nextTime.get(Calendar.DAY_OF_MONTH)!=curTime.get(Calendar.DAY_OF_MONTH)){
                    return 1;
                }else{
                    return 0;
                }
            }
        }
        
    }
}
