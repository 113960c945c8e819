/*
 * onCreate adds each page to the container once, under the tag "tab" plus its index, links tab i
 * to showFragment(i), and then shows page 0. showFragment shows one page, hides the rest, and
 * marks only that page's tab as selected. fragments and tabs are parallel arrays: the same index
 * ties a tab to its page.
 */
package com.tx.addcontact.view.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tx.addcontact.R;
import com.tx.addcontact.view.main.fragment.GroupResourcesFragment;
import com.tx.addcontact.view.main.fragment.HomeFragment;
import com.tx.addcontact.view.main.fragment.MyFragment;
import com.tx.addcontact.view.main.fragment.ResourcesFragment;

/**
 * The launcher: four tabs (首页, 群资源, 资源, 我的) over one container, which shows one of the
 * four pages at a time; the home page first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * New pages are made with every instance, but a recreated activity replaces them with the
     * restored ones in onCreate.
     */
    private final Fragment[] fragments = {new HomeFragment(), new GroupResourcesFragment(),
            new ResourcesFragment(), new MyFragment()};
    /**
     * Must keep the same order and length as fragments.
     */
    private final int[] tabs = {R.id.tabhome, R.id.tabgroup, R.id.tabresources, R.id.tabmy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // a recreated activity finds its pages again
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                // Without the restore check, recreation would add a second copy of each page over
                // the restored one.
                transaction.add(R.id.container, fragments[i], "tab" + i);
            }
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFragment(index);
                }
            });
        }
        // commitNow adds the pages at once, so showFragment can show and hide them right away.
        transaction.commitNow();
        showFragment(0);
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // The selected state drives the tab's look.
            findViewById(tabs[i]).setSelected(i == index);
        }
        transaction.commitNow();
    }
}
