/*
 * Shows a paged list of articles fetched ten at a time by getresourceslist. Pull-to-refresh
 * restarts at page 1, and load-more requests the next page. The loading flag stops the refresh
 * started by autoRefresh and the direct call at the end of onCreateView from both fetching at
 * once. Tapping an article passes login and member checks, where each non-member open spends one
 * unit of the lookwenzhan counter and a count of 0 shows a membership prompt.
 */
package com.tx.addcontact.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tx.addcontact.R;
import com.tx.addcontact.adapter.ResourcesAdapter;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Weishangentity;
import com.tx.addcontact.util.NetWorkUtils;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.tx.addcontact.view.sonview.resources.DetailsActivity;
import com.weixin.tool.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourcesFragment extends Fragment {

    private RecyclerView resourcesry;
    private LinearLayoutManager manager;
    /**
     * Holds the rows across pages. addDatas appends each non-empty code-1 page, and a refresh
     * calls refresh on it before page 1 is requested again.
     */
    private ResourcesAdapter resourcesAdapter;
    /**
     * Next page number to request. A refresh resets it to 1, and each code-1 answer adds 1, even
     * an empty one.
     */
    private int page=1;
    private RefreshLayout refreshLayout;
    /**
     * True from the start of a request until onCompleted or onError runs. While it is set,
     * getresourceslist returns without requesting.
     */
    boolean loading = false;
    /**
     * Loading spinner. The first answer or error hides it, and this class never shows it again.
     */
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    /**
     * Member prompt built by showdiogvip. It is assigned before show, so the confirm click can
     * dismiss it through this field.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        resourcesry = view.findViewById(R.id.rlvisitor);
        manager = new LinearLayoutManager(getContext());
        resourcesry.setLayoutManager(manager);
        resourcesAdapter = new ResourcesAdapter(getContext());
        resourcesry.setAdapter(resourcesAdapter);
        // A tap with no saved userID opens login. A member opens the article directly, and a
        // non-member opens it only while lookwenzhan is non-zero.
        resourcesAdapter.setOnItemClickListener(new ResourcesAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Weishangentity.InfoBean bean) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    if (!SharedUtil.getBoolean("ismember")) {
                        // A non-member whose counter is at 0 gets the membership prompt instead of
                        // the article.
                        if (SharedUtil.getInt("lookwenzhan") == 0) {
                            showdiogvip();
                        } else {
                            // Each open by a non-member spends one view. With lookwenzhan at 2,
                            // two articles open and the third tap shows the prompt.
                            SharedUtil.putInt("lookwenzhan", SharedUtil.getInt("lookwenzhan") - 1);
                            // DetailsActivity receives the article's title and id under the extras
                            // "title" and "articleid".
                            Intent intent = new Intent(getContext(), DetailsActivity.class);
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("articleid", bean.getArticleID());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), DetailsActivity.class);
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("articleid", bean.getArticleID());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        // 刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);//显示下拉高度/Header标准高度
        refreshLayout.setFooterMaxDragRate(1.5f);//显示上拉高度/Footer标准高度
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page goes back to 1 and the adapter is refreshed before the request. If a
                // request is still in flight, the guard drops this call.
                page = 1;
                resourcesAdapter.refresh();
                getresourceslist();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the current page, which the last code-1 answer already moved past the
                // rows shown.
                getresourceslist();
            }
        });
        // Page 1 is fetched right away. The refresh started above also calls getresourceslist, and
        // if this request is still in flight, loading makes that call return without fetching.
        getresourceslist();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    /**
     * Requests page `page` with a size of 10. The page number advances only when a page is answered
     * with code 1, after the response is handled.
     */
    public void getresourceslist() {

        if (loading){
            return;
        }
        loading = true;
        // getweishangArticle(page, "10") runs on the io scheduler and its callbacks on the main
        // thread, so the handlers below can change views directly. page 2 is sent as "2".
        ApiRetrofit.getInstance().getApiService().getweishangArticle(page + "", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Weishangentity>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after a successful answer. An error goes to onError, which
                        // clears loading on its own.
                        loading = false;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loading = false;
                        // Any error marks the pending refresh and load-more as failed. It then
                        // replaces the whole list, including rows already shown, with the failure
                        // image and text.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        resourcesry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Weishangentity weishangentity) {
                        System.out.println(weishangentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + weishangentity.toString());
                        // Only code 1 changes the list and moves to the next page. Other codes leave
                        // both as they were and end a pending load-more as failed.
                        if (weishangentity.getCode() == 1) {
                            // A null info list is handled the same way as an empty one, so either
                            // one leads to the empty-state branch below.
                            if (weishangentity.getInfo() != null && weishangentity.getInfo().size() != 0) {
                                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + weishangentity.getInfo());
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                resourcesry.setVisibility(View.VISIBLE);
                                // Appends the rows, hides any empty-state or failure views shown
                                // earlier, and ends the footer's load-more.
                                resourcesAdapter.addDatas(weishangentity.getInfo());
                                refreshLayout.finishLoadMore();
                            } else {
                                // page still holds the requested number here because it advances
                                // only below. An empty first page shows the empty state, and an
                                // empty later page stops load-more for good.
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    resourcesry.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Advances after an empty page too. An empty page 3 leaves page at 4.
                            page++;
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    public void showdiogvip(){
        // Builds the membership prompt from dialog_vip in a transparent style and shows it.
        // Confirm opens MemberActivity when NetWorkUtils reports a network; otherwise it shows a
        // toast.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip, null);
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the network check, so it is dismissed on either
                // outcome.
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
