/*
 * Binds ChuxingOrderIndex items to item_chayue_order rows. Each row shows the business-type label
 * with the distance, the reservation time, the start and end addresses and the estimated price,
 * all as text from the server.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.ChuxingOrderIndex;

/**
 * One row of item_chayue_order per open order the driver may take.
 */
public class ChayueOrderListsAdapter extends BaseQuickAdapter<ChuxingOrderIndex, BaseViewHolder> {

    public ChayueOrderListsAdapter() {
        super(R.layout.item_chayue_order, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChuxingOrderIndex item) {
        // The distance is printed exactly as the server sent it, followed by 公里. A null value
        // prints as "null".
        helper.setText(R.id.chayue_type, String.format("%s  距离%s公里", item.getBiz_type_text(), item.getDistance()));
        helper.setText(R.id.chayue_time, String.format("出发时间：%s", item.getReservationtime()));
        helper.setText(R.id.chayue_saddress, String.format("起点：%s", item.getSaddress()));
        helper.setText(R.id.chayue_eaddress, String.format("终点：%s", item.getEaddress()));
        // The price is text from the server, shown after the ¥ sign as it came.
        helper.setText(R.id.chayue_price, String.format("预估：¥%s", item.getExpectprice()));
    }
}
