/*
 * Shows one paged list of groups, fetched ten rows at a time for the id given to getInstance, with
 * pull-to-refresh and load-more both feeding getGroupList. A refresh resets page to 1 and calls
 * adapter.refresh before requesting, while load-more requests the current page as it stands. The
 * loading flag and the subscription field tie each request to the view: the flag blocks
 * overlapping requests and onDestroyView cancels the one in flight. Tapping a row gates the
 * group's QR dialog on login and member state. Saving from that dialog loads the image with Glide,
 * writes it to storage and adds it to the gallery.
 */
package com.tx.addcontact.view.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tx.addcontact.R;
import com.tx.addcontact.adapter.GroupAdapter;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.GroupListentity;
import com.tx.addcontact.util.NetWorkUtils;
import com.tx.addcontact.util.SDCardUtil;
import com.tx.addcontact.util.ShareArticle;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.weixin.tool.util.SharedUtil;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupFragment extends Fragment {

    /**
     * List of group rows. onError hides it, and a non-empty page shows it again. An empty first
     * page keeps it hidden behind the empty-state image and text.
     */
    private RecyclerView rlrecipes;
    private RefreshLayout refreshLayout;
    /**
     * Next page number to request. A refresh resets it to 1, and it advances only when a page is
     * answered with code 1.
     */
    private int page = 1;
    /**
     * Holds the rows across pages: addDatas appends each code-1 page that has rows, and
     * adapter.refresh is called only from onRefresh, before page 1 is requested again.
     */
    private GroupAdapter adapter;
    /**
     * Loading spinner. onCompleted or onError hide it once the first answer ends, and this class
     * never sets it visible again.
     */
    private ProgressBar bufferid;
    /**
     * Value read from the "str" argument in onActivityCreated and sent as the first parameter of
     * every getGroupList request.
     */
    private String id;
    /**
     * True while a getGroupList request is in flight. A second call then returns without
     * requesting, so refresh and load-more never fetch the same page twice. onCompleted,
     * onError and onDestroyView clear it.
     */
    boolean loading = false;
    /**
     * Subscription of the latest request. Each getGroupList call that passes the guard replaces
     * it, and onDestroyView cancels it.
     */
    private Subscription subscription;
    /**
     * Member prompt built by showdiogvip. The confirm click reads this field to dismiss it, which
     * works because the field is assigned before show makes the button clickable.
     */
    private AlertDialog alertDialog;

    private TextView tv_no_date;
    private ImageView icon_novisitor;

    /**
     * Creates the fragment with s stored under the key "str", which onActivityCreated reads back
     * into id. A fragment made with the bare constructor has no arguments, so getArguments would
     * be null there.
     */
    public static GroupFragment getInstance(String s) {
        GroupFragment fragment = new GroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("str", s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root of fragment_group gets no layout params from a
        // container.
        View view = inflater.inflate(R.layout.fragment_group, null);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        rlrecipes = view.findViewById(R.id.rlrecipes);

        rlrecipes.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new GroupAdapter(getContext());
        rlrecipes.setAdapter(adapter);

        // A row tap passes three gates: with no saved userID it opens login, a member sees the QR
        // dialog at once, and a non-member sees it only while lookqr is non-zero.
        adapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, GroupListentity.InfoBean bean) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + bean);
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    if (!SharedUtil.getBoolean("ismember")) {
                        // A non-member with lookqr at 0 gets the membership prompt instead of the
                        // QR code.
                        if (SharedUtil.getInt("lookqr") == 0) {
                            showdiogvip();
                        } else {
                            // lookqr is set to 0, not decremented, so any non-zero value grants a
                            // single view. With lookqr at 3, the first tap shows the QR code and
                            // the next tap shows the member prompt.
                            SharedUtil.putInt("lookqr", 0);
                            ShareArticle shareArticle = new ShareArticle();
                            // The dialog title joins the group name and member count, e.g.
                            // "name(120)". Its save action hands an image string back to
                            // onsaveimage, which Glide then loads.
                            shareArticle.showDialogqr(getContext(), bean.getGroupName() + "(" + bean.getNumber() + ")", bean.getQrcode(), new ShareArticle.Onsavelistener() {
                                @Override
                                public void onsaveimage(String image) {
                                    // Glide decodes the image as a Bitmap and delivers it to the
                                    // SimpleTarget on the main thread, so the toasts and gallery
                                    // calls below run there.
                                    Glide.with(getContext())
                                            .load(image)
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    if (bitmap != null) {
                                                        Log.d("print", getClass().getSimpleName() + ">>>>------baoc------->");
                                                        // 返回图片在本地储存的绝对路径
                                                        String savePhotoToSD = SDCardUtil.savePhotoToSD(bitmap, getContext());
                                                        // A null path means the write failed, and then only
                                                        // the failure toast is shown.
                                                        if (savePhotoToSD != null) {
                                                            Toast.makeText(getContext(), "保存至" + savePhotoToSD, Toast.LENGTH_SHORT).show();
                                                            // 其次把文件插入到系统图库
                                                            File file = new File(savePhotoToSD);
                                                            // The saved file is decoded again from disk and
                                                            // inserted into MediaStore as a new image entry. The
                                                            // scan broadcast after it points the media scanner
                                                            // at the saved file itself.
                                                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                                                    BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                                            // 通知图库更新
                                                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                            scannerIntent.setData(Uri.fromFile(file));
                                                            getActivity().sendBroadcast(scannerIntent);
                                                        } else {
                                                            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });

                                }
                            });
                        }
                    } else {
                        // Members skip the lookqr counter entirely. The dialog and the save path
                        // are the same as in the non-member branch.
                        ShareArticle shareArticle = new ShareArticle();
                        shareArticle.showDialogqr(getContext(), bean.getGroupName() + "(" + bean.getNumber() + ")", bean.getQrcode(), new ShareArticle.Onsavelistener() {
                            @Override
                            public void onsaveimage(String image) {
                                Glide.with(getContext())
                                        .load(image)
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (bitmap != null) {
                                                    Log.d("print", getClass().getSimpleName() + ">>>>------baoc------->");
                                                    // 返回图片在本地储存的绝对路径
                                                    String savePhotoToSD = SDCardUtil.savePhotoToSD(bitmap, getContext());
                                                    if (savePhotoToSD != null) {
                                                        Toast.makeText(getContext(), "保存至" + savePhotoToSD, Toast.LENGTH_SHORT).show();
                                                        // 其次把文件插入到系统图库
                                                        File file = new File(savePhotoToSD);
                                                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                                                BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                                        // 通知图库更新
                                                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        scannerIntent.setData(Uri.fromFile(file));
                                                        getActivity().sendBroadcast(scannerIntent);
                                                    } else {
                                                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        });

                            }
                        });
                    }
                }
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Starts a refresh as soon as the view exists. This class has no direct getGroupList call
        // here, so the first page comes from the onRefresh listener below.
        refreshLayout.autoRefresh();

        // Header and footer can be dragged to 1.5 times their standard height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page goes back to 1 and the adapter is refreshed before the request, so the rows
                // this answer adds start the list anew. If a request is still in flight, the guard
                // in getGroupList drops this call and no page-1 request goes out.
                page = 1;
                adapter.refresh();
                getGroupList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the current page value, which the last code-1 answer already
                // moved past the rows shown.
                getGroupList();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set up the refresh, and fills id from the arguments that
        // getInstance stored.
        id = getArguments().getString("str");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests page `page` with a size of 10. onNext updates the list and, for code 1, moves to the
     * next page; onCompleted unlocks the guard.
     */
    public void getGroupList() {

        if (loading) {
            return;
        }
        loading = true;

        // The request runs on the io scheduler and its callbacks run on the main thread, so onNext
        // and onError can touch views directly. page is sent as a string: page 3 becomes "3".
        subscription = ApiRetrofit.getInstance()
                .getApiService()
                .getGroupList(id, page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupListentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext only on success. An error goes to onError
                        // instead, which is why both callbacks clear loading.
                        loading = false;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loading = false;
                        Log.d("print", getClass().getSimpleName() + ">>>>----1--------->" + e);
                        // Any error ends a pending refresh or load-more as failed, hides the whole
                        // list, including rows already loaded, and shows the failure image and text.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rlrecipes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GroupListentity groupListentity) {
                        System.out.println(groupListentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + groupListentity.toString());
                        // Only code 1 changes the list and moves to the next page. Any other code
                        // leaves both as they were and ends a pending load-more as failed.
                        if (groupListentity.getCode() == 1) {
                            if (groupListentity.getInfo().size() != 0) {
                                // Hides any empty-state or failure views that an earlier answer
                                // showed, then appends this page's rows and ends the footer's
                                // load-more.
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rlrecipes.setVisibility(View.VISIBLE);
                                adapter.addDatas(groupListentity.getInfo());
                                refreshLayout.finishLoadMore();
                                Log.d("print", getClass().getSimpleName() + ">>>>------a------->");
                            } else {
                                // page still holds the requested number here, because it only
                                // advances below. An empty first page shows the empty state, and an
                                // empty later page ends load-more for good.
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rlrecipes.setVisibility(View.GONE);
                                } else {
                                    Log.d("print", getClass().getSimpleName() + ">>>>------b------->");
                                    rlrecipes.setVisibility(View.VISIBLE);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // page also advances after an empty page, so a later load-more asks
                            // for the number past it. For example, an empty page 4 leaves page at
                            // 5.
                            page++;
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still in flight is dropped with the views it would fill; a new view fetches again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Builds the membership prompt from dialog_vip in a transparent style and shows it. Confirm
     * closes it and opens MemberActivity only when NetWorkUtils reports a network; otherwise it
     * shows a toast.
     */
    public void showdiogvip(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip, null);
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether or not the network check
                // below passes.
                alertDialog.dismiss();
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), MemberActivity.class));
                } else {
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog)
                .setView(view)
                .create();
        alertDialog.show();
    }
}
