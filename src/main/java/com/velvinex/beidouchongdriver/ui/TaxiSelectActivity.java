/*
 * Lets a driver pick which vehicle to go on duty with, from a two-column grid of car numbers. The
 * list is rebuilt on every resume and every keyword change. Recently chosen numbers stored in
 * preferences come first, followed by the server's list for the current keyword. Tapping a number
 * asks for confirmation, binds that car on the server, and speaks the server message through
 * MainActivity. On success it puts the chosen number at the front of the stored recent list and
 * closes the screen. If a current car is already known, a reminder dialog opens and the same
 * reminder is spoken two seconds later.
 */
package com.velvinex.beidouchongdriver.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.TaxiItemListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.ui.view.RecyclerViewEmptySupport;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.velvinex.beidouchongdriver.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class TaxiSelectActivity extends BaseNewActivity {

    public Toolbar toolbar;

    /**
     * Adapter whose data items are plain car-number strings, replaced as a whole by getData.
     */
    private TaxiItemListsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taxi_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        initTopBar("选择车辆");
        RecyclerViewEmptySupport rv_list = findViewById(R.id.rv_list);
        SwipeRefreshLayout swipe_layout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout=swipe_layout;
        swipe_layout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Two vertical columns of car numbers.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mAdapter=new TaxiItemListsAdapter();

        rv_list.setLayoutManager(layoutManager);
        // The empty view appears when the adapter has no items, for example after
        // setNewData(null).
        rv_list.setEmptyView(findViewById(R.id.empty));
        rv_list.setAdapter(mAdapter);
        rv_list.addOnItemTouchListener(new OnItemClickListener()         {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                HideKeyboard(keyword_input);
                String  car_number=(String) adapter.getData().get(position);

                // Binding runs only after the driver confirms the chosen number in the dialog.
                MessageDialog.show(TaxiSelectActivity.this,"提示信息",String.format("确定出车车辆为【%s】",car_number)).setOnOkButtonClickListener((dialog, v) -> {
                    WaitDialog.show(TaxiSelectActivity.this, "提交中");
                    NetworkController.BindTaxiCarNumber(TaxiSelectActivity.this,
                            car_number,
                            new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                    showToast(getString(R.string.network_error));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse resObj = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                                    // An unparseable reply is reported the same way as a network
                                    // error.
                                    if (resObj != null) {

                                        // The server message is spoken whether or not the binding
                                        // succeeded.
                                        MainActivity.getInstance().SpeechText(resObj.getMessage());

                                        if (resObj.isResult()) {
                                            // Removes "number," from the stored string, then keeps
                                            // the chosen number plus at most one earlier entry.
                                            // For example, stored "X," with Y chosen gives "Y,X,",
                                            // and choosing Z from that splits into Y and X and
                                            // stores "Z,Y". When nothing was stored, the result is
                                            // "Z,".
                                            String carNumbers=PreferencesManager.getInstance(TaxiSelectActivity.this).getTaxiNumbers().replace(String.format("%s,",car_number),"");
                                            String outData="";
                                            if(StringUtils.isNotEmpty(carNumbers)){
                                                String[] arr=carNumbers.split(",");
                                                if(arr.length<=1){
                                                    outData=String.format("%s,%s",car_number,carNumbers);
                                                }else{
                                                    outData=String.format("%s,%s",car_number,arr[0]);
                                                }
                                            }else{
                                                outData=String.format("%s,",car_number);
                                            }
                                            PreferencesManager.getInstance(TaxiSelectActivity.this).setTaxiNumbers(outData);

                                            finish();
                                        } else {
                                            MessageDialog.show(TaxiSelectActivity.this,"提示信息",resObj.getMessage());
                                        }

                                    } else {
                                        showToast(getString(R.string.network_error));
                                    }

                                }
                            });


                    return false;
                });

            }
        });

        swipe_layout.setOnRefreshListener(
                this::Refresh
        );

        // Shown only when MainActivity exists and reports a non-empty current car number. The
        // dialog cannot be cancelled, and the spoken reminder follows after 2000 ms.
        if(MainActivity.getInstance()!=null && MainActivity.getInstance().getDriverStatus()!=null && MainActivity.getInstance().getDriverStatus().getCar_number()!=null && !MainActivity.getInstance().getDriverStatus().getCar_number().equals("")  ) {
            MessageDialog.show(TaxiSelectActivity.this,"出车提醒","您当前车辆为【"+MainActivity.getInstance().getDriverStatus().getCar_number()+"】，如需变更请务必选择真实出车车辆。","好的").setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.getInstance().SpeechText("请确认您当前车辆为 "+MainActivity.getInstance().getDriverStatus().getCar_number()+"。");
                }
            }, 2000);

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Posting the refresh indicator makes the spinner appear after layout. Because Refresh
        // runs on every resume, returning to this screen reloads the list.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        Refresh();
    }

    public void Refresh() {
        // Load-more paging is turned off because each refresh replaces the whole list.
        mAdapter.setEnableLoadMore(false);
        getData();
    }
    public EditText keyword_input;
    private void getData(){

        // A fresh list is built on each call, with stored recent numbers first so they appear
        // ahead of server results.
        ArrayList<String> numbers=new ArrayList<String>();
        String cars=PreferencesManager.getInstance(this).getTaxiNumbers();
        // Splitting an empty or trailing-comma string produces empty entries, which the isNotEmpty
        // check drops.
        String[] arrnumbers=cars.split(",");

        if(arrnumbers!=null && arrnumbers.length>0){
            for(String number:arrnumbers){
                if(StringUtils.isNotEmpty(number)){
                    numbers.add(number);
                }
            }
        }

        NetworkController.getTaxiLists(
                this,
                keyword_input.getText().toString().trim(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only stops the spinner and leaves the current list as it
                        // was.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponse<ArrayList<String>> resObj = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ArrayList<String>>>() {}.getType());
                        if (resObj.isResult()) {

                            // Server numbers are appended after the recent ones, and the combined
                            // list replaces the adapter data.
                            numbers.addAll(resObj.getData());
                            mAdapter.setNewData(numbers);

                        }else{

                            // On a server failure only the stored recent numbers are shown; with
                            // none stored, the list is cleared so the empty view appears.
                            if(numbers.size()>0){
                                mAdapter.setNewData(numbers);
                            }else{
                                mAdapter.setNewData(null);
                            }

                        }
                    }});
    }

    /**
     * Each keyword change starts a new fetch with the trimmed input text.
     */
    public void keyword_input_onchange(){
        getData();
    }
}
