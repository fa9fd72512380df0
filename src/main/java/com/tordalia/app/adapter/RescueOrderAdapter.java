/*
 * Shows a list of rescue orders whose rows change with each order's numeric status code. Callers
 * add data with setDataSource, which appends and refreshes, and empty it with clear. getView
 * recycles rows through a ViewHolder. For each row, setData first sets row visibility and status
 * text from the status code, then fills the text fields, and the rescue type can hide the
 * destination row again.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.RescueOrderListBean;
import com.tordalia.vdrive.R;

import java.util.ArrayList;
import java.util.List;

public class RescueOrderAdapter extends BaseAdapter {
    /**
     * Starts empty; setDataSource and clear change this list in place rather than replacing it.
     */
    public List<RescueOrderListBean.RescueOrder> RescueOrders = new ArrayList<RescueOrderListBean.RescueOrder>();
    LayoutInflater inflater;
    public Activity context;

    /**
     * The Activity is kept because setData reads the status and trailer strings through it.
     */
    public RescueOrderAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends to the current orders instead of replacing them, so showing a fresh set needs clear
     * first; a null argument appends nothing but still refreshes the list.
     */
    public void setDataSource(List<RescueOrderListBean.RescueOrder> RescueOrders) {
        if (RescueOrders == null)
            RescueOrders = new ArrayList<RescueOrderListBean.RescueOrder>();
        this.RescueOrders.addAll(RescueOrders);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and refreshes, which is how callers start over, since
     * setDataSource only appends.
     */
    public void clear() {
        RescueOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return RescueOrders == null ? 0 : RescueOrders.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null guard; the field is initialised, so this only fails for
        // a position outside 0 to size - 1.
        return RescueOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the layout root's layout_ attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.activity_order_list, null);
            holder = new ViewHolder(view);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for every row, fresh or recycled, so setData sets each visibility and text it
        // relies on every time.
        holder.setData(RescueOrders.get(position));

        return view;
    }

    class ViewHolder {
        TextView text_order_id, text_order_time, text_car_id, text_order_sta, text_rescue_locus, text_rescue_pro, text_rescue_expenses, text_non_occupancy_surcharge, text_amount_money,
                text_refund_amount, text_destination;
        /**
         * Row containers that setData shows or hides according to the status code.
         */
        LinearLayout layout_non_occupancy_surcharge, layout_amount_money, layout_refund_amount, layout_Content, layout_destination, layout_text_rescue_expenses;

        /**
         * Looks up every field once per inflated row, so recycled rows reuse these references.
         */
        public ViewHolder(View view) {
            text_order_id = (TextView) view.findViewById(R.id.text_order_id);
            text_order_time = (TextView) view.findViewById(R.id.text_order_time);
            text_car_id = (TextView) view.findViewById(R.id.text_car_id);
            text_order_sta = (TextView) view.findViewById(R.id.text_order_sta);
            text_rescue_locus = (TextView) view.findViewById(R.id.text_rescue_locus);
            text_destination = (TextView) view.findViewById(R.id.text_destination);
            text_rescue_pro = (TextView) view.findViewById(R.id.text_rescue_pro);
            text_rescue_expenses = (TextView) view.findViewById(R.id.text_rescue_expenses);
            text_non_occupancy_surcharge = (TextView) view.findViewById(R.id.text_non_occupancy_surcharge);
            text_amount_money = (TextView) view.findViewById(R.id.text_amount_money);
            text_refund_amount = (TextView) view.findViewById(R.id.text_refund_amount);
            layout_destination = (LinearLayout) view.findViewById(R.id.layout_destination);
            layout_non_occupancy_surcharge = (LinearLayout) view.findViewById(R.id.layout_non_occupancy);
            layout_amount_money = (LinearLayout) view.findViewById(R.id.layout_amount_money);
            layout_refund_amount = (LinearLayout) view.findViewById(R.id.layout_refund_amount);

            layout_Content = (LinearLayout) view.findViewById(R.id.layout_content);
            layout_text_rescue_expenses = (LinearLayout) view.findViewById(R.id.layout_text_rescue_expenses);
        }

        /**
         * Expects orderStatus to parse as an integer and orderMoney, emptyingFee and refundMoney
         * to be non-null; otherwise the parse throws NumberFormatException or isEmpty throws
         * NullPointerException.
         */
        public void setData(RescueOrderListBean.RescueOrder rescueOrder) {

            // order status codes: 10x unpaid/in service/completed/payment failed, 20x and 300 refund states
            switch (getItemOrderType(rescueOrder)) {
                // Codes 100 to 103 show the rescue expense row and hide the surcharge, amount and
                // refund rows; they differ only in the status text.
                case 100:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.tobepaid));
                    break;

                case 101:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.have_in_hand));
                    break;
                case 102:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.already_completed));
                    break;
                case 103:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.paidfailure));
                    break;

                // Refund codes hide the rescue expense row. Code 200 shows both the surcharge row
                // and the amount row, 201 and 300 show only the amount row, and 202 shows the
                // surcharge and the refunded amount. Codes 200, 201 and 300 share the
                // pending-refund text.
                case 200:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.VISIBLE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));
                    break;
                case 201:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));
                    break;
                case 202:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.VISIBLE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.VISIBLE);
                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.refunded));
                    break;
                case 300:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);
                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));
                    break;
            }

            text_order_id.setText(rescueOrder.recId);
            text_order_time.setText(rescueOrder.updateAt);
            text_car_id.setText(rescueOrder.lpo);
            text_rescue_locus.setText(rescueOrder.rescueAddress);
            // Must run after the switch: every case makes the destination row visible, and this
            // check hides it again unless the rescue name equals the trailer string, so only that
            // rescue type shows a destination.
            if (!(context.getString(R.string.trailer).equals(rescueOrder.rescueName))) {
                layout_destination.setVisibility(View.GONE);
            } else {
                text_destination.setText(rescueOrder.destination);
            }
            text_rescue_pro.setText(rescueOrder.rescueName);
            // An empty amount string is shown as ¥ 0 rather than a bare symbol, and the same
            // pattern repeats for each fee below.
            if (!rescueOrder.orderMoney.isEmpty()) {
                text_rescue_expenses.setText("¥ " + rescueOrder.orderMoney);
            } else {
                text_rescue_expenses.setText("¥ 0");
            }
            if (!rescueOrder.emptyingFee.isEmpty()) {
                text_non_occupancy_surcharge.setText("¥ " + rescueOrder.emptyingFee);

            } else {
                text_non_occupancy_surcharge.setText("¥ 0");
            }
            if (!rescueOrder.refundMoney.isEmpty()) {
                text_amount_money.setText("¥ " + rescueOrder.refundMoney);
            } else {
                text_amount_money.setText("¥ 0");
            }
            if (!rescueOrder.refundMoney.isEmpty()) {
                text_refund_amount.setText("¥ " + rescueOrder.refundMoney);
            } else {
                text_refund_amount.setText("¥ 0");
            }

        }
    }

    /**
     * Parses the status string each time a row binds, so "202" becomes 202 and selects the
     * refunded layout; a value that is not a decimal integer throws NumberFormatException.
     */
    public int getItemOrderType(RescueOrderListBean.RescueOrder rescueOrder) {
        return Integer.parseInt(rescueOrder.orderStatus);
    }

}
