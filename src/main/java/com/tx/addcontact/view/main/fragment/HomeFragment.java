/*
 * Builds the home screen: a grid of entries that open feature screens, a membership status card,
 * and a network-loaded image banner. Most entries open their screen at once when no "userID" is
 * stored; otherwise they first go through addAPPBehavior, which reports the tap to the server and
 * opens the screen only after the reply's code allows it. The membership card is redrawn by
 * setmembervip from values in SharedUtil, on every onResume and whenever a FirstEvent with message
 * "HomeFragment" arrives while the fragment is registered with EventBus. The banner and behaviour
 * requests keep their Subscriptions in fields so onDestroy can cancel them.
 */
package com.tx.addcontact.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tx.addcontact.R;
import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Bannerentity;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.entity.FirstEvent;
import com.tx.addcontact.util.NetWorkUtils;
import com.tx.addcontact.util.OnMultiClickListener;
import com.tx.addcontact.util.Showdiogfree;
import com.tx.addcontact.view.accessibility.addfriend.AutomaticverificationActivity;
import com.tx.addcontact.view.accessibility.addfriend.NoauthenticationActivity;
import com.tx.addcontact.view.accessibility.addfriend.WechatAddGroupChatFriendsActivity;
import com.tx.addcontact.view.accessibility.addfriend.WechatAddGroupFriendsActivity;
import com.tx.addcontact.view.accessibility.addfriend.WechatAddNearbyActivity;
import com.tx.addcontact.view.accessibility.addressbook.WechatAddNotesActivity;
import com.tx.addcontact.view.accessibility.addressbook.WechatAddTagsActivity;
import com.tx.addcontact.view.accessibility.addressbook.contacts.WechaatAddContactsMainActivity;
import com.tx.addcontact.view.accessibility.addressbook.friendsbackup.WechatFriendsBackupActivity;
import com.tx.addcontact.view.accessibility.addressbook.xlsfile.WechatAddExternalFriendsActivity;
import com.tx.addcontact.view.accessibility.groupsend.GroupassistantActivity;
import com.tx.addcontact.view.accessibility.groupsend.WechatGroupSendFriendsActivity;
import com.tx.addcontact.view.accessibility.groupsend.WechatGroupSendGroupActivity;
import com.tx.addcontact.view.accessibility.scanqr.ChatrecordqrActivity;
import com.tx.addcontact.view.accessibility.scanqr.WechatmomentsqrActivity;
import com.tx.addcontact.view.accessibility.senior.GroupexchangeActivity;
import com.tx.addcontact.view.accessibility.senior.RobRedenvelopesActivity;
import com.tx.addcontact.view.accessibility.senior.WechatForwardActivity;
import com.tx.addcontact.view.accessibility.senior.WechatFriendsActivity;
import com.tx.addcontact.view.accessibility.senior.WechatNoFriendActivity;
import com.tx.addcontact.view.accessibility.senior.WechatNoFriendsActivity;
import com.tx.addcontact.view.accessibility.senior.WechatSportsActivity;
import com.tx.addcontact.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.addcontact.view.accessibility.wechatphonetutil.Permissionutil;
import com.tx.addcontact.view.sonview.home.AddFriendsTalkActivity;
import com.tx.addcontact.view.sonview.home.SalesTalkActivity;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.tx.addcontact.view.sonview.my.member.MemberPrivilegesActivity;
import com.tx.addcontact.weight.CountdownView;
import com.tx.addcontact.weight.GlideRoundTransform;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页主界面
 */
public class HomeFragment extends Fragment {

    /**
     * Built by showdiog; kept in a field so the dialog's own button listeners, which run later,
     * can dismiss it.
     */
    private AlertDialog alertDialog;
    private Button oppenmember;
    private TextView memberdatenumber;
    private TextView membertext;
    private ConvenientBanner convenientBanner;
    /**
     * Banner items, filled only by getbannerlist's reply and handed to ConvenientBanner as its
     * page list; it is recreated in onCreateView, so a rebuilt view starts from an empty list.
     */
    private List<Bannerentity.DataBean> localImages;
    /**
     * Section shown only when the stored "ismember" flag is true, rechecked on every onResume.
     */
    private LinearLayout fabulously;
    /**
     * Held so onDestroy can cancel a banner request that is still running; null until
     * getbannerlist runs.
     */
    private Subscription bannerSubscription;
    /**
     * Holds only the latest behaviour request; the loading flag keeps a second one from starting
     * while this one is in flight.
     */
    private Subscription behaviorSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, wires every entry to its handler, caches the membership card views for
     * setmembervip, and starts the banner request last, after localImages exists, so the reply
     * always has a list to append to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        fabulously = view.findViewById(R.id.fabulously);

        // Pattern for the gated entries: with no stored user ID the feature screen opens directly,
        // with no server call; with one, addAPPBehavior gets the screen name, button label and a
        // type number, and the same screen opens from its switch once the server replies with code
        // 1 or -3.
        view.findViewById(R.id.wechatmomentsfabulous).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The type numbers passed below must match the cases in addAPPBehavior's switches;
                // a number with no case there reports the tap but opens nothing.
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                }else {
                    addAPPBehavior("云助手", "朋友圈点赞",1);
                }
            }
        });
        view.findViewById(R.id.wechatsportfabulous).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                }else {
                    addAPPBehavior("云助手", "运动排行榜点赞",2);
                }
            }
        });

        view.findViewById(R.id.addnoauthentication).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                }else {
                    addAPPBehavior("云助手", "添加免认证",21);
                }
            }
        });

        view.findViewById(R.id.nearby).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                }else {
                    addAPPBehavior("云助手", "添加附近的人",3) ;
                }
            }
        });
        view.findViewById(R.id.addfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                }else {
                    addAPPBehavior("云助手", "添加群内加好友",4);
                }

            }
        });
        view.findViewById(R.id.addgroupchatfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                }else {
                    addAPPBehavior("云助手", "添加群内活跃好友",5);
                }
            }
        });
        view.findViewById(R.id.addcontacts).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                }else {
                    addAPPBehavior("云助手", "添加通讯录",22);
                }
            }
        });

        // These entries skip the login check and the behaviour report entirely and always open
        // their screen straight away.
        view.findViewById(R.id.addexternalfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), WechatAddExternalFriendsActivity.class));
            }
        });
        view.findViewById(R.id.friendsbackup).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), WechatFriendsBackupActivity.class));
            }
        });

        view.findViewById(R.id.addfriendstalk).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), AddFriendsTalkActivity.class));
            }
        });

        view.findViewById(R.id.salestalk).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), SalesTalkActivity.class));
            }
        });


        view.findViewById(R.id.addtags).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), WechatAddTagsActivity.class));
            }
        });
        view.findViewById(R.id.addnotes).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), WechatAddNotesActivity.class));
            }
        });
        view.findViewById(R.id.sendgroupid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatGroupSendGroupActivity.class));
                }else {
                    addAPPBehavior("云助手", "群发微信群",9);
                }
            }
        });


        view.findViewById(R.id.sendlabelid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                }else {
                    addAPPBehavior("云助手", "群发好友",18);
                }
            }
        });

        view.findViewById(R.id.masshairnumber).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                }else {
                    addAPPBehavior("云助手", "群发助手自动勾选",19);
                }
            }
        });



        view.findViewById(R.id.forwardwachatid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                }else {
                    addAPPBehavior("云助手", "转发朋友圈",10);
                }
            }
        });
        view.findViewById(R.id.automaticverification).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                }else {
                    addAPPBehavior("云助手", "自动通过验证",14);
                }
            }
        });

        // Unlike the other gated entries this one has no logged-out branch, so with no user ID
        // addAPPBehavior sends the user to LoginActivity instead.
        view.findViewById(R.id.unreadmessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAPPBehavior("云助手", "清除未读消息",15);
            }
        });
        // Banner image and the "open membership" button share this handler: log the click under
        // "7", then open MemberActivity only when a network is available, else show a short toast.
        view.findViewById(R.id.banimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.bannerClickLog("7");
                if (NetWorkUtils.isNetworkAvailable(getContext())){
                    startActivity(new Intent(getContext(), MemberActivity.class));//跳转会员主界面
                }else {
                    Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });

        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });

        // These three views are what setmembervip writes into, so they must be assigned before
        // onResume calls it.
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        membertext = view.findViewById(R.id.membertext);
        oppenmember = view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.bannerClickLog("7");
                if (NetWorkUtils.isNetworkAvailable(getContext())){
                    startActivity(new Intent(getContext(), MemberActivity.class));//跳转会员主界面
                }else {
                    Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                }
            }
        });

        convenientBanner = view.findViewById(R.id.convenientBanner);


        // Must exist before getbannerlist, whose reply appends to it.
        localImages = new ArrayList<>();

        getbannerlist();
        return view;
    }

    /**
     * Fetches the banner list once on an IO thread and handles the reply on the main thread, where
     * it may touch views. Only a reply whose code is 1 fills the banner; any other code, or an
     * error, which is only printed, leaves the banner with no pages.
     */
    private void getbannerlist() {
        bannerSubscription = ApiRetrofit.getInstance().getApiService().groupon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bannerentity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);

                    }
                    @Override
                    public void onNext(Bannerentity bannerentity) {
                        System.out.println(bannerentity);
                        Log.d("print", getClass().getSimpleName()+">>>>-----response-------->"+bannerentity);
                        // Items are appended in server order, then the whole list becomes the
                        // banner's pages; it turns every 3000 ms, uses the two page drawables as
                        // the unselected and selected dot, and places the dots at the left.
                        if (bannerentity.getCode()==1){
                            for (Bannerentity.DataBean bean:bannerentity.getData()){
                                localImages.add(bean);
                            }
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, localImages)
                                    .startTurning(3000)
                                    .setPageIndicator(new int[]{R.drawable.page, R.drawable.page_now})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT).setOnItemClickListener(new OnItemClickListener() {
                                // Every page, whatever its position, leads to the membership
                                // screen, with the same network check as the banner image button.
                                @Override
                                public void onItemClick(int position) {
                                    if (NetWorkUtils.isNetworkAvailable(getContext())){
                                        startActivity(new Intent(getContext(), MemberActivity.class));//跳转会员主界面
                                    }else {
                                        Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }

                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
    /**
     * Builds one banner page. ConvenientBanner calls createView to inflate the page and cache its
     * image and countdown views, then UpdateUI to bind one DataBean to them; static so it holds no
     * reference to the fragment.
     */
    public static class NetworkImageHolderView implements Holder<Bannerentity.DataBean> {
        private ImageView imageView;
        private CountdownView dateCountdownView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the page layout's own root layout parameters are not
            // applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_homebanner,null,false);
            imageView=view.findViewById(R.id.imagebaner);
            dateCountdownView=view.findViewById(R.id.banertime);
            return view;
        }

        /**
         * Picks the image and countdown for one item. Only items whose approute is 1 get special
         * handling: with no user ID they show link2 and a countdown to the next local midnight;
         * with a user ID and the "Discount" flag they show link2 and a countdown ending 24 hours
         * after the stored registration time, so registering at 10:00 counts down to 10:00 the
         * next day; otherwise link and no countdown.
         */
        @Override
        public void UpdateUI(Context context, int position, Bannerentity.DataBean data) {
            if (data.getApproute()==1){
                if(SharedUtil.getString("userID")==null){
                    dateCountdownView.setVisibility(View.VISIBLE);
                    dateCountdownView.setlongtime(gettimelong());
                    Glide.with(context).load(data.getLink2()).transform(new CenterCrop(context), new GlideRoundTransform(context,5)).into(imageView);
                }else {
                    if (SharedUtil.getBoolean("Discount")){
                        dateCountdownView.setVisibility(View.VISIBLE);
                        // If the stored registration time does not parse, only the stack trace is
                        // printed; the countdown stays visible but is not given an end time here.
                        try {
                            // 注册时间起 24 小时内的倒计时
                            dateCountdownView.setlongtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime")).getTime()+DateUtils.DAY_IN_MILLIS);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Glide.with(context).load(data.getLink2()).transform(new CenterCrop(context), new GlideRoundTransform(context,5)).into(imageView);
                    }else {
                        dateCountdownView.setVisibility(View.GONE);
                        Glide.with(context).load(data.getLink()).transform(new CenterCrop(context), new GlideRoundTransform(context,5)).into(imageView);
                    }
                }
            }else {
                // Items with any other approute always show link; the countdown view's visibility
                // is not changed on this path.
                Glide.with(context).load(data.getLink()).transform(new CenterCrop(context), new GlideRoundTransform(context,5)).into(imageView);
            }


        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Refreshes the membership card first so returning from login or payment screens shows current
     * values, then registers for events; registering here and unregistering in onPause means
     * events are only received while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setmembervip();
        EventBus.getDefault().register(this);
        if (SharedUtil.getBoolean("ismember")){
            fabulously.setVisibility(View.VISIBLE);
        }else
        fabulously.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscriptions that already completed are unaffected by unsubscribe; the null checks cover
     * requests that were never started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies that come after the page is gone are dropped: they would fill its views and
        // start screens from a fragment that has no activity.
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
        if (behaviorSubscription != null) {
            behaviorSubscription.unsubscribe();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event){
        if (event.getMsg().equals("HomeFragment")){
            setmembervip();
        }
    }

    /**
     * Draws the membership card from stored values. With no user ID it first wipes the stored due
     * time and sets the state to -1, which forces the "not logged in" branch. Otherwise it parses
     * the due time as "yyyy-MM-dd HH:mm:ss" and compares it to now.
     */
    public void setmembervip(){
        if(SharedUtil.getString("userID")==null){
            SharedUtil.putString("membershipduetime",null);
            SharedUtil.putInt("memberstate",-1);
        }
       
        if (SharedUtil.getString("membershipduetime")!=null){

            try {
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                Date expireddata = formatter.parse(SharedUtil.getString("membershipduetime"));
                // Remaining milliseconds; zero or negative means the due time has passed.
                long d = expireddata.getTime()-currentTime.getTime();
                if (d>0){
                    // Integer division floors to whole days and the display adds one, so any time
                    // left counts as a started day: 36 hours left gives 1, shown as 2 days; 5
                    // minutes left gives 0, shown as 1 day.
                    int timenumber = (int)(d/1000/60/60/24);
                    memberdatenumber.setText("会员时长："+(timenumber+1)+"天");
                    // A stored state above 2 chooses the invitation text; states 0 to 2 choose the
                    // upgrade text. Both keep the same button label.
                    if (SharedUtil.getInt("memberstate")>2){
                        membertext.setText("邀请好友，得现金奖励");
                        oppenmember.setText("立即开通");
                    }else {
                        membertext.setText("开通高级会员，享受更多权益");
                        oppenmember.setText("立即开通");
                    }

                }else {
                    memberdatenumber.setText("会员时长已到期");
                    membertext.setText("立马充值，继续享受权益");
                    oppenmember.setText("充值会员");
                    // For state 0 the "not yet a member" texts replace the "expired" texts just
                    // written, since this check runs after them.
                    if (SharedUtil.getInt("memberstate")==0){
                        memberdatenumber.setText("您当前暂未开通会员");
                        oppenmember.setText("立即开通");
                        membertext.setText("开通会员畅享权益，低至0.13/天");
                    }

                }
            } catch (ParseException e) {
                // On a parse failure nothing on the card is changed, so it keeps whatever text it
                // last showed.
                e.printStackTrace();
            }
        }else {
            memberdatenumber.setText("您当前暂未登录");
            memberdatenumber.setTextColor(Color.parseColor("#FFFFFF"));
            membertext.setText("开通会员畅享权益，低至0.13/天");
            oppenmember.setText("立即开通");
        }
    }
    /**
     * 发送行为统计事件
     */
    boolean loading = false;//统计请求进行中的标记，防止重复请求
    /**
     * Reports one feature tap to the server, then decides what to open from the reply code and
     * type. With no stored user ID it opens LoginActivity and sends nothing. While a request is in
     * flight, further taps are dropped silently. The device string sent is brand, model and
     * getPseudoUniqueID joined with no separator.
     */
    public void addAPPBehavior(String activitystr, String buttonstr, int type) {

        if (SharedUtil.getString("userID")==null){

            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (loading)return;
          // Reset to false in both onCompleted and onError; a request that is cancelled by
          // unsubscribe reaches neither.
          loading = true;
        behaviorSubscription = ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"),activitystr,buttonstr,Build.BRAND + Build.MODEL+getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loading = false;
                        // A failed request shows the network toast and opens no screen, even for
                        // features that open directly when logged out.
                        Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity entity) {
                        System.out.println(entity.toString());
                        Log.d("printaddAPPBehavior", getClass().getSimpleName()+">>>>------统计------->"+activitystr+buttonstr+Build.BRAND + Build.MODEL +Build.SERIAL);
                        // Code 1 opens the screen for the type. Types with no case here, such as
                        // 12, 16 and 17, open nothing.
                        if (entity.getCode()==1){
                            switch (type){
                                case 1:
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                                    break;
                                case 6:
                                    startActivity(new Intent(getActivity(), ChatrecordqrActivity.class));
                                    break;
                                case 7:
                                    startActivity(new Intent(getActivity(), WechatmomentsqrActivity.class));
                                    break;
                                case 8:
                                    startActivity(new Intent(getActivity(), RobRedenvelopesActivity.class));
                                    break;
                                case 9:
                                    startActivity(new Intent(getActivity(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 10:
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;
                                case 13:
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                // Type 15 runs only when Permissionutil.ispremission allows it: it
                                // gets the launch intent for package "com.tencent.mm", sets
                                // Constant.flagstart to 23 before starting it, then starts
                                // FloatingButtonService; without the permission nothing happens.
                                case 15:
                                    if(Permissionutil.ispremission(getContext())){
                                        Intent intent = getContext().getPackageManager()
                                                .getLaunchIntentForPackage("com.tencent.mm");
                                        Constant.flagstart =23;
                                        startActivity(intent);
                                        getContext().startService(new Intent(getContext(), FloatingButtonService.class));
                                    }

                                    break;
                                case 18:
                                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 19:
                                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                                    break;
                                case 20:
                                    startActivity(new Intent(getContext(), WechatNoFriendActivity.class));
                                    break;
                                case 21:
                                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                                    break;
                                case 22:
                                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                                    break;
                            }
                        }else if (entity.getCode()==-2){
                            SharedUtil.putString("userID",null);
                            SharedUtil.putString("headimgurl",null);
                            SharedUtil.putString("username",null);
                            SharedUtil.putString("phonenumber",null);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else if (entity.getCode()==-3){
                            switch (type){
                                case 1:
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                                    break;
                                case 6:
                                    startActivity(new Intent(getActivity(), ChatrecordqrActivity.class));
                                    break;
                                case 7:
                                    startActivity(new Intent(getActivity(), WechatmomentsqrActivity.class));
                                    break;
                                case 8:
                                    startActivity(new Intent(getActivity(), RobRedenvelopesActivity.class));
                                    break;
                                case 9:
                                    startActivity(new Intent(getActivity(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 10:
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;
                                case 13:
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                case 15:
                                    // A nonzero "clearmesss" count is shown in the dialog as count
                                    // over 1 with the free-use message; a count of 0 shows the
                                    // dialog from Showdiogfree.end.
                                    if (SharedUtil.getInt("clearmesss")!=0){
                                        new Showdiogfree().showdiogfreefrequencys(getActivity(),"非会员每天可免费使用一次，开通会员即可无限制使用哦~",SharedUtil.getInt("clearmesss")+"/1");
                                    }else
                                    new Showdiogfree().end(getActivity());
                                    break;
                                case 18:
                                    startActivity(new Intent(getContext(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 19:
                                    startActivity(new Intent(getContext(), GroupassistantActivity.class));
                                    break;
                                case 20:
                                    startActivity(new Intent(getContext(), WechatNoFriendActivity.class));
                                    break;
                                case 21:
                                    startActivity(new Intent(getContext(), NoauthenticationActivity.class));
                                    break;
                                case 22:
                                    startActivity(new Intent(getContext(), WechaatAddContactsMainActivity.class));
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Builds and shows a two-button dialog each time it is called. The "cancel" button both
     * dismisses it and opens MemberPrivilegesActivity; "confirm" only dismisses. Listeners read
     * the alertDialog field when tapped, which is assigned before show.
     */
    public void showdiog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jurisdiction,null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(), MemberPrivilegesActivity.class));
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
        alertDialog.show();
    }
    /**
     * Returns the next local midnight in epoch milliseconds. Setting HOUR_OF_DAY to 24 relies on
     * Calendar's lenient mode rolling over to 00:00 of the following day; minutes, seconds and
     * milliseconds are zeroed, so at 15:20:07 on any day the result is exactly the start of the
     * next day.
     */
    public static long gettimelong(){
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);


         return c.getTimeInMillis();
    }


    /**
     * Because the left operand is a String, each term is appended as text rather than added: the
     * stored "android_id" value is followed by thirteen single digits, each the length of one
     * Build field modulo 10. A BOARD value of 7 characters contributes "7", and a MODEL of 12
     * characters contributes "2".
     */
    public static String getPseudoUniqueID() {
        return SharedUtil.getString("android_id")+ Build.BOARD.length() % 10 +
               Build.BRAND.length() % 10 +
               Build.CPU_ABI.length() % 10 +
               Build.DEVICE.length() % 10 +
               Build.DISPLAY.length() % 10 +
               Build.HOST.length() % 10 +
               Build.ID.length() % 10 +
               Build.MANUFACTURER.length() % 10 +
               Build.MODEL.length() % 10 +
               Build.PRODUCT.length() % 10 +
               Build.TAGS.length() % 10 +
               Build.TYPE.length() % 10 +
               Build.USER.length() % 10 ;
    }
    /**
     * 获得设备ID（ANDROID_ID + 序列号）
     * **/
    public static String getID(Context context) {
        // ANDROID_ID and the build serial are joined directly with no separator, so the result's
        // two parts cannot be split apart afterwards.
        String AndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = android.os.Build.SERIAL;
        return AndroidID+serial;
    }
}
