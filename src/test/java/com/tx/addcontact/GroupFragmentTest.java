/*
 * Drives the category pages of the group tab inside MainActivity. It checks ten-row paging,
 * refresh, empty and failed answers, and what tapping a group shows for different stored userID,
 * lookqr and ismember values. page finds a category's GroupFragment by its str argument, and rows
 * counts its list adapter. pullUp calls autoLoadMore only once the refresh layout's state is None.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.main.fragment.GroupFragment;
import com.tx.addcontact.view.main.fragment.GroupResourcesFragment;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.my.member.MemberActivity;
import com.tx.addcontact.view.sonview.resources.AddgroupActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The group pages (群资源), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest extends ServerTest {

    /** The page of a category, once its first answer is shown. */
    private static View page(MainActivity main, String category) {
        // Only the child fragments of GroupResourcesFragment are searched, so the category page
        // must already be attached. If no fragment matches, an AssertionError is thrown.
        for (androidx.fragment.app.Fragment f : Ui.fragment(main, GroupResourcesFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof GroupFragment && category.equals(f.getArguments().getString("str"))) {
                View view = f.getView();
                Ui.until(() -> view.findViewById(R.id.bufferid).getVisibility() == View.GONE);
                return view;
            }
        }
        throw new AssertionError("no page " + category);
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.rlrecipes)).getAdapter().getItemCount();
    }

    /** A pull up, once the layout is at rest. */
    private static boolean pullUp(RefreshLayout layout) {
        // The boolean from autoLoadMore tells whether a load actually began. Checking for the None
        // state first keeps a pull from landing while the layout is still busy.
        Ui.until(() -> layout.getState() == RefreshState.None);
        return layout.autoLoadMore();
    }

    private static void loadMore(View page, int rows) {
        assertTrue(pullUp(page.findViewById(R.id.refreshLayout)));
        Ui.until(() -> rows(page) == rows);
    }

    @Test
    public void categoriesPageByTenAndRefreshStartsAgain() {
        MainActivity main = Ui.launch(R.id.tabgroup);
        View all = page(main, "0");
        // Rows come ten at a time: 10, then 20, then 23. So category 0 holds 23 groups and its
        // third page is short.
        assertEquals(10, rows(all));
        loadMore(all, 20);
        loadMore(all, 23);
        RefreshLayout layout = all.findViewById(R.id.refreshLayout);
        // With all 23 rows in, one more pull still starts but adds nothing. Once it settles, the
        // next pull returns false, so no further load-more is offered.
        assertTrue(pullUp(layout));
        Ui.until(() -> !layout.isLoading());
        assertFalse(pullUp(layout));
        layout.autoRefresh();
        // A refresh starts again from the first page of ten rows.
        Ui.until(() -> rows(all) == 10);

        View small = page(main, "1");
        // Category 1 reaches 13 rows after one load-more, while category 2 shows a first page of
        // ten.
        loadMore(small, 13);
        View big = page(main, "2");
        assertEquals(10, rows(big));
    }

    @Test
    public void aFailedOrRefusedLoadMoreEndsAndTheSamePageComesNext() {
        MainActivity main = Ui.launch(R.id.tabgroup);
        View all = page(main, "0");
        RefreshLayout layout = all.findViewById(R.id.refreshLayout);
        // With the server stopped, the pull still starts and the layout returns to None with no
        // new rows. After the server comes back, the next load brings the list to 20, so the
        // failed page is asked for again rather than skipped.
        server.stop();
        assertTrue(pullUp(layout));
        Ui.until(() -> layout.getState() == RefreshState.None);
        server = Ui.server();
        loadMore(all, 20);
        // A refused answer is handled like the failure: the following load reaches 23 rather than
        // skipping a page.
        server.refuse(true);
        assertTrue(pullUp(layout));
        Ui.until(() -> layout.getState() == RefreshState.None);
        server.refuse(false);
        loadMore(all, 23);
    }

    @Test
    public void emptyAndFailedAnswers() {
        MainActivity main = Ui.launch(R.id.tabgroup);
        View all = page(main, "0");
        RefreshLayout layout = all.findViewById(R.id.refreshLayout);
        TextView state = all.findViewById(R.id.tv_no_date);
        // An emptied group list shows the no-data text. A stopped server shows the network-failure
        // text instead and hides the list.
        server.clearGroups();
        layout.autoRefresh();
        Ui.until(() -> "暂无数据".contentEquals(state.getText()));
        server.stop();
        layout.autoRefresh();
        Ui.until(() -> "网络故障，请检查网络".contentEquals(state.getText()));
        assertEquals(View.GONE, all.findViewById(R.id.rlrecipes).getVisibility());
        server = Ui.server();
    }

    @Test
    public void tapOnAGroupNeedsLoginAndMembershipOrAFreeView() {
        MainActivity main = Ui.launch(R.id.tabgroup);
        RecyclerView list = page(main, "0").findViewById(R.id.rlrecipes);
        Ui.idle();
        // The same first laid-out row is clicked under each stored state below.
        View row = list.getChildAt(0);
        row.performClick();
        // With no userID stored, the tap only toasts a request to log in and leads to
        // LoginActivity.
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        Ui.follow(main, LoginActivity.class);

        // Logged in, with lookqr at 0 and ismember false, the tap opens a dialog whose confirm
        // button leads to MemberActivity.
        SharedUtil.putString("userID", "10002");
        row.performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.confirm).performClick();
        Ui.follow(main, MemberActivity.class);

        // A single free view is used up by the click, since lookqr drops back to 0. The group's QR
        // dialog is shown and can be saved.
        SharedUtil.putInt("lookqr", 1);
        row.performClick();
        assertEquals(0, SharedUtil.getInt("lookqr"));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微商交流群(36)", ((TextView) qr.findViewById(R.id.qrtitle)).getText().toString());
        qr.findViewById(R.id.save).performClick();
        // The toast reads 保存至 followed by the path, so substring(3) drops those three characters
        // and leaves the saved file's path.
        Ui.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存至"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(3)).isFile());

        SharedUtil.putBoolean("ismember", true);
        row.performClick();
        // A member gets a new QR dialog without any free view stored, so it must be a different
        // dialog from the earlier one.
        assertTrue(ShadowDialog.getLatestDialog() != qr && ShadowDialog.getLatestDialog().findViewById(R.id.qrimage) != null);
        Ui.tap(main, R.id.addgroup);
        Ui.follow(main, AddgroupActivity.class);
    }
}
