/*
 * Binds OrderAddress items to item_order_address rows, placing the place name above the street
 * address.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.OrderAddress;

/**
 * One row of item_order_address per destination: its name and its street address.
 */
public class OrderAddressListAdapter extends BaseQuickAdapter<OrderAddress, BaseViewHolder> {

    public OrderAddressListAdapter() {
        super(R.layout.item_order_address, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderAddress item) {
        // name is the place name and address the street address, in the same split that
        // OrderAddress uses.
        helper.setText(R.id.order_address_name, item.getName());
        helper.setText(R.id.order_address_detail, item.getAddress());
    }
}
