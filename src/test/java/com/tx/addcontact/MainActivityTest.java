/*
 * Checks three things: MainActivity's tab bar, the category titles of the group page, and how
 * OnMultiClickListener drops a quick second click. findText walks the view tree depth-first and
 * returns the first TextView whose text equals the given string, or null if none does.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tx.addcontact.util.OnMultiClickListener;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.main.fragment.GroupResourcesFragment;
import com.tx.addcontact.view.main.fragment.HomeFragment;
import com.tx.addcontact.view.main.fragment.MyFragment;
import com.tx.addcontact.view.main.fragment.ResourcesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsHomeAndEachTabShowsItsPage() {
        MainActivity main = Ui.launch(R.id.tabhome);
        Fragment[] pages = {Ui.fragment(main, HomeFragment.class), Ui.fragment(main, GroupResourcesFragment.class),
                Ui.fragment(main, ResourcesFragment.class), Ui.fragment(main, MyFragment.class)};
        int[] tabs = {R.id.tabhome, R.id.tabgroup, R.id.tabresources, R.id.tabmy};
        // The pages array and the tabs array are in the same order. For each tapped tab, only its
        // own fragment is visible and only its own tab view is selected.
        for (int shown = 0; shown < tabs.length; shown++) {
            Ui.tap(main, tabs[shown]);
            for (int i = 0; i < pages.length; i++) {
                assertEquals(i == shown, pages[i].isVisible());
                assertEquals(i == shown, main.findViewById(tabs[i]).isSelected());
            }
        }
    }

    @Test
    public void groupTitleTapSwitchesThePage() {
        MainActivity main = Ui.launch(R.id.tabgroup);
        ViewPager pager = main.findViewById(R.id.view_pagers);
        // The 50人以上群 title belongs to pager item 2. Tapping it moves the pager there and paints
        // the title in colorapptheme.
        TextView title = findText(main.findViewById(R.id.magic_indicators), "50人以上群");
        title.performClick();
        Ui.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.colorapptheme), title.getCurrentTextColor());
    }

    @Test
    public void quickSecondClickIsDropped() {
        final int[] clicks = {0};
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clicks[0]++;
            }
        };
        // Two onClick calls with no time between them deliver one onMultiClick. The listener never
        // touches the view here, so null is passed.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares by characters, so a Spanned text still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
