/*
 * Shows the user's orders in three tabs: in progress, completed and cancelled. A pager adapter
 * creates one MyOrdersFragment per tab, passing it the tab index. The intent extra "status" picks
 * the tab that opens first. A static instance lets other code reach this screen while it is alive.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.ui.fragment.MyOrdersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseNewActivity {

    private TabLayout tablayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Set in onCreate so other code can reach the open order screen, and cleared when it is
     * destroyed.
     */
    public static MyOrdersActivity instance = null;
    /**
     * Returns null when no order screen is open.
     */
    public static MyOrdersActivity getInstance() { return instance; }
    public String selected_day ;
    public List<String> tabIndicators;
    private ViewPager mViewPager;
    /**
     * The starting tab index from the intent, 0 when the extra is missing; a value outside 0 to 2
     * gives a null tab in initTab.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        Toolbar appbar = findViewById(R.id.toolbar);
        setSupportActionBar(appbar);
        initTopBar("我的订单");
        // The toolbar's navigation icon closes the screen.
        appbar.setNavigationOnClickListener(view -> finish());
        instance = this;
        this.selected_day ="";
        status = this.getIntent().getIntExtra("status", 0);
        tablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.container);
        initTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this screen, so a newer instance created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    private void initTab() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("进行中");
        tabIndicators.add("已完成");
        tabIndicators.add("已取消");
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs are grey and the selected tab is green.
        tablayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#00bb2c"));
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        tablayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        ViewCompat.setElevation(tablayout, 1);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tab labels
        // come from tabIndicators; status can be selected only after this, once the tabs exist.
        tablayout.setupWithViewPager(mViewPager);
        tablayout.getTabAt(status).select();
    }


    //*******************************************************************************************//
    //VIEW PAGER ADAPTER
    //*******************************************************************************************//
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
            // position; the tab position becomes the fragment's argument.
            return (MyOrdersFragment.newInstance(position));
        }

        @Override
        public int getCount() {
            // The page count follows tabIndicators, which initTab fills before the adapter is set.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
