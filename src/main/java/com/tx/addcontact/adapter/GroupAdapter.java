/*
 * Shows groups as rows of name and member count, with 人 appended to the count. A row click hands
 * its bean to the listener given through setOnItemClickListener.
 */
package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.View;

import com.tx.addcontact.R;
import com.tx.addcontact.entity.GroupListentity;

public class GroupAdapter extends BaseDataAdapter<GroupListentity.InfoBean> {

    public interface OnItemClickListener {
        void onClick(View view, GroupListentity.InfoBean bean);
    }

    /**
     * Read when a click happens, not at bind time, so a listener set after the rows are bound
     * still receives their clicks.
     */
    private OnItemClickListener onItemClickListener;

    public GroupAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void bind(View view, final GroupListentity.InfoBean bean, int position) {
        setText(view, R.id.itemtitle, bean.getGroupName());
        setText(view, R.id.itemcontent, bean.getNumber() + "人");
        // A fresh listener on every bind replaces the one left on a recycled row view, so a click
        // always reports the bean currently shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, bean);
            }
        });
    }
}
