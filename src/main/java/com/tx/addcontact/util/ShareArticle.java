/*
 * Builds two dialogs from layouts in the transparent style and keeps the one last shown in
 * alertDialog, so the button handlers can close it. The link dialog offers the system share
 * chooser for the text, the award record screen, and cancel; only cancel informs the listener. The
 * QR dialog loads the image with Glide and hands its address to the save listener without closing.
 * One instance should show one dialog at a time, because every handler dismisses whatever dialog
 * the field holds when the click happens.
 */
package com.tx.addcontact.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.tx.addcontact.R;
import com.tx.addcontact.view.sonview.my.AwardrecordActivity;

/**
 * The share dialogs: the invitation link, and the QR code of a group.
 */
public class ShareArticle {

    /**
     * Set before show, so it is always filled by the time any button can be clicked.
     */
    private AlertDialog alertDialog;

    /**
     * Called only when cancel closes the link dialog; the share and award buttons don't call it.
     */
    public interface Isshowlistener {
        void onCancel();
    }

    /**
     * Receives the QR image's address as it was given, not the image's bytes.
     */
    public interface Onsavelistener {
        void onsaveimage(String image);
    }

    /**
     * Shares the invitation link as text; the invitation's awards are one tap away.
     */
    public void showDialog(final Context context, final String url, final Isshowlistener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ((TextView) view.findViewById(R.id.shareurl)).setText(url);
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the dialog before it acts.
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // The chooser lets the user pick the app that receives the link text.
                context.startActivity(Intent.createChooser(intent, "邀请好友"));
            }
        });
        view.findViewById(R.id.awardrecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                context.startActivity(new Intent(context, AwardrecordActivity.class));
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The listener must be non-null, and this is the only place that calls it.
                listener.onCancel();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog)
                .setView(view)
                .create();
        alertDialog.show();
    }

    /**
     * Shows a QR code under its title; save hands its address to the listener.
     */
    public void showDialogqr(Context context, String title, final String qrcode, final Onsavelistener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr, null);
        ((TextView) view.findViewById(R.id.qrtitle)).setText(title);
        // Glide loads asynchronously, so the dialog may show before the image arrives; qrcode must
        // be a URL or path Glide can load.
        Glide.with(context).load(qrcode).into((ImageView) view.findViewById(R.id.qrimage));
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after save; only cancel closes it.
                listener.onsaveimage(qrcode);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog)
                .setView(view)
                .create();
        alertDialog.show();
    }
}
