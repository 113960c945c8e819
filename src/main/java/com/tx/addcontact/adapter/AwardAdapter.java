/*
 * Fills item_list rows with award records: content as the title, money after an award prefix as
 * the content, and the time. Rows get no click handling.
 */
package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.View;

import com.tx.addcontact.R;
import com.tx.addcontact.entity.Awardrecordentity;

public class AwardAdapter extends BaseDataAdapter<Awardrecordentity.InfoBean> {

    public AwardAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View view, Awardrecordentity.InfoBean bean, int position) {
        setText(view, R.id.itemtitle, bean.getContent());
        setText(view, R.id.itemcontent, "奖励：" + bean.getMoney());
        setText(view, R.id.itemtime, bean.getTime());
    }
}
