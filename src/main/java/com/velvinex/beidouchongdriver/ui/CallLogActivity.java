/*
 * Lets the user pick a recent call from the device call log and returns it to the caller. On
 * creation it sets up a swipe-to-refresh list and loads at once. Each refresh rereads up to num
 * rows from the call log provider, fills in missing names from contacts, drops short numbers, and
 * replaces the adapter data. Tapping a row puts that CallLog in the result under "selectedCallLog"
 * and finishes. A missing permission or a read failure shows a dialog that closes the screen on
 * OK.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.CallLogListAdapter;
import com.velvinex.beidouchongdriver.model.CallLog;
import com.velvinex.beidouchongdriver.ui.view.RecyclerViewEmptySupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallLogActivity  extends BaseNewActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CallLogListAdapter mAdapter;
    /**
     * Reused across refreshes: it is cleared at the start of each read and then handed to the
     * adapter.
     */
    private ArrayList<CallLog> CallLogLists;
    //读取多少条
    private int num =100;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        initTopBar("通话记录");

        CallLogLists = new ArrayList<>();
        RecyclerViewEmptySupport mRecyclerView = findViewById(R.id.rv_list);


        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager mLayoutManager =new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.list_deliver);
        ((DividerItemDecoration) itemDecoration).setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new CallLogListAdapter();
        mRecyclerView.setEmptyView(findViewById(R.id.empty));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen row goes back through setResult with RESULT_OK, so the caller's
                // onActivityResult receives it under "selectedCallLog".
                CallLog mCallLog =(CallLog) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("selectedCallLog",mCallLog);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener( this::Refresh);
        // Shows the spinner for the first load, which runs synchronously on the main thread; the
        // swipe listener calls the same Refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        Refresh();
    }

    public void Refresh() {
        getData();
    }


    //获取最新通话记录
    private void getData() {
        // Without READ_CALL_LOG nothing is read, and the dialog's OK closes the screen. This code
        // only checks the permission and never requests it, so it has to be granted beforehand.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
            MessageDialog.show(this, "提示信息", "缺少读取通话记录的权限，需要完成授权后才能使用。", "确定")
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        finish();
                        return false;
                    });
            return;
        }

        Cursor cursor = null;
        String name;
        String number;
        int callType;
        String callTime;
        int duration;
        try {
            // Clearing first makes a refresh replace the list rather than append to it.
            CallLogLists.clear();
            // The projection order fixes the column indexes used below: 0 cached name, 1 number, 2
            // type, 3 date, 4 duration. DEFAULT_SORT_ORDER returns the newest calls first.
            cursor = getContentResolver().
                    query(android.provider.CallLog.Calls.CONTENT_URI, new String[]{android.provider.CallLog.Calls.CACHED_NAME
                                    // 通话记录的联系人
                            , android.provider.CallLog.Calls.NUMBER
                            // 通话记录的电话号码
                            , android.provider.CallLog.Calls.TYPE
                            // 通话类型
                            , android.provider.CallLog.Calls.DATE
                            // 通话时间
                            , android.provider.CallLog.Calls.DURATION}
                            // 通话时长
                    , null, null, android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);

            if (cursor != null && cursor.getCount() > 0) {
                int i = 0;
                // 移动到首位
                cursor.moveToFirst();
                // i counts every row read, including rows dropped by the length filter, so with
                // num at 100 at most the 100 newest rows are examined and fewer may be shown.
                while (!cursor.isAfterLast() && i < num) {
                    name = cursor.getString(0);

                    number = cursor.getString(1);

                    // When the call log has no cached name, the contacts table is searched for an
                    // exact match on the number and the first hit's display name is used; with no
                    // hit, name keeps its empty or null value.
                    if (name == null || name.equals("")) {

                        String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
                                + "=?";
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                projection, selection, new String[]{number}, null);
                        int nameFieldColumnIndex = phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        if (phones.getCount() > 0) {
                            phones.moveToFirst();

                            name = phones.getString(nameFieldColumnIndex);
                        }
                        phones.close();

                    }



                    // TYPE is read as a string and parsed, so a non-numeric value throws and ends
                    // in the catch dialog.
                    callType = Integer.parseInt(cursor.getString(2));


                    // Numbers of eight characters or fewer are skipped: a five-digit service
                    // number such as 12345 has length 5 and is not listed, while an eleven-digit
                    // mobile number is.
                    if (number.length() > 8) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        // DATE holds epoch milliseconds; it is formatted in the device's default
                        // time zone as yyyy-MM-dd HH:mm:ss.
                        Date date = new Date(Long.parseLong(cursor.getString(3)));
                        callTime = dateFormat.format(date);
                        // DURATION is the call length in seconds as stored by the provider.
                        duration = Integer.parseInt(cursor.getString(4));

                        CallLog mCallLog = new CallLog();
                        mCallLog.setUsername(name);
                        mCallLog.setNumber( number);
                        mCallLog.setCalltime(callTime);
                        mCallLog.setDuration(duration);
                        mCallLog.setCalltype(callType);
                        CallLogLists.add(mCallLog);
                    }
                    cursor.moveToNext();
                    i++;
                }

            }
            // Runs even when the cursor is null or empty, in which case the list is set to the
            // cleared, empty data.
            mAdapter.setNewData(CallLogLists);
        }catch (Exception exception){
            // Any failure, including a parse error or a failed contacts lookup, shows its message
            // and closes the screen on OK.
            MessageDialog.show(this, "提示信息", exception.getMessage(), "确定")
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        finish();
                        return false;
                    });
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached on both the success path and the exception path, so the refresh spinner stops
        // once a read has been attempted.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
