/*
 * Shows vehicles with owner, plate, phone, service description, distance and brand logo in the
 * shared path-like row layout. The inflater binds the row views once for each recycled row.
 * fillData then copies a Vehicle's fields into those views, turns a digits-only phone number into
 * a link that opens the dialer, and formats the distance. This inflater is also the base for the
 * granted-vehicle list.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.vdrive.R;

public class CarForPublicListAdapter extends AbstractPathLikeListAdapter<VehicleListBean.Vehicle> {
    
     public CarForPublicListAdapter(Context context, int direction) {
        super(context, direction, R.layout.public_car_list_item);
    }
    @Override
    ItemInflater initItemInflater(Context context) {
        return new CarForPublicListItemInflater(context);
    }
    /**盯车列表*/
    public static class CarListItem extends ListItem {
        
        public TextView ownerView;
        public ImageView brandView;//品牌
        public TextView phoneView;//电话
        public TextView descView;//描述
        public TextView lpnoView;//车牌
    }
    
    /**
     * Item数据填充
     */
    public static class CarForPublicListItemInflater extends ItemInflater {
        private Context mContext;
        public CarForPublicListItemInflater(Context context){
            mContext = context;
            linkColor = mContext.getResources().getColor(R.color.text_link);
            normalColor = mContext.getResources().getColor(R.color.black);
            // One listener serves every row. It reads the number from the clicked TextView itself,
            // so it needs no per-row state.
            callPhonClickListener = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    TextView moView = (TextView)v;
                    String str = moView.getText().toString();
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:"+str));
                    v.getContext().startActivity(it);
                }
            };
        }
        
        @Override
        void fillData(int position, Object dbean, ListItem dataHolder) {
            VehicleListBean.Vehicle bean = (VehicleListBean.Vehicle) dbean;
            CarListItem vh = (CarListItem) dataHolder;
            vh.iconView.setImageResource(R.drawable.cxz_location_icon_overt_vehicles);
            vh.ownerView.setText(bean.ownerName);
            vh.lpnoView.setText(bean.licensePlateNo);
            vh.phoneView.setText( bean.mobilePhone );
            vh.descView.setText(bean.serviceTypeDesc);
            // The distance is truncated to whole metres before formatting.
            vh.markView.setText(getDistanceRepresentation((int)bean.distance));
            //将电话号码字段的颜色改变，并设置可点击事件
            changePhoneView(vh.phoneView);
            displayRemoteImage(bean.logoPath, vh.brandView);
        }
        
        
        /**
         * Only text made entirely of digits becomes a link; a number with spaces, a plus sign or
         * dashes stays plain. The else branch resets the color and listener because a recycled row
         * may still carry a previous row's link.
         */
        protected void changePhoneView(TextView moView){
            String str = moView.getText().toString();
            if(str.matches("\\d+")){
                moView.setTextColor(linkColor);
                moView.setOnClickListener(callPhonClickListener);
            }else{
                moView.setTextColor(normalColor);
                moView.setOnClickListener(null);
            }
        }
        
        private int linkColor;
        private int normalColor;
        
        private View.OnClickListener callPhonClickListener;
        
        @Override
        ListItem initViewHolder(View view) {
            CarListItem holder = new CarListItem();
            holder.ownerView = (TextView) findChildView(view,R.id.owner_content);
            holder.brandView = (ImageView) findChildView(view,R.id.img_brand);
            holder.phoneView = (TextView) findChildView(view,R.id.phone_content);
            holder.descView = (TextView) findChildView(view,R.id.desc);
            holder.lpnoView = (TextView) findChildView(view,R.id.lpno_content);
            
            return holder;
        }
        
        /**
         * Below 1000 metres, the value is shown in whole metres. Below 100 km, it is divided by
         * 1000 and formatted with NUM_FORMAT, and from 100 km on, INT_FORMAT is used. Example:
         * 2500 becomes 2.5 before NUM_FORMAT, and 250000 becomes 250.0 before INT_FORMAT, each
         * followed by km.
         */
        protected static String getDistanceRepresentation(int distance) {
            String ret;
            if (distance < 1000) {
                ret = distance + "m";
            }else if (distance < 100000) { //100km
                ret = NUM_FORMAT.format(distance * 1.0 / 1000) + "km";
            }else {
                ret = INT_FORMAT.format(distance * 1.0 / 1000) + "km";
            }
            return ret;
        }
        
        
    }
}
