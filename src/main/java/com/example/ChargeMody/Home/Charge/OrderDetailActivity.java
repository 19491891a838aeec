/*
 * Shows one finished or stopping charging order. onCreate builds the views, then fetchData posts
 * the order id from the launching intent's "olId" extra to the order endpoint. When the reply's
 * code is "200", the body is parsed into OrderDetail and initData copies its fields into the
 * views. The details card gets a software-rendered shadow background, and tapping the hint text
 * opens WebDetailActivity.
 */
package com.example.ChargeMody.Home.Charge;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.ChargeMody.Home.WebDetailActivity;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.OrderDetail;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.ShadowDrawable;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvId;
    private TextView tvStatus;
    private TextView tvElectricquantity;
    private TextView tvAllMoney;
    private TextView tvEtime;
    private TextView tvLocation;
    private TextView tvHint;
    private TextView tvPower;
    private TextView tvModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initUI();
        // initUI must run first so the views exist when the asynchronous reply reaches initData.
        // The launching intent must carry extras: getExtras() returns null without them, and this
        // line would then throw.
        fetchData(getIntent().getExtras().getString("olId"));
    }
    @Override
    protected void initUI() {
        setHeaderTitle("订单详情");
        relativeLayout = findViewById(R.id.relative_relativelayout);
        // Uses corner radius 8 and shadow radius 8, offset 2 px right and 2 px down, with a
        // translucent grey colour (alpha 0x33).
        setShadowDrawable(relativeLayout,8,Color.parseColor("#33999999"),8, 2, 2);
        ivCover = findViewById(R.id.img_image);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        tvStatus = findViewById(R.id.tv_status);
        tvElectricquantity = findViewById(R.id.tv_electricquantity);
        tvAllMoney= findViewById(R.id.tv_olMoney);
        tvEtime = findViewById(R.id.tv_eqtime);
        tvLocation = findViewById(R.id.tv_address);
        tvHint = findViewById(R.id.tv_hint);
        tvPower = findViewById(R.id.tv_power);
        tvModel = findViewById(R.id.tv_model);
        // Only the hint text is given this activity as listener, so onClick only ever receives
        // tv_hint.
        tvHint.setOnClickListener(this);
    }
    /**
     * Expects data.getData() and its electric pile entity to be present, since every field is read
     * through them.
     */
    private void initData(OrderDetail data) {
        // The picture path in the reply is relative and is prefixed with the API host. Loading
        // through the application context ties the request to the app rather than to this
        // activity.
        Glide.with(getApplicationContext()).load("https://api.charging.example"+data.getData().getElectricPileEntity().getEpPurl()).into(ivCover);
        tvName.setText(data.getData().getElectricPileEntity().getEpName());
        tvId.setText("ID： "+data.getData().getElectricPileEntity().getEpNumber());
        String[] status = {"启动中","进行中","停止中","已完成"};
        // A chargestate of "3" shows the stopping label in grey. Any other value, including "4",
        // shows the completed label in the primary colour.
        tvStatus.setText((data.getData().getChargestate().equals("3"))?"停止中" :"已完成");
        tvStatus.setTextColor((data.getData().getChargestate().equals("3"))?getResources().getColor(R.color.tv_title_gray):getResources().getColor(R.color.colorPrimary));
        // State "4" reads electricquantity and, on the next line, olMoney. Every other state reads
        // the "2" variants of both.
        tvElectricquantity.setText((data.getData().getChargestate().equals("4"))?data.getData().getElectricquantity():data.getData().getElectricquantity2());
        // Appending "" turns the money value into a String for setText, whatever its declared
        // type.
        tvAllMoney.setText(((data.getData().getChargestate().equals("4"))?data.getData().getOlMoney():data.getData().getOlMoney2())+"");
        tvEtime.setText(data.getData().getStarttime()+" - "+data.getData().getEndtime());
        // Province, city and area are joined with no separator between them.
        tvLocation.setText(data.getData().getProvince()+data.getData().getCity()+data.getData().getArea());
        tvPower.setText("功率："+data.getData().getElectricPileEntity().getPowers()+"kw");
        tvModel.setText("型号："+data.getData().getElectricPileEntity().getModel());
    }

    //阴影背景
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        // Builds a ShadowDrawable from the given corner radius, colour, shadow radius and offsets,
        // switches the view to a software layer, and installs the drawable as its background.
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)          //外框角度
                .setShadowColor(shadowColor)          //阴影颜色
                .setShadowRadius(shadowRadius)        //阴影长度
                .setOffsetX(offsetX)                  //X轴偏移
                .setOffsetY(offsetY)                  //Y轴偏移
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * Posts the order id as form field "olId"; the reply arrives later in the handler callbacks.
     * Only code "200" fills the views. Other codes, and network failures, leave the screen as it
     * was with no message.
     */
    public void fetchData(String olId) {
        RequestParams params = new RequestParams();
        params.add("olId",olId );
        Post("https://api.charging.example"+Constant.SHOW_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                // The reply is parsed twice: once loosely to read "code" as a string, then, only
                // on "200", into OrderDetail.
                if (jsonObject.getString("code").equals("200")){
                    OrderDetail data = JSON.parseObject(responseString, OrderDetail.class);
                    initData(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Opens WebDetailActivity with type "H" and empty proId, banId and mesId.
            case R.id.tv_hint:
                bundle = new Bundle();
                bundle.putString("proId","");
                bundle.putString("banId", "");
                bundle.putString("type","H");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
