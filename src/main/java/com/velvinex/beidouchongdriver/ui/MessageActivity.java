/*
 * Shows the user's messages in a swipe-menu list that is filled one page at a time from the
 * server, with pull-to-refresh and load-more. onResume and a pull both call Refresh, which resets
 * page to 1 and calls getData; LoadMore raises page first and then calls getData. The reply
 * replaces or extends the adapter rows and copies them into MessageLists, and row clicks and swipe
 * actions look up message ids in that list by position. Marking a message read or deleting it
 * calls the server and, if that succeeds, reloads the list from page 1.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.MessageListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.Message;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class MessageActivity extends BaseNewActivity {
    //刷新用的
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //消息列表用的
    private MessageListsAdapter mAdapter;
    /**
     * A copy of the adapter rows, indexed by adapter position in the click and menu handlers; if
     * it falls out of step with the adapter, the wrong message id is sent.
     */
    private ArrayList<Message> MessageLists;
    /**
     * Empty-state view shown when no messages are loaded.
     */
    private RelativeLayout nodata;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTopBar("个人消息");
        MessageLists = new ArrayList<Message>();
        nodata = findViewById(R.id.nodata);

        SwipeMenuRecyclerView mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mAdapter = new MessageListsAdapter();
        // Load-more starts off; getData turns it on only after a full page arrives.
        mAdapter.setOnLoadMoreListener(this::LoadMore);
        mAdapter.setEnableLoadMore(false);
        // 添加分割线。
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, OrientationHelper.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_deliver));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setItemViewSwipeEnabled(false);// 是否支持滑动删除。
        //设置侧滑删除
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        //侧滑监听
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // Opens the message's detail page in a web view, using the message id as the last path
        // segment of the URL.
        mRecyclerView.setSwipeItemClickListener((itemView, position) -> {
            Message message = MessageLists.get(position);
            Intent intent = new Intent(MessageActivity.this, WebviewActivity.class);
            intent.putExtra("title", "详情");
            intent.putExtra("url", "https://api.service.example/user/chuxing/messageinfo/id/" + message.getId());
            intent.putExtra("canshare", false);
            startActivity(intent);
            MessageActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
        mRecyclerView.setAdapter(mAdapter);


        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        //刷新圆圈颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A pull calls Refresh, which starts again from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this::Refresh);
    }

    /**
     * 菜单创建器
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Items are added in order, so the click listener sees this one as menu position 0 and
        // delete as position 1.
        rightMenu.addMenuItem(new SwipeMenuItem(MessageActivity.this)
                .setBackground(R.color.actionbtn_2)
                .setText("标为已读")
                .setTextColor(Color.WHITE)
                .setWidth(250)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

        rightMenu.addMenuItem(new SwipeMenuItem(MessageActivity.this)
                .setBackground(R.color.actionbtn_1)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(250)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the action runs, whatever the outcome.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // getPosition is the item's index inside the menu, while getAdapterPosition is the row
            // it belongs to.
            int position = menuBridge.getPosition();
            // 右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                //已读
                if (position == 0) {
                    // If the server accepts, the whole list is reloaded rather than only this row
                    // being updated.
                    NetworkController.ReadMessage(MessageActivity.this,MessageLists.get(adapterPosition).getId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast(getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseResponse<String> datas = JsonUtils.fromJson(response,
                                    new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                            // When isResult is false, the server's own message is shown to the
                            // user.
                            if (datas.isResult()) {
                                Refresh();
                            } else {
                                showToast(datas.getMessage());
                            }
                        }
                    });
                }
                //删除
                if (position == 1) {
                    // The delete request is sent only after the user confirms in this dialog.
                    MessageDialog.show(MessageActivity.this, "提示信息", "确定删除该消息", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    NetworkController.DeleteMessage(MessageActivity.this,MessageLists.get(adapterPosition).getId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            showToast(getString(R.string.network_error));
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            BaseResponse<String> datas = JsonUtils.fromJson(response,
                                                    new TypeToken<BaseResponse<String>>() {
                                                    }.getType());
                                            if (datas.isResult()) {
                                                Refresh();
                                            } else {
                                                showToast(datas.getMessage());
                                            }
                                        }
                                    });

                                    return false;
                                }
                            });
                }

            }

        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // Fetches the current page. Page 1 replaces the adapter data, and later pages are
        // appended. The reply is handled as the page it asked for, even when a pull has reset page
        // since.
        final int thisPage = page;
        // page is read here when the request starts; the callbacks read the field again when the
        // reply arrives.
        NetworkController.getMessageLists(this, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh spinner is stopped on both failure and success.
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed later page steps page back by one so the next load-more asks for it
                // again; a failed page 1 leaves the rows as they were.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                BaseResponse<ArrayList<Message>> datas = JsonUtils.fromJson(response,
                        new TypeToken<BaseResponse<ArrayList<Message>>>() {
                        }.getType());
                if (datas.isResult()) {
                    ArrayList<Message> pageMessages = datas.getData();
                    if (thisPage == 1) {
                        mAdapter.setNewData(pageMessages);
                        // MessageLists is emptied again here, so any rows a load-more added before
                        // this page 1 reply are dropped before the new page is appended.
                        MessageLists = new ArrayList<Message>();
                    } else {
                        // loadMoreComplete clears the loading footer before rows are added or the
                        // end is marked.
                        mAdapter.loadMoreComplete();
                        if (pageMessages.size() > 0) {
                            mAdapter.addData(pageMessages);
                        } else {
                            // An empty later page marks the end of the list; passing true hides
                            // the end footer.
                            mAdapter.loadMoreEnd(true);
                        }
                    }
                    // Appended for every page; page 1 starts from a fresh list, so the mirror
                    // keeps the adapter's rows.
                    MessageLists.addAll(pageMessages);

                    // The empty state depends on the total rows loaded across all pages, not just
                    // this page.
                    if (MessageLists.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    // A page with fewer than 10 rows is taken as the last. For example, 7 rows
                    // turn load-more off, while exactly 10 keep it on, so a last page of exactly
                    // 10 leads to one more request that comes back empty and reaches loadMoreEnd.
                    if (pageMessages.size() < 10) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mAdapter.setEnableLoadMore(true);
                    }
                } else {
                    // If the server reports failure, the empty view appears only for page 1,
                    // because a failed later page still leaves earlier rows on screen.
                    if (thisPage == 1) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //刷新方法
    public void Refresh() {
        // Load-more is turned off while page is reset, so no load-more can start during the
        // refresh.
        mAdapter.setEnableLoadMore(false);
        page = 1;
        // The copy is emptied now and again when the page 1 reply arrives.
        MessageLists = new ArrayList<Message>();
        getData();
    }

    //加载更多
    public void LoadMore() {
        // The page is advanced before the request; getData keeps the number it asked for.
        page++;
        mAdapter.setEnableLoadMore(true);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

        //开始刷新
        mSwipeRefreshLayout.setRefreshing(true);
        Refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // If no main screen instance is available, one is started before this screen closes;
            // REORDER_TO_FRONT brings an existing one forward instead of making a new one.
            if(MainActivity.getInstance()==null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
