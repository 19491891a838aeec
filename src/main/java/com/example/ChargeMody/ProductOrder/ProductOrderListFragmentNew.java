/*
 * Shows one tab of the signed-in user's product orders as a paged list, filtered by a status that
 * setPositionFragment sets before the first fetch. getOrderListData is the single loader. Becoming
 * visible, pull-to-refresh and each successful order action reset currentPage to 1 and reload,
 * while scrolling to the end asks for the next page. currentPage, pageCount and the adapter's data
 * are shared by the loader and its callbacks, which decide whether a response replaces the list or
 * is appended to it. Row buttons either open another screen directly or, after a confirm dialog,
 * post an order action whose success triggers the reload.
 */
package com.example.ChargeMody.ProductOrder;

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
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.Shop.ProductDetailActivity;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductOrderListFragmentNew extends BaseFragmentNew {

    private RecyclerView rvContent;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts as the empty list handed to the adapter in initAdapter. onSuccess later reassigns it
     * to each page it receives.
     */
    private List<ProductOrderModel> records = new ArrayList<>();
    private ProductOrderListFragmentAdapter orderListAdapter;
    /**
     * Total page count from the last successful list response. Load-more only advances while
     * currentPage is below it, and 0 means the user has no matching orders.
     */
    private int pageCount;
    protected boolean isCreated = false;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    /**
     * Set from the tab index by setPositionFragment. Any nonzero value is sent as the status
     * filter.
     */
    private int orderStatus;//订单状态：0 为全部
    /**
     * Read once in initView and sent with every list request and order action.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mContentView is the view inflated from getLayoutId. The adapter must be created here,
        // because setListener registers its listeners on orderListAdapter.
        rvContent = mContentView.findViewById(R.id.rv_content);
        refreshLayout = mContentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layoutZanwushuju = mContentView.findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = mContentView.findViewById(R.id.tv_zanwushuju);
        // Account value from local storage, used as the userId for every request this fragment
        // makes.
        userId = LocalSaveUtils.getAccount(getContext());
        initAdapter();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Reads the id and status from the adapter's current data at the clicked position, so they
        // always match the row as it is displayed.
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ProductOrderDetailActivity.class);
                intent.putExtra("flag_order_code",orderListAdapter.getData().get(position).getId());
                intent.putExtra("flag_order_status",orderListAdapter.getData().get(position).getStatus());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess replace the list with setNewData rather
                // than append to it.
                currentPage = 1;
                getOrderListData();
            }
        });
        //加载更多监听
        orderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with pageCount 3 and currentPage 3 nothing is requested. With
                // currentPage 2 the counter moves to 3 before the call, so the request asks for
                // page 3.
                if (currentPage < pageCount) {
                    currentPage += 1;
                    getOrderListData();
                }
            }
        }, rvContent);

        // Four buttons confirm first and then post an action. The position captured here is used
        // to read the order id only when the user confirms. Repeat-buy and pay navigate at once.
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_cancel_order:
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认取消订单吗？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        cancelOrder(orderListAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_arefund:
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认要申请退款？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        applyForRefund(orderListAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_sure_gather:
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认提醒商家发货？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        toast("点提醒发货");
                                        // The toast appears as soon as the user confirms, before
                                        // the request is sent.
                                        remindDispatch(orderListAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_sure_take_goods:
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认收到货了吗？",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        confirmReceiving(orderListAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_repeat_buy:
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        // Repeat-buy opens the product page using the order's goods id rather than
                        // its order id.
                        intent.putExtra("flag_product_id", orderListAdapter.getData().get(position).getGoodsId());
                        startActivity(intent);
                        break;
                    case R.id.btn_immediate_pay:
                        // Pay opens the same detail screen with the same two extras as a plain row
                        // click.
                        Intent payIntent = new Intent(getActivity(), ProductOrderDetailActivity.class);
                        payIntent.putExtra("flag_order_code",orderListAdapter.getData().get(position).getId());
                        payIntent.putExtra("flag_order_status",orderListAdapter.getData().get(position).getStatus());
                        startActivity(payIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 每次切换Fragment到前台的时候执行
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The list is fetched again from page one every time the page becomes visible.
        currentPage = 1;
        getOrderListData();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // A vertical list whose adapter wraps the records list. The row layout supplies the button
        // ids that setListener switches on.
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderListAdapter = new ProductOrderListFragmentAdapter(R.layout.fragment_product_order_list_item, records);
        rvContent.setAdapter(orderListAdapter);

    }

    /**
     * 订单列表
     */
    private void getOrderListData() {
        // The query always carries userId, pageNum and pageSize. pageSize is not declared in this
        // class and is read here as it stands.
        RequestParams requestParams = new RequestParams();
        requestParams.add("userId", userId);
        //状态为 0（全部）时不传 status
        if (orderStatus != 0)
            requestParams.add("status", orderStatus + "");
        // pageNum is 1-based and is taken from currentPage at the moment the request is built.
        requestParams.add("pageNum", currentPage + "");
        requestParams.add("pageSize", pageSize + "");
        // A failure stops the refresh spinner and keeps the current list. A failed later page is
        // marked failed and the page counter goes back, so the same page is asked for again.
        Get("https://api.orders.example/shopcentreapi/shopOrder/selectByPage", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Example: if page 3 fails, currentPage drops back to 2, so the next load-more
                    // request asks for page 3 again. A failure on page 1 changes no counter.
                    if (currentPage > 1) {
                        currentPage -= 1;
                        orderListAdapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the failure is caught here, so the
                    // callback does not propagate it.
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    //刷新完成
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    // The spinner is stopped before parsing, so it ends even when parsing throws
                    // and the catch below takes the exception.
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    Log.e("1111111订单列表", jsonObject.toString());

                    // A code of "0" is treated as success. Any other code shows the server's
                    // message and leaves the list and counters untouched.
                    if (jsonObject.getString("code").equals("0")) {
                        ProductOrderListModel.DataBean orderListBean = JSON.parseObject(jsonObject.getString("data"),
                                ProductOrderListModel.DataBean.class);
                        // pageCount is updated on every successful response. The next load-more
                        // check therefore uses the latest total.
                        pageCount = orderListBean.getPages();

                        // records is repointed to the page just received, so after a later
                        // page it holds only that page and not the full list.
                        records = orderListBean.getRecords();
                        // Zero pages means no orders at all, so the empty-state panel and its text
                        // are shown. Any other count hides the panel.
                        if (pageCount == 0) {
                            //暂无数据
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无订单记录！");
                        } else
                            layoutZanwushuju.setVisibility(View.GONE);

                        // Page 1 replaces everything shown, which also clears rows from an earlier
                        // filter or action. Later pages are appended to the rows already shown.
                        if (currentPage == 1) {
                            orderListAdapter.setNewData(records);
                        } else {
                            orderListAdapter.addData(records);
                        }
                        // Each page first clears the loading footer. Once the last page is
                        // reached, loadMoreEnd stops further requests: with pageCount 2 and
                        // currentPage 2 the list is marked finished.
                        orderListAdapter.loadMoreComplete();
                        if (currentPage >= pageCount)
                            orderListAdapter.loadMoreEnd();
                    } else {
                        toast(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    private void confirmReceiving(int orderId) {
        // The progress dialog is shown before the request and closed in both callbacks. The body
        // is a JSON object holding the order id as a string and the userId.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            // The int id is turned into a string with + "", so the JSON value is a string, not a
            // number.
            requestParams.put("shopOrderId", orderId + "");
            requestParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.orders.example/shopcentreapi/shopOrder/confirmReceiving")
                .upJson(requestParams).execute(new JsonCallBack<BaseResponseModel>() {
            @Override
            public void onSuccess(Response<BaseResponseModel> response) {
                // The dialog is closed before the body is read, so it goes away even if reading
                // the body throws.
                disMisDialog();
                try {
                    if (response.body().getCode().equals("0")) {
                        toast("操作成功");
                        Log.e("确认成功", response.body().getCode() + "");
                        currentPage = 1;
                        // A successful action reloads from page 1, so the order shows its new
                        // status or moves out of this filtered tab.
                        getOrderListData();
                    } else {
                        toast(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<BaseResponseModel> response) {
                // The base handler runs first. If the error response has no usable body, the toast
                // call throws and the catch below takes the exception.
                super.onError(response);
                disMisDialog();
                try {
                    toast(response.body().getMessage());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void cancelOrder(int orderId) {
        // Same request-and-reload pattern as confirmReceiving, aimed at the cancel endpoint.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            requestParams.put("shopOrderId", orderId + "");
            requestParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.orders.example/shopcentreapi/shopOrder/cancelOrder")
                .upJson(requestParams).execute(new JsonCallBack<BaseResponseModel>() {
            @Override
            public void onSuccess(Response<BaseResponseModel> response) {
                disMisDialog();
                try {
                    if (response.body().getCode().equals("0")) {
                        toast("订单取消成功");
                        Log.e("订单取消", response.body().getCode() + "");
                        currentPage = 1;
                        // Reloading from page 1 lets a cancelled order drop out of tabs whose
                        // status no longer matches it.
                        getOrderListData();
                    } else {
                        toast(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<BaseResponseModel> response) {
                super.onError(response);
                disMisDialog();
                try {
                    toast(response.body().getMessage());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 提醒发货
     */
    private void remindDispatch(int orderId) {
        // Same pattern again, aimed at the remind-dispatch endpoint. A success also reloads the
        // list, even though it only sends a reminder.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            requestParams.put("shopOrderId", orderId + "");
            requestParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.orders.example/shopcentreapi/shopOrder/remindDispatch")
                .upJson(requestParams).execute(new JsonCallBack<BaseResponseModel>() {
            @Override
            public void onSuccess(Response<BaseResponseModel> response) {
                disMisDialog();
                try {
                    if (response.body().getCode().equals("0")) {
                        toast("提醒成功");
                        Log.e("提醒成功", response.body().getCode() + "");
                        currentPage = 1;
                        getOrderListData();
                    } else {
                        toast(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<BaseResponseModel> response) {
                super.onError(response);
                disMisDialog();
                try {
                    toast(response.body().getMessage());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 申请退款
     */
    private void applyForRefund(int orderId) {
        // Same pattern, aimed at the refund endpoint. After a success, the reload shows the
        // order's new status.
        showProgressWithMsg("正在加载中");
        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            requestParams.put("shopOrderId", orderId + "");
            requestParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://api.orders.example/shopcentreapi/shopOrder/applyForRefund")
                .upJson(requestParams).execute(new JsonCallBack<BaseResponseModel>() {
            @Override
            public void onSuccess(Response<BaseResponseModel> response) {
                disMisDialog();
                try {
                    if (response.body().getCode().equals("0")) {
                        toast("已申请");
                        Log.e("已申请", response.body().getCode() + "");
                        currentPage = 1;
                        getOrderListData();
                    } else {
                        toast(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onError(Response<BaseResponseModel> response) {
                super.onError(response);
                disMisDialog();
                try {
                    toast(response.body().getMessage());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 传当前状态
     * @param pos 选中的标签位置
     */
    public void setPositionFragment(int pos) {
        // Maps tab index 0–3 to a status constant, so the order of the tab titles must match.
        // Example: pos 2 sets ORDER_ALREADY_PAY. Any other index leaves orderStatus as it was,
        // which starts at 0 (all orders).
        switch (pos) {
            case 0:
                orderStatus = 0;
                break;
            case 1:
                orderStatus = OrderStatusConst.ORDER_WAIT_PAY;
                break;
            case 2:
                orderStatus = OrderStatusConst.ORDER_ALREADY_PAY;
                break;
            case 3:
                orderStatus = OrderStatusConst.ORDER_REFUNDING;
                break;
            default:
                break;
        }
    }
}
