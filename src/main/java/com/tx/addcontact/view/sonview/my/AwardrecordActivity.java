/*
 * Lists the current user's award records. onCreate attaches an empty AwardAdapter to the
 * RecyclerView and then calls awardRecord. That method requests records for the stored userID on
 * an IO thread and handles the reply on the main thread. The list and tv_no_date are shown one at
 * a time: a reply with code 1 fills and shows the list, and any other code or a network error
 * hides the list and shows a message instead.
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
import com.tx.addcontact.adapter.AwardAdapter;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Awardrecordentity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AwardrecordActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AwardAdapter awardAdapter;
    private TextView tv_no_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awardrecord);
      // On API 23+ the light status bar flag draws dark status icons for a light background.
      // setSystemUiVisibility replaces the whole flag set, so no other system UI flags stay on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts, so setDatas later fills a list that
        // is already bound to the RecyclerView.
        awardAdapter=new AwardAdapter(this);
        recyclerView.setAdapter(awardAdapter);
        awardRecord();

    }

    private void awardRecord() {
        // userID is read at call time. subscribeOn(io) keeps the network call off the main thread,
        // and observeOn(mainThread) lets the callbacks update views directly.
        ApiRetrofit.getInstance().getApiService().awardRecord(SharedUtil.getString("userID")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Awardrecordentity>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Any failure, whether network or parsing, gets the same network message,
                        // and the list is hidden even if it was showing before.
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        Toast.makeText(AwardrecordActivity.this, "网络故障", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(Awardrecordentity entity) {
                        System.out.println(entity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->"+entity);
                       // Only code 1 counts as success; every other code is shown as "no awards
                       // yet", whatever it means on the server.
                       if (entity.getCode()==1){
                           recyclerView.setVisibility(View.VISIBLE);
                           tv_no_date.setVisibility(View.GONE);
                           // The info payload goes straight to the adapter, which owns what the
                           // list shows from here on.
                           awardAdapter.setDatas(entity.getInfo());
                       }else {
                           tv_no_date.setText("暂无奖励，快去做任务吧");
                           tv_no_date.setVisibility(View.VISIBLE);
                           recyclerView.setVisibility(View.GONE);
                       }


                    }
                });
    }
}
