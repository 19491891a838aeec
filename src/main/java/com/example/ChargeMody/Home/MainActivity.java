/*
 * Hosts four tab fragments (home, shop, orders, me) under a bottom navigation bar. A tab selection
 * goes to onSelectFragment, which hides every added fragment and then adds or shows the chosen
 * one, tagged with its index. The Type extra from the intent is passed only to the home fragment,
 * through a Bundle. On create, the activity also runs a version check and registers itself with
 * MActivityManager.
 */
package com.example.ChargeMody.Home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.example.ChargeMody.Myself.MyselfFragment;
import com.example.ChargeMody.Order.OrderFragment;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Shop.ShopFragment;
import com.example.ChargeMody.base.BaseFragmentActivity;
import com.example.ChargeMody.utils.MActivityManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
    private BottomNavigationBar bottomNavigationBar;
    //四个Fragment
   private HomeFragment fragmentHome;
   private ShopFragment fragmentShop;
   private OrderFragment orderFragment;
   private MyselfFragment myselfFragment;

    //fragment集合
    private List<Fragment> fragmentList;
    private FragmentManager  fragmentManager;

    /**
     * -1 matches no tab, so the first onSelectFragment(0) is never skipped as a repeat.
     */
    private  int currentPosition = -1;

    private String Type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 竖屏时取消方向限制
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_main);
        checkNewVersion(true);
        MActivityManager.getInstance().addActivity(this);
        initUI();

    }

    @Override
    protected void initUI() {
        Type =getIntent().getStringExtra("Type") ;
        // Only fetched if unset, so a second initUI call reuses the same manager.
        if (fragmentManager==null){
            fragmentManager = getSupportFragmentManager();
        }
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);//设置模式
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.home_fill, "首页")
                .setInactiveIconResource(R.drawable.ic_home)//设置未选中状态下的图片资源
                .setInActiveColorResource(R.color.gray)//设置未选中状态是的颜色
                .setActiveColorResource(R.color.mainactivity_botton))//设置选中状态是的颜色

                .addItem(new BottomNavigationItem(R.drawable.ic_shop_fill, "商城")
                        .setInactiveIconResource(R.drawable.ic_shop)//设置未选中状态下的图片资源
                        .setInActiveColorResource(R.color.gray)//设置未选中状态是的颜色
                        .setActiveColorResource(R.color.mainactivity_botton))//设置选中状态是的颜色

                .addItem(new BottomNavigationItem(R.drawable.ic_file_text_fill, "订单")
                        .setInactiveIconResource(R.drawable.ic_file_text)//设置未选中状态下的图片资源
                        .setInActiveColorResource(R.color.gray)//设置未选中状态是的颜色
                        .setActiveColorResource(R.color.mainactivity_botton))//设置选中状态是的颜色
                .addItem(new BottomNavigationItem(R.drawable.ic_mine_fill, "我的")
                        .setInactiveIconResource(R.drawable.ic_mine)//设置未选中状态下的图片资源
                        .setInActiveColorResource(R.color.gray)//设置未选中状态是的颜色
                        .setActiveColorResource(R.color.mainactivity_botton))//设置选中状态是的颜色

                .setFirstSelectedPosition(0)//设置默认选择的按钮
                .initialise();//所有的设置需在调用该方法前完成
        // Only plain selection switches fragments; reselecting the current tab does nothing.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {

                onSelectFragment(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        setFragments();

    }

    /**
     * Builds the tab list in navigation order: home from newInstance with the Type bundle, then
     * shop, orders and me. The fragmentHome field's own instance is not placed in the list.
     */
    private void setFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("Type", Type);

        fragmentList = new ArrayList<>();
        fragmentShop = new ShopFragment();
        fragmentHome = new HomeFragment();
        orderFragment = new OrderFragment();
        myselfFragment = new MyselfFragment();
        fragmentList.add(HomeFragment.newInstance(bundle));
        fragmentList.add(fragmentShop);
        fragmentList.add(orderFragment);
        fragmentList.add(myselfFragment);
        // When the activity is recreated (rotation, process restore) the fragment manager has
        // already restored the tabs' fragments; those are used instead of adding a second set.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragmentList.set(i, restored);
            }
        }
        //设置第一个默认
        onSelectFragment(0);
    }
    /**
     * Ignores a repeat of the current tab. Otherwise hides all added fragments, then adds the
     * chosen one the first time or shows it again, all in one transaction.
     */
    private void onSelectFragment(int position) {
        if (currentPosition==position){
            return;
        }
        currentPosition=position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        if (!fragmentList.get(position).isAdded()){//fragmentList.get(position)未被添加
            // The tag is the tab index as text, which is the key setFragments uses to find
            // restored fragments.
            transaction.add(R.id.content,fragmentList.get(position),String.valueOf(position));//声明：向activity_main中添加一个fragment
        }else{
            transaction.show(fragmentList.get(position));

        }

        // Allows the commit even after the activity's state was saved; a change made then may be
        // lost if the state is restored later.
        transaction.commitAllowingStateLoss();//提交变化
    }

    /**
     *        隐藏掉所有Fragment
     * */
    private void hideFragment(FragmentTransaction transaction){
        // Hides every added fragment, including the one about to be shown; the show call later in
        // the same transaction makes it visible again.
        for (Fragment fragment : fragmentList){
            if (fragment.isAdded()){
                transaction.hide(fragment);
            }
        }
    }



}
