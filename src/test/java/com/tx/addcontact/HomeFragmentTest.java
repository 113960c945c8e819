/*
 * Exercises the home tab of MainActivity. It covers the tiles for logged-out and logged-in users,
 * the server's banners with their countdown, and the member header built from stored values. It
 * also checks the logged open-membership click, the unread-message clearing that starts
 * com.tencent.mm and FloatingButtonService, and the likes view that only members see. The in
 * helper turns an offset from now into the yyyy-MM-dd HH:mm:ss text stored as membershipduetime.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tx.addcontact.view.accessibility.addfriend.WechatAddGroupFriendsActivity;
import com.tx.addcontact.view.accessibility.addfriend.WechatAddNearbyActivity;
import com.tx.addcontact.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.sonview.home.AddFriendsTalkActivity;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.tx.addcontact.weight.CountdownView;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ServerTest {

    private static String in(long millis) {
        // A negative offset gives a past time. For example, in(-60000L) is one minute ago,
        // formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + millis));
    }

    @Test
    public void loggedOutTilesOpenTheirScreens() {
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.nearby);
        Ui.follow(main, WechatAddNearbyActivity.class);
        Ui.tap(main, R.id.addfriendstalk);
        Ui.follow(main, AddFriendsTalkActivity.class);
    }

    @Test
    public void bannersFromTheServerTurnShowTheCountdownAndOpenMembership() {
        MainActivity main = Ui.launch(R.id.tabhome);
        ViewGroup banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager. An adapter count of 4 shows that the server's
        // banners have arrived.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        Ui.until(() -> pager.getAdapter().getCount() == 4);
        int first = pager.getCurrentItem();
        // Advancing the main looper by 3 s of virtual time lets the banner turn exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
        CountdownView countdown = null;
        // Several pages are attached at once, so the visible banertime view is the one kept. If
        // more than one is visible, the last wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            CountdownView view = pager.getChildAt(i).findViewById(R.id.banertime);
            if (view.getVisibility() == View.VISIBLE) {
                countdown = view;
            }
        }
        assertTrue(countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        pager.getChildAt(0).performClick();
        Ui.follow(main, MemberActivity.class);
        // Once no network is active, the same click only toasts a request to check the network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pager.getChildAt(0).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberHeaderFollowsTheStoredValues() {
        MainActivity main = Ui.launch(R.id.tabhome);
        assertEquals("您当前暂未登录", Ui.text(main, R.id.memberdatenumber));
        SharedUtil.putString("userID", "10001");
        // Each row holds a due time, a memberstate, the expected header and the expected subtext.
        // 36 h ahead with state 3 shows 2 days, so half a day counts as a whole one, and one
        // minute ahead still shows 1 day. A past time with state 1 shows the expired text. State 0
        // shows the not-a-member text whatever the date is.
        String[][] cases = {
                {in(36 * 3600000L), "3", "会员时长：2天", "邀请好友，得现金奖励"},
                {in(60000L), "1", "会员时长：1天", "开通高级会员，享受更多权益"},
                {in(-60000L), "1", "会员时长已到期", "立马充值，继续享受权益"},
                {in(-60000L), "0", "您当前暂未开通会员", "开通会员畅享权益，低至0.13/天"}};
        for (String[] c : cases) {
            SharedUtil.putString("membershipduetime", c[0]);
            SharedUtil.putInt("memberstate", Integer.parseInt(c[1]));
            LoginActivity.logout();
            Ui.idle();
            assertEquals(c[2], Ui.text(main, R.id.memberdatenumber));
            assertEquals(c[3], Ui.text(main, R.id.membertext));
        }
    }

    @Test
    public void openMembershipLogsTheClick() {
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.oppenmember);
        Ui.follow(main, MemberActivity.class);
        // The open-membership tap is logged to the server as one click on banner id 7.
        Ui.until(() -> server.bannerClicks("7") == 1);
    }

    @Test
    public void gatedTilesFollowTheServersCode() {
        SharedUtil.putString("userID", "10002");
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.nearby);
        // The next started activity is polled because the gated screen starts only once the server
        // has answered for the stored userID.
        Ui.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Ui.follow(main, WechatAddNearbyActivity.class);

        server.makeMember("10002", 30);
        Ui.tap(main, R.id.addfriends);
        Ui.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Ui.follow(main, WechatAddGroupFriendsActivity.class);

        // The unknown userID 99999 sends the user to LoginActivity and also clears the stored
        // userID.
        SharedUtil.putString("userID", "99999");
        Ui.tap(main, R.id.sendgroupid);
        Ui.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Ui.follow(main, LoginActivity.class);
        assertNull(SharedUtil.getString("userID"));
    }

    @Test
    public void clearUnreadMessages() throws Exception {
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.unreadmessage);
        Ui.follow(main, LoginActivity.class);

        SharedUtil.putString("userID", "10002");
        Ui.tap(main, R.id.unreadmessage);
        Ui.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog free = ShadowDialog.getLatestDialog();
        // A logged-in non-member gets the free-use dialog, with its free count shown as 0/1. Its
        // confirm button leads to MemberActivity.
        assertEquals("0/1", ((TextView) free.findViewById(R.id.freecount)).getText().toString());
        free.findViewById(R.id.confirm).performClick();
        Ui.follow(main, MemberActivity.class);

        server.makeMember("10002", 30);
        // Clearing needs overlay permission and the com.tencent.mm package to be installed. With
        // both in place, the tap starts that package and sets Constant.flagstart to 23.
        ShadowSettings.setCanDrawOverlays(true);
        Ui.installWechat();
        Ui.tap(main, R.id.unreadmessage);
        Ui.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(23, Constant.flagstart);

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(FloatingButtonService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the recorded intent is used to
        // build, create and start FloatingButtonService here. Its overlay button is the last view
        // added to the window manager.
        ServiceController<FloatingButtonService> service = Robolectric.buildService(FloatingButtonService.class, started).create().startCommand(0, 1);
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        View button = windowManager.getViews().get(windowManager.getViews().size() - 1);
        assertEquals("结束", ((TextView) button).getText().toString());
        // Clicking the button labelled 结束 makes the service stop itself.
        button.performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void likesOnlyForMembers() {
        SharedUtil.putString("userID", "10001");
        MainActivity main = Ui.launch(R.id.tabhome);
        // signoutid reading 退出登录 marks the point where the profile for 10001 has loaded, with
        // fabulously still hidden.
        Ui.until(() -> Ui.text(main, R.id.signoutid).equals("退出登录"));
        assertEquals(View.GONE, main.findViewById(R.id.fabulously).getVisibility());
        server.makeMember("10001", 30);
        Ui.backToMain();
        // fabulously is checked only after ismember has turned true and backToMain has been called
        // again.
        Ui.until(() -> SharedUtil.getBoolean("ismember"));
        Ui.backToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabulously).getVisibility());
    }
}
