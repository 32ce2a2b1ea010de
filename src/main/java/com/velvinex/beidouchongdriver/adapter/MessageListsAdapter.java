/*
 * Binds Message items to item_message rows: title, content and time. A message whose read flag is
 * 0 gets an unread prefix in front of its title.
 */
package com.velvinex.beidouchongdriver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.Message;

/**
 * One row of item_message per personal message; unread ones are marked in the title.
 */
public class MessageListsAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageListsAdapter() {
        super(R.layout.item_message, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Only isread == 0 adds the prefix. Any other value shows the bare title.
        helper.setText(R.id.message_title, (item.getIsread() == 0 ? "[未读] " : "") + item.getTitle());
        helper.setText(R.id.message_content, item.getContent());
        helper.setText(R.id.message_time, item.getAddtime());
    }
}
