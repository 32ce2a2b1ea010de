/*
 * Binds CarpoolingOrder items to item_carpooling_order rows. Each row shows the passenger's trip
 * number with the status label, the passenger's name, mobile and head count, and the start and end
 * place names.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;

/**
 * One row of item_carpooling_order per passenger order of the current carpool trip.
 */
public class CarpoolingOrderListAdapter extends BaseQuickAdapter<CarpoolingOrder, BaseViewHolder> {

    public CarpoolingOrderListAdapter() {
        super(R.layout.item_carpooling_order, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolingOrder item) {
        // With index 2 this gives "2#  " followed by format_status.
        helper.setText(R.id.carpooling_index, String.format("%d#  %s", item.getIndex(), item.getFormat_status()));
        // The head count goes in parentheses, so a count of 3 reads "（3人）".
        helper.setText(R.id.carpooling_passenger, String.format("乘客：%s %s（%d人）",
                item.getPassenger_name(), item.getPassenger_mobile(), item.getPassenger_count()));
        // Shows the place name saddress, not the street address startaddress.
        helper.setText(R.id.carpooling_saddress, String.format("起点：%s", item.getSaddress()));
        helper.setText(R.id.carpooling_eaddress, String.format("终点：%s", item.getEaddress()));
    }
}
