package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.View;

import com.tx.addcontact.R;
import com.tx.addcontact.entity.Weishangentity;

/**
 * Shows article titles. A click hands over the row's bean, and a long press hands over the row's
 * position. Both go to the listener given through setOnItemClickListener.
 */
public class ResourcesAdapter extends BaseDataAdapter<Weishangentity.InfoBean> {

    public interface OnItemClickListener {
        void onClick(View view, Weishangentity.InfoBean bean);

        void onLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public ResourcesAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void bind(View view, final Weishangentity.InfoBean bean, final int position) {
        setText(view, R.id.itemtitle, bean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, bean);
            }
        });
        // A new listener on every bind captures the current position; since every data change
        // rebinds all rows, the position stays current.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onLongClick(v, position);
                // Returning true consumes the long press, so the view does not also deliver a
                // normal click after it.
                return true;
            }
        });
    }
}
