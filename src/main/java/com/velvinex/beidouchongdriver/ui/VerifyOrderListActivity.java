/*
 * Lists orders awaiting verification one page at a time, and sends the user to the QR code screen
 * when the first page comes back unsuccessful. Refresh resets to page 1, and LoadMore, which the
 * adapter fires at the end of the list, moves to the next page. Both call getData, which requests
 * that page with the mobile value and then replaces or appends the adapter's rows. A page with
 * fewer than 10 rows turns load-more off, and a failed later page rolls the page number back.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.VerifyOrderListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class VerifyOrderListActivity extends BaseNewActivity {

    private VerifyOrderListsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * 1-based page number sent to the server; raised before a load-more request and lowered again
     * when that request fails.
     */
    private int page = 1;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_order_lists);
        initTopBar("订单验证");

        mobile = "";

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器为纵向
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new VerifyOrderListsAdapter();
        // The adapter calls LoadMore when the user scrolls to the end while load-more is enabled.
        mAdapter.setOnLoadMoreListener(this::LoadMore);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) itemDecoration).setDrawable(getResources().getDrawable(R.drawable.list_deliver));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Loads the first page as soon as the screen is built.
        Refresh();

    }


    private void getData() {

        NetworkController.getVerifyOrderLists(this, mobile, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Dismissed in every callback because Refresh shows the dialog before page 1.
                WaitDialog.dismiss();
                ToastUtils.error(VerifyOrderListActivity.this, getString(R.string.network_error));
                // A network error on page 1 only shows the toast. On a later page the page number
                // goes back, so the next load-more retries it: if page 3 fails, page returns to 2
                // and the next scroll asks for 3 again.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                return;
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse mResultData = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ArrayList<ChuxingOrder>>>() {
                }.getType());

                if (mResultData.isResult()) {

                    ArrayList<ChuxingOrder> mDataList = (ArrayList<ChuxingOrder>) mResultData.getData();

                    // Page 1 replaces the rows, so a refresh drops earlier pages; later pages are
                    // appended and the load-more spinner is stopped.
                    if (page == 1) {
                        mAdapter.setNewData(mDataList);
                    } else {
                        if (mDataList.size() > 0) {
                            mAdapter.addData(mDataList);
                        }
                        mAdapter.loadMoreComplete();
                    }

                    // Fewer than 10 rows marks the last page: with 7 rows load-more is turned off,
                    // while with 10 it stays on and the next scroll asks for the following page.
                    if (mDataList.size() < 10) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mAdapter.setEnableLoadMore(true);
                    }

                }else{

                    // Only a failed first page redirects. A failed later page leaves the list as
                    // it is, and the next load-more asks for that page again.
                    if (page == 1) {
                        mAdapter.setNewData(null);
                        finish();

                        Intent mIntent = new Intent(VerifyOrderListActivity.this, AddOrderShowQrCodeActivity.class);
                        startActivity(mIntent);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    } else {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }

            }
        });
    }

    public void Refresh() {
        page = 1;
        WaitDialog.show(this, getString(R.string.loading));
        // Load-more stays off while page 1 loads and is turned back on by the response when that
        // page is full.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    public void LoadMore() {
        // The page is advanced before the request; getData undoes this if the request fails.
        page++;
        mAdapter.setEnableLoadMore(true);
        getData();
    }

}
