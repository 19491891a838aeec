/*
 * Lets the user type a pile number and, depending on the flow letter passed in the Intent, sends
 * it to one of two server endpoints and moves on to the next screen. initUI reads the flow letter,
 * sets the title and wires the buttons, including those of a confirmation view inflated ahead of
 * time. onClick validates the typed number and dispatches to ElectricPile, ElectricPile2 or
 * ElectricPile3. Each of these shows progress and posts the number asynchronously; its response
 * handler closes the progress, checks the response's code and data fields, and either toasts an
 * error or launches the next activity. ElectricPile also stores the server's pile number in
 * eqNumber, which the confirmation dialog's buttons later forward.
 */
package com.example.ChargeMody.Home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Home.Charge.FullOfPowerFailureActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.MyApplication;
import com.example.ChargeMody.bean.ElectricPileEntity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Screen for entering a pile number by hand. The "Type" extra selects the flow: "A" starts
 * charging, "B" binds a private pile, "C" looks up a pile and hands its number back through
 * MyApplication.EP_NUMBER.
 */
public class ElectricPileAddedEditTextActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearSaoma;
    private EditText editEpNumber;
    private TextView btnAddAddress;
    /**
     * Type is replaced in initUI by the Intent's "Type" extra, and every branch in onClick
     * compares against it. eqNumber is set only by a successful ElectricPile response and is
     * forwarded by both dialog buttons.
     */
    private String Type = "", eqNumber;
    /**
     * Rebuilt before each launch, so no extras carry over from one launch into the next.
     */
    private Bundle bundle = null;
    /**
     * Request code used by both startActivityForResult calls in this class.
     */
    private static final int REQUEST_SCAN = 0;
    private TextView tvContent, tvSureBack, tvCancel;
    private Dialog dialog;
    /**
     * contentView is inflated once in initUI and wrapped into dialog by show(); dialog stays null
     * until show() first runs.
     */
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_pile_added_edittext);
        // Called only after setContentView, because the findViewById lookups in initUI need the
        // layout to be in place.
        initUI();
    }

    @Override
    protected void initUI() {
        Type = getIntent().getStringExtra("Type");
        if (Type.equals("A")) {
            setHeaderTitle("扫码充电");
        } else if (Type.equals("B")) {
            setHeaderTitle("添加电桩");
        } else if (Type.equals("C")) {
            setHeaderTitle("扫码获取电桩ID");
        }
        linearSaoma = findViewById(R.id.linear_saoma);
        editEpNumber = findViewById(R.id.tv_id_number);
        btnAddAddress = findViewById(R.id.btn_add_address);
        btnAddAddress.setOnClickListener(this);
        linearSaoma.setOnClickListener(this);
        // Inflated with no parent because it becomes a dialog's content rather than part of this
        // screen's layout; its two buttons route their clicks back into onClick.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_back_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_saoma:
                // In flow A the scan entry just closes this screen, returning to the previous
                // activity on the back stack.
                if (Type.equals("A")) {
                    finish();
                } else {

                    bundle = new Bundle();
                    bundle.putString("Type", Type);
                    // Inside this else branch Type is never "A", so only flow "B" launches the
                    // scan screen here, passing the flow letter along.
                    if (Type.equals("A")||(Type.equals("B"))) {
                        launchActivity(ElectricPileAddedActivity.class,bundle);
                    }
                    // Flow C starts the scan screen with Type "C" for a result under REQUEST_SCAN,
                    // then finishes this screen.
                    if (Type.equals("C")) {
                        Intent intent = new Intent(this, ElectricPileAddedActivity.class);
                        intent.putExtra("Type", "C");
                        startActivityForResult(intent, REQUEST_SCAN);
                        finish();
                    }
                }
                break;
            case R.id.btn_add_address:
                // The input is trimmed before the empty check, so a number made only of spaces is
                // rejected; the same trimmed text is what each request sends.
                if (editEpNumber.getText().toString().trim().equals("")) {
                    toast("请填写电桩编号");
                } else {
                    if (Type.equals("A")) {
                        ElectricPile(editEpNumber.getText().toString().trim());
                    }
                    if (Type.equals("B")) {
                        ElectricPile2(editEpNumber.getText().toString().trim());
                    }
                    if (Type.equals("C")) {
                        ElectricPile3(editEpNumber.getText().toString().trim());
                    }
                }
                break;
            // Dialog confirm button: opens the charging screen for the pile in eqNumber, with
            // empty quantity and money values.
            case R.id.btn_sure_back:
                bundle = new Bundle();
                bundle.putString("electricquantity", "");
                bundle.putString("olMoney", "");
                bundle.putString("epNumber", eqNumber);
                launchActivity(FullOfPowerFailureActivity.class, bundle);
                dialog.dismiss();
                break;
            // Dialog cancel button: opens the charging-mode choice for the same pile instead.
            case R.id.btn_cancel:
                bundle = new Bundle();
                bundle.putString("epNumber", eqNumber);
                launchActivity(ChargingModeSelectionActivity.class, bundle);
                dialog.dismiss();
                break;
        }
    }

    //私有电桩绑定
    public void ElectricPile2(String epNumber) {
        // Binding lookup: sends the number with the stored login token. Only a code of "200" with
        // a non-empty data field leads anywhere, opening PrivatePileBindingActivity with the
        // pile's name, number, picture URL, power and model. Any other code just closes the
        // progress and shows nothing.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.pilecharge.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Progress is closed first, so it disappears whatever the parsing below does.
                    // An exception from parsing or from a missing field is caught below and is
                    // only turned into a string.
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            Intent intent_pile = new Intent(ElectricPileAddedEditTextActivity.this, PrivatePileBindingActivity.class);
                            // The raw response is parsed a second time, into the typed entity, so
                            // the fields inside data can be read.
                            ElectricPileEntity chargingEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                            intent_pile.putExtra("name", chargingEntity.getData().getEpName());
                            intent_pile.putExtra("eqnumber", chargingEntity.getData().getEpNumber());
                            intent_pile.putExtra("url", chargingEntity.getData().getEpPurl());
                            intent_pile.putExtra("powers", chargingEntity.getData().getPowers());
                            intent_pile.putExtra("model", chargingEntity.getData().getModel());
                            intent_pile.putExtra("Type", "B");
                            startActivityForResult(intent_pile, REQUEST_SCAN);
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);

                }
            }
        });
    }

    /**
     * Charging lookup for flow A against the SCANNING endpoint. The response code picks the path:
     * "200" with data starts charging, "201" sends the user to bind the pile as a private pile,
     * and any other code toasts the server's msg field.
     */
    public void ElectricPile(String epNumber) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.pilecharge.example" + Constant.SCANNING, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            ElectricPileEntity electricPile = JSON.parseObject(responseString, ElectricPileEntity.class);
                            // Kept in the field so the dialog buttons can later forward the same
                            // pile number.
                            eqNumber = electricPile.getData().getEpNumber();
                            bundle = new Bundle();
                            bundle.putString("electricquantity", "");
                            bundle.putString("olMoney", "");
                            // epId is passed only on this path; the bundles built by the dialog
                            // buttons carry just the pile number.
                            bundle.putString("epId", electricPile.getData().getEpId());
                            bundle.putString("epNumber", eqNumber);
                            launchActivity(FullOfPowerFailureActivity.class, bundle);
                            try {
                                // Sets the dialog's message after the charging screen has been
                                // launched; the inner catch keeps a failure here from reaching the
                                // outer handler.
                                tvContent.setText("充满后自动断开");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (jsonObject.getString("code").equals("201")) {
                        // Same extras as in ElectricPile2, including Type "B", so the binding
                        // screen gets the same input whichever lookup led to it.
                        Intent intent_pile = new Intent(ElectricPileAddedEditTextActivity.this, PrivatePileBindingActivity.class);
                        ElectricPileEntity chargingEntity = JSON.parseObject(responseString, ElectricPileEntity.class);
                        intent_pile.putExtra("name", chargingEntity.getData().getEpName());
                        intent_pile.putExtra("eqnumber", chargingEntity.getData().getEpNumber());
                        intent_pile.putExtra("url", chargingEntity.getData().getEpPurl());
                        intent_pile.putExtra("powers", chargingEntity.getData().getPowers());
                        intent_pile.putExtra("model", chargingEntity.getData().getModel());
                        intent_pile.putExtra("Type", "B");
                        startActivityForResult(intent_pile, REQUEST_SCAN);
                    } else {
                        // The msg value is passed to toast as the raw object returned by get, not
                        // as a string.
                        toast(jsonObject.get("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);

                }
            }
        });
    }

    /**
     * Lookup for flow C. Unlike the other two requests, it sends no token. On a "200" response
     * with data, it stores the typed number in the shared static MyApplication.EP_NUMBER, not the
     * server's copy, and closes this screen so the caller can read that value.
     */
    public void ElectricPile3(final String electricId) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epNumber", electricId);
        Post("https://api.pilecharge.example" + Constant.SHOW_ELECTRIC_PILE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("")) {
                            disMisDialog();
                            toast("未找到该电桩信息");
                        } else {
                            MyApplication.EP_NUMBER = electricId;
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);

                }
            }
        });
    }

    /**
     * Builds the dialog from contentView through DialogUtils on first use and shows the same
     * instance again afterwards, so the button listeners set in initUI stay attached.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(ElectricPileAddedEditTextActivity.this, contentView);
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls BaseActivity's closeInput after the superclass teardown has run.
        closeInput();
    }
}
