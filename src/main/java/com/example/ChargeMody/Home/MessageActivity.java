/*
 * Shows a paged list of system messages from the server, with pull-to-refresh for the first page
 * and scroll-triggered loading of later pages. initUI wires up the RecyclerView and the refresh
 * and load-more listeners, then calls fetchData. onResume also resets to page 1 and fetches, so
 * opening the screen sends two first-page requests. fetchData sends the token with the inherited
 * currentPage and pageSize. Its handler either replaces the list (page 1) or appends to it, and
 * takes pageCount from the reply. A 501 reply clears stored credentials and sends the user to
 * LoginActivity.
 */
package com.example.ChargeMody.Home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.MessageAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.MessageBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout layoutZanwushuju;
    private MessageAdapter adapter;
    private List<MessageBean.DataBean> datalist;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Total page count from the last successful reply's PageCount field. It is 0 until the first
     * reply arrives, and load-more only advances currentPage while currentPage is below it.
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
        setHeaderTitle("系统消息");

        recyclerView = findViewById(R.id.recyclerView);
        datalist = new ArrayList<>();
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorPrimary));
        adapter = new MessageAdapter(R.layout.item_message);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Opens the detail page for this message with only mesId filled; the other three
               // keys are passed as empty strings.
               Bundle bundle = new Bundle();
                bundle.putString("mesId",datalist.get(position).getMesId());
                bundle.putString("proId","");
                bundle.putString("banId","");
                bundle.putString("type","");
                launchActivity(WebDetailActivity.class,bundle);
                // Sets this row's state to 1 locally and redraws just that row, so the change
                // shows without a refetch.
                datalist.get(position).setState(1);
                adapter.notifyItemChanged(position);
            }
        });



        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1, which makes the success handler replace the
                // whole list instead of appending.
                currentPage = 1;
                fetchData();
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once currentPage has reached pageCount no request is made, because the handler
                // has already called loadMoreEnd in that case.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        }, recyclerView);

        fetchData();
    }

    public void fetchData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://api.chargepile.example" + Constant.GET_MESSAGE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    // The spinner is stopped before parsing so it clears even if the parsing below
                    // throws.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        // An empty data string means there are no messages, so the empty-state
                        // layout is shown; any other value hides it.
                        if (jsonObject.getString("data").equals("")){
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                        }else{
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<MessageBean.DataBean> result = JSONArray.parseArray(jsonObject.getString("data"), MessageBean.DataBean.class);
                        pageCount = jsonObject.getInteger("PageCount");
                        // Page 1 replaces the list and later pages are appended. For example, with
                        // PageCount 3, scrolling adds pages 2 and 3.
                        if (currentPage == 1) {
                            datalist.clear();
                            // datalist is pointed at the new result so item clicks index into the
                            // list just given to the adapter; a null result becomes an empty list.
                            datalist = result != null ? result : new ArrayList<MessageBean.DataBean>();
                            adapter.setNewData(datalist);
                        } else {
                            adapter.addData(result);
                        }

                        adapter.loadMoreComplete();

                        // Stops the adapter from offering more pages once the last page is loaded.
                        // For example, currentPage 3 with PageCount 3 ends it.
                        if (currentPage >= pageCount) {
                            adapter.loadMoreEnd();

                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(MessageActivity.this);
                        LocalSaveUtils.clearpassword(MessageActivity.this);
                        Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        MessageActivity.this.finish();
                    }else{
                        toast(jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    // Any exception from parsing or view updates ends the handler here and leaves
                    // the list unchanged.
                    Log.getStackTraceString(e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                // Rolls back a failed later page so the next scroll retries the same page; a
                // failed page 2 returns currentPage to 1. A failed page 1 only stops the spinner.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the message detail, reloads from page 1.
        currentPage = 1;
        fetchData();
    }


}
