/*
 * Lists the signed-in user's private charging piles and lets the user open a pile's binding
 * screen, add a pile, start charging or stop a running charge. fetchUserPrivateData posts the
 * stored token and, on code 200, gives the returned list to the adapter. It runs from initUI and
 * again from every onResume, so changes made on other screens appear on return. The start button's
 * action depends on the pile's state string. State "2" opens a confirmation dialog whose confirm
 * button calls StopCharging, which refetches the list after a 200 reply. A 501 reply from either
 * request clears stored credentials and restarts at LoginActivity.
 */
package com.example.ChargeMody.Home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.MyElectricStakeAdapter2;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.bean.UserPrivateBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyElectricPileActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout layoutZanwushuju;
    private MyElectricStakeAdapter2 adapter;
    /**
     * Holds the last list received from the server. The click handlers index into it by adapter
     * position, so it must match the rows the adapter shows.
     */
    private List<UserPrivateBean.DataBean> datalist;
    private TextView tvRightTxt;
    /**
     * Reused for every launch that needs extras; a fresh Bundle is created before each use.
     */
    private Bundle bundle = null;
    /**
     * Built on the first stop request and reused for later ones.
     */
    private Dialog dialog;
    /**
     * Pile id the confirm button will stop. show sets it on every call because the confirm
     * listener is created only once.
     */
    private String stopEpId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_electric_pile);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("我的电桩");
        datalist = new ArrayList<>();
        tvRightTxt = findViewById(R.id.tv_right_txt);
        tvRightTxt.setOnClickListener(this);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyElectricStakeAdapter2(R.layout.item_my_electric_pile2,datalist);
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.relative_relativelayout:
                        // Tapping a pile's row opens the binding screen with that pile's details
                        // and Type "A". The add button in onClick opens the editing screen with
                        // Type "B" instead.
                        Intent intent = new Intent(MyElectricPileActivity.this, PrivatePileBindingActivity.class);
                        intent.putExtra("name",datalist.get(i).getElectricPileEntity().getEpName());
                        intent.putExtra("eqnumber",datalist.get(i).getElectricPileEntity().getEpNumber());
                        intent.putExtra("url",datalist.get(i).getElectricPileEntity().getEpPurl());
                        intent.putExtra("powers",datalist.get(i).getElectricPileEntity().getPowers());
                        intent.putExtra("model",datalist.get(i).getElectricPileEntity().getModel());
                        intent.putExtra("epId",datalist.get(i).getElectricPileEntity().getEpId());
                        intent.putExtra("Type","A");
                        startActivity(intent);

                        break;
                    case R.id.tv_qidongchongdian:
                        // The state string decides the action. "1" opens the charging screen with
                        // empty quantity and money and the pile's number. "2" asks to stop,
                        // passing the record's own epId rather than the nested pile entity's. "3"
                        // and "4" do nothing, and "1.1" and "2.1" only show a toast.
                        if (datalist.get(i).getElectricPileEntity().getState().equals("1")) {
                            bundle = new Bundle();
                            bundle.putString("electricquantity", "");
                            bundle.putString("olMoney","");
                            bundle.putString("epNumber",String.valueOf(datalist.get(i).getElectricPileEntity().getEpNumber()));
                            launchActivity(FullOfPowerFailureActivity.class, bundle);
                        } else if (datalist.get(i).getElectricPileEntity().getState().equals("2")) {
                            show(datalist.get(i).getEpId());
                        } else if (datalist.get(i).getElectricPileEntity().getState().equals("3")||datalist.get(i).getElectricPileEntity().getState().equals("4")) {

                        } else if (datalist.get(i).getElectricPileEntity().getState().equals("1.1")) {
                            // 设备开启中
                            toast("设备启动中");

                        } else if (datalist.get(i).getElectricPileEntity().getState().equals("2.1")) {
                            toast("设备停止中");
                        }
                        break;
                }

            }
        });
        fetchUserPrivateData();
    }

    public void fetchUserPrivateData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.chargepile.example" + Constant.GET_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                // An empty data string only shows a toast; the list and the empty-state layout
                // keep their current state.
                if ("".equals(jsonObject.getString("data"))){
                    try {
                        toast("暂无信息");
                    }catch (Exception e){
                        Log.getStackTraceString(e);
                    }

                }else {
                    // The full reply is parsed again into UserPrivateBean so the code, msg and
                    // typed pile list all come from one object.
                    UserPrivateBean userPrivateBean = JSON.parseObject(responseString, UserPrivateBean.class);
                    try {
                        if (userPrivateBean.getCode().equals("200")) {
                            // The outer branch already handled an empty data string, so on this
                            // path the empty-state layout is hidden.
                            if (jsonObject.getString("data").equals("")){
                                layoutZanwushuju.setVisibility(View.VISIBLE);
                            }else{
                                layoutZanwushuju.setVisibility(View.GONE);
                            }
                            // datalist is replaced by the new list and handed to the adapter,
                            // which keeps click positions aligned with the rows on screen.
                            datalist = userPrivateBean.getData();
                            adapter.setNewData(datalist);
                        } else if (userPrivateBean.getCode().equals("501")) {
                            toast(userPrivateBean.getMsg());
                            LocalSaveUtils.clear(MyElectricPileActivity.this);
                            LocalSaveUtils.clearpassword(MyElectricPileActivity.this);
                            Intent intent = new Intent(MyElectricPileActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            MyElectricPileActivity.this.finish();
                        }
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                }
            }

            // A network failure leaves the current list on screen and shows no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_txt:
                bundle = new Bundle();
                bundle.putString("Type","B");
                launchActivity(ElectricPileAddedEditTextActivity.class,bundle);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back, for example from the binding or add screens.
        // Because onResume also follows onCreate, the list is requested twice at start.
        fetchUserPrivateData();
    }

    private void show(final String eqid) {
        // 对话框只建一次，停止的总是这次点的电桩
        stopEpId = eqid;
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_back_layout, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("确定停止充电，并进行结算吗?");
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_cancel.setText("取消");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners read the dialog field, which is assigned after they are set
                    // but before either button can be clicked.
                    dialog.dismiss();
                }
            });

            TextView btn_sure_back = view.findViewById(R.id.btn_sure_back);

            btn_sure_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reads stopEpId rather than eqid, because eqid is captured only from the
                    // first call while stopEpId tracks the pile tapped most recently.
                    StopCharging(stopEpId);
                }
            });
            dialog = DialogUtils.showDialog(this, view);
        } else {
            dialog.show();
        }
    }

    public void StopCharging(String epId) {
        // The progress indicator stays up until either callback calls disMisDialog.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        Post("https://api.chargepile.example" + Constant.DO_QUERY_STOP_CHARGE, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();

                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // The msg is shown for every reply code before branching, so a 501 reply shows
                    // its message twice.
                    toast(jsonObject.getString("msg"));
                    if (jsonObject.getString("code").equals("200")) {
                        // A successful stop reloads the list so the pile's state and its button
                        // text update.
                        fetchUserPrivateData();
                    } else if (jsonObject.getString("code").equals("501")) {
                        // For 501 the reply is parsed as BaseBean to read msg. Stored credentials
                        // are then cleared and the app restarts at LoginActivity on a fresh task.
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(MyElectricPileActivity.this);
                        LocalSaveUtils.clearpassword(MyElectricPileActivity.this);

                        Intent intent = new Intent(MyElectricPileActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        MyElectricPileActivity.this.finish();
                    }
                } catch (Exception e) {
                    // A parse or view error ends the handler here; the progress indicator has
                    // already been dismissed before parsing.
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
