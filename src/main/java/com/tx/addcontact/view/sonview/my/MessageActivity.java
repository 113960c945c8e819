/*
 * Screen that lists messages for the user ID stored in SharedUtil. onCreate sets dark status bar
 * icons on API 23 and up, attaches an empty MessageAdapter to the RecyclerView, then calls
 * getMessage once. The reply decides whether the list is shown or a text view reporting the empty
 * or failed state.
 */
package com.tx.addcontact.view.sonview.my;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.addcontact.R;
import com.tx.addcontact.adapter.MessageAdapter;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Messageentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends AppCompatActivity {
    private RecyclerView  recyclerView;
    private MessageAdapter messageAdapter;
    private TextView tv_no_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status bar icons and takes effect only
            // from API 23. This call sets the whole visibility value, so any other flags are cleared.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date=findViewById(R.id.tv_no_date);
        recyclerView=findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data; rows appear only after getMessage passes the server
        // list to setDatas.
        messageAdapter=new MessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);
        getMessage();
    }

        /**
         * Fetches on the IO scheduler and handles the reply on the main thread, where views can be
         * changed. The list and the text view are toggled so that only one of them is visible
         * after each outcome.
         */
        public void getMessage(){
            ApiRetrofit.getInstance().getApiService().getMessage(SharedUtil.getString("userID"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Messageentity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                            // A failed request replaces the list with a network error text and
                            // also shows a toast.
                            tv_no_date.setText("网络故障,请检查网络");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(MessageActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onNext(Messageentity entity) {
                            System.out.println(entity.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + entity);
                            // Code 1 shows the list even when info is empty; the no-messages text
                            // appears only for other codes.
                            if (entity.getCode()==1){
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_date.setVisibility(View.GONE);
                                messageAdapter.setDatas(entity.getInfo());
                            }else {
                                tv_no_date.setText("暂无消息");
                                tv_no_date.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
}
