/*
 * Shows a paged list of order addresses and returns the tapped one to the caller. The item goes
 * back as the "verifyOrderAddress" extra with RESULT_OK, and then the screen finishes.
 * Pull-to-refresh and the first load go through Refresh, which resets page to 1. Scrolling to the
 * end goes through LoadMore, which advances page. Both call getData, and the reply either replaces
 * the list or appends to it depending on the shared page value.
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
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.OrderAddressListAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.OrderAddress;
import com.velvinex.beidouchongdriver.ui.view.RecyclerViewEmptySupport;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class OrderEndAddressListsActivity  extends BaseNewActivity {

    private OrderAddressListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page number. Refresh resets it, LoadMore raises it, and a failed later-page request
     * lowers it back.
     */
    private int page ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address);
        initTopBar("订单验证");
        page=1;
        RecyclerViewEmptySupport recyclerView = findViewById(R.id.rv_list);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_deliver));
        recyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = new OrderAddressListAdapter();
        // The adapter calls LoadMore when the list reaches its end while load-more is enabled.
        mAdapter.setOnLoadMoreListener(this::LoadMore);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        recyclerView.setEmptyView(findViewById(R.id.empty));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderAddress item = (OrderAddress)adapter.getData().get(position);
                Intent result = new Intent();
                result.putExtra("verifyOrderAddress", item);
                OrderEndAddressListsActivity.this.setResult(RESULT_OK, result);
                OrderEndAddressListsActivity.this.finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this::Refresh);
        // Refresh does not start the spinner itself, so the first load turns it on here; getData's
        // callbacks turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        Refresh();
    }

    public void Refresh(){
        page=1;
        // Load-more stays off while page 1 reloads. getData turns it back on only when a full page
        // arrives.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    public void LoadMore(){
        page++;
        mAdapter.setEnableLoadMore(true);
        getData();
    }

    /**
     * A wait dialog is shown for every request. Both callbacks dismiss it and stop the
     * pull-to-refresh spinner, whether the request was a refresh or a load-more.
     */
    private void getData() {
        WaitDialog.show(this,getString(R.string.loading));
        NetworkController.getOrderAddressLists(this, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                WaitDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                showToast(getString(R.string.network_error));
                // Rolling back keeps the next load-more on the failed page: if page 3 fails, page
                // returns to 2 and the next LoadMore asks for 3 again. A failed page 1 keeps the
                // rows already shown.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int i) {
                WaitDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                BaseResponse<ArrayList<OrderAddress>> baseResponse=
                        JsonUtils.fromJson(response,new TypeToken<BaseResponse<ArrayList<OrderAddress>>>(){}.getType());
                if (baseResponse != null && baseResponse.isResult()){
                    ArrayList<OrderAddress> items=baseResponse.getData();
                    // Page 1 replaces the whole list. Later pages append any items, then end the
                    // load-more state.
                    if (page==1){
                        mAdapter.setNewData(items);
                    }else{
                        if(items.size()>0){
                            mAdapter.addData(items);
                        }
                        mAdapter.loadMoreComplete();
                    }
                    // Ten is the full-page size: a reply of 7 items turns load-more off, while 10
                    // or more leaves it on for the next page.
                    if (items.size()<10){
                        mAdapter.setEnableLoadMore(false);
                    }else{
                        mAdapter.setEnableLoadMore(true);
                    }
                }else{
                    // A refused or unparsable page-1 reply empties the list so the empty view
                    // shows. On a later page the rows stay, and only load-more is switched off.
                    if (page==1){
                        mAdapter.setNewData(null);
                    }
                    mAdapter.setEnableLoadMore(false);
                }
            }
        });
    }
}
