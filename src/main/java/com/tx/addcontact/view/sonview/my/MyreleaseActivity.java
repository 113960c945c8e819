/*
 * Screen listing the groups the current user has published, with pull-to-refresh as the only
 * trigger for loading. Tapping a row opens a QR code dialog whose save action downloads the image,
 * writes it to storage and adds it to the gallery; the delete action removes the group and then
 * refreshes the list again. A loading flag keeps list requests from overlapping, and the latest
 * list and delete subscriptions are kept so onDestroy can drop their replies. The views switch
 * between the list, a progress bar, an empty state with an add-group button, and a network error
 * state.
 */
package com.tx.addcontact.view.sonview.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tx.addcontact.R;
import com.tx.addcontact.adapter.MyresourcesAdapter;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.entity.Myresourcesentity;
import com.tx.addcontact.util.SDCardUtil;
import com.tx.addcontact.util.ShareArticle;
import com.tx.addcontact.view.sonview.resources.AddgroupActivity;
import com.weixin.tool.util.SharedUtil;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyreleaseActivity extends AppCompatActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView resourcesry;
    private LinearLayoutManager manager;
    private MyresourcesAdapter resourcesAdapter;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    private LinearLayout sendgroup;
    /**
     * Latest list request, kept for onDestroy; each new load replaces it.
     */
    private Subscription listSubscription;
    /**
     * Latest delete request, kept for onDestroy; each delete replaces it.
     */
    private Subscription deleteSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrelease);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        sendgroup=findViewById(R.id.sendgroup);
        // Opens the add-group screen; the code here makes this button visible only when the list
        // comes back empty.
        sendgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyreleaseActivity.this,AddgroupActivity.class));
            }
        });
        bufferid=findViewById(R.id.bufferid);
        resourcesry=findViewById(R.id.rlvisitor);
        manager = new LinearLayoutManager(this);
        resourcesry.setLayoutManager(manager);
        resourcesAdapter=new MyresourcesAdapter(this);
        resourcesry.setAdapter(resourcesAdapter);
        resourcesAdapter.setOnItemClickListener(new MyresourcesAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Myresourcesentity.InfoBean info) {
              // The dialog title joins the group name and number, so a group named A with number
              // 12 shows as A(12); the save callback receives the URL of the image to store.
              new ShareArticle().showDialogqr(MyreleaseActivity.this,
                      info.getGroupName()+"("+info.getNumber()+")",
                      info.getQrcode(), new ShareArticle.Onsavelistener() {
                  @Override
                  public void onsaveimage(String url) {
                      //加载
                      Glide.with(MyreleaseActivity.this).
                              load(url).
                              asBitmap().
                              into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                      if (resource != null) {
                                          Log.d("print", getClass().getSimpleName() + ">>>>------baoc------->");
                                          // A null path means the save failed and only an error
                                          // toast is shown; a null Bitmap skips saving with no
                                          // message.
                                          String photoPath = SDCardUtil.savePhotoToSD(resource, MyreleaseActivity.this);
                                          if (photoPath != null) {
                                              Toast.makeText(MyreleaseActivity.this, "保存至" + photoPath, Toast.LENGTH_SHORT).show();
                                              File file = new File(photoPath);
                                              //把文件插入到系统图库
                                              MediaStore.Images.Media.insertImage(
                                                      getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                              //通知图库更新
                                              Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                              Uri uri = Uri.fromFile(file);
                                              intent.setData(uri);
                                              sendBroadcast(intent);

                                          } else {
                                              Toast.makeText(MyreleaseActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                          }

                                      }
                                  }
                              });
                  }
              });

            }

            @Override
            public void onClickdelete(View view, Myresourcesentity.InfoBean info) {
            delete(info.getGroupID());
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // getresourceslist is called only from the refresh listener below, so this automatic
        // refresh is what starts the first load when the screen opens.
        refreshLayout.autoRefresh();
        // Lets the header and footer be pulled to 1.5 times their height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter's refresh runs before the request, ahead of the new data that
                // setDatas brings.
                resourcesAdapter.refresh();
                getresourceslist();
            }
        });
    }
    /**
     * True from the start of a list request until onCompleted or onError; a refresh during that
     * time returns at once and leaves finishing the refresh to the running request.
     */
    boolean loading=false;
    public void getresourceslist(){
        if (loading){
            return;
        }
            loading=true;
        // All content views are hidden and the progress bar is shown; each outcome below makes the
        // right view visible again.
        bufferid.setVisibility(View.VISIBLE);
        sendgroup.setVisibility(View.GONE);
        resourcesry.setVisibility(View.GONE);
        icon_novisitor.setVisibility(View.GONE);
        tv_no_date.setVisibility(View.GONE);
        listSubscription = ApiRetrofit.getInstance().getApiService().getMyResources(SharedUtil.getString("userID")).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Myresourcesentity>() {
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the flag, the refresh header
                        // and the progress bar are reset after the data is shown.
                        loading=false;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loading=false;
                        // finishRefresh(false) ends the pull in a failed state; the error icon and
                        // the network text replace every other view.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        sendgroup.setVisibility(View.GONE);
                        bufferid.setVisibility(View.GONE);
                        resourcesry.setVisibility(View.GONE);
                        sendgroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Myresourcesentity myresourcesentity) {
                        System.out.println(myresourcesentity.toString());
                        // Code 1 with a null or empty list shows the empty state and the add-group
                        // button, while a non-empty list fills the adapter. Any other code changes
                        // no view here, so after onCompleted every content view stays hidden.
                        if (myresourcesentity.getCode() == 1) {
                            if (myresourcesentity.getInfo()==null||myresourcesentity.getInfo().size()==0) {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("你还没有人脉");
                                tv_no_date.setVisibility(View.VISIBLE);
                                resourcesry.setVisibility(View.GONE);
                                sendgroup.setVisibility(View.VISIBLE);
                            } else {
                                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + myresourcesentity.getInfo());
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                sendgroup.setVisibility(View.GONE);
                                resourcesry.setVisibility(View.VISIBLE);
                            resourcesAdapter.setDatas(myresourcesentity.getInfo());
                                refreshLayout.finishLoadMore();
                            }
                        }


                    }
                });


        }

    public void delete(String groupID) {
        // Deletes the group by user ID and group ID. Whatever the code, the server message is
        // shown and the list reloads. An error asks to check the network and triggers no reload.
        deleteSubscription = ApiRetrofit.getInstance().getApiService().deleteGroup(SharedUtil.getString("userID"), groupID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(MyreleaseActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        Toast.makeText(MyreleaseActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        // autoRefresh goes through the refresh listener, so the list reloads the
                        // same way as a pull; if a load is already running, the loading flag makes
                        // this one return.
                        refreshLayout.autoRefresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is closed are dropped.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
    }
}
