/*
 * Shows a paged, pull-to-refresh list of orders fetched from the server, and opens a different
 * screen depending on a tapped order's charge state. initUI wires the list, the refresh and
 * load-more listeners, and starts the first fetch. fetchData posts the current page; on success it
 * replaces the list for page 1 and appends for later pages. currentPage is the shared cursor:
 * refresh and onResume reset it to 1, load-more advances it, and a failed later page rolls it
 * back. pageCount, taken from each successful reply, bounds how far load-more goes.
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
import com.example.ChargeMody.Home.Charge.ChargingActivity;
import com.example.ChargeMody.Home.Charge.OrderDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.OrderAdapter;
import com.example.ChargeMody.base.BaseFragment;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView tvTitleRight, tvZanwushuju;
    private SwipeRefreshLayout refreshLayout;
    private OrderAdapter adapter;
    /**
     * Item clicks read this list by position, so it must match what the adapter shows. Page 1
     * hands this same list to the adapter with setNewData, and later pages go through
     * adapter.addData.
     */
    private List<OrderBean.DataBean> dataBeanList;
    /**
     * Total pages from the last successful reply's PageCount. It is 0 until the first reply, and
     * since currentPage is at least 1, load-more sends nothing before then.
     */
    private int pageCount;
    private LinearLayout layoutZanwushuju;
    private Bundle bundle = null;

    @Override
    public void initUI(View view) {
        tvTitleRight = view.findViewById(R.id.tv_title_right);
        tvTitleRight.setOnClickListener(this);
        dataBeanList = new ArrayList<>();
        tvZanwushuju = view.findViewById(R.id.tv_zanwushuju);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        adapter = new OrderAdapter(R.layout.item_order);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Charge state "4" opens OrderDetailActivity with the pile's getEpPurl value under
                // epNumber. State "2" opens ChargingActivity with the pile number, pile id and
                // order id. Any other state only shows a toast.
                if (dataBeanList.get(position).getChargestate().equals("4")) {
                    bundle = new Bundle();
                    bundle.putString("epNumber", dataBeanList.get(position).getElectricPileEntity().getEpPurl());
                    bundle.putString("olId", dataBeanList.get(position).getOlId() + "");
                    launchActivity(OrderDetailActivity.class, bundle);
                } else if (dataBeanList.get(position).getChargestate().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("epNumber", dataBeanList.get(position).getElectricPileEntity().getEpNumber());
                    bundle.putString("epId", dataBeanList.get(position).getElectricPileEntity().getEpId());
                    bundle.putString("olId", dataBeanList.get(position).getOlId());
                    launchActivity(ChargingActivity.class, bundle);
                } else {
                    toast("暂无详情");
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1, so onSuccess replaces the list instead
                // of appending to it.
                currentPage = 1;
                fetchData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops at the last page the server reported. With pageCount 3, pages 2 and 3 are
                // each requested until they arrive and later scrolls send nothing.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        }, recyclerView);

        layoutZanwushuju = view.findViewById(R.id.layout_zanwushuju);
        fetchData();
    }

    public void fetchData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        // currentPage and pageSize decide which slice the server returns. olState "all" and
        // invoice "0" are sent on every request.
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        params.add("olState", "all");
        params.add("invoice", "0");
        Post("https://api.charging.example" + Constant.GET_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The spinner is turned off on failure too, or a pull-to-refresh would keep
                // spinning; a failed later page is given back, so the next scroll asks for it again.
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (currentPage > 1) {
                        currentPage--;
                        adapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    //关闭下拉刷新
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // Only code "200" touches the list. Code "501" clears the saved login data and
                    // password, then opens LoginActivity in a new task that clears the current
                    // one. Any other code just shows the server's msg.
                    if (jsonObject.getString("code").equals("200")) {
                        // An empty data string shows the empty-state layout. It is still parsed
                        // below, and on page 1 a null parse result becomes an empty list, so the
                        // adapter is cleared.
                        if (jsonObject.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无订单数据展示");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<OrderBean.DataBean> listdata = JSONArray.parseArray(jsonObject.getString("data"), OrderBean.DataBean.class);
                        pageCount = jsonObject.getInteger("PageCount");
                        // Worked example with pageCount 3: page 1 replaces the list, and pages 2
                        // and 3 are appended. After page 3, loadMoreEnd tells the adapter no
                        // further pages exist. loadMoreComplete runs first on every page, so the
                        // footer leaves its loading state.
                        if (currentPage == 1) {
                            dataBeanList.clear();
                            dataBeanList = listdata != null ? listdata : new ArrayList<>();
                            adapter.setNewData(dataBeanList);
                        } else {
                            adapter.addData(listdata);
                        }
                        adapter.loadMoreComplete();
                        if (currentPage >= pageCount)
                            adapter.loadMoreEnd();
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(getContext());
                        LocalSaveUtils.clearpassword(getContext());
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right: {
                // 发票开取
                launchActivity(DrawABillActivity.class, null);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, including a return from the detail or charging screen opened
        // by an item click.
        currentPage = 1;
        fetchData();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_layout;
    }
}
