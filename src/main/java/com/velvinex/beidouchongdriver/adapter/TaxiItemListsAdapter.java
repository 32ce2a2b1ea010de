/*
 * Binds plain plate strings to item_taxi cells, one string per cell, shown unchanged.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;

/**
 * One cell of item_taxi per plate number the driver may pick.
 */
public class TaxiItemListsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaxiItemListsAdapter() {
        super(R.layout.item_taxi, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row item is the plate text itself.
        helper.setText(R.id.taxi_plate, item);
    }
}
