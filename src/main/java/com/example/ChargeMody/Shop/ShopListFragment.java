/*
 * Shows one category's products as a paged list that is either a single column or a grid, and
 * opens a product's detail page on tap. The column count and category id are kept in the fragment
 * arguments and read once in initUI. initUI builds the adapter, wires pull-to-refresh, load-more
 * and item clicks, then requests the first page. Every request goes through getProductListData,
 * which sends the category with the shared currentPage and pageSize. Its callback stops the
 * refresh spinner, replaces the list for page 1 or appends otherwise, and updates pageCount, which
 * the load-more check compares against.
 */
package com.example.ChargeMody.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseFragment;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//商品列表(一行两列、一行一列)
public class ShopListFragment extends BaseFragment {

    /**
     * Starts empty and is handed to the adapter in initAdapter; each successful response reassigns
     * it to that page's records before they are passed to the adapter.
     */
    private List<ProductListModel.DataBean.RecordsBean> records = new ArrayList<>();
    private RecyclerView rvContent;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the page total from the last successful response and stays 0 until one arrives; the
     * load-more listener compares currentPage against it.
     */
    private int pageCount; //总页数
    private ShopListFragmentAdapter shopListFragmentAdapter;
    private int classId;//栏目id
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    /**
     * A value of 1 selects a vertical list; any other value is used as the grid's span count.
     */
    private int num; //一行列数

    /**
     * The column count must be set before initUI runs, because initAdapter reads it to choose the
     * layout manager and the item layout. It and the category id are kept in the arguments, so a
     * page the system makes again (after a rotation or a restore) with the empty constructor has them.
     */
    public ShopListFragment(){
    }

    /**
     * Creates the arguments bundle that initUI reads and setPositionFragment writes; the empty
     * constructor does not create one.
     */
    public ShopListFragment(int num){
        setArguments(new Bundle());
        getArguments().putInt("num", num);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    public void initUI(View view) {
        // Bundle.getInt returns 0 for a key that was never put, so a missing category id is sent
        // as 0.
        num = getArguments().getInt("num");
        classId = getArguments().getInt("classId");

        rvContent = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layoutZanwushuju = view.findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = view.findViewById(R.id.tv_zanwushuju);

        // Must run before the listeners below, because they are attached to the adapter this call
        // creates.
        initAdapter(num);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes back to the first page, so the success handler replaces the list
                // instead of appending to it.
                currentPage = 1;
                getProductListData();
            }
        });

        //上拉加载
        shopListFragmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only asks for a page while one remains: with pageCount 3 and currentPage 2 it
                // loads page 3, and at page 3 nothing is sent.
                if (currentPage <pageCount) {
                    currentPage++;
                    getProductListData();
                }
            }
        },rvContent);

        shopListFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 3 products open as a web page built from the goods URL and poster title;
                // every other type opens the native detail screen by product id.
                if (shopListFragmentAdapter.getData().get(position).getType()==3){
                    Intent intent = new Intent(getActivity(), ProductDetailHtmlActivity.class);
                    intent.putExtra("flag_product_poster_title", shopListFragmentAdapter.getData().get(position).getPosterTitle());
                    intent.putExtra("flag_product_html_url", shopListFragmentAdapter.getData().get(position).getGoodsUrl());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("flag_product_id", shopListFragmentAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getProductListData();
            }
        });

        //上拉加载
        shopListFragmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (currentPage <pageCount) {
                    currentPage++;
                    getProductListData();
                }
            }
        },rvContent);

        // First request, made after the adapter and its listeners exist so the response has a list
        // to fill.
        getProductListData();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter(int num) {

        // With num 1 the list is vertical and uses the one-per-row item layout. With num 2, for
        // example, it becomes a two-column grid using the two-per-row item layout.
        if (num==1){
            rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            shopListFragmentAdapter = new ShopListFragmentAdapter(R.layout.fragment_shop_list_one_item,records);
        }else {
            rvContent.setLayoutManager(new GridLayoutManager(getActivity(),num));
            shopListFragmentAdapter = new ShopListFragmentAdapter(R.layout.fragment_shop_list_two_item,records);
        }

        rvContent.setAdapter(shopListFragmentAdapter);
    }

    /**
     * 获取商品列表数据
     */
    private void getProductListData() {
        // All three values are sent as strings: category id, page number (page 1 is the first) and
        // page size.
        RequestParams requestParams = new RequestParams();
        requestParams.add("classify",""+classId);
        requestParams.add("pageNum",""+currentPage);
        requestParams.add("pageSize",""+pageSize);
        // Each handler wraps its work in try/catch, so an error while parsing or updating views is
        // caught there and does not leave the callback.
        Get("https://api.shop-backend.example/shopcentreapi/spu/selectByPage", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // Stops the spinner on failure as well, so a failed pull-down does not leave
                    // it spinning. The list itself is left unchanged; a failed later page is marked
                    // failed and the page counter goes back, so that page is asked for again.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (currentPage > 1) {
                        currentPage--;
                        shopListFragmentAdapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    JSONObject jsonObject = JSON.parseObject(responseString);
                    Log.e("1111111商品列表",jsonObject.toString());
                    String code = jsonObject.getString("code");
                    // A code of "0" marks success; any other code shows the server's msg as a
                    // toast and leaves the list as it was.
                    if (code.equals("0")){
                        // An empty data string shows the no-products view; the same view is
                        // decided again below from the parsed page count.
                        if (jsonObject.getString("data").equals("")){
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无商品数据展示");
                        }else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }

                        ProductListModel.DataBean data = JSON.parseObject(jsonObject.getString("data"), ProductListModel.DataBean.class);
                        pageCount = data.getPages();
                        records = data.getRecords();

                        // A page count of 0 means the category has no products, so the empty view
                        // is shown even when data was not an empty string.
                        if (pageCount==0){
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无商品数据展示");
                        }else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }

                        // Page 1 replaces every row (first load or pull-to-refresh); later pages
                        // are appended after the rows already shown.
                        if (currentPage == 1) {
                            shopListFragmentAdapter.setNewData(records);
                        } else {
                            shopListFragmentAdapter.addData(records);
                        }

                        // Ends the current load-more spinner, then switches to the end state at
                        // the last page. With pageCount 3, pages 1 and 2 keep load-more on and
                        // page 3 ends it. With pageCount 0, page 1 also ends it because 1 >= 0.
                        shopListFragmentAdapter.loadMoreComplete();
                        if (currentPage >= pageCount) {
                            shopListFragmentAdapter.loadMoreEnd();
                        }
                    }else {
                        toast(jsonObject.getString("msg"));
                    }


                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 设置栏目Id
     */
    public void setPositionFragment(int classId) {
        // Needs the arguments bundle, which only the one-argument constructor creates, and takes
        // effect only if called before initUI reads classId.
        getArguments().putInt("classId", classId);
    }
}
