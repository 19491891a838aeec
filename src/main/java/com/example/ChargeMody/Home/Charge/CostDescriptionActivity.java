/*
 * Shows the time-of-day price list for one charging pile, titled as the electricity fee when the
 * emType extra is "A" and as the service fee otherwise. initUI reads the extras, builds the list
 * and pull-to-refresh, then fetches once; each pull refetches the whole list for the same epId. On
 * a 200 reply the data array replaces the adapter contents and the empty placeholder shows only
 * when data is an empty string; other codes toast the server message.
 */
package com.example.ChargeMody.Home.Charge;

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
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.CostDescriptionAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.ElectricPileRateBean;
import com.example.ChargeMody.utils.Constant;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 电费（emType A）或服务费（emType B）的分时段价格
 */
public class CostDescriptionActivity extends BaseActivity {
    private CostDescriptionAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout layoutZanwushuju;
    /**
     * Pile id from the launching intent; read once in initUI and reused by every refresh.
     */
    private String epId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_description);
        initUI();
    }

    @Override
    protected void initUI() {
        epId = getIntent().getStringExtra("epId");
        String emType = getIntent().getStringExtra("emType");
        // Any emType other than "A" gets the service-fee title; the adapter receives the same
        // value.
        setHeaderTitle(emType.equals("A") ? "电费" : "服务费");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CostDescriptionAdapter(R.layout.item_cost_description);
        adapter.setEmType(emType);
        recyclerView.setAdapter(adapter);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        ((TextView) findViewById(R.id.tv_zanwushuju)).setText("暂无收费信息");
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        // First load; the refresh spinner is not shown for this request.
        fetchData();
    }

    private void fetchData() {
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        Post("https://api.charging.example" + Constant.GET_ELECTRIC_MONEY_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The spinner stops before parsing, so it ends even if parsing throws.
                refreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        layoutZanwushuju.setVisibility(jsonObject.getString("data").equals("") ? View.VISIBLE : View.GONE);
                        // setNewData replaces rather than appends, since each fetch returns the
                        // full list.
                        adapter.setNewData(JSONArray.parseArray(jsonObject.getString("data"), ElectricPileRateBean.DataBean.class));
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure only stops the spinner; the previous list stays on screen.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
