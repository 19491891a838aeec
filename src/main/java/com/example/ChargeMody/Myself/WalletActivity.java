/*
 * Lists the user's wallet records page by page: pull-to-refresh restarts at page 1 and the
 * adapter's load-more asks for the next page. currentPage and pageSize are inherited from the base
 * class; pageCount comes from each successful reply and caps load-more. Page 1 replaces the list,
 * later pages append, and load-more is ended once the current page reaches the page count. A
 * failed load-more steps currentPage back so the next attempt asks for the same page; 501 sends
 * the user to login and closes this screen.
 */
package com.example.ChargeMody.Myself;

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
import com.example.ChargeMody.adapter.WalletAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.MoneyBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 钱包明细：充值与充电消费记录
 */
public class WalletActivity extends BaseActivity {
    private LinearLayout layoutZanwushuju;
    private WalletAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Total pages from the last reply; 0 until the first reply arrives, so load-more does nothing
     * before then.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("钱包明细");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        ((TextView) layoutZanwushuju.getChildAt(0)).setText("暂无钱包明细"); // 布局与消息中心共用
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        adapter = new WalletAdapter(R.layout.item_wallet);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page so the reply replaces the list instead of appending to
                // it.
                currentPage = 1;
                fetchData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With pageCount 3, pages 2 and 3 are requested, then this guard stops further
                // calls.
                if (currentPage < pageCount) {
                    // The page is raised before the request; onFailure lowers it again if the
                    // request fails.
                    currentPage++;
                    fetchData();
                }
            }
        }, recyclerView);
        fetchData();
    }

    private void fetchData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://api.server.example" + Constant.GET_PAY_RECORD_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        layoutZanwushuju.setVisibility(jsonObject.getString("data").equals("") ? View.VISIBLE : View.GONE);
                        List<MoneyBean.DataBean> result = JSONArray.parseArray(jsonObject.getString("data"), MoneyBean.DataBean.class);
                        // Set before the end check below, so that check uses this reply's count.
                        pageCount = jsonObject.getInteger("PageCount");
                        // Page 1 comes from a refresh or the first load and replaces the list; any
                        // later page is appended.
                        if (currentPage == 1) {
                            adapter.setNewData(result);
                        } else {
                            adapter.addData(result);
                        }
                        adapter.loadMoreComplete();
                        // Example: currentPage 3 and pageCount 3 switch the footer to its no-more
                        // state; loadMoreComplete first clears the loading state for the page just
                        // added.
                        if (currentPage >= pageCount) {
                            adapter.loadMoreEnd();
                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(WalletActivity.this);
                        LocalSaveUtils.clearpassword(WalletActivity.this);
                        Intent intent = new Intent(WalletActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.setRefreshing(false);
                // Only a load-more failure rolls back: page 2 failing sets currentPage to 1, so
                // the next load-more asks for page 2 again; a page-1 failure just stops the
                // spinner.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
