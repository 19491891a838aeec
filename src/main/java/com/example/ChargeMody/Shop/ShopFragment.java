/*
 * Builds a shop screen with an auto-playing image banner above a tab strip bound to a ViewPager of
 * list pages. On view setup the banner is configured and given one image, then a GET request
 * fetches the category list. A response code of "0" replaces the three placeholder arrays with
 * server data, and those parallel arrays then drive both the page fragments and the tab labels.
 * Any other code shows the server's message instead, and no adapter is set.
 */
package com.example.ChargeMody.Shop;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseFragment;
import com.example.ChargeMody.utils.BannerImageLoader;
import com.example.ChargeMody.utils.MyImageLoader;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment {
    /**
     * These arrays are parallel: index i of each describes the same tab, and getFragments reads
     * all three by the length of newsTitle.
     */
    private String[] newsTitle = {"家用保险", "新能源汽车", "充电桩"};
    private int[] newsTitleId = {1, 2, 3};
    private int[] displayRule = {1, 2, 3};
    private ViewPager vpContent;
    private SlidingTabLayout tabLayout;

    private ContentViewPagerAdapter contentViewPagerAdapter;
    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_layout;
    }
    private Banner banner;
    @Override
    public void initUI(View view) {
        vpContent = view.findViewById(R.id.vp_news_content);
        tabLayout = view.findViewById(R.id.tab_layout);
        banner = view.findViewById(R.id.banner);

        // The banner is set up before the category request and does not depend on its result.
        initBanner();
        selectClassifyList();

    }

    private List<Fragment> getFragments() {

        List<Fragment> fragments = new ArrayList<>();
        ShopListFragment fragment = null;
        // Rule 1 is passed through unchanged, while any other rule (for example 3) becomes 2, so
        // each page receives either 1 or 2 along with its category id.
        for (int i = 0; i < newsTitle.length; i++) {
            if (displayRule[i] == 1){
                fragment = new ShopListFragment(displayRule[i]);
            }else {
                fragment = new ShopListFragment(2);
            }

            fragment.setPositionFragment(newsTitleId[i]);
            fragments.add(fragment);
        }
        return fragments;
    }


    List<String> images = new ArrayList<>();
    private void initBanner() {
        //自定义图片加载器
        MyImageLoader simpleImageLoader = new MyImageLoader();
        banner.setImageLoader(simpleImageLoader);
        //自定义相对位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //使用自定义图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //banner设置方法全部调用完毕时最后调用
        banner.start();



        images.add("http://image.shop-service.example/shop/image/static/bg_banner.png");
        // The update call runs after start, replacing the banner's image list with this single
        // URL.
        banner.update(images);

    }

    public void selectClassifyList(){
        RequestParams params = new RequestParams();
        Get("https://api.shop-service.example/shopcentreapi/classify/selectClassifyList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                Log.e("111111",json.toString() );
                String code = json.getString("code");
                if (code.equals("0")) {
                    List<ShopTypeListModel.DataBean> data = JSONArray.parseArray(json.getString("data"), ShopTypeListModel.DataBean.class);
                    int size = data.size();

                    // The arrays are reallocated to the server's count, so five categories give
                    // five-element arrays. getFragments reads these fields, so it must run only
                    // after this loop fills them.
                    newsTitle=new String[size];
                    newsTitleId=new int[size];
                    displayRule=new int[size];
                    for (int i=0;i<size;i++){
                        newsTitle[i]=data.get(i).getDisplayName();
                        newsTitleId[i]=data.get(i).getId();
                        displayRule[i]=data.get(i).getDisplayRule();
                    }

                    //初始化   ViewPager
                    contentViewPagerAdapter = new ContentViewPagerAdapter(getChildFragmentManager() , getFragments(),newsTitle );
                    // The adapter and the tab layout receive the same title array, so tab labels
                    // and pages line up by index.
                    vpContent.setAdapter(contentViewPagerAdapter);

                    //将TabLayout和ViewPager绑定在一起
                    tabLayout.setViewPager(vpContent, newsTitle);

                } else {
                    toast(json.getString("msg"));

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On network failure no adapter is set, so the placeholder titles are never shown
                // as tabs.
                toast("网络连接失败");
            }
        });
    }

}
