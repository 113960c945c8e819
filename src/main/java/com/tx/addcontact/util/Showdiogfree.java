/*
 * Shows the free-use dialog with the given text and count. Cancel only closes it. Confirm closes
 * it and opens MemberActivity. end shows the same dialog preset for spent free uses.
 */
package com.tx.addcontact.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tx.addcontact.R;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;

/**
 * The dialog that tells a non-member about the free uses of a members-only job and offers
 * membership.
 */
public class Showdiogfree {

    /**
     * The dialog last shown; both button handlers dismiss whatever this holds when they are
     * clicked.
     */
    private AlertDialog alertDialog;

    /** text explains the free uses; count is what is left, e.g. "1/1". */
    public void showdiogfreefrequencys(final Activity activity, String text, String count) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_free, null);
        ((TextView) view.findViewById(R.id.freetext)).setText(text);
        ((TextView) view.findViewById(R.id.freecount)).setText(count);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.startActivity(new Intent(activity, MemberActivity.class));
            }
        });
        alertDialog = new AlertDialog.Builder(activity, R.style.TransparentDialog)
                .setView(view)
                .create();
        alertDialog.show();
    }

    /** The free uses are spent. */
    public void end(Activity activity) {
        // The count "0/1" matches the "1/1" form of the fresh state.
        showdiogfreefrequencys(activity, "今日免费次数已用完，开通会员即可无限制使用哦~", "0/1");
    }
}
