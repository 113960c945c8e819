/*
 * Tests screens reached from rows of the My tab. It covers my releases with QR save and delete,
 * the contact page's copy and share, and feedback with a picture, without one, and with the log
 * file shared. open stores the userID and showad true, launches on the My tab, taps the given row
 * and returns what Ui.follow gives for the wanted type. cameraPicture builds its JPEG in the app's
 * cache directory.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.addcontact.api.ApiRetrofit;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.util.LogcatHelper;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.sonview.my.ContactmeActivity;
import com.tx.addcontact.view.sonview.my.FeedbackActivity;
import com.tx.addcontact.view.sonview.my.MyreleaseActivity;
import com.tx.addcontact.view.sonview.resources.AddgroupActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** My releases, contact and feedback, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest extends ServerTest {

    @Before
    public void keepTheStorageRoot() {
        // FileProvider keeps the storage root it first saw; every test here keeps the same one
        ShadowEnvironment.setExternalStorageDirectory(new File("target/external").getAbsoluteFile().toPath());
    }

    private static <T extends Activity> T open(String userID, int row, Class<T> type) {
        SharedUtil.putString("userID", userID);
        SharedUtil.putBoolean("showad", true);
        MainActivity main = Ui.launch(R.id.tabmy);
        Ui.tap(main, row);
        return Ui.follow(main, type);
    }

    @Test
    public void myReleasesShowSaveAndDeleteTheUsersGroups() {
        MyreleaseActivity release = open("10001", R.id.rl10, MyreleaseActivity.class);
        RecyclerView list = release.findViewById(R.id.rlvisitor);
        // User 10001 has three released groups. The first row opens the same QR dialog as on the
        // group page, and it can be saved.
        Ui.until(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微商交流群(36)", ((TextView) qr.findViewById(R.id.qrtitle)).getText().toString());
        qr.findViewById(R.id.save).performClick();
        Ui.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存至"));

        list.getChildAt(0).findViewById(R.id.itemdelete).performClick();
        // Deleting the first row leaves two, with 同城二手交易 now in second place.
        Ui.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
        assertEquals("同城二手交易", ((TextView) list.getChildAt(1).findViewById(R.id.itemtitle)).getText().toString());

        // A direct blocking call deletes group 4 of user 10001 and expects code 0 back.
        Codeentity other = ApiRetrofit.getInstance().getApiService().deleteGroup("10001", "4").toBlocking().first();
        assertEquals(0, other.getCode());
    }

    @Test
    public void withoutGroupsMyReleasesOfferToAddOne() {
        MyreleaseActivity release = open("10002", R.id.rl10, MyreleaseActivity.class);
        RecyclerView list = release.findViewById(R.id.rlvisitor);
        // User 10002 starts with a single row. Deleting it shows the empty text, and sendgroup
        // leads to AddgroupActivity.
        Ui.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.itemdelete).performClick();
        Ui.until(() -> "你还没有人脉".equals(Ui.text(release, R.id.tv_no_date)));
        Ui.tap(release, R.id.sendgroup);
        Ui.follow(release, AddgroupActivity.class);
    }

    @Test
    public void contactShowsCopiesAndSharesTheServersWechat() {
        ContactmeActivity contact = open("10001", R.id.rl4, ContactmeActivity.class);
        // The contact's WeChat id and image both come from the server. Tapping the id copies it as
        // the first clip item.
        Ui.until(() -> "kefu_standin".equals(Ui.text(contact, R.id.saveweixin)));
        Ui.until(() -> ((ImageView) contact.findViewById(R.id.image)).getDrawable() != null);
        Ui.tap(contact, R.id.saveweixin);
        assertEquals("kefu_standin", ((ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Without com.tencent.mm the button only toasts. Once the package is installed, the image
        // is shared to it as a content URI of the com.tx.addcontact.provider authority.
        Ui.tap(contact, R.id.gotowx);
        assertEquals("赶紧下载安装微信吧", ShadowToast.getTextOfLatestToast());
        Ui.installWechat();
        Ui.tap(contact, R.id.gotowx);
        Intent share = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tx.addcontact.provider", image.getAuthority());
    }

    /** A picture as the camera leaves it: 40x20, EXIF says turn it by 90 degrees. */
    private static File cameraPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        // ImageIO is the JDK's desktop imaging, usable because Robolectric runs on the JVM. It
        // writes a plain JPEG, and ExifInterface then adds the orientation tag.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void feedbackUploadsThePictureAndSendsItsAddressWithTheText() throws Exception {
        FeedbackActivity feedback = open("10001", R.id.rl3, FeedbackActivity.class);
        // Read permission is granted first, so the idjust tap goes straight to an
        // ACTION_GET_CONTENT picker.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.tap(feedback, R.id.idjust);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result comes back as a file URI. close1 becomes visible, and the upload
        // dialog stays showing until the upload ends.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cameraPicture())));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.close1).getVisibility());
        Dialog uploading = ShadowDialog.getLatestDialog();
        Ui.until(() -> !uploading.isShowing());
        ((EditText) feedback.findViewById(R.id.feeaback)).setText("很好用");
        Ui.tap(feedback, R.id.submission);
        // The uploaded file is named rotated-camera.jpg, so the copy sent is the turned one. The
        // suggestion recorded for 10001 joins the text and this address with a | sign.
        String url = "http://127.0.0.1:8089/your-bucket-name/sales/image/rotated-camera.jpg";
        Ui.until(() -> ("很好用|" + url).equals(server.lastSuggestion("10001")));
        Ui.until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutPictureOrUploadAndTheLog() throws Exception {
        FeedbackActivity feedback = open("10001", R.id.rl3, FeedbackActivity.class);
        // The server is stopped before the pick, so the upload fails with a toast. close1 then
        // removes the picture, and the suggestion goes out with x in place of an address.
        server.stop();
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.tap(feedback, R.id.idjust);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cameraPicture())));
        Ui.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        server = Ui.server();
        Ui.tap(feedback, R.id.close1);
        ((EditText) feedback.findViewById(R.id.feeaback)).setText("没有图片");
        Ui.tap(feedback, R.id.submission);
        Ui.until(() -> "没有图片|x".equals(server.lastSuggestion("10001")));

        // The log is written by hand under aleaderlog on external storage, named leader- plus
        // LogcatHelper.getFileName() plus .log. uploadlog then shares it to com.tencent.mm as a
        // provider URI.
        File log = new File(Environment.getExternalStorageDirectory(), "aleaderlog/leader-" + LogcatHelper.getFileName() + ".log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "log".getBytes());
        Ui.tap(feedback, R.id.uploadlog);
        Intent share = shadowOf(feedback).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.tx.addcontact.provider/"));
    }
}
