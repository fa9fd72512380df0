/*
 * Renders a fault history timeline on top of the business history list machinery. The adapter
 * supplies the row layout and creates FaultHisListItemInflater, which fills each row from a Fault.
 * For each row, fillTimeLineData sets the code, icon and message, calls fillThreeTime to load the
 * report times of the previous, current and next rows into the inherited time fields, and then
 * passes the report time to filldateLine.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;

import com.tordalia.app.adapter.BusinessHisListAdapter.BusinessHisListItem;
import com.tordalia.app.adapter.BusinessHisListAdapter.BusinessHisListItemInflater;
import com.tordalia.app.bean.FaultListBean.Fault;
import com.tordalia.vdrive.R;

/**
 * Holds Fault rows; the item colour and the fault_history_item layout go to the shared base
 * adapter.
 */
public class FaultHisListAdapter extends AbstractPathLikeListAdapter<Fault> {


  public FaultHisListAdapter(Context context, int itemColor) {
    super(context, itemColor, R.layout.fault_history_item);
  }

  @Override
  ItemInflater initItemInflater(Context context) {
    // Called by the base adapter to get the object that binds each row.
    return new FaultHisListItemInflater(context, this);
  }
  /**
   * Reuses the business history row holder and only changes how a row's texts, icon and neighbour
   * times are filled.
   */
  public static class FaultHisListItemInflater extends BusinessHisListItemInflater {
    
    /**
     * Format strings are read from resources once per inflater, so each row only needs
     * String.format.
     */
    private String codePattern;
    private String descPattern;

    public FaultHisListItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
      super(context, adapter);
      codePattern = context.getResources().getText(R.string.fault_his_code_pattern).toString();
      descPattern = context.getResources().getText(R.string.fault_his_desc_pattern).toString();
    }

    @Override
    protected void fillTimeLineData(int position, Object data, BusinessHisListItem item) {
      // The base passes rows as Object; this cast assumes every item in the adapter is a Fault.
      Fault fault = (Fault) data;
      
      item.topicView.setText(String.format(codePattern, fault.tcCode));
      item.stausView.setImageResource(changeCodeIcon(fault.tcCode));
      item.contentView.setText(String.format(descPattern, fault.tcMsg));
      
      // Neighbour times are refreshed before filldateLine runs for this row.
      fillThreeTime(position);
      
      filldateLine(item, fault.getTcReportTime());
    }
    
    
    @Override
    protected void fillThreeTime(int position) {
      FaultHisListAdapter mAdapter = (FaultHisListAdapter) this.mAdapter;
      // Position 0 has no previous row, so lastTime is cleared.
      if (position == 0) {
        lastTime = null;
      } else {
        lastTime.setTime(mAdapter.getItem(position - 1).getTcReportTime());
      }
      int nextPosition = position + 1;
      // The last row has no next row; with 3 items, position 2 gives nextPosition 3, which equals
      // getCount().
      if (nextPosition == mAdapter.getCount()) {
        nextTime = null;
      } else {
        if (nextTime != null) {
          nextTime.setTime(mAdapter.getItem(nextPosition).getTcReportTime());
        }
      }
      curTime.setTime(mAdapter.getItem(position).getTcReportTime());
    }

    /**
     * Picks the status icon for a fault code by its leading letter.
     */
    private int changeCodeIcon(String code) {
      // code.startsWith is called before any check, so tcCode must be non-null.
      if (code.startsWith("P"))
        return R.drawable.cxz_condition_index_history_icon_car_body;
      if (code.startsWith("B"))
        return R.drawable.cxz_condition_index_history_icon_car_body;
      if (code.startsWith("C"))
        return R.drawable.cxz_condition_index_history_icon_car_body;
      if (code.startsWith("U"))
        return R.drawable.cxz_condition_index_history_icon_car_body;
      return R.drawable.cxz_condition_index_history_icon_car_body;
    }

    /**
     * The fault row needs no extra views, so nothing is bound here.
     */
    @Override
    protected void initOtherHolder(BusinessHisListItem item, View view) {
      
    }
  }

}
