/*
 * The entered phone number is trimmed, and an empty one is refused with a toast. login calls the
 * API on the io scheduler and handles the answer on the main thread. Code 1 means success, and msg
 * then carries the user ID, which is stored under "userID" before the screen finishes. Any other
 * code shows msg as the error. The static bannerClickLog and logout can be called from anywhere;
 * bannerClickLog reads the stored "userID".
 */
package com.tx.addcontact.view.sonview.my.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.entity.FirstEvent;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login by phone number: the server answers the user's ID, which is stored as "userID".
 */
public class LoginActivity extends AppCompatActivity {

    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = findViewById(R.id.phone);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty.
                String number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    login(number);
                }
            }
        });
    }

    private void login(String number) {
        // The request runs on the io scheduler and the callbacks on the main thread, so the toasts
        // and finish are allowed.
        ApiRetrofit.getInstance().getApiService().login(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors alike are only printed and shown as one generic
                        // toast.
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity entity) {
                        // For example, code 1 with msg "42" stores "42" as the user ID; with any
                        // other code the same msg field is shown as the error text.
                        if (entity.getCode() == 1) {
                            SharedUtil.putString("userID", entity.getMsg());
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // Finishes only on success; after a failure the screen stays open for
                            // another try.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Logs a click on a banner or a membership button under the stored user; the answer is not
     * used.
     */
    public static void bannerClickLog(String id) {
        // There is no observeOn, so the callbacks run on the io scheduler; none of them touches
        // views.
        ApiRetrofit.getInstance().getApiService().bannerClickLog(SharedUtil.getString("userID"), id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity entity) {
                    }
                });
    }

    /** After the local sign-out: the home page's member header follows. */
    public static void logout() {
        // Only posts a FirstEvent tagged "HomeFragment" on the default bus; it doesn't clear the
        // stored user itself.
        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
    }
}
