/*
 * Shows the user's profile page. When the view is built, values cached in SharedUtil fill the
 * views; getUserInfo then refreshes them from the server on resume, on pull-to-refresh and on a
 * FirstEvent whose message is "MyFragment", writes the new values back to SharedUtil and updates
 * the labels. A non-null stored "userID" is the logged-in test: several click handlers open their
 * screen only when it is set and otherwise send the user to LoginActivity. Signing out and account
 * cancellation both clear stored user keys and reset the views to the logged-out texts. The
 * EventBus subscription exists only between onResume and onPause.
 */
package com.tx.addcontact.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.entity.FirstEvent;
import com.tx.addcontact.entity.UserInfoentity;
import com.tx.addcontact.util.NetWorkUtils;
import com.tx.addcontact.util.OnMultiClickListener;
import com.tx.addcontact.util.ShareArticle;
import com.tx.addcontact.util.Showbuffer;
import com.tx.addcontact.view.sonview.my.ContactmeActivity;
import com.tx.addcontact.view.sonview.my.FeedbackActivity;
import com.tx.addcontact.view.sonview.my.MessageActivity;
import com.tx.addcontact.view.sonview.my.MyreleaseActivity;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.ExchangecodeActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.tx.addcontact.weight.NumberImageView;
import com.tx.addcontact.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFragment extends Fragment {

    /**
     * Created fresh on each wxLogin call; nothing else reads it.
     */
    private IWXAPI api;
    private NumberImageView niv;
    private ImageView imagemyheard;
    private TextView mynumber;
    private TextView mynametext;
    private TextView myphone;
    private TextView nologin;
    private LinearLayout myphonely;
    private TextView signoutid;
    /**
     * Set by showcancellation and read by its two button listeners, so those listeners dismiss the
     * dialog most recently shown.
     */
    private AlertDialog alertDialog;
    private TextView memberdatenumber;
    private TextView membertext;
    private Button oppenmember;
    /**
     * Loading dialog opened by wxLogin while the authorization request is out. onResume closes it
     * when the fragment comes back with a stored userID, so a failed or abandoned login leaves it
     * open until then.
     */
    private Showbuffer showbuffer;
    /**
     * Its spinner is stopped by getUserInfo's onCompleted or onError, whichever ends the request.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl10;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay even though it does nothing.
     */
    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view field used by the callbacks is looked up here. onResume and the network
        // callbacks dereference them, so they rely on this having run first.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        niv= view.findViewById(R.id.niv);
        // The badge starts at zero and only gets a real count from a successful getUserInfo
        // response.
        niv.setNumber(0);
        niv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening messages clears the badge locally; the next getUserInfo response sets it
                // again from the server's message count.
                if (SharedUtil.getString("userID")!=null){
                    niv.setNumber(0);
                    startActivity(new Intent(getActivity(),MessageActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null){
                    // The invitation link is cached only by a successful getUserInfo response, so
                    // right after login it may still be missing and the user gets a toast instead
                    // of the share dialog.
                    if (SharedUtil.getString("InvitationUrl")!=null) {
                        new ShareArticle().showDialog(getContext(), SharedUtil.getString("InvitationUrl"), new ShareArticle.Isshowlistener() {
                            @Override
                            public void onCancel() {

                            }
                        });
                    }else {
                        Toast.makeText(getContext(), "正在获取邀请链接", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null) {
                    // This only opens a confirmation dialog; the server call happens in
                    // cancellation, after the user confirms.
                    showcancellation();
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
            }
        });
        memberdatenumber= view.findViewById(R.id.memberdatenumber);
        membertext= view.findViewById(R.id.membertext);
        oppenmember= view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the network check, so it is recorded even when the
                // member screen is not opened.
                LoginActivity.bannerClickLog("7");
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), MemberActivity.class));
                } else {
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rl10= view.findViewById(R.id.rl10);
        rl10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null) {
                    Intent intent = new Intent(getContext(), MyreleaseActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // This is one of the entries with no login check; it always opens
                    // ContactmeActivity with the fixed title and type 1.
                    Intent intent = new Intent(getActivity(), ContactmeActivity.class);
                    intent.putExtra("title", "联系我们");
                    intent.putExtra("type", 1);
                    startActivity(intent);
            }
        });
        view.findViewById(R.id.rl7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")!=null) {
                    startActivity(new Intent(getActivity(), ExchangecodeActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });
        imagemyheard= view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The login hint's visibility decides the logged-in state here, not the stored
                    // userID. It is set by onResume, the sign-out handler and successful
                    // getUserInfo responses.
                    if (nologin.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // When the stored name contains the placeholder "绑定微信", a logged-in user
                        // tapping the avatar starts WeChat authorization instead of doing nothing.
                        if (SharedUtil.getString("username")!= null) {
                            if (SharedUtil.getString("username").contains("绑定微信"))
                                wxLogin();
                        }
                    }
            }
        });
        // These cached values let the page show the last known profile before the server answers;
        // keys that were never stored leave the layout defaults.
        if (SharedUtil.getString("headimgurl")!=null) {
            Glide.with(getContext())
                    .load(SharedUtil.getString("headimgurl"))
                    .into(imagemyheard);
        }
        mynumber= view.findViewById(R.id.mynumber);
        if (SharedUtil.getString("artifact")!=null) {
            mynumber.setText("账号：" + SharedUtil.getString("artifact"));
        }
        mynametext= view.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username")!=null) {
            // Any cached name containing the placeholder is shown as the bare placeholder,
            // matching what getUserInfo writes for generic nicknames.
            if (SharedUtil.getString("username").contains("绑定微信")){
                mynametext.setText("绑定微信");
            }else {
                mynametext.setText(SharedUtil.getString("username"));
            }
        }
        myphone= view.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber")!=null) {
            myphone.setText(SharedUtil.getString("phonenumber"));
        }
        nologin= view.findViewById(R.id.nologin);
        myphonely= view.findViewById(R.id.myphonely);
        // Same behaviour as the avatar click, but through OnMultiClickListener, so repeated taps
        // may be filtered by that class.
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                    if (nologin.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        if (SharedUtil.getString("username")!= null) {
                            if (SharedUtil.getString("username").contains("绑定微信"))
                                wxLogin();
                        }
                    }
            }
        });
        // Pulling down runs getUserInfo. The spinner stays until that request completes or fails,
        // and it runs even when no userID is stored.
        swipeRefreshLayout = view.findViewById(R.id.srl);
        // 自定义进度条背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // 设置手势下拉时被覆盖进度条圆圈显示offset位置，true:从动，false:固定
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });
        signoutid= view.findViewById(R.id.signoutid);
        // When logged in, this clears the stored profile and membership keys, puts back the
        // default avatar and logged-out texts, then calls LoginActivity.logout(). When logged out,
        // the same button opens LoginActivity. cancellation relies on the logged-in branch through
        // performClick.
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID")!=null) {
                    // Cleared before the UI reset, so a second tap on the relabelled button takes
                    // the login branch.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                    SharedUtil.putString("InvitationUrl", null);
                    SharedUtil.putString("artifact", null);
                    // Without these flag resets a signed-out user would keep the discount and
                    // member benefits computed for the previous account.
                    SharedUtil.putBoolean("Discount",false);
                    SharedUtil.putBoolean("ismember",false);//退出后没有权益
                    SharedUtil.putString("membershipduetime",null);
                    SharedUtil.putString("memberstate",null);
                    Glide.with(getContext())
                            .load(R.drawable.icon_memberheard)
                            .into(imagemyheard);
                    myphonely.setVisibility(View.GONE);
                    nologin.setVisibility(View.VISIBLE);
                    signoutid.setText("立即登录");
                    memberdatenumber.setText("您当前暂未登录");
                    membertext.setText("开通会员畅享权益，低至0.13/天");
                    oppenmember.setText("立即开通");
                    LoginActivity.logout();
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            }
        });
        // rl10 is made visible only when the stored "showad" flag is true; otherwise it keeps the
        // visibility set in the layout.
        if (SharedUtil.getBoolean("showad"))
        rl10.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Builds a WeChat API object for the app id, registers it and, if WeChat is installed, sends a
     * SendAuth request with scope snsapi_userinfo and a fixed state string. The loading dialog is
     * shown only after the request is sent. If WeChat is missing, only a toast appears and
     * showbuffer keeps its previous value.
     */
    public void wxLogin() {
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);

        // The null check comes after registerApp has already been called on the object, so it
        // guards only the install check and the request.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);

            showbuffer=new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs each time the page returns to the foreground, which includes coming back from
     * LoginActivity or WeChat authorization. With a userID stored it closes any pending login
     * dialog and reloads the profile; without one it resets every member label to the logged-out
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SharedUtil.getString("userID")!=null) {
            if (showbuffer!=null){
                showbuffer.closedialog();
            }
            getUserInfo();//启动我的页面会获取个人信息
        }else {
            Glide.with(getContext())
                    .load(R.drawable.icon_memberheard)
                    .into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");
            memberdatenumber.setText("您当前暂未登录");
            // Only this path forces the duration label to white; the sign-out handler changes the
            // same texts but leaves its color.
            memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
            membertext.setText("开通会员畅享权益，低至0.13/天");
            oppenmember.setText("立即开通");
        }
        // Registration here is paired with unregistering in onPause. EventBus rejects registering
        // the same subscriber twice, so moving either call alone would break that pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so getUserInfo can be started directly. Events with any other
     * message are ignored, and none arrive while the fragment is paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent) {
        //处理业务逻辑,得到消息后要做的事
        if (firstEvent.getMsg().equals("MyFragment")) {
            getUserInfo();
        }

    }
    /*
   调用个人信息接口
    */
    public void getUserInfo() {
        // Sends the stored userID and the joinType string resource. The request runs on the io
        // scheduler and the callbacks run on the main thread, where they touch views.
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh spinner on normal completion. onError does the
                        // same, so the spinner stops whichever way the request ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                        // A code of 1 refreshes everything below, and -2 logs the user out
                        // locally. Any other code changes nothing except stopping the spinner.
                        if (userInfoentity.getCode() == 1) {
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())) {
                                // A nickname containing "普通用户" is stored and shown as "绑定微信". That
                                // placeholder is what makes avatar and header taps start wxLogin.
                                if (!userInfoentity.getInfo().getNickname().contains("普通用户")) {
                                    SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                                    mynametext.setText(userInfoentity.getInfo().getNickname());
                                }else {
                                    SharedUtil.putString("username", "绑定微信");
                                    mynametext.setText("绑定微信");
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())) {
                                // The URL is cached even when it is "x", but only other values are
                                // loaded into the avatar, so "x" keeps whatever image is already
                                // shown.
                                SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                                if (!userInfoentity.getInfo().getHeadTmg().equals("x")) {
                                    Glide.with(getContext())
                                            .load(userInfoentity.getInfo().getHeadTmg())
                                            .into(imagemyheard);
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                                SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getAccount())) {
                                SharedUtil.putString("artifact", userInfoentity.getInfo().getAccount());
                                mynumber.setText("账号：" + userInfoentity.getInfo().getAccount());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())) {
                                // The server sends the phone number Base64-encoded. It is decoded
                                // with the platform default charset and cached in plain form for
                                // the next onCreateView.
                                String phone = new String(Base64.decode(userInfoentity.getInfo().getPhone().getBytes(),Base64.DEFAULT));
                                SharedUtil.putString("phonenumber", phone);
                                myphone.setText(phone);
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {
                                SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                                try {
                                    // Discount holds for 24 hours after registration. For example,
                                    // a user who registered 10 hours ago gets 24 h − 10 h = 14 h,
                                    // about 50,400,000 ms, which is positive, so Discount is true.
                                    // A time in another format throws ParseException, which leaves
                                    // the earlier Discount flag unchanged.
                                    long recordtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime")).getTime() + 24 * 60 * 60 * 1000 - new Date().getTime();
                                    if (recordtime > 0) {
                                        SharedUtil.putBoolean("Discount", true);
                                    } else {
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (userInfoentity.getInfo().getAccountstatus().equals("1")) {
                                SharedUtil.putString("membershipstatus", userInfoentity.getInfo().getAccountstatus());
                            } else {
                                SharedUtil.putString("membershipstatus", userInfoentity.getInfo().getAccountstatus());
                            }
                            // Stored as an int; the label logic below reads it back with getInt to
                            // choose its texts.
                            SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());
                            // The message count must be a decimal integer string. Anything else
                            // makes parseInt throw, and the due-time and label updates below do
                            // not run for this response.
                            int number = Integer.parseInt(userInfoentity.getInfo().getMessageNum());
                            //设置消息角标的数字
                            niv.setNumber(number);

                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                                SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                                try {
                                    // The ismember flag is true while the due time is still in the
                                    // future, measured against the device clock at the moment of
                                    // this response.
                                    long shengyutime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")).getTime() - new Date().getTime();
                                    if (shengyutime > 0) {
                                        SharedUtil.putBoolean("ismember", true);
                                    } else {
                                        SharedUtil.putBoolean("ismember", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // This reads the due time that this response stored just above; an
                            // empty due time leaves the one of an earlier response.
                            if (SharedUtil.getString("membershipduetime") != null) {
                                try {
                                    long shengyutime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")).getTime() - new Date().getTime();
                                    if (shengyutime > 0) {
                                        // Remaining days are truncated, then one is added for
                                        // display. For example, 36 hours left is 129,600,000 ms,
                                        // which gives 1 whole day and shows 2; 5 hours left gives
                                        // 0 and shows 1.
                                        int days = (int) (shengyutime / 1000 / 60 / 60 / 24);
                                        memberdatenumber.setText("会员时长：" + (days+1) + "天");
                                        // Both branches keep the same button text and differ only
                                        // in the line under it.
                                        if (SharedUtil.getInt("memberstate")>2){
                                            membertext.setText("邀请好友，得现金奖励");
                                            oppenmember.setText("立即开通");
                                        }else {
                                            membertext.setText("开通高级会员，享受更多权益");
                                            oppenmember.setText("立即开通");
                                        }
                                    } else {
                                        memberdatenumber.setText("会员时长已到期");
                                        membertext.setText("立马充值，继续享受权益");
                                        oppenmember.setText("充值会员");
                                        // A memberstate of 0 replaces the expired texts, so that
                                        // account sees the never-opened wording instead of the
                                        // renewal prompt.
                                        if (SharedUtil.getInt("memberstate")==0){
                                            memberdatenumber.setText("您当前暂未开通会员");
                                            membertext.setText("开通会员畅享权益，低至0.13/天");
                                            oppenmember.setText("立即开通");
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Reached when no due time has ever been stored for this login,
                                // since sign-out clears the key.
                                memberdatenumber.setText("您当前暂未登录");
                                membertext.setText("开通会员畅享权益，低至0.13/天");
                                oppenmember.setText("立即开通");
                            }
                        } else if (userInfoentity.getCode() == -2) {//没有用户
                            // Only the identity keys are cleared here. Membership flags and the
                            // invitation link stay until the next sign-out or successful response.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), LoginActivity.class));

                        }
                    }
                });
    }

    /**
     * Builds the confirmation dialog from its own layout. It cannot be cancelled, so only the two
     * buttons close it, and only confirm goes on to call cancellation.
     */
    private void showcancellation() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancellation, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, so the user gets no further
                // feedback until the request's toast.
                alertDialog.dismiss();
                cancellation();
            }
        });
       alertDialog = new AlertDialog.Builder(getContext(),R.style.TransparentDialog)
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    // 注销
    public void cancellation() {
        // A failed request leaves the user logged in and asks to check the network.
        ApiRetrofit.getInstance().getApiService().Cancellation(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity entity) {
                        // The sign-out click does the local cleanup because userID is still stored
                        // at this point, so its logged-in branch clears the keys, resets the views
                        // and calls LoginActivity.logout(). This runs for any response, whatever
                        // code it carries.
                        signoutid.performClick();
                        Toast.makeText(getContext(),"注销成功",Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
