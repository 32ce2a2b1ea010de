/*
 * Binds CallLog entries to item_call_log rows. Each row shows the name (or an unknown-contact
 * label), the number, and one line with the time, the call-type label and the duration.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.CallLog;

/**
 * One row of item_call_log per phone call: who, which number, when, what kind and how long.
 */
public class CallLogListAdapter extends BaseQuickAdapter<CallLog, BaseViewHolder> {

    public CallLogListAdapter() {
        // Passing null data makes the adapter start with no rows until a list is supplied.
        super(R.layout.item_call_log, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallLog item) {
        String name = item.getUsername();
        // Both null and "" show the unknown-contact label.
        helper.setText(R.id.call_log_name, name == null || name.equals("") ? "未知联系人" : name);
        helper.setText(R.id.call_log_number, String.format("号码：%s", item.getNumber()));
        // The two-space gaps separate the fields. For example, type 2 with duration 35 gives
        // "<calltime>  呼出  35秒".
        helper.setText(R.id.call_log_time, String.format("%s  %s  %d秒", item.getCalltime(),
                typeText(item.getCalltype()), item.getDuration()));
    }

    /** Call types as Android's CallLog.Calls stores them. */
    private static String typeText(int calltype) {
        // Only the incoming, outgoing and missed constants get a label. Every other value, such as
        // voicemail or rejected, falls into the default case.
        switch (calltype) {
            case android.provider.CallLog.Calls.INCOMING_TYPE:
                return "呼入";
            case android.provider.CallLog.Calls.OUTGOING_TYPE:
                return "呼出";
            case android.provider.CallLog.Calls.MISSED_TYPE:
                return "未接";
            default:
                return "其他";
        }
    }
}
