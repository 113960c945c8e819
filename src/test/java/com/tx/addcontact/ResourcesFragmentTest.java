/*
 * Drives the resources tab of MainActivity under Robolectric while ServerTest keeps a StubServer
 * running. The article RecyclerView is paged through the fragment's SmartRefreshLayout, and row
 * taps are checked against the free-view count and the member flag kept through SharedUtil. Every
 * check waits with Ui.until, because rows come from other threads and reach the list only through
 * posts to the main looper.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.sonview.resources.DetailsActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article page (资源), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesFragmentTest extends ServerTest {

    @Test
    public void articlesPageByTenUntilTheEnd() {
        MainActivity main = Ui.launch(R.id.tabresources);
        RecyclerView list = main.findViewById(R.id.rlvisitor);
        RefreshLayout layout = Ui.fragment(main, com.tx.addcontact.view.main.fragment.ResourcesFragment.class)
                .getView().findViewById(R.id.refreshLayout);
        // The pages are expected to grow the list to 10, then 20, then 23 rows, and each load-more
        // must be accepted. After the load asked at 23 rows, the layout must refuse any more, and
        // a refresh brings the list back to its first 10.
        for (int rows : new int[] {10, 20, 23}) {
            // Waiting for state None as well as the row count means autoLoadMore is never asked
            // while a load is still finishing.
            Ui.until(() -> list.getAdapter().getItemCount() == rows && layout.getState() == RefreshState.None);
            assertTrue(layout.autoLoadMore());
        }
        Ui.until(() -> layout.getState() == RefreshState.None);
        assertFalse(layout.autoLoadMore());
        layout.autoRefresh();
        Ui.until(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRefusedLoadMoreEndsAndTheSamePageComesNext() {
        MainActivity main = Ui.launch(R.id.tabresources);
        RecyclerView list = main.findViewById(R.id.rlvisitor);
        RefreshLayout layout = Ui.fragment(main, com.tx.addcontact.view.main.fragment.ResourcesFragment.class)
                .getView().findViewById(R.id.refreshLayout);
        Ui.until(() -> list.getAdapter().getItemCount() == 10 && layout.getState() == RefreshState.None);
        // A refused load must still leave the layout idle. The next load must then reach exactly
        // 20 rows, so the refused page is asked for again rather than skipped.
        server.refuse(true);
        assertTrue(layout.autoLoadMore());
        Ui.until(() -> layout.getState() == RefreshState.None);
        server.refuse(false);
        assertTrue(layout.autoLoadMore());
        Ui.until(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void anArticleCostsANonMemberAFreeView() {
        SharedUtil.putString("userID", "10002");
        SharedUtil.putInt("lookwenzhan", 1);
        MainActivity main = Ui.launch(R.id.tabresources);
        RecyclerView list = main.findViewById(R.id.rlvisitor);
        Ui.until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so the Ui.follow calls below see
        // only the screens started later.
        Intent details = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("articleid"));
        assertEquals("微商新手入门指南", details.getStringExtra("title"));
        assertEquals(0, SharedUtil.getInt("lookwenzhan"));

        // With no free views left and no membership, a tap opens a dialog whose confirm leads to
        // MemberActivity. Once ismember is true, the tap opens the details screen and the count
        // stays at 0.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Ui.follow(main, com.tx.addcontact.view.sonview.my.member.MemberActivity.class);

        SharedUtil.putBoolean("ismember", true);
        row.performClick();
        Ui.follow(main, DetailsActivity.class);
        assertEquals(0, SharedUtil.getInt("lookwenzhan"));
    }
}
