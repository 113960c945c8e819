/*
 * Contact page that shows a QR image and a contact ID, both fetched from the server when a userID
 * is stored. It has buttons to copy the ID, the website and the app name, to open the policy pages
 * in WebviewActivity, to dial a phone number, and to share the QR image to the com.tencent.mm app.
 * A successful getContactCode replaces contactweixin and the saveweixin text, and the copy button
 * reads contactweixin at click time. Sharing renders imageView with viewToBitmap, saves the result
 * through SDCardUtil, asks the media scanner to index it, and sends it as an image stream.
 * subscription holds the single request so that onDestroy can cancel it.
 */
package com.tx.addcontact.view.sonview.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Contactentity;
import com.tx.addcontact.util.SDCardUtil;
import com.tx.addcontact.view.main.activity.WebviewActivity;
import com.tx.addcontact.view.sonview.my.login.ReminderActivity;
import com.weixin.tool.util.SharedUtil;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactmeActivity extends AppCompatActivity {

    private ImageView imageView;
    private TextView tv_sign_in;
    /**
     * Fallback ID, copied until getContactCode succeeds; an error or a non-1 reply leaves it in
     * place.
     */
    private String contactweixin="service_demo01";
    private TextView saveweixin;
    private TextView hezuo;
    /**
     * Set only by getContactCode, so it stays null when no userID is stored; onDestroy checks for
     * that case.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sign_in=findViewById(R.id.tv_sign_in);
        hezuo=findViewById(R.id.hezuo);
        imageView = findViewById(R.id.image);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed; the listener adds no behaviour
                // of its own.
                return false;
            }
        });

        // With no stored userID no request is made, and imageView and saveweixin keep what the
        // layout gives them.
        if (SharedUtil.getString("userID")!=null){
            getContactCode();
        }


        findViewById(R.id.gotowx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 微信已安装时才分享二维码图片
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null) {
                    // The picture is taken from what imageView shows right now; if the Glide load
                    // has not finished, whatever is currently displayed is what gets shared.
                    Bitmap bitmap = viewToBitmap(imageView);
                    if (bitmap != null) {
                        //保存图片到相册
                        String pathString = SDCardUtil.savePhotoToSD(bitmap, ContactmeActivity.this);
                        //通知到扫描图片到展示
                        MediaScannerConnection.scanFile(ContactmeActivity.this, new String[]{pathString}, null, null);

                        File file = new File(pathString);
                        // If the saved path does not exist, sharing stops silently and no toast is
                        // shown.
                        if (!file.exists()) {
                            return; //文件不存在则不分享
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri;
                        shareIntent.setPackage("com.tencent.mm");
                        shareIntent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ContactmeActivity.this, getPackageName() + ".provider", file);

                        } else {
                            uri = Uri.fromFile(file);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(ContactmeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "赶紧下载安装微信吧", Toast.LENGTH_LONG).show();
                }
            }
        });
        Intent intent = getIntent();
        intent.getStringExtra("title");
        // Only an int extra "type" equal to 2 reveals hezuo; a missing extra reads as 0, so hezuo
        // keeps its layout visibility.
        if (intent.getIntExtra("type",0)==2){
            hezuo.setVisibility(View.VISIBLE);
        }
        saveweixin=findViewById(R.id.saveweixin);
        saveweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contactweixin is read when the button is clicked, so after a successful reply
                // the server's ID is copied rather than the fallback.
                ReminderActivity.copyToClipboard(ContactmeActivity.this, contactweixin);
                Toast.makeText(ContactmeActivity.this, "客服微信复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.saveguanwan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(ContactmeActivity.this, getString(R.string.officialwebsite));
                Toast.makeText(ContactmeActivity.this, "官方网站复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.officialaccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(ContactmeActivity.this, getString(R.string.app_name));
                Toast.makeText(ContactmeActivity.this, "微信公众号复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        final TextView privacy = findViewById(R.id.privacy);
        // The app name from resources is wrapped in title marks; the policy link text below is
        // built the same way.
        privacy.setText("《"+getString(R.string.app_name)+"隐私政策》");
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title",getString(R.string.app_name)+"隐私政策");
                intent.putExtra("url",getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        TextView userpolicy = findViewById(R.id.userpolicy);
        userpolicy.setText("《"+getString(R.string.app_name)+"服务条款》");
        userpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title",getString(R.string.app_name)+"服务条款");
                intent.putExtra("url",getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        TextView privacys = findViewById(R.id.privacys);
        privacys.setText("CopyRight ©2020 "+getString(R.string.app_name)+"版权所有");

        findViewById(R.id.gotophone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                startActivity(intent);
            }
        });

    }


    /**
     * The drawing cache must be enabled before getDrawingCache is called. It is switched off again
     * right after the bitmap is created, so the view does not keep caching.
     */
    public Bitmap viewToBitmap(View view) {
        //开启
        view.setDrawingCacheEnabled(true);
        //将View转换成bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //关闭
        view.setDrawingCacheEnabled(false);


        return bitmap;
    }

    private void getContactCode() {
        // The Subscription is kept so onDestroy can cancel this request.
        subscription = ApiRetrofit.getInstance().getApiService().getCode().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Contactentity>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the image and ID keep their current values.
                        System.out.println(e);

                    }

                    @Override
                    public void onNext(Contactentity entity) {
                        System.out.println(entity);
                        Log.d("print",getClass().getSimpleName()+">>>>---xx---------->"+entity);
                        // Only code 1 updates the views, and in that case getInfo() is
                        // dereferenced without a null check.
                        if (entity.getCode()==1){
                            // Glide.with(activity) ties the load to this activity's lifecycle.
                            Glide.with(ContactmeActivity.this).load(entity.getInfo().getWxcodeUrl()).into(imageView);
                            contactweixin=entity.getInfo().getWxID();
                            saveweixin.setText(contactweixin);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is closed is dropped: Glide refuses a destroyed activity.
        if (subscription != null) {
            // Unsubscribing also releases the anonymous Subscriber, which holds a reference to
            // this activity.
            subscription.unsubscribe();
        }
    }
}
