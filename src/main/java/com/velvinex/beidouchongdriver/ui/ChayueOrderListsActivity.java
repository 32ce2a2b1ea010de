/*
 * Shows a pull-to-refresh list of pending orders fetched for the application's stored location,
 * and lets the driver accept one through a full-screen popup. Each onResume and each swipe runs
 * Refresh, then getData, then NetworkController.getPendingOrder, whose parsed result replaces the
 * adapter data. Tapping a row passes that order to Jiedan, which picks one of three popup layouts
 * by biz_type (1, 2 or 3), fills it from the order and, on accept, calls
 * NetworkController.VieOrder; a successful grab opens another screen and finishes this one. Each
 * order type keeps its popup in its own field, and any earlier popup is dismissed and cleared
 * before a new one is built; types 1 and 2 reload the list when their popup closes, while type 3
 * instead stops speech unless needStopVoice was cleared. A static instance, set in onCreate and
 * cleared in onDestroy, lets other code reach the live activity.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.ChayueOrderListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrderIndex;
import com.velvinex.beidouchongdriver.ui.view.CommonPopupWindow;
import com.velvinex.beidouchongdriver.ui.view.RecyclerViewEmptySupport;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds the list adapter, the refresh layout and one popup field per order type, so that at most
 * one popup of each type is referenced at a time.
 */
public class ChayueOrderListsActivity extends BaseNewActivity {

    /**
     * Set in onCreate and reset to null in onDestroy, so it is null both before the first creation
     * and after destruction.
     */
    private static ChayueOrderListsActivity instance = null;

    // 获取实例
    public static ChayueOrderListsActivity getInstance() {
        // Returns null when no instance is live, so callers need a null check before use.
        return ChayueOrderListsActivity.instance;
    }

    /**
     * Its whole data set is replaced by setNewData on every successful or failed load in getData.
     */
    private ChayueOrderListsAdapter mAdapter;
    /**
     * Besides driving the refresh spinner, this layout is the anchor view that every popup is
     * centred on through showAtLocation.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Popup for biz_type 3 orders. It is rebuilt on each tap and is left non-null after a
     * successful grab.
     */
    PopupWindow popupWindowChuzuche;

    /**
     * Stays true until a biz_type 3 grab succeeds. While it is true, both closing the type-3 popup
     * and onDestroy stop MainActivity's speech. Clearing it lets the success message that was just
     * spoken keep playing after this activity finishes. No shown code sets it back to true.
     */
    boolean needStopVoice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_carpooling_order_list);

        initTopBar("更多订单");
        ChayueOrderListsActivity.instance = this;

        // A user id of 0 counts as not logged in, so the login screen is opened and this activity
        // is finished. finish() only schedules teardown, so the view setup below still runs in
        // this same call.
        if (BeidouchongdriverApplication.getInstance().getUserid() == 0) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity on the back
            // stack instead of stacking a new copy.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(loginIntent);
            finish(); // 结束当前的activity的生命周期
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }

        // The list view, together with the empty view attached to it below, is what shows either
        // the orders or the placeholder.
        RecyclerViewEmptySupport mRecyclerView = findViewById(R.id.rv_list);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // The custom divider drawable replaces the default divider of DividerItemDecoration.
        Drawable drawable = getResources().getDrawable(R.drawable.list_deliver);
        itemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);

        // The adapter starts with no data. The first rows arrive from getData, which onResume
        // triggers.
        mAdapter = new ChayueOrderListsAdapter();
        mRecyclerView.setEmptyView(findViewById(R.id.empty));
        mRecyclerView.setAdapter(mAdapter);

        // 设置item的监听事件的处理
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                ChuxingOrderIndex index = (ChuxingOrderIndex) adapter.getData().get(position);
                Jiedan(index);
            }
        });

        // A swipe takes the same path as onResume: Refresh, then getData. Both getData callbacks
        // clear the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this::Refresh);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 欲从 onCreate() 调用 setRefreshing(true) 以显示进度旋转图标，
        // 设置操作应延迟到对 onResume() 的一次调用，如下所示。
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));

        // Runs on every resume, so returning from another screen always reloads the pending list.
        Refresh();
    }

    public void Refresh() {
        // Disables load-more paging before the reload. Nothing in this class turns it back on.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    /**
     * 获取订单列表的信息
     */
    private void getData() {

        // Sends the application's last stored ride location with the request, so the server can
        // choose and measure orders relative to the driver.
        NetworkController.getPendingOrder(this,
                BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the spinner stops; the rows already shown stay
                        // in place.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The anonymous TypeToken keeps the generic type, so Gson builds an
                        // ArrayList<ChuxingOrderIndex> as the data. BaseResponse is used raw here,
                        // which is why the data needs the unchecked cast below.
                        BaseResponse baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ArrayList<ChuxingOrderIndex>>>() {
                        }.getType());

                        // The parsed response is used without a null check, so a body that
                        // JsonUtils cannot parse into an object fails here.
                        if (baseResponse.isResult()) {
                            mAdapter.setNewData((List<ChuxingOrderIndex>) baseResponse.getData());
                        } else {
                            // A false result clears the list, which leaves the empty view showing.
                            mAdapter.setNewData(null);
                        }
                    }
                });
    }

    /**
     * Popup for biz_type 1 orders. Clearing it to null after a dismiss means the next tap always
     * builds a fresh one.
     */
    private PopupWindow popupWindowZhuanche;

    /**
     * 接订单的PopupWindow
     *
     * @param index 接单的索引
     */
    private void Jiedan(ChuxingOrderIndex index) {
        // Guards against a null row item. No popup is shown for it.
        if (index == null) {
            return;
        }

        // 专车
        if (index.getBiz_type() == 1) {
            // Dismissing the old popup also fires its dismiss listener, which calls getData, so
            // replacing a popup reloads the list.
            if (popupWindowZhuanche != null) {
                if (popupWindowZhuanche.isShowing()) {
                    popupWindowZhuanche.dismiss();
                }
                popupWindowZhuanche = null;
            }
            // Inflated with no parent view; the size comes from the popup builder below, not from
            // the layout root.
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_item_chuxingindex_order_list, null);

            TextView yuyueshijianTextView = inflate.findViewById(R.id.yuyueshijian);
            TextView julitextTextView = inflate.findViewById(R.id.julitext);
            TextView saddressTextView = inflate.findViewById(R.id.saddress);
            TextView eaddressTextView = inflate.findViewById(R.id.eaddress);
            TextView yugujiageTextView = inflate.findViewById(R.id.yugujiage);
            TextView jiangliTextView = inflate.findViewById(R.id.jiangli);
            TextView btnCloseTextView = inflate.findViewById(R.id.btn_hulue);
            TextView btnSureTextView = inflate.findViewById(R.id.btn_jiedan);
            TextView userBeizhuTextView = inflate.findViewById(R.id.user_beizhu);

            btnCloseTextView.setText("关闭");
            btnCloseTextView.setOnClickListener(v -> {
                if (popupWindowZhuanche != null) {
                    if (popupWindowZhuanche.isShowing()) {
                        popupWindowZhuanche.dismiss();
                    }
                    popupWindowZhuanche = null;
                }
            });
            // The popup closes before the request is sent, and its dismiss listener reloads the
            // list at the same time. Type 1 sends a price of 0.
            btnSureTextView.setOnClickListener(v -> {
                if (popupWindowZhuanche != null) {
                    if (popupWindowZhuanche.isShowing()) {
                        popupWindowZhuanche.dismiss();
                    }
                    popupWindowZhuanche = null;
                }
                NetworkController.VieOrder(this, index.getId(), 0, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed as BaseResponse<String>; only its result flag and
                        // message are used.
                        BaseResponse baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        // On success the order detail opens with order_id as its key, and this
                        // list finishes. On failure the driver stays on the reloaded list.
                        if (baseResponse.isResult()) {
                            // 详情
                            Intent menuIntent = new Intent(ChayueOrderListsActivity.this, ChuxingOrderInfoActivity.class);
                            //这句代码能够防止窗体重复创建
                            menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            menuIntent.putExtra("order_id", index.getId());
                            startActivity(menuIntent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        // The server message is spoken whether or not the grab succeeded. This
                        // relies on MainActivity's instance being live.
                        MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                    }
                });
            });

            // The reward line is always hidden for biz_type 1 orders.
            jiangliTextView.setVisibility(View.GONE);
            yuyueshijianTextView.setText(index.getReservationtime());
            // Distance goes through %s, so for example a distance of 3.5 gives "距离3.5公里".
            julitextTextView.setText(String.format("距离%s公里", index.getDistance()));
            saddressTextView.setText(index.getSaddress());
            eaddressTextView.setText(index.getEaddress());

            // The price is run through Html.fromHtml, so any markup in the server value is
            // rendered rather than shown as literal text.
            yugujiageTextView.setText(Html.fromHtml("¥" + index.getExpectprice()));

            userBeizhuTextView.setText(Html.fromHtml(index.getUser_beizhu()));
            // Assumes getUser_beizhu() is never null; an empty string hides the remark line.
            if (index.getUser_beizhu().equals("")) {
                userBeizhuTextView.setVisibility(View.GONE);
            } else {
                userBeizhuTextView.setVisibility(View.VISIBLE);
            }

            // Built full-screen with a no-op view click listener, so only the buttons wired above
            // react to taps.
            popupWindowZhuanche = new CommonPopupWindow.Builder(this)
                    .setView(inflate)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener((view, layoutResId) -> {
                    })
                    .create();

            // Every dismiss path, whether close, accept or replacement, refreshes the list through
            // getData.
            popupWindowZhuanche.setOnDismissListener(this::getData);
            // Outside touches do not close the popup, so the driver has to use one of its buttons.
            popupWindowZhuanche.setOutsideTouchable(false);
            popupWindowZhuanche.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
        // 拼车
        else if (index.getBiz_type() == 2) {
            // Type 2 uses popupWindowYouche, the field declared after this method, and applies the
            // same replace-then-rebuild rule as type 1.
            if (popupWindowYouche != null) {
                if (popupWindowYouche.isShowing()) {
                    popupWindowYouche.dismiss();
                }
                popupWindowYouche = null;
            }
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_item_youche_order_list, null);

            TextView yuyueshijianTextView = inflate.findViewById(R.id.yuyueshijian);
            TextView julitextTextView = inflate.findViewById(R.id.julitext);
            TextView saddressTextView = inflate.findViewById(R.id.saddress);
            TextView eaddressTextView = inflate.findViewById(R.id.eaddress);
            TextView passengerCountTextView = inflate.findViewById(R.id.passenger_count);
            TextView jiangliTextView = inflate.findViewById(R.id.jiangli);
            TextView btnCloseTextView = inflate.findViewById(R.id.btn_hulue);
            TextView btnSureTextView = inflate.findViewById(R.id.btn_jiedan);
            TextView userBeizhuTextView = inflate.findViewById(R.id.user_beizhu);
            TextView bizTypeTextTextView = inflate.findViewById(R.id.biz_type_text);

            TextView shareTextTextView = inflate.findViewById(R.id.share_text);
            // Input field where the driver enters the amount to offer for this order.
            TextView amount = inflate.findViewById(R.id.amount);

            btnCloseTextView.setText("关闭");
            btnCloseTextView.setOnClickListener(v -> {
                if (ChayueOrderListsActivity.this.popupWindowYouche != null) {
                    if (ChayueOrderListsActivity.this.popupWindowYouche.isShowing()) {
                        ChayueOrderListsActivity.this.popupWindowYouche.dismiss();
                    }
                    ChayueOrderListsActivity.this.popupWindowYouche = null;
                }
            });
            btnSureTextView.setOnClickListener(v -> {
                // An empty amount shows an error tip, and the popup stays open so the driver can
                // correct it.
                if (TextUtils.isEmpty(amount.getText())) {
                    TipDialog.show(ChayueOrderListsActivity.this, "请确认金额", TipDialog.TYPE.ERROR);
                    return;
                }
                // The entered amount is sent as the price, where the other order types send 0.
                float price;
                try {
                    // Float.parseFloat turns, for example, "12.5" into 12.5f; text such as "abc"
                    // throws and falls into the error tip below.
                    price = Float.parseFloat(amount.getText().toString());
                } catch (NumberFormatException e) {
                    TipDialog.show(ChayueOrderListsActivity.this, "请确认金额", TipDialog.TYPE.ERROR);
                    return;
                }

                // The amount checks come first so an empty or unreadable amount keeps the popup
                // open. Once past them, dismissing also triggers getData through the dismiss
                // listener.
                if (ChayueOrderListsActivity.this.popupWindowYouche != null) {
                    if (ChayueOrderListsActivity.this.popupWindowYouche.isShowing()) {
                        ChayueOrderListsActivity.this.popupWindowYouche.dismiss();
                    }
                    ChayueOrderListsActivity.this.popupWindowYouche = null;
                }

                // The wait dialog covers the request after the popup is gone, and each callback
                // dismisses it.
                WaitDialog.show(ChayueOrderListsActivity.this, this.getString(R.string.jiedanzhong));
                NetworkController.VieOrder(this, index.getId(), price, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaitDialog.dismiss();
                        BaseResponse baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        // A reply that cannot be parsed gives null here, and then nothing happens
                        // beyond closing the wait dialog.
                        if (baseResponse != null) {
                            if (baseResponse.isResult()) {
                                MainActivity.getInstance().SpeechText(baseResponse.getMessage());

                                // 详情
                                Intent menuIntent = new Intent(ChayueOrderListsActivity.this, CarpoolingOrderListsActivity.class);
                                //这句代码能够防止窗体重复创建
                                menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // A successful grab opens the order-group list keyed by
                                // order_group_sn, not the single-order detail.
                                menuIntent.putExtra("order_group_sn", index.getOrder_group_sn());
                                startActivity(menuIntent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                // On failure only the message is spoken. The popup is already
                                // closed and the list was already reloaded through the dismiss
                                // listener.
                                MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                            }
                        }
                    }
                });
            });

            jiangliTextView.setVisibility(View.GONE);
            // Unlike the other two order types, the reservation time is rendered through
            // Html.fromHtml here.
            yuyueshijianTextView.setText(Html.fromHtml(index.getReservationtime()));
            // Distance is shown only when it is positive; a distance of 0 hides the line
            // completely.
            if (index.getDistance() > 0) {
                julitextTextView.setText(String.format("距离%s公里", index.getDistance()));
                julitextTextView.setVisibility(View.VISIBLE);
            } else {
                julitextTextView.setVisibility(View.GONE);
            }
            saddressTextView.setText(index.getSaddress());
            eaddressTextView.setText(index.getEaddress());

            // %d requires getPassenger_count() to return an integer type; for example, 3 is shown
            // as "3".
            passengerCountTextView.setText(Html.fromHtml(String.format("%d", index.getPassenger_count())));

            // Assumes the remark, type text and share text getters below are never null, since
            // each is compared with equals("").
            if (index.getUser_beizhu().equals("")) {
                userBeizhuTextView.setVisibility(View.GONE);
            } else {
                userBeizhuTextView.setText(Html.fromHtml(index.getUser_beizhu()));
                userBeizhuTextView.setVisibility(View.VISIBLE);
            }
            if (!index.getBiz_type_text().equals("")) {
                bizTypeTextTextView.setText(index.getBiz_type_text());
                bizTypeTextTextView.setVisibility(View.VISIBLE);
            } else {
                bizTypeTextTextView.setVisibility(View.GONE);
            }

            // Share text is shown only when it is non-empty. It is drawn red when is_share is 1
            // and green for any other value.
            if (!index.getShare_text().equals("")) {
                shareTextTextView.setText(index.getShare_text());
                shareTextTextView.setVisibility(View.VISIBLE);
                if (index.getIs_share() == 1) {
                    shareTextTextView.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    shareTextTextView.setTextColor(Color.parseColor("#339933"));
                }
            } else {
                shareTextTextView.setVisibility(View.GONE);
            }

            popupWindowYouche = new CommonPopupWindow.Builder(this)
                    .setView(inflate)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener((view, layoutResId) -> {
                    })
                    .create();

            // As for type 1, every dismiss of this popup reloads the list.
            popupWindowYouche.setOnDismissListener(this::getData);
            popupWindowYouche.setOutsideTouchable(false);
            popupWindowYouche.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
        // 用车
        else if (index.getBiz_type() == 3) {
            // Type 3 uses its own field and layout. Its popup does not reload the list when it
            // closes.
            if (popupWindowChuzuche != null) {
                if (popupWindowChuzuche.isShowing()) {
                    popupWindowChuzuche.dismiss();
                }
                popupWindowChuzuche = null;
            }
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_item_chuxingindex_order_chuzuche, null);

            TextView orderTypeTextView = inflate.findViewById(R.id.biz_type_text);
            TextView yuyueshijianTextView = inflate.findViewById(R.id.yuyueshijian);
            TextView julitextTextView = inflate.findViewById(R.id.julitext);
            TextView saddressTextView = inflate.findViewById(R.id.saddress);
            TextView eaddressTextView = inflate.findViewById(R.id.eaddress);
            TextView jiangliTextView = inflate.findViewById(R.id.jiangli);
            TextView btnCloseTextView = inflate.findViewById(R.id.btn_hulue);
            LinearLayout btnSureLinearView = inflate.findViewById(R.id.btn_jiedan);
            TextView userBeizhuTextView = inflate.findViewById(R.id.user_beizhu);
            TextView jiedanTimeTextView = inflate.findViewById(R.id.jiedan_time);
            // The pickup-time line is hidden, and the accept button starts enabled on every newly
            // built popup.
            jiedanTimeTextView.setVisibility(View.GONE);
            btnSureLinearView.setEnabled(true);

            // Closing dismisses the popup, which can stop speech through the listener below, and
            // tells the server that the order is ignored. A null callback is passed, so that
            // result is not observed here.
            btnCloseTextView.setOnClickListener(v -> {
                if (ChayueOrderListsActivity.this.popupWindowChuzuche != null) {
                    if (ChayueOrderListsActivity.this.popupWindowChuzuche.isShowing()) {
                        ChayueOrderListsActivity.this.popupWindowChuzuche.dismiss();
                    }
                    ChayueOrderListsActivity.this.popupWindowChuzuche = null;
                }
                NetworkController.ChuxingHuluedingdan(ChayueOrderListsActivity.this, index.getId(), null);
            });

            // An exact match on this type label selects a different button background for channel
            // orders.
            if (index.getBiz_type_text().equals("渠道商订单")) {
                btnSureLinearView.setBackgroundResource(R.drawable.btn_new_oder_qiangdan_qudao);
            } else {
                btnSureLinearView.setBackgroundResource(R.drawable.btn_new_oder_qiangdan);
            }

            btnSureLinearView.setOnClickListener(v -> {
                // The button is disabled while the request is in flight to block repeated taps. It
                // is enabled again on a network error, a false result, or a reply that cannot be
                // parsed.
                btnSureLinearView.setEnabled(false);
                NetworkController.VieOrder(this, index.getId(), 0, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        btnSureLinearView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        if (baseResponse != null) {
                            // The server message is spoken before the result is checked, so both
                            // success and failure are announced.
                            MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                            if (baseResponse.isResult()) {
                                //不关闭提示语音
                                needStopVoice = false;
                                // 消失PopupWindow
                                if (popupWindowChuzuche != null) {
                                    // needStopVoice is cleared before this dismiss because the
                                    // dismiss listener reads it; the success message therefore
                                    // keeps playing.
                                    if (popupWindowChuzuche.isShowing()) {
                                        popupWindowChuzuche.dismiss();
                                    }
                                }

                                // 详情
                                Intent menuIntent = new Intent(ChayueOrderListsActivity.this, ChuxingOrderInfoActivity.class);
                                //这句代码能够防止窗体重复创建
                                menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Opens the same detail screen as type 1, keyed by order_id.
                                menuIntent.putExtra("order_id", index.getId());
                                startActivity(menuIntent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                btnSureLinearView.setEnabled(true);
                            }
                        } else {
                            // 接单失败
                            btnSureLinearView.setEnabled(true);
                            // This fixed failure message is spoken only when the reply could not
                            // be parsed at all.
                            MainActivity.getInstance().SpeechText("接单失败");
                        }
                    }
                });
            });

            if (!index.getBiz_type_text().equals("")) {
                orderTypeTextView.setText(String.format("%s", index.getBiz_type_text()));
                orderTypeTextView.setVisibility(View.VISIBLE);
            } else {
                orderTypeTextView.setText("");
                orderTypeTextView.setVisibility(View.GONE);
            }

            // Unlike types 1 and 2, the reward line is shown whenever the order carries non-empty
            // reward text.
            if (!index.getJiangli().equals("")) {
                jiangliTextView.setText(String.format("%s", index.getJiangli()));
                jiangliTextView.setVisibility(View.VISIBLE);
            } else {
                jiangliTextView.setText("");
                jiangliTextView.setVisibility(View.GONE);
            }

            yuyueshijianTextView.setText(index.getReservationtime());
            // Here distance is always shown, with the same %s formatting as type 1, even when it
            // is 0.
            julitextTextView.setText(String.format("距离%s公里", index.getDistance()));
            saddressTextView.setText(index.getSaddress());
            eaddressTextView.setText(index.getEaddress());

            if (index.getUser_beizhu().equals("")) {
                userBeizhuTextView.setVisibility(View.GONE);
                userBeizhuTextView.setText("");
            } else {
                userBeizhuTextView.setText(Html.fromHtml(index.getUser_beizhu()));
                userBeizhuTextView.setVisibility(View.VISIBLE);
            }

            popupWindowChuzuche = new CommonPopupWindow.Builder(this)
                    .setView(inflate)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener((view, layoutResId) -> {
                    })
                    .create();

            // Stops speech on close unless a grab succeeded, and only when MainActivity's instance
            // is live. Unlike the other types, it does not call getData.
            popupWindowChuzuche.setOnDismissListener(() -> {
                if (needStopVoice && MainActivity.getInstance() != null) {
                    MainActivity.getInstance().StopSpeechText();
                }
            });
            // As in the other branches, the popup is centred over the refresh layout and closes
            // only through its own buttons.
            popupWindowChuzuche.setOutsideTouchable(false);
            popupWindowChuzuche.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Popup for biz_type 2 orders. It is declared here but used inside Jiedan above.
     */
    private PopupWindow popupWindowYouche;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech unless a grab succeeded, then clears the static instance; any exception
        // raised in this block is swallowed.
        try {
            if (needStopVoice && MainActivity.getInstance() != null) {
                MainActivity.getInstance().StopSpeechText();
            }
            ChayueOrderListsActivity.instance = null;
        } catch (Exception ignored) {
        }
    }
}
