/*
 * Opens screens that need no StubServer, since this class does not extend ServerTest. Each test
 * launches MainActivity on a tab and taps through with Ui. Copy buttons are checked through the
 * clipboard and the latest toast, started screens through their intents, and the my-tab rows both
 * with and without a saved userID.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.main.activity.WebviewActivity;
import com.tx.addcontact.view.sonview.home.AddFriendsTalkActivity;
import com.tx.addcontact.view.sonview.my.ContactmeActivity;
import com.tx.addcontact.view.sonview.my.FeedbackActivity;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that work without the server, each opened by taps from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the text of the first item of the primary clip. If nothing was copied, the clip is
     * null and this throws, which fails the test.
     */
    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void addFriendsTalkCopiesATextWithAToast() {
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.addfriendstalk);
        AddFriendsTalkActivity talk = Ui.follow(main, AddFriendsTalkActivity.class);
        Ui.tap(talk, R.id.copytext3);
        // The expected text is read from the label itself, so the test holds whatever the copy
        // text is.
        assertEquals(((TextView) talk.findViewById(R.id.text3)).getText().toString(), clipboard(talk));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactCopiesTheWebsiteOpensAPolicyAndDials() {
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, R.id.rl4);
        ContactmeActivity contact = Ui.follow(main, ContactmeActivity.class);
        Ui.tap(contact, R.id.saveguanwan);
        assertEquals(contact.getString(R.string.officialwebsite), clipboard(contact));
        assertEquals("官方网站复制成功", ShadowToast.getTextOfLatestToast());

        Ui.tap(contact, R.id.privacy);
        WebviewActivity web = Ui.follow(contact, WebviewActivity.class);
        assertEquals(contact.getString(R.string.app_name) + "隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The WebView's shadow records the last URL it was asked to load, here the privacyPolicy
        // resource.
        assertEquals(contact.getString(R.string.privacyPolicy), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        Ui.tap(contact, R.id.gotophone);
        // Dialling only starts an ACTION_DIAL intent, and the shadow keeps it instead of opening a
        // dialler.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
    }

    @Test
    public void feedbackAsksForTextReportsAMissingLogAndShowsTheVersion() {
        // With a userID saved, the rl3 row opens FeedbackActivity directly. In the last test no
        // userID is put, and the same row asks for a login.
        SharedUtil.putString("userID", "10001");
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, R.id.rl3);
        FeedbackActivity feedback = Ui.follow(main, FeedbackActivity.class);
        Ui.tap(feedback, R.id.submission);
        assertEquals("请填写宝贵意见", ShadowToast.getTextOfLatestToast());
        Ui.tap(feedback, R.id.uploadlog);
        assertEquals("日志未生成", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", ((TextView) feedback.findViewById(R.id.sourceid)).getText().toString());
    }

    @Test
    public void loginWithAnEmptyPhoneAsksForIt() {
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, R.id.rl3);
        // Without a saved userID, the row shows this toast and starts LoginActivity instead of the
        // feedback screen.
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        LoginActivity login = Ui.follow(main, LoginActivity.class);
        Ui.tap(login, R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
