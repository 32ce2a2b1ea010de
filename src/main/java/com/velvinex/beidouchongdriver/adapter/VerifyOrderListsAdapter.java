/*
 * Binds each ChuxingOrder to one view_item_chuxing_order row, filling its time, status, start and
 * end address and order type labels. It also registers btn_1 so that taps on it reach the list's
 * child-click listener.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;

public class VerifyOrderListsAdapter extends BaseQuickAdapter<ChuxingOrder, BaseViewHolder> {

    public VerifyOrderListsAdapter() {
        // The null data list leaves the adapter with no rows until data is supplied.
        super(R.layout.view_item_chuxing_order, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChuxingOrder item) {

        helper.addOnClickListener(R.id.btn_1);
        // String.format("%s", x) turns a null getter result into the text "null" instead of
        // handing null to setText; the same holds for the four labels below.
        helper.setText(R.id.shijian, String.format("%s", item.getAddtime()));
        helper.setText(R.id.zhuangtai, String.format("%s", item.getFormat_status()));
        helper.setText(R.id.kaishidizhi, String.format("%s", item.getSaddress()));
        helper.setText(R.id.jieshudizhi, String.format("%s", item.getEaddress()));
        helper.setText(R.id.order_type, String.format("%s", item.getFormat_order_type()));

    }
}
