/*
 * Tests the My tab. It covers login and the profile shown after it, pull-to-refresh, the unread
 * badge, the invitation share and award records, account cancellation, sign-out, and WeChat
 * binding through WXEntryActivity.onResp. my looks a view up inside MyFragment's own view, so the
 * same id on the home page is never picked. myPage stores a userID, launches on the My tab and
 * returns once signoutid reads 退出登录.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.main.fragment.MyFragment;
import com.tx.addcontact.view.sonview.my.AwardrecordActivity;
import com.tx.addcontact.view.sonview.my.MessageActivity;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.wxapi.WXEntryActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends ServerTest {

    /** A text of the My page (the home page has views of the same ids). */
    private static String my(MainActivity main, int id) {
        return ((TextView) Ui.fragment(main, MyFragment.class).getView().findViewById(id)).getText().toString();
    }

    /** The My page of a stored user, once the server's profile is shown. */
    private static MainActivity myPage(String userID) {
        SharedUtil.putString("userID", userID);
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.until(() -> Ui.text(main, R.id.signoutid).equals("退出登录"));
        return main;
    }

    /**
     * A pull down on the page. SwipeRefreshLayout tells its listener when its spinner's animation
     * ends as it is drawn, and Robolectric draws nothing: the listener is told here.
     */
    private static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        // All events share one timestamp. The drag runs from y 10 to 800 in 20 px steps, and the
        // assert after release checks that this was enough to start refreshing.
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(srl.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout. If the library renamed it,
        // getDeclaredField would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    @Test
    public void loginShowsTheServersProfileAndPullRefreshesIt() throws Exception {
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, R.id.userheard);
        LoginActivity login = Ui.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText("13912345678");
        Ui.tap(login, R.id.login);
        Ui.until(login::isFinishing);
        // The server gives this new phone the userID 10003, and the login screen stores it before
        // finishing.
        assertEquals("10003", SharedUtil.getString("userID"));

        Ui.backToMain();
        Ui.until(() -> Ui.text(main, R.id.signoutid).equals("退出登录"));
        assertEquals(View.GONE, main.findViewById(R.id.nologin).getVisibility());
        assertEquals("绑定微信", Ui.text(main, R.id.mynametext));
        // The account number for userID 10003 is 800010003. mynametext shows 绑定微信 while no WeChat
        // user is bound.
        assertEquals("账号：800010003", Ui.text(main, R.id.mynumber));
        assertEquals("13912345678", Ui.text(main, R.id.myphone));
        assertEquals("您当前暂未开通会员", my(main, R.id.memberdatenumber));
        // A new user gets the Discount flag, while user 10001 in the badge test does not.
        assertTrue(SharedUtil.getBoolean("Discount"));

        // After 2 days of membership are granted on the server, a pull refresh updates the header
        // to 2 days and sets ismember.
        server.makeMember("10003", 2);
        pullToRefresh(main);
        Ui.until(() -> my(main, R.id.memberdatenumber).equals("会员时长：2天"));
        assertTrue(SharedUtil.getBoolean("ismember"));
    }

    @Test
    public void badgeOpensTheMessagesAndFollowsTheUnreadCount() {
        MainActivity main = myPage("10001");
        assertFalse(SharedUtil.getBoolean("Discount"));
        // The badge count can be read from its content description, which
        // NumberImageView.setNumber fills. One unread message reads 1条未读消息, and a count of 0 sets
        // it to null.
        assertEquals("1条未读消息", main.findViewById(R.id.niv).getContentDescription());
        Ui.tap(main, R.id.niv);
        MessageActivity messages = Ui.follow(main, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv);
        // The message list holds two entries. Once back on the main screen, the badge description
        // becomes null, meaning the count dropped to 0.
        Ui.until(() -> list.getAdapter().getItemCount() == 2);

        Ui.backToMain();
        Ui.until(() -> main.findViewById(R.id.niv).getContentDescription() == null);
    }

    @Test
    public void inviteSharesTheInvitationLinkAndShowsTheAwards() {
        // With the server stopped before launch, InvitationUrl never gets stored, so the invite
        // row only toasts that the link is being fetched.
        server.stop();
        SharedUtil.putString("userID", "10001");
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, R.id.rl5);
        assertEquals("正在获取邀请链接", ShadowToast.getTextOfLatestToast());

        server = Ui.server();
        Ui.backToMain();
        // With the server back and the main screen resumed, InvitationUrl gets stored. The share
        // dialog then shows the link for userID 10001.
        Ui.until(() -> SharedUtil.getString("InvitationUrl") != null);
        Ui.tap(main, R.id.rl5);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1:8089/invite?userID=10001", ((TextView) share.findViewById(R.id.shareurl)).getText().toString());
        share.findViewById(R.id.awardrecord).performClick();
        AwardrecordActivity awards = Ui.follow(main, AwardrecordActivity.class);
        RecyclerView list = awards.findViewById(R.id.rv);
        Ui.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void awardRecordWithoutAwardsOrServer() {
        SharedUtil.putString("userID", "10002");
        // The activity is built directly rather than reached from the My page. User 10002 has no
        // awards, so the empty text appears.
        AwardrecordActivity awards = Robolectric.buildActivity(AwardrecordActivity.class).setup().get();
        Ui.until(() -> Ui.text(awards, R.id.tv_no_date).equals("暂无奖励，快去做任务吧"));
        server.stop();
        // With the server stopped, a network-failure toast appears and the list is hidden.
        AwardrecordActivity offline = Robolectric.buildActivity(AwardrecordActivity.class).setup().get();
        Ui.until(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, offline.findViewById(R.id.rv).getVisibility());
        server = Ui.server();
    }

    @Test
    public void cancellationRemovesTheAccount() {
        MainActivity main = myPage("10002");
        Ui.tap(main, R.id.rl6);
        // The confirm button of the dialog performs the cancellation. Afterwards the server no
        // longer has the user, userID is cleared and the sign-out text turns to 立即登录.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Ui.until(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.hasUser("10002"));
        assertNull(SharedUtil.getString("userID"));
        assertEquals("立即登录", Ui.text(main, R.id.signoutid));
    }

    @Test
    public void signOutResetsThisHeaderAndTheHomeHeader() {
        // A past due time is stored while memberstate stays 0, so the header shows the
        // not-a-member text.
        SharedUtil.putString("membershipduetime", "2020-01-01 00:00:00");
        MainActivity main = myPage("10001");
        assertEquals("您当前暂未开通会员", Ui.text(main, R.id.memberdatenumber));
        Ui.tap(main, R.id.signoutid);
        assertNull(SharedUtil.getString("userID"));
        // Sign-out clears userID and ismember and resets both headers. my reads the My page's
        // header, and Ui.text reads the one with the same id on the home page.
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nologin).getVisibility());
        assertEquals("您当前暂未登录", my(main, R.id.memberdatenumber));
        assertEquals("您当前暂未登录", Ui.text(main, R.id.memberdatenumber));
    }

    @Test
    public void wechatBindNamesTheUser() {
        MainActivity main = myPage("10001");
        assertEquals("绑定微信", Ui.text(main, R.id.mynametext));
        Ui.tap(main, R.id.imagemyheard);
        // Without com.tencent.mm installed, tapping the avatar only toasts.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // onResp is called straight on the activity with a successful SendAuth.Resp, bypassing the
        // SDK's intent handling. The code wxcode5678 then shows up as the name 微信用户5678.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode5678";
        entry.onResp(resp);
        Ui.until(entry::isFinishing);
        Ui.backToMain();
        Ui.until(() -> Ui.text(main, R.id.mynametext).equals("微信用户5678"));
    }
}
