/*
 * Lists the user's invoice application history in pages. fetchData posts the saved token,
 * currentPage and pageSize to the invoice endpoint. Pull-to-refresh resets currentPage to 1, and
 * the adapter's load-more callback advances it while pages remain. Page 1 replaces the list and
 * later pages append, pageCount from the server decides when load-more ends, and a 501 code logs
 * the user out to LoginActivity.
 */
package com.example.ChargeMody.Order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.ApplicationHistoryAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.ApplicationHistoryBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请历史
 */
public class ApplicationHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ApplicationHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Total pages reported by the last response; it holds 0 until the first reply arrives, so
     * load-more does nothing before then.
     */
    private int pageCount;
    /**
     * Holds the first page handed to the adapter; later pages are appended through the adapter.
     */
    private List<ApplicationHistoryBean.DataBean> datalist;
    private TextView tvZanwushuju;
    private LinearLayout layoutZanwushuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_description);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("申请历史");
        datalist = new ArrayList<>();
        recyclerView =  findViewById(R.id.recyclerView);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ApplicationHistoryAdapter(R.layout.item_application_history);
        recyclerView.setAdapter(adapter);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page so the reply replaces the list instead of
                // appending to it.
                currentPage = 1;
                fetchData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page only while pages remain. For example, with pageCount 3,
                // pages 2 and 3 are fetched and then nothing more.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        }, recyclerView);
        fetchData();
    }


    /*****************************************************************************************************************************************
     ************** 网络请求数据
     * ***********************************/

    //唤醒网络请求，获取数据
    public void fetchData() {
        showProgress();
        RequestParams params = new RequestParams();
        // Sends the token saved at login; PageNumber and PageSize come from currentPage and
        // pageSize.
        params.add("token", LocalSaveUtils.getKey2Value(this,"token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://api.charging.example" + Constant.GET_INVOICE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(responseString);
                    // The refresh spinner stops as soon as any reply parses, whatever its code.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Uses contains rather than equals, so any code whose text includes 200 counts
                    // as success.
                    if (object.getString("code").contains("200")) {
                        // An empty data string shows the empty-state placeholder, and the page-1
                        // branch below falls back to an empty list if parsing yields null.
                        if(object.getString("data").equals("")){
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无发票申请历史");
                        }else{
                            layoutZanwushuju.setVisibility(View.GONE);

                        }
                        List<ApplicationHistoryBean.DataBean> data = JSONArray.parseArray(object.
                                getString("data"), ApplicationHistoryBean.DataBean.class);
                        // PageCount is read from the top level of the response, beside data.
                        pageCount = object.getInteger("PageCount");
                        if (currentPage == 1) {
                            // The list the adapter holds is emptied, then replaced by the parsed
                            // page, or an empty list when parsing gives null.
                            datalist.clear();
                            datalist = data != null ? data : new ArrayList<>();
                            adapter.setNewData(datalist);
                        } else {
                            adapter.addData(data);
                        }
                        adapter.loadMoreComplete();
                        // Once the current page reaches pageCount, for example page 3 of 3,
                        // load-more is ended so the footer stops requesting.
                        if (currentPage >= pageCount) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // Code 501 clears the stored session and password, then restarts at
                        // LoginActivity with a cleared task so Back cannot return here.
                        if (object.getString("code").equals("501")){
                            toast(object.getString("msg"));
                            LocalSaveUtils.clear(ApplicationHistoryActivity.this);
                            LocalSaveUtils.clearpassword(ApplicationHistoryActivity.this);
                            Intent intent = new Intent(ApplicationHistoryActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }else {
                            toast(object.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    Log.e("TAG_History", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                refreshLayout.setRefreshing(false);
                // A failed load-more rolls currentPage back, so the retry offered by loadMoreFail
                // requests the same page again. A failure on page 1 leaves the page unchanged.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
                toast("网络连接失败");
            }
        });
    }
    /**********************************************************************************************************************************************
     ************** 网络请求数据
     *******************************************************************************************************************************************/

}
