/*
 * Fills item_list rows with the user's messages: title, content and time. Rows get no click
 * handling.
 */
package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.View;

import com.tx.addcontact.R;
import com.tx.addcontact.entity.Messageentity;

public class MessageAdapter extends BaseDataAdapter<Messageentity.InfoBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View view, Messageentity.InfoBean bean, int position) {
        setText(view, R.id.itemtitle, bean.getTitle());
        setText(view, R.id.itemcontent, bean.getContent());
        setText(view, R.id.itemtime, bean.getTime());
    }
}
