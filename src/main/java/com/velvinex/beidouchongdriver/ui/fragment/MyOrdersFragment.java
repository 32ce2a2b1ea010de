/*
 * Shows the driver's orders for the status passed as the "status" argument, loading 10 at a time.
 * Refresh resets to page 1 and pauses load-more, LoadMore increments page, and both go through
 * getData. getData's reply replaces the list on page 1 and appends to it otherwise. Load-more
 * stays enabled only while full pages arrive, and tapping a row opens that order's details by id.
 */
package com.velvinex.beidouchongdriver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.VerifyOrderListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoActivity;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * One tab of the driver's orders (0 in progress, 1 completed, 2 cancelled), 10 a page.
 */
public class MyOrdersFragment extends Fragment {
    private VerifyOrderListsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The page the next reply belongs to; getData reads it again when the reply arrives, so its
     * value then decides between replace and append.
     */
    private int page = 1;

    /**
     * The status is kept in the arguments, so a recreated fragment still knows which list it
     * shows.
     */
    public static MyOrdersFragment newInstance(int status) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new VerifyOrderListsAdapter();
        mAdapter.setOnLoadMoreListener(this::LoadMore);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ChuxingOrderInfoActivity.class);
                intent.putExtra("order_id", ((ChuxingOrder) adapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::Refresh);
        // The first page loads as soon as the view is created, without the swipe spinner being
        // shown.
        Refresh();
        return view;
    }

    private void Refresh() {
        page = 1;
        // Load-more stays off during the refresh, so a load-more can't move page away from 1
        // before the first reply arrives.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    private void LoadMore() {
        // Example: after the first page, the first load-more asks for page 2, and its rows are
        // appended.
        page++;
        getData();
    }

    private void getData() {
        NetworkController.getChuxingOrderList(getContext(), page, getArguments().getInt("status"), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error only stops the spinner; the list, page and load-more state stay as they
                // were.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                BaseResponse<ArrayList<ChuxingOrder>> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ArrayList<ChuxingOrder>>>() {
                }.getType());
                // An unparsed or failed reply returns here, also leaving load-more as it was.
                if (mResponse == null || !mResponse.isResult()) {
                    return;
                }
                if (page == 1) {
                    mAdapter.setNewData(mResponse.getData());
                } else {
                    mAdapter.addData(mResponse.getData());
                    mAdapter.loadMoreComplete();
                }
                // a page of fewer than 10 is the last one
                mAdapter.setEnableLoadMore(mResponse.getData().size() >= 10);
            }
        });
    }
}
