/*
 * Sets up the order screen as a swipeable pager with a sliding tab bar. It builds one list
 * fragment per tab title and hands each one its tab index, which picks its status filter.
 */
package com.example.ChargeMody.ProductOrder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.ChargeMody.R;
import com.example.ChargeMody.Shop.ContentViewPagerAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderMainActivity extends BaseActivity {

    private ContentViewPagerAdapter contentViewPagerAdapter;
    private ViewPager vpContent;
    private SlidingTabLayout tabLayout;

    /**
     * The order of these titles must match the index mapping in setPositionFragment, and the
     * array's length sets how many fragments are built.
     */
    private String[] newsTitle = {"全部订单","待支付","已支付", "售后/退款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_main_layout);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("订单");
        vpContent = findViewById(R.id.vp_news_content);
        tabLayout = findViewById(R.id.tab_layout);

        // The fragments are built in title order, so page i of the pager shows the list for title
        // i.
        contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), getFragments(), newsTitle);
        vpContent.setAdapter(contentViewPagerAdapter);

        // The tab bar is bound only after the pager has its adapter, with the same titles, so tabs
        // and pages line up.
        tabLayout.setViewPager(vpContent, newsTitle);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        int length = newsTitle.length;
        for (int i = 0; i < length; i++) {
            ProductOrderListFragmentNew orderListFragment = new ProductOrderListFragmentNew();
            // The index is set before the fragment is shown, so its first fetch already uses the
            // right status filter.
            orderListFragment.setPositionFragment(i);
            fragmentList.add(orderListFragment);
        }

        return fragmentList;
    }
}
