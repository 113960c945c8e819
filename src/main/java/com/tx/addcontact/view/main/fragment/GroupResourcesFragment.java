/*
 * Hosts three tabbed pages in a ViewPager whose adapter receives the titles in mTitleDataList. A
 * MagicIndicator tab strip is bound to the pager so that tab taps and swipes stay in step. An
 * add-group button opens AddgroupActivity for users with a saved userID and the login screen for
 * everyone else.
 */
package com.tx.addcontact.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tx.addcontact.R;
import com.tx.addcontact.adapter.Viewpageadapter;
import com.tx.addcontact.view.sonview.my.login.LoginActivity;
import com.tx.addcontact.view.sonview.resources.AddgroupActivity;
import com.weixin.tool.util.SharedUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 群资源页面
 */
public class GroupResourcesFragment extends Fragment {

    /**
     * Tab titles in page order. The tab strip takes its count and text from this array, and the
     * same array is passed to Viewpageadapter.
     */
    public String[] mTitleDataList = {"推荐", "1~50人群","50人以上群"};
    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    private Viewpageadapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_groupresources, container, false);
        viewpager = view.findViewById(R.id.view_pagers);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        adapter = new Viewpageadapter(getChildFragmentManager(),mTitleDataList);
        // The offscreen limit of 2 set next keeps every page alive from any position. From page 0,
        // for example, pages 1 and 2 are both within two steps.
        viewpager.setAdapter(adapter);
        // 设置viewpage缓存
        viewpager.setOffscreenPageLimit(2);

        magicIndicator = view.findViewById(R.id.magic_indicators);
        // Runs after the pager has its adapter, because initMagicIndicator binds the tab strip to
        // viewpager.
        initMagicIndicator();

        view.findViewById(R.id.addgroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a saved userID the add-group screen opens. Otherwise the login screen opens
                // along with a toast.
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(), AddgroupActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Builds a CommonNavigator with one colour-changing title per entry in mTitleDataList and a
     * fixed-width rounded line indicator, then binds it to viewpager.
     */
    private void initMagicIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if the title array is null.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorapptheme));
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the width from indicator_line_width instead of
                // the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                linePagerIndicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorapptheme));
                linePagerIndicator.setRoundRadius(5f);
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Links the pager's scroll and page-change events to the indicator, so swiping moves the
        // line and the title colours.
        ViewPagerHelper.bind(magicIndicator,viewpager);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
