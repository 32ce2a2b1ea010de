/*
 * Shows the driver's settlement records as a paged list fetched from the server, reloaded from
 * page 1 each time the screen resumes. onResume shows a wait dialog and calls onRefresh, which
 * resets page and calls getData. onLoadMore raises page before making the same call. The response
 * callback either replaces or extends OrderSettlementLists, which DataAdapter reads for its rows.
 * page is shared state: it is raised before a load-more request and rolled back when the request
 * errors or returns a failed result. Tapping a row or its first button opens the settlement detail
 * web page; the second button, shown only for status "0", opens the payment screen.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.OrderSettlement;
import com.velvinex.beidouchongdriver.ui.view.xlistview.XListView;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.TimeUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Call;

public class JiesuanListActivity extends BaseNewActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Null until the first successful page-1 response, and DataAdapter counts null as zero rows. A
     * page-1 response replaces it with a new list; each later page is appended to it.
     */
    private ArrayList<OrderSettlement> OrderSettlementLists;
    private DataAdapter adapter;

    private XListView listView;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_settlement_list);
        initTopBar("结算信息");
        listView = findViewById(R.id.pull_refresh_list);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a full page arrives, so an empty or
        // short first page never leads to onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The nodata view shows whenever the adapter count is 0, including before any response
        // while the list is still null.
        listView.setEmptyView(findViewById(R.id.nodata));
        adapter = new DataAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Requests whatever page currently holds. Both callbacks dismiss the wait dialog and stop both
     * the refresh and load-more indicators, because either gesture could have started the request.
     */
    private void getData() {
        NetworkController.OrderSettlementList(this, page, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(String json, int id) {
                WaitDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(TimeUtils.getShowTime(System.currentTimeMillis()));
                BaseResponse baseResponse = JsonUtils.fromJson(json, new TypeToken<BaseResponse<ArrayList<OrderSettlement>>>() {
                }.getType());
                // On a failed result the list keeps its earlier rows and a later page is asked
                // for again.
                if (baseResponse.isResult()) {
                    // Starting a new list on page 1 keeps a refresh from duplicating rows that are
                    // already shown.
                    if (page == 1) {
                        OrderSettlementLists = new ArrayList<>();
                        adapter.notifyDataSetChanged();
                    }
                    OrderSettlementLists.addAll((Collection<? extends OrderSettlement>) baseResponse.getData());
                    adapter.notifyDataSetChanged();
                    // Exactly ten rows counts as a full page that may have more after it. For
                    // example, 10 rows turn load-more on, while 7 or 0 rows turn it off.
                    if (((ArrayList<OrderSettlement>) baseResponse.getData()).size() == 10) {
                        listView.setPullLoadEnable(true);
                        listView.setAutoLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setAutoLoadEnable(false);
                    }
                } else if (page > 1) {
                    page--;
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; getData's callbacks lower it again if the load fails.
        page++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position runs one ahead of the data list, so position shows item position - 1.
        OrderSettlement record = OrderSettlementLists.get(position - 1);
        if (record != null) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "结算单详情");
            intent.putExtra("canshare", false);
            // The record id is formatted with %d, so getId must return an integral type or
            // String.format throws.
            intent.putExtra("url", String.format("https://api.settlement-host.example/user/chuxing/jiesuaninfo/id/%d", record.getId()));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen starts again from page 1 and drops any further pages that
        // were loaded.
        WaitDialog.show(this, getString(R.string.posting));
        onRefresh();
    }

    private class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (OrderSettlementLists != null) {
                return OrderSettlementLists.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(final int position) {
            if (OrderSettlementLists != null) {
                return OrderSettlementLists.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(final int position) {
            // Row positions double as ids; the records' own ids are not used here.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Only called while getCount is above 0, so the list is non-null here.
            final OrderSettlement record = OrderSettlementLists.get(position);
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(JiesuanListActivity.this).inflate(R.layout.view_item_order_jiesuan, null);
                holder = new ViewHolder();
                holder.title = view.findViewById(R.id.title);
                holder.status = view.findViewById(R.id.status);
                holder.payable_amount = view.findViewById(R.id.payable_amount);
                holder.paid_amount = view.findViewById(R.id.paid_amount);
                holder.btn_1 = view.findViewById(R.id.btn_1);
                holder.btn_2 = view.findViewById(R.id.btn_2);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(record.getTitle());
            holder.status.setText(record.getStatus_format());
            holder.payable_amount.setText(String.format("应付金额：¥%s元", record.getPayable_amount()));
            holder.paid_amount.setText(String.format("已付金额：¥%s元", record.getPaid_amount()));
            // Listeners are set again on every bind because a recycled row may have shown another
            // record; each lambda captures the record for this position.
            holder.btn_1.setOnClickListener(v -> {
                Intent intent = new Intent(JiesuanListActivity.this, WebviewActivity.class);
                intent.putExtra("title", "结算单详情");
                intent.putExtra("canshare", false);
                intent.putExtra("url", String.format("https://api.settlement-host.example/user/chuxing/jiesuaninfo/id/%d", record.getId()));
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            holder.btn_2.setOnClickListener(v -> {
                Intent intent = new Intent(JiesuanListActivity.this, ChuxingOrderPayActivity.class);
                intent.putExtra("order_id", record.getId());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
            // The else branch is needed because a recycled row may still have the pay button
            // visible from an earlier record.
            if (record.getStatus().equals("0")) {
                holder.btn_2.setVisibility(View.VISIBLE);
            } else {
                holder.btn_2.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the row's views in the view tag so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            private TextView title;
            private TextView status;
            private TextView payable_amount;
            private TextView paid_amount;
            private TextView btn_1;
            private TextView btn_2;
        }
    }

}
