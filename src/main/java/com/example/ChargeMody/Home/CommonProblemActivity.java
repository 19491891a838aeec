/*
 * Shows the list of common problems with pull-to-refresh, plus a button that fetches the
 * platform's phone number and opens the dialer with it. fetchData posts with no parameters,
 * replaces the adapter's list, toggles the empty-state layout and stores the list in datalist so
 * item clicks can find proId by position. It runs from initUI, from onResume and on each swipe
 * refresh. On first launch the system calls onCreate and then onResume, so two requests go out.
 */
package com.example.ChargeMody.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.CommonProblemAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.CommonProblemBean;
import com.example.ChargeMody.bean.PlatformBean;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.OnItemClickListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CommonProblemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful response. The item click reads it by position, so it must be
     * the same list the adapter shows.
     */
    private List<CommonProblemBean.DataBean> datalist;
    /**
     * Shown when the server returns an empty list and hidden otherwise.
     */
    private LinearLayout layoutZanwushuju;

    private Button btnCallUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("常见问题");
        btnCallUp = findViewById(R.id.btn_call_up);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置刷新圈颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // 列表适配器
        adapter = new CommonProblemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int type) {

                // Only click type 0 opens a detail screen. It passes proId, and banId, type and
                // mesId are sent as empty strings.
                if (type == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("proId", datalist.get(position).getProId());
                    bundle.putString("banId", "");
                    bundle.putString("type", "");
                    bundle.putString("mesId", "");
                    launchActivity(WebDetailActivity.class, bundle);
                }
            }
        });

        btnCallUp.setOnClickListener(this);
        fetchData();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe refetches the whole list. Both fetch callbacks stop the refresh
                // spinner.
                currentPage = 1;
                fetchData();
            }
        });
    }


    /**
     * 获取常见问题列表
     */
    public void fetchData() {

        OkGo.<CommonProblemBean>post("https://api.charge-service.example" + Constant.GET_PROBLEM_ENTITY)

                .execute(new JsonCallBack<CommonProblemBean>() {
                    @Override
                    public void onSuccess(Response<CommonProblemBean> response) {
                        // The spinner is stopped before parsing, so it ends even if the body
                        // throws.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        try {
                            if (response.body().getCode().contains("200")){
                                // If data is null, isEmpty throws into the catch, and both the
                                // list and the empty-state view stay as they were.
                                if (response.body().getData().isEmpty()){
                                    layoutZanwushuju.setVisibility(View.VISIBLE);
                                }else{
                                    layoutZanwushuju.setVisibility(View.GONE);
                                }

                                // The same list object goes to the adapter and to datalist, so
                                // click positions line up with the rows.
                                datalist = response.body().getData();
                                adapter.setNewData(datalist);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<CommonProblemBean> response) {
                        super.onError(response);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        disMisDialog();
                        // The error response may have no body. The exception is caught and no
                        // message is shown.
                        try {
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // btn_call_up is the only view that registers this listener.
        if (v.getId() == R.id.btn_call_up) {
            getPhoneData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, so edits made elsewhere show
        // without a manual swipe.
        fetchData();

    }

    /**
     * 获取平台接口
     */
    public void getPhoneData() {

        // On a code containing "200", builds an ACTION_DIAL intent with "tel:" plus the platform
        // mobile. ACTION_DIAL only opens the dialer with the number filled in and places no call.
        OkGo.<PlatformBean>post("https://api.charge-service.example" + Constant.GET_PLATFORM_ENTITY)
                .execute(new JsonCallBack<PlatformBean>() {
                    @Override
                    public void onSuccess(Response<PlatformBean> response) {
                        try {
                            if (response.body().getCode().contains("200")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                // A missing data object throws here and is caught, so the dialer
                                // does not open.
                                intent.setData(Uri.parse("tel:" + response.body().getData().getMobile()));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<PlatformBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }
}
