/*
 * Shows the driver's carpooling orders for today in a pull-to-refresh list and opens an order's
 * detail screen on tap. Every onResume and every pull triggers Refresh, which fetches the driver's
 * trip info and replaces the whole adapter data with its order list. A failed request only stops
 * the spinner, while a rejected response clears the list so the empty view appears.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.CarpoolingOrderListAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;
import com.velvinex.beidouchongdriver.model.CarpoolingOrderInfo;
import com.velvinex.beidouchongdriver.ui.view.RecyclerViewEmptySupport;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CarpoolingOrderListsActivity extends BaseNewActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CarpoolingOrderListAdapter mAdapter;

    /**
     * Last successful server payload; its order list is what the adapter shows.
     */
    private CarpoolingOrderInfo mCarpoolingOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpooling_order_list);
        initTopBar("今日订单");

        RecyclerViewEmptySupport recyclerView = findViewById(R.id.rv_list);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(getResources().getDrawable(R.drawable.list_deliver_touming10));
        recyclerView.addItemDecoration(mDivider);
        mAdapter = new CarpoolingOrderListAdapter();
        // The empty view is shown whenever the adapter holds no items, including after a rejected
        // response clears it.
        recyclerView.setEmptyView(findViewById(R.id.empty));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, so it matches what was drawn at tap
                // time.
                CarpoolingOrder order = (CarpoolingOrder) adapter.getData().get(position);

                Intent intent;
                intent = new Intent(CarpoolingOrderListsActivity.this, ChuxingOrderInfoActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing detail screen already in the task
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("order_id", order.getId());
                startActivity(intent);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::Refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so the spinner is switched on after the current work on the
        // UI thread, then the request is started straight away.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        Refresh();
    }

    public void Refresh() {
        // Load-more paging is switched off; each refresh replaces the list with a full set.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        NetworkController.getDriverXingchengInfo(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the list keeps its previous contents; only the spinner is
                // stopped.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                BaseResponse<CarpoolingOrderInfo> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrderInfo>>() {
                }.getType());
                if (data.isResult()) {
                    mCarpoolingOrderInfo = data.getData();
                    mAdapter.setNewData(mCarpoolingOrderInfo.getOrders());
                } else {
                    // A rejected response empties the list rather than keeping stale orders.
                    mAdapter.setNewData(null);
                }
            }
        });
    }
}
