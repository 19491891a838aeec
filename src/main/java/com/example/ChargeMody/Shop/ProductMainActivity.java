/*
 * Builds the shop screen: an auto-playing banner on top, and a tabbed pager whose categories come
 * from a server request. onCreate inflates the layout, then initUI finds the views, starts the
 * banner and sends the category request. On success, the response fills three parallel arrays of
 * name, id and display rule. getFragments turns these into one ShopListFragment per entry, and the
 * adapter and tab strip are then attached to the pager. The default array values are never shown,
 * because the adapter is only built on that success path.
 */
package com.example.ChargeMody.Shop;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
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

public class ProductMainActivity extends BaseActivity {

    private Banner banner;
    private ViewPager vpContent;
    private SlidingTabLayout tabLayout;
    /**
     * These are parallel arrays indexed by tab: title, category id and display rule. They must
     * stay the same length, because getFragments loops over newsTitle's length and reads the other
     * two by the same index.
     */
    private String[] newsTitle = {"家用保险","新能源汽车","充电桩"};
    private int[] newsTitleId = {1,2,3};
    private int[] displayRule = {1,2,3};


    private ContentViewPagerAdapter contentViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_layout);
        initUI();
    }

    @Override
    public void initUI() {
        vpContent =  findViewById(R.id.vp_news_content);
        tabLayout = findViewById(R.id.tab_layout);
        banner = findViewById(R.id.banner);
        initBanner();
        selectClassifyList();
    }
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < newsTitle.length; i++) {
            ShopListFragment fragment;
            // Rule 1 is passed through as is, while any other rule, for example 3, builds the
            // fragment with 2.
            if(displayRule[i] == 1){
                fragment = new ShopListFragment(displayRule[i]);
            }else {
                fragment = new ShopListFragment(2);
            }

            // The fragment gets the category id, not the tab index.
            fragment.setPositionFragment(newsTitleId[i]);
            fragments.add(fragment);
        }
        return fragments;
    }



    List<String> images = new ArrayList<>();
    private void initBanner() {
        MyImageLoader loader = new MyImageLoader();

        banner.setImageLoader(loader);
        //设置Indicator的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);

        banner.setImageLoader(new BannerImageLoader());
        //设置内置样式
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

        images.add("http://image.shop.example/shop/image/static/bg_banner.png");
        // update runs after start and sets the banner's images to the single URL in images.
        banner.update(images);
    }


    public void  selectClassifyList(){
        RequestParams params = new RequestParams();
        // The request carries no parameters, and its outcome arrives in one of the two callbacks
        // below.
        Get("https://api.shop.example/shopcentreapi/classify/selectClassifyList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                Log.e("111111",jsonObject.toString());
                String code  = jsonObject.getString("code");
                if(code.equals("0")){
                    List<ShopTypeListModel.DataBean> list = JSONArray.parseArray(jsonObject.getString("data"), ShopTypeListModel.DataBean.class);
                    int count = list.size();
                    // The arrays are replaced with ones sized to the response, so an empty data
                    // list gives zero tabs.
                    newsTitle = new String[count];
                    newsTitleId = new int[count];
                    displayRule = new int[count];
                    for (int i = 0;i<count;i++){
                        newsTitle[i] = list.get(i).getName();
                        newsTitleId[i] = list.get(i).getId();
                        displayRule[i] = list.get(i).getDisplayRule();
                    }
                    // The same title array goes to both the adapter and the tab strip, so pager
                    // titles and tab labels match.
                    contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), getFragments(), newsTitle);
                    vpContent.setAdapter(contentViewPagerAdapter);
                    // This runs after setAdapter, because the tab strip reads the pager's adapter
                    // when it is attached.
                    tabLayout.setViewPager(vpContent,newsTitle);


                }else {
                    // A code other than "0" shows the server's msg and leaves the pager with no
                    // adapter.
                    toast(jsonObject.getString("msg"));
                }

            }

            // A failure is told to the user; the pager keeps no adapter and stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toast("网络连接失败");
            }
        });

    }
}
