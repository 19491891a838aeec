/*
 * Shows a charging session in progress for one charging pile and lets the user stop and settle it,
 * report a fault or top up their balance. The order id, pile number and pile id arrive as intent
 * extras. initUI starts a CountDownTimer that repeatedly calls getOrderList. Each poll parses the
 * order, fills the pile views, redraws the charged-quantity line chart through initLineChart and
 * updates quantity and cost. When the order reports a finished state, or StopCharging succeeds,
 * control passes to OrderDetailActivity and this screen finishes. A 501 reply from any request
 * clears local storage and restarts at LoginActivity.
 */
package com.example.ChargeMody.Home.Charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.Home.FaultRepairActivity;
import com.example.ChargeMody.Pay.RechargeActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.base.BaseBean;
import com.example.ChargeMody.bean.OrderlistBean;
import com.example.ChargeMody.bean.ShowUserinfoEntityBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.ShadowDrawable;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private TextView btnSure;
    private LinearLayout linnearToBaoxiu;
    /**
     * Pile number from the intent; it is only forwarded to the fault report screen.
     */
    private String epNumber;
    /**
     * Pile id from the intent; it is the only parameter that StopCharging sends.
     */
    private String epId;
    private TextView tvName;
    private TextView tvGonglv;
    private TextView tvModel;
    private TextView tvId;
    private ImageView imgImage;

    private LineChart lineChart;
    private boolean Flage = false;
    /**
     * Session start as hour and minute joined by a dot, set once in initUI and read on every poll
     * by getOrderList.
     */
    private String time;
    private TextView tvOlMoney;
    private TextView tvElectricquantity;
    private TextView tvMoney;
    private TextView tvRechargeImmediately;
    /**
     * Latest parsed order. getOrderList assigns it before setInfo reads it, so setInfo must not
     * run before a poll succeeds.
     */
    private OrderlistBean orderlistBean;
    /**
     * Order id from the intent, sent on each poll and passed on to the order detail screen after a
     * manual stop.
     */
    private String olId;
    private Dialog dialog;
    /**
     * Polling driver: a 65,000,000 ms countdown with a 65,000 ms interval, which gives up to 1000
     * ticks, roughly one every 65 seconds. Each tick issues one order request, and onDestroy
     * cancels the timer.
     */
    CountDownTimer timer = new CountDownTimer(65000000, 65000){
        int num = 1;
        @Override
        public void onTick(long millisUntilFinished) {
            getOrderList();

        }
        @Override
        public void onFinish() {

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        initUI();
    }
    protected void initUI() {
        setHeaderTitle("充电中");
        // All three extras are read as strings; a missing extra leaves the field null and it is
        // sent as such in later requests.
        epNumber = getIntent().getStringExtra("epNumber");
        olId = getIntent().getStringExtra("olId");
        epId = getIntent().getStringExtra("epId");

        relativeLayout = findViewById(R.id.relative_relativelayout);
        // Shadow corner radius 8, colour #33999999 (alpha 0x33 over grey), blur radius 8 and
        // offset 2,2.
        setShadowDrawable(relativeLayout, 8, Color.parseColor("#33999999"), 8, 2, 2);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        lineChart = findViewById(R.id.lineChart);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        tvGonglv = findViewById(R.id.tv_gonglv);
        tvModel = findViewById(R.id.tv_model);
        imgImage = findViewById(R.id.img_image);
        linnearToBaoxiu = findViewById(R.id.linnear_to_baoxiu);
        linnearToBaoxiu.setOnClickListener(this);
        tvElectricquantity = findViewById(R.id.tv_electricquantity);
        tvOlMoney = findViewById(R.id.tv_olMoney);
        tvMoney = findViewById(R.id.tv_money);
        tvRechargeImmediately = findViewById(R.id.tv_recharge_immediately);
        tvRechargeImmediately.setOnClickListener(this);

        // The balance is fetched once here; only the order data is refreshed by the timer.
        setUserInfo();
        // Starting the timer here means polling begins only after every view field above is bound,
        // which the response handler relies on.
        timer.start();

        // 记录开始时间，格式为 时.分
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // Both parts come from the same formatted string, so 14:07:33 becomes "14.07". The result
        // has the same shape as the labels built from reading times, which lets getOrderList
        // compare them directly.
        time = simpleDateFormat.format(date).split(":")[0] + "." + simpleDateFormat.format(date).split(":")[1];
    }

    /**
     * Rebuilds the whole chart from scratch on each poll. Point i is plotted at x = i with y =
     * list_Y[i], and list_X[i] is shown as its axis label, so both lists must be the same length
     * and in the same order.
     */
    private void initLineChart(List<Float> list_Y, List<String> list_X) {

        Log.e("ssss", "处理数据");
        //**************** 创建折线图的操作******************
        lineChart.removeAllViews();
        lineChart.setDrawBorders(false);

        List<Entry> lineEntries = new ArrayList<Entry>();
        // X values are list indexes rather than times, so uneven gaps between readings are drawn
        // evenly spaced.
        for (int i = 0; i < list_Y.size(); i++) {
            Entry entry = new Entry(i, list_Y.get(i));
            lineEntries.add(entry);
        }

        // 每一个LineDataSet代表一条线
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
        lineDataSet.setColor(Color.parseColor("#F59D3A"));                          //设置线条颜色
        lineDataSet.setLineWidth(2f);                                           //线条粗细
        lineDataSet.setDrawCircles(false);                                      //是否在拐点处显示一个实心的圆
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);


        LineData lineData = new LineData(lineDataSet);

        lineChart.setNoDataText("暂无数据");
        lineData.setDrawValues(false);

        // X轴相关属性设置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);                //X轴显示在图表底部

        xAxis.setGranularity(1f);                                   //设置X轴同一级别最小间隔
        // X轴相关属性设置

        xAxis.setLabelCount(6, false);                         //设置X轴坐标数值个数
        // These limits are replaced further down by setAxisMinimum(0) and setAxisMaximum(size - 1)
        // on the same XAxis object, which is what finally applies.
        xAxis.setAxisMinimum(7f);                               //设置x轴上的最小值
        xAxis.setAxisMaximum(list_Y.size());                               //设置x轴上的最大值
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f);                        //设置X轴上数字的倾斜角度
        xAxis.setAvoidFirstLastClipping(true);      //避免x轴首尾两个标签被裁剪
        // Labels are looked up by index in list_X; see StringAxisValueFormatter for out-of-range
        // positions.
        xAxis.setValueFormatter(new StringAxisValueFormatter(list_X));     //给 X轴设置上对应的时间标签
        // X轴相关属性设置

        // Y轴相关属性设置
        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisLeft.setEnabled(true);
        yAxisRight.setEnabled(false);
        yAxisLeft.setLabelCount(6, false);                  //设置Y轴坐标数值个数(即y轴坐标的分割线)

        // The Y axis is pinned at 0, so the line always starts from the baseline.
        yAxisLeft.setAxisMinimum(0f);                             //Y轴 最小值
        // 自定义y轴数字显示的刻度

        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Two decimals for every tick, so 3.5 is shown as "3.50".
                return String.valueOf(new DecimalFormat("0.00").format(value));
            }
        });
        // Y轴相关属性设置

        // 图表上相关属性设置
        Legend mLegend = lineChart.getLegend();//图例
        mLegend.setEnabled(false);                      //是否显示图表上的文字说明

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        // 图表上相关属性设置

        XAxis xAxis2 = lineChart.getXAxis();
        xAxis2.setAxisMinimum(0f);
        xAxis2.setAxisMaximum(list_Y.size() - 1);
        // At most six indexes (0 to 5) are visible at once, and the view is scrolled to the last
        // point so the newest reading shows after each refresh.
        lineChart.setVisibleXRange(0, 5);        //设置可见的X轴范围
        lineChart.moveViewToX(list_Y.size() - 1);

        lineChart.setData(lineData);                    //LineData 折线图数据集合赋予图表
        // Scaling is disabled on both axes, so the fixed six-point window can only be scrolled,
        // not zoomed.
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineDataSet.setHighlightEnabled(false);
        lineChart.invalidate();                         //刷新线的显示
    }


    /**
     * Maps an X axis position to the label at that index in the given list.
     */
    public class StringAxisValueFormatter implements IAxisValueFormatter {

        private List<String> xValues;

        public StringAxisValueFormatter(List<String> xValues) {
            this.xValues = xValues;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            if (value < 0 || value > xValues.size() - 1) {
                return "";
            } else {
                // The cast truncates, so a fractional position such as 2.7 shows label 2. The axis
                // granularity of 1 keeps ticks on whole numbers.
                return xValues.get((int) value);
            }
        }

    }

    /**
     * Builds a ShadowDrawable from the given corner radius, shadow colour, blur radius and X/Y
     * offsets, and installs it as the view's background.
     */
    public static void setShadowDrawable(View view, int rad, int mShadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable.Builder builder = new ShadowDrawable.Builder();
        ShadowDrawable mDrawable = builder
                .setShapeRadius(rad)
                .setShadowColor(mShadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(dx)
                .setOffsetY(dy)
                .builder();
        // The view is switched to a software layer before the shadow background is applied.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, mDrawable);
    }

    public void onClick(View v) {
        // The bundle is filled only in the fault-report case; the recharge screen is opened with
        // no extras.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_sure:
                // Stopping goes through the confirmation dialog; StopCharging runs only after the
                // user confirms.
                show();
                break;
            case R.id.linnear_to_baoxiu:
                // The repair screen receives type "C" together with the current pile number.
                bundle.putString("Type", "C");
                bundle.putString("epNumber", epNumber);
                launchActivity(FaultRepairActivity.class, bundle);
                break;
            case R.id.tv_recharge_immediately:
                launchActivity(RechargeActivity.class, null);
                break;

        }
    }

    /**
     * Polls the order and drives the screen from it. On code 200 it checks for a finished state,
     * fills the pile info, builds chart series and updates the totals. On 501 it logs the user
     * out; any other code toasts the server message. Network failures are ignored, so the next
     * tick simply tries again.
     */
    public void getOrderList() {
        //获取充电状态
        RequestParams params = new RequestParams();
        params.add("olId", olId);
        Post("https://api.evpower.example" + Constant.SHOW_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // A missing code or data field makes getString return null, and the following
                    // equals throws NullPointerException. That exception, like any parse error,
                    // ends in the catch block and is only logged.
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    Log.e("TAG_Charging", responseString);

                    if (jsonObject.getString("code").equals("200")) {
                        Log.e("Tag_msg", responseString);
                        // An empty data field means there is nothing to show yet, so the views and
                        // chart keep their previous state.
                        if (jsonObject.getString("data").equals("")) {
                            return;
                        }
                        //解析
                        List<Float> list_Y = new ArrayList<>();
                        List<String> list_X = new ArrayList<>();
                        orderlistBean = JSON.parseObject(responseString, OrderlistBean.class);
                        //充电状态为3或4时关闭页面
                        if (orderlistBean.getData().getChargestate().equals("3") || orderlistBean.getData().getChargestate().equals("4")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("epNumber", orderlistBean.getData().getElectricPileEntity().getEpPurl());
                            bundle.putString("olId", "" + orderlistBean.getData().getOlId());
                            launchActivity(OrderDetailActivity.class, bundle);
                            finish();
                        }
                        //设置电桩信息
                        setInfo();

                        // Two leading points are always added: 0 labelled "0.0", then 0 labelled
                        // with the start time. Every chart therefore starts from zero at the
                        // session start before the real readings.
                        list_Y.add(Float.parseFloat("0.0"));
                        list_X.add("0.0");

                        list_Y.add(Float.parseFloat("0.0"));
                        list_X.add(time);

                        for (int i = 0; i < orderlistBean.getData().getList().size(); i++) {
                            String ciTime = orderlistBean.getData().getList().get(i).getCiTime();
                            // Takes the hour and minute from the last eight characters of the
                            // reading time, so a value ending in "14:07:33" becomes "14.07".
                            // Strings shorter than eight characters throw here and abort the whole
                            // update.
                            String time1 = ciTime.substring(ciTime.length() - 8, ciTime.length() - 6) + "." + ciTime.substring(ciTime.length() - 5, ciTime.length() - 3);
                            // A reading taken in the same minute as the session start is skipped,
                            // because that label already exists as the second leading point.
                            if (!time.equals(time1)) {
                                list_X.add(time1);
                                list_Y.add(Float.parseFloat(orderlistBean.getData().getList().get(i).getElectricquantity()));
                            }
                            Log.e("TAG_Y", "" + time1);
                            Log.e("TAG_X", "" + Float.parseFloat(orderlistBean.getData().getList().get(i).getElectricquantity()));
                        }

                        if (list_X.size() == 0 || list_Y.size() == 0) {
                            return;
                        } else
                            initLineChart(list_Y, list_X);

                        // The totals are written only after the chart has been rebuilt, so an
                        // exception in the loop above leaves the old totals on screen.
                        tvElectricquantity.setText(orderlistBean.getData().getElectricquantity2());
                        tvOlMoney.setText(String.valueOf(orderlistBean.getData().getOlMoney2()));

                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(ChargingActivity.this);
                        LocalSaveUtils.clearpassword(ChargingActivity.this);
                        Intent intent = new Intent(ChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("TAG_Charging", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Copies the pile's name, number, power and model from orderlistBean into the header views and
     * loads its image from the server host plus getEpPurl.
     */
    public void setInfo() {
        tvName.setText(orderlistBean.getData().getElectricPileEntity().getEpName());
        tvId.setText("ID " + orderlistBean.getData().getElectricPileEntity().getEpNumber());
        tvGonglv.setText("功率：" + orderlistBean.getData().getElectricPileEntity().getPowers() + "kw");
        tvModel.setText("型号：" + orderlistBean.getData().getElectricPileEntity().getModel());
        Glide.with(this).load("https://api.evpower.example" + orderlistBean.getData().getElectricPileEntity().getEpPurl()).into(imgImage);
    }

    /**
     * Fetches the account once using the stored token and shows the balance. A 501 reply logs the
     * user out the same way as getOrderList; other codes are not reported to the user.
     */
    private void setUserInfo() {
        //获取用户余额
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(ChargingActivity.this, "token"));
        Post("https://api.evpower.example" + Constant.SHOW_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {

                        ShowUserinfoEntityBean showUserinfoEntityBean = JSON.parseObject(responseString, ShowUserinfoEntityBean.class);
                        tvMoney.setText("剩余余额:" + showUserinfoEntityBean.getData().getBalance() + "元");

                    } else if (jsonObject.getString("code").equals("501")) {
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(ChargingActivity.this);
                        LocalSaveUtils.clearpassword(ChargingActivity.this);
                        Intent intent = new Intent(ChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                } catch (Exception e) {
                    String string = Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Asks the server to stop charging for this pile id. On 200 it toasts the message and opens
     * the order detail screen with this screen's own order id, then finishes. A 501 reply logs
     * out, and any other code is toasted.
     */
    public void StopCharging() {
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        Post("https://api.evpower.example" + Constant.DO_QUERY_STOP_CHARGE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").equals("200")) {
                        toast(jsonObject.getString("msg"));

                        Bundle bundle = new Bundle();
                        bundle.putString("olId", "" + olId);
                        launchActivity(OrderDetailActivity.class, bundle);
                        finish();
                    } else if (jsonObject.getString("code").equals("501")) {
                        BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(baseBean.getMsg());
                        LocalSaveUtils.clear(ChargingActivity.this);
                        LocalSaveUtils.clearpassword(ChargingActivity.this);
                        Intent intent = new Intent(ChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    String string = Log.getStackTraceString(e);
                }
            }
        });
    }


    public void onClickById(View view) {
        view.getId();
    }

    /**
     * Performs no work of its own beyond the framework call; polling runs from the timer started
     * in initUI.
     */
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the stop-confirmation dialog on the first call through DialogUtils.showDialog and
     * keeps it in the field. Later calls re-show the same instance, so the text and listeners are
     * set only once.
     */
    private void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(ChargingActivity.this).inflate(R.layout.dialog_back_layout, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("确定停止充电，并进行结算吗?");
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setText("取消");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView btnSure = view.findViewById(R.id.btn_sure_back);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the request means a second stop cannot be triggered from
                    // this dialog while StopCharging is in flight.
                    dialog.dismiss();
                    StopCharging();
                }
            });
            dialog = DialogUtils.showDialog(ChargingActivity.this, view);

        } else {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no more order requests are sent for this screen after
        // it is destroyed.
        timer.cancel();

    }
}
