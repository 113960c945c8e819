/*
 * Screen for sending feedback text with one optional image, and for sharing the app's log file.
 * Picking an image first passes a storage permission check through EasyPermissions, then opens the
 * Matisse picker. The chosen image is previewed, then processed and uploaded on a worker thread,
 * and the uploaded URL is kept in photoPath. Submitting sends the text, the stored user ID and
 * photoPath to the server with RxJava, and the screen closes when the reply code is 1. A denied
 * permission leads to the system settings screen, and on return the check runs again before the
 * picker opens.
 */
package com.tx.addcontact.view.sonview.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.comm.MyGlideEngine;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.util.LogcatHelper;
import com.tx.addcontact.util.PhotoBitmapUtils;
import com.tx.addcontact.util.PutObjectSamples;
import com.tx.addcontact.util.SDCardUtil;
import com.tx.addcontact.util.Showbuffer;
import com.tx.addcontact.view.accessibility.wechatphonetutil.Permissionutil;
import com.tx.addcontact.view.main.activity.WelcomeActivity;
import com.weixin.tool.util.SharedUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private EditText feeaback;
    /**
     * Permission list checked before the picker opens; the same array is passed to EasyPermissions
     * and checked again after returning from the settings screen.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private ImageView idjust;
    private ImageView close1;

    /**
     * Holds the uploaded image URL once an upload succeeds, and the value "x" while no image is
     * attached; submit sends whatever it holds at that moment, without waiting for an upload still
     * running.
     */
    private String photoPath="x";
    /**
     * Built once when the activity object is created, so the log file name comes from
     * LogcatHelper.getFileName() at that time, inside the aleaderlog folder of external storage.
     */
    private  String logPaths= Environment.getExternalStorageDirectory().getAbsolutePath() + "/aleaderlog/leader-" + LogcatHelper.getFileName() + ".log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idjust=findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the permission already held the picker opens at once; otherwise request
                // code 1 is used and EasyPermissions later calls onPermissionsGranted or
                // onPermissionsDenied.
                if (EasyPermissions.hasPermissions(FeedbackActivity.this,mPermissionList)) {
                    callGallery();
                } else {
                    EasyPermissions.requestPermissions(FeedbackActivity.this, "上传图片需要获取读写权限", 1, mPermissionList);
                }
            }
        });
        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the image restores the add icon and resets photoPath to "x", so the
                // next submit sends no image URL.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath="x";
            }
        });
        feeaback=findViewById(R.id.feeaback);
        feeaback.requestFocus();
        findViewById(R.id.submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = feeaback.getText().toString();
               String phone= SharedUtil.getString("phonenumber");
                // Only non-empty text is sent; an empty box shows a toast and makes no request.
                if (!TextUtils.isEmpty(content) ){
                    if (TextUtils.isEmpty(phone)){
                        phone="x";
                    }
                    putfeedback(content,phone,photoPath);
                }else {
                    Toast.makeText(FeedbackActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.uploadlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTxtFile(FeedbackActivity.this,logPaths);
            }
        });

        TextView sourceid = findViewById(R.id.sourceid);
        sourceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissionutil.getAppDetailSettingIntent(FeedbackActivity.this);
            }
        });
        // The label shows the version name, and tapping it opens the app's system settings page
        // through Permissionutil.
        PackageInfo packageInfo = WelcomeActivity.getPackageInfo(this);
        String versionName = packageInfo.versionName;
        sourceid.setText(versionName);
    }

    private void putfeedback(String content, String phone,String photoPath) {
       // A fixed guest label is sent in place of the user ID when none is stored.
       String id= SharedUtil.getString("userID")==null?"游客":SharedUtil.getString("userID");
        // The request runs on the IO scheduler and its reply is handled on the main thread, so the
        // toast and finish below run on the UI thread.
        ApiRetrofit.getInstance().getApiService().addSuggestions(id,content,photoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; no toast is shown and the screen stays open.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Toast.makeText(FeedbackActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        // The server message is always shown; only code 1 closes the screen, and
                        // any other code leaves the text in place for another try.
                        if (codeentity.getCode() == 1){
                            finish();
                        }
                    }
                });
    }

    private void callGallery() {
        // Opens the picker for at most one JPEG, PNG or GIF, with camera capture through the
        // package's ".provider" FileProvider authority; the result arrives in onActivityResult
        // with request code 1.
        Matisse.from(this) //选择图库界面
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)) //图片类型
                .countable(true) //显示数量
                .maxSelectable(1) //最大选择数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) //图片显示列表
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //屏幕方向
                .thumbnailScale(0.85f) //缩略图
                .theme(R.style.Matisse_Zhihu) //主题
                .imageEngine(new MyGlideEngine()) //图片加载引擎
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))//拍照功能以及拍照的权限
                .forResult(1);//执行意图
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("print", getClass().getSimpleName() + ">>>>------xxxx------->" + requestCode + "  " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        //应用权限设置界面之后处理方法
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("print", "onPermissionsDenied:------>" + "自定义设置授权后返回APP");
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
               callGallery();
            } else {
                Toast.makeText(this, "未授权", Toast.LENGTH_SHORT).show();
            }

        }
        // Request code 1 here is the picker's forResult code; since maxSelectable is 1, only the
        // first URI is used.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            List<Uri> uris = Matisse.obtainResult(data);
            Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + uris.get(0));

            // SDCardUtil turns the URI into a file path, and Glide shows that local file as a
            // preview before any upload finishes.
            String photoPaths=SDCardUtil.getphonepath(this,uris.get(0));
            Log.d("printm", getClass().getSimpleName() + ">>>>----x--------->" +  photoPaths);
            Glide.with(this).load(photoPaths).into(idjust);
            close1.setVisibility(View.VISIBLE);

            // The progress dialog stays up until the upload callback closes it, on success or on
            // failure.
            Showbuffer showbuffer=new Showbuffer().showdialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The image processing and the start of the upload run off the main thread;
                    // the path returned by PhotoBitmapUtils.amendRotatePhoto, not the picked one,
                    // is uploaded under the sales/image/ prefix.
                    String path= PhotoBitmapUtils.amendRotatePhoto(photoPaths,FeedbackActivity.this);
                    new PutObjectSamples(FeedbackActivity.this, "your-bucket-name",
                            "sales/image/", path, new PutObjectSamples.Putimage() {

                        @Override
                        public void onSuccess(String picurl) {
                            Log.d("print", getClass().getSimpleName() + ">>>>---上传图片成功---------->"+"下载地址"+picurl);
                            // Only a successful upload replaces photoPath; on failure it keeps its
                            // previous value.
                            photoPath = picurl;
                            showbuffer.closedialog();
                        }
                        @Override
                        public void onFailure() {
                            Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            showbuffer.closedialog();
                        }
                    }).asyncPutObjectFromLocalFile();
                }
            }).start();

        }


    }

    public  void shareTxtFile(Context context, String paths) {
        File txtfile = new File(paths);
        // If the log file does not exist, only a toast is shown and nothing is shared.
        if (!txtfile.exists()) {
            Toast.makeText(this, "日志未生成", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent sharedIntent = new Intent(Intent.ACTION_SEND);
        // The intent is limited to one fixed package, so only that app can receive the shared text
        // file.
        sharedIntent.setPackage("com.tencent.mm");
        sharedIntent.setType("text/plain");
        Uri uri;
        //新版本适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", txtfile);
        } else {
            uri = Uri.fromFile(txtfile);
        }
        sharedIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(sharedIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("print", "打印>>>>全部授权------------->");
        // The only permission request in this class uses code 1, for the picker, so a grant opens
        // the picker without checking requestCode.
        callGallery();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        StringBuffer buffer = new StringBuffer();
        for (String permission : perms) {
            Log.i("print", "拒绝:" + requestCode + ":" + permission);
            buffer.append(permission).append("\n");
        }
        buffer.replace(buffer.length() - 2, buffer.length(), "");
        Log.d("print", getClass().getSimpleName() + ">>>>-------拒绝------>");

        // Any denial offers the settings screen. Returning from it lands in onActivityResult with
        // AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, where permission is checked again.
        new AppSettingsDialog
                .Builder(this)
                .setTitle("温馨提示")
                .setRationale("此功能需要读写权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show();
    }
}
