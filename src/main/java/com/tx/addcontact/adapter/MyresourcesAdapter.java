/*
 * Shows the user's published groups like GroupAdapter: name, and member count with 人 appended.
 * Each row also shows its delete view. A row click calls onClick and a tap on the delete view
 * calls onClickdelete, both with that row's item.
 */
package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.View;

import com.tx.addcontact.R;
import com.tx.addcontact.entity.Myresourcesentity;

public class MyresourcesAdapter extends BaseDataAdapter<Myresourcesentity.InfoBean> {

    public interface OnItemClickListener {
        void onClick(View view, Myresourcesentity.InfoBean info);

        void onClickdelete(View view, Myresourcesentity.InfoBean info);
    }

    private OnItemClickListener onItemClickListener;

    public MyresourcesAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void bind(View view, final Myresourcesentity.InfoBean info, int position) {
        setText(view, R.id.itemtitle, info.getGroupName());
        setText(view, R.id.itemcontent, info.getNumber() + "人");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, info);
            }
        });
        // Within the shown adapters, only this one changes itemdelete's visibility.
        View delete = view.findViewById(R.id.itemdelete);
        delete.setVisibility(View.VISIBLE);
        // The delete view gets its own listener, so its taps go to onClickdelete instead of the
        // row's onClick.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClickdelete(v, info);
            }
        });
    }
}
