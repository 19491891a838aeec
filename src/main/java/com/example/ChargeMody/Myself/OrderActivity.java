/*
 * Shows the user's orders as a paged, pull-to-refresh list and opens the invoice screen from a
 * text button. fetchData posts the saved token, currentPage and pageSize to the order-list
 * endpoint. Its handler either replaces the list (page 1) or appends to it (later pages), and
 * stores the server's page count in pageCount, which the load-more listener checks.
 * Pull-to-refresh and onResume reset currentPage to 1 before fetching, load-more advances it, and
 * a failed load-more rolls it back. A 501 code clears saved login data and restarts at the login
 * screen.
 */
package com.example.ChargeMody.Myself;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.Order.DrawABillActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.OrderAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private List<OrderBean.DataBean> dataBeanList;
    /**
     * Filled from "PageCount" on each successful response and compared with currentPage to decide
     * whether another page exists.
     */
    private  int pageCount;/*总页数*/
    private TextView tvKaifapiao;/*开发票*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("订单");
        dataBeanList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        adapter = new OrderAdapter(R.layout.item_order);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Back to the first page, so the success handler replaces the list instead of
                // appending to it.
                currentPage = 1;
                fetchData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Asks for the next page only while pages remain; with pageCount 3 and currentPage
                // 3, nothing is fetched.
                if (currentPage< pageCount){
                    currentPage = currentPage+1;
                    fetchData();
                }
            }
        },recyclerView);

        tvKaifapiao = findViewById(R.id.tv_kaifapiao);
        tvKaifapiao.setOnClickListener(this);
        fetchData();
    }
    public void fetchData(){
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this,"token"));
        // RequestParams.add takes string values, so the page number and size are converted.
        params.add("PageNumber",String.valueOf(currentPage));//一定要转成字符串
        params.add("PageSize",String.valueOf(pageSize));//一定要转成字符串
        params.add("olState","all");
        params.add("invoice", "0");
        Post("https://api.server.example"+ Constant.GET_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Undoes the load-more increment so the next attempt requests the same page;
                    // loadMoreFail lets the adapter offer a retry. A failed page 1 leaves the
                    // shown list as it was.
                    if (currentPage>1){
                        currentPage = currentPage-1;
                        adapter.loadMoreFail();
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject= JSON.parseObject(responseString);
                    // Any code string containing "200" counts as success.
                    if (jsonObject.getString("code").contains("200")){
                        List<OrderBean.DataBean> list= JSONArray.parseArray(jsonObject.getString("data"),OrderBean.DataBean.class);
                        // getInteger returns an Integer that is unboxed here; if "PageCount" is
                        // absent, the exception is caught below and no data is applied.
                        pageCount=jsonObject.getInteger("PageCount");
                        if (currentPage==1){
                            dataBeanList.clear();
                            // The field is swapped for the parsed list, or an empty list when
                            // "data" is null, and that list becomes the adapter's data.
                            dataBeanList=list!=null?list:new ArrayList<>();
                            adapter.setNewData(dataBeanList);
                        }else{
                            // Later pages are appended after the rows already shown.
                            adapter.addData(list);
                        }
                        adapter.loadMoreComplete();
                        // Once the last page has loaded, the adapter stops asking for more; with
                        // pageCount 2, loading page 2 ends it.
                        if (currentPage>=pageCount){
                            adapter.loadMoreEnd();
                        }

                    }else if (jsonObject.getString("code").equals("501")) {
                        OrderActivity.this.toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(OrderActivity.this);
                        LocalSaveUtils.clearpassword(OrderActivity.this);
                        Intent intent = new Intent(OrderActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        OrderActivity.this.startActivity(intent);
                        OrderActivity.this.finish();
                    }else{
                        OrderActivity.this.toast(jsonObject.getString("msg"));
                    }

                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
       // Returning to this screen, for example from the invoice screen, reloads the list from page
       // 1.
       currentPage=1;
       fetchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_kaifapiao:
                launchActivity(DrawABillActivity.class, null);
                break;
        }
    }
}
