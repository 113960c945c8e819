/*
 * Drives a pager with one page per title; titles.length sets the page count. Each page is a
 * GroupFragment whose argument is the page index as text.
 */
package com.tx.addcontact.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tx.addcontact.view.main.fragment.GroupFragment;

/**
 * One GroupFragment per title; the title's index is the group category.
 */
public class Viewpageadapter extends FragmentPagerAdapter {

    private final String[] titles;

    public Viewpageadapter(FragmentManager fm, String[] titles) {
        // With this behaviour only the visible page's fragment reaches the resumed state; the
        // others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The position becomes the category string, for example page 2 gives "2".
        return GroupFragment.getInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
