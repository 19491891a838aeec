/*
 * Lists the orders that can be invoiced in a paged, pull-to-refresh list, lets the user tick rows
 * one by one or all at once, shows a running total of the ticked amounts, and passes the ticked
 * order ids on to InvoiceInformationActivity. fetchData posts the page request; on success it
 * replaces the rows for page 1 and appends them for later pages. The row icon listener and
 * onClickById set each bean's flag and its mapOrder entry, then calculateTotalMoney rebuilds the
 * total from the flags. onClick joins the mapOrder values into a comma-separated olIds string for
 * the next screen, and onResume reloads page 1 whenever the screen is shown again.
 */
package com.example.ChargeMody.Order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.ChargeMody.adapter.InvoiceAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开发票
 */
public class DrawABillActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageAllSelected;             //全选
    private Button btnOperationWay;                 //去开票
    private SwipeRefreshLayout refreshLayout;        //下拉刷新
    private RecyclerView recyclerView;          //recyclerview
    /**
     * Holds the rows the adapter draws; each page-1 load reassigns it to the newly parsed list,
     * which the adapter is then given as well, so both keep pointing at the same list.
     */
    private List<OrderBean.DataBean> dataBeanList;
    private InvoiceAdapter adapter;
    /**
     * Read from PageCount on every successful response; load-more only asks for another page while
     * currentPage is below this value.
     */
    private int pageCount; //总页数
    private TextView tvTotalMoney;              //总钱
    private double totalPrice;                      //价格总计
    private TextView tvRightTxt;                //右上角
    private LinearLayout layoutZanwushuju;     //暂无数据
    private TextView tvZanwushuju;
    /**
     * Built in onClick from mapOrder's values just before the invoice form is launched.
     */
    private String olIds = "";
    /**
     * Keyed by adapter position, not by order id; cleared whenever page 1 replaces the rows.
     */
    private Map<Integer, String> mapOrder = new LinkedHashMap<>();
    /**
     * Set only by the select-all toggle and cleared by calculateTotalMoney when any row is
     * unticked, or when page 1 is reloaded; ticking every row by hand never sets it back to true.
     */
    private boolean allSelected = false;
    /**
     * Always renders two decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_a_bill);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("开发票");
        dataBeanList = new ArrayList<>();
        imageAllSelected = findViewById(R.id.image_all_select);
        btnOperationWay = findViewById(R.id.btn_operation_way);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The adapter gets dataBeanList itself, so flags changed on these beans show up in the
        // rows once the adapter redraws.
        adapter = new InvoiceAdapter(R.layout.item_invcon, dataBeanList);
        recyclerView.setAdapter(adapter);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);

        //子条目中的点击监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's status icon flips that bean's flag, its icon and its mapOrder
                // entry. Unticking a row also shows the select-all icon as unticked. Either way
                // the total is then recomputed from all the flags.
                if (view.getId() == R.id.iv_status) {
                    if (dataBeanList.get(position).getFlage()) {
                        ((ImageView) view).setImageResource(R.drawable.ic_weixuanzhong);
                        dataBeanList.get(position).setFlage(false);
                        imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
                        mapOrder.remove(position);
                    } else {
                        dataBeanList.get(position).setFlage(true);
                        ((ImageView) view).setImageResource(R.drawable.ic_xuanzhong);
                        mapOrder.put(position, dataBeanList.get(position).getOlId());
                    }
                    calculateTotalMoney();
                }
            }
        });

        //        刷新
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Restarting at page 1 sends onSuccess into the replace branch, which also
                        // resets the selections and the total.
                        currentPage = 1;
                        fetchData();
                    }
                });

//        加载更多
        adapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // No request is made once the last page is reached; e.g. with pageCount 3,
                        // pages 2 and 3 are requested and then the listener does nothing.
                        if (currentPage < pageCount) {
                            currentPage++;
                            fetchData();
                        }
                    }
                }, recyclerView);
        fetchData();

        btnOperationWay.setOnClickListener(this);
        tvRightTxt = findViewById(R.id.tv_right_txt);
        tvRightTxt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_txt:
                launchActivity(ApplicationHistoryActivity.class, null);     //申请历史
                break;
            case R.id.btn_operation_way:
                if (mapOrder.size() == 0) {
                    toast("请选择要开的发票");
                    return;
                }
                // Joins the ids in the order they were ticked, comma-separated, and then cuts off
                // the trailing comma; e.g. entries {0:"a", 2:"c"} give "a,c". The size check above
                // makes sure there is at least one id, so the cut always has a comma to remove.
                StringBuilder stringBuilder = new StringBuilder();
                for (int key : mapOrder.keySet()) {
                    stringBuilder.append(mapOrder.get(key) + ",");
                }
                olIds = stringBuilder.toString();
                olIds = olIds.substring(0, olIds.length() - 1);
                // Clearing the map leaves the row flags set; the onResume reload, which runs when
                // this screen is shown again, replaces the rows and their flags.
                mapOrder.clear();
                Bundle bundle = new Bundle();
                bundle.putString("olIds", olIds);
                launchActivity(InvoiceInformationActivity.class, bundle);
                break;
        }
    }

    /**
     * Requests page currentPage of size pageSize with the saved token and the fixed filters
     * olState "2" and invoice "1". Callers set currentPage first: 1 for refresh and resume, or one
     * more for load-more.
     */
    public void fetchData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        params.add("olState", "2");
        params.add("invoice", "1");
        Post("https://api.charge-app.example" + Constant.GET_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the spinner stops. A failed load-more rolls currentPage back, so the
                // next attempt asks for the same page again, and the adapter shows its load-more
                // failure state. A failed page-1 load keeps the rows already on screen.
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
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // Any code containing "200" counts as success. "501" clears the stored login
                    // data and password and opens LoginActivity as a new task with the old back
                    // stack cleared. Any other code only shows msg.
                    if (jsonObject.getString("code").contains("200")) {
                        // An empty data string shows the empty-state text, but parsing still goes
                        // on; the null check below turns a parse that yields no list into an empty
                        // list on page 1.
                        if (jsonObject.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无可申请发票");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<OrderBean.DataBean> dataBeans = JSONArray.parseArray(jsonObject.getString("data"), OrderBean.DataBean.class);
                        pageCount = jsonObject.getInteger("PageCount");
                        // Page 1 replaces the list with the parsed one (an empty one for no data),
                        // so dataBeanList and the adapter share the new list, with nothing ticked;
                        // later pages append through the adapter into that same list.
                        if (currentPage == 1) {
                            dataBeanList.clear();
                            dataBeanList = dataBeans != null ? dataBeans : new ArrayList<>();
                            adapter.setNewData(dataBeanList);
                            mapOrder.clear();
                            allSelected = false;
                            imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
                            tvTotalMoney.setText("0.00");
                        } else {
                            adapter.addData(dataBeans);
                        }
                        // loadMoreComplete ends the current loading state; if this page is the
                        // last one, loadMoreEnd then stops further load-more calls. E.g. page 1
                        // with PageCount 1 ends right away.
                        adapter.loadMoreComplete();
                        if (currentPage >= pageCount) {
                            adapter.loadMoreEnd();
                        }
                    } else if (jsonObject.getString("code").equals("501")) {    //跳转登录界面
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(DrawABillActivity.this);
                        LocalSaveUtils.clearpassword(DrawABillActivity.this);
                        Intent intent = new Intent(DrawABillActivity.this, LoginActivity.class);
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
        });

    }

    private void calculateTotalMoney() {
        // Sums getOlMoney over the beans whose flag is set, reading the flags rather than
        // mapOrder, so rows appended on later pages count once they are ticked. Each ticked
        // olMoney must parse as a double. Any unticked row clears allSelected. E.g. ticked amounts
        // "3.5" and "1.25" show "4.75".
        totalPrice = 0;
        for (OrderBean.DataBean bean : dataBeanList) {
            if (bean.getFlage()) {
                totalPrice += Double.parseDouble(bean.getOlMoney());
            } else {
                allSelected = false;
            }
        }
        tvTotalMoney.setText(decimalFormat.format(totalPrice));
    }

    //    全选 / 取消全选
    public void onClickById(View view) {
        // When allSelected is set, every loaded row is unticked and mapOrder is emptied; otherwise
        // every loaded row is ticked and mapOrder is rebuilt with position keys 0 to n-1. Only
        // rows already fetched are affected. notifyDataSetChanged redraws the row icons from the
        // flags before the total is recomputed.
        if (view.getId() == R.id.image_all_select) {
            if (allSelected) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    dataBeanList.get(i).setFlage(false);
                    mapOrder.clear();
                }
                allSelected = false;
                imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
            } else {
                mapOrder.clear();
                for (int i = 0; i < dataBeanList.size(); i++) {
                    dataBeanList.get(i).setFlage(true);
                    mapOrder.put(i, dataBeanList.get(i).getOlId());
                }
                allSelected = true;
                imageAllSelected.setImageResource(R.drawable.ic_xuanzhong);
            }
            adapter.notifyDataSetChanged();
            calculateTotalMoney();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the screen is shown it reloads from page 1. The total is zeroed here straight
        // away, and a successful reply also clears the ticks.
        currentPage = 1;
        fetchData();        //网络请求
        tvTotalMoney.setText("0.00");
    }
}
