/*
 * Lets the user create a new shipping address or edit an existing one, then posts it to the
 * server. onCreate reads the launching Intent's extras before initUI runs, and initUI treats a
 * null Bundle as add mode (state_A 1) and a non-null one as edit mode (state_A 2), prefilling
 * every field from it in edit mode. The region row opens a province/city/district wheel picker
 * whose choice is written into tvChoicePlace. The save button validates the four inputs, then
 * calls uploadData or modifyData by mode. Both requests handle replies the same way: code 200
 * returns RESULT_OK and finishes, 501 wipes stored login data and restarts at the login screen,
 * and any other code shows the server message.
 */
package com.example.ChargeMody.Myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName,etIphone,etAddress;
    private Switch shTouch;
    private TextView btnAddAddress,tvChoicePlace;
    /**
     * Starts at "1" and is flipped between "1" and "0" by each switch tap in onClick; the request
     * bodies build their state value from shTouch.isChecked(), not from this field.
     */
    private String state = "1";
    private RelativeLayout rlAddress;
    /**
     * Filled only in edit mode from the Bundle extras; addressID is what modifyData sends as addId
     * to identify the record being changed.
     */
    private String name,address,detailAddress,phone,addressState,addressID;
    private Bundle bundle;
    /**
     * Set once in initUI and read by onClick to choose the request; a value other than 1 or 2
     * would make the save button do nothing after validation passes.
     */
    private int state_A = 1;  //新增1，编辑2
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Must be read before initUI, which uses a null Bundle to mean add mode;
        // AddressManagementActivity passes null for add and a filled Bundle for edit.
        bundle = getIntent().getExtras();
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("新增地址");
        etName = findViewById(R.id.edit_name);
        etIphone = findViewById(R.id.edit_iphone);
        etAddress = findViewById(R.id.edit_address);
        shTouch = findViewById(R.id.switch_touch);
        btnAddAddress = findViewById(R.id.btn_add_address);
        tvChoicePlace = findViewById(R.id.tv_choice_place);
        rlAddress =findViewById(R.id.re_address);
        // Caps the phone field at 11 characters; a shorter number is still accepted, since the
        // save check only looks for a blank field.
        etIphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出城市选择控件

                 closeInput();
                 JDCityPicker cityPicker = new JDCityPicker();
                //自定义配置
                CityPickerView cityPickerView = new CityPickerView();
                // init binds the picker to this Activity; the config is then set before
                // showCityPicker displays it.
                cityPickerView.init(AddAddressActivity.this);

                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择城市")//标题
                        .titleTextSize(18)//标题文字大小
                        .titleTextColor("#585858")//标题文字颜色
                        .titleBackgroundColor("#E9E9E9")//标题栏背景色
                        .confirTextColor("#108E78")//确定按钮文字颜色
                        .confirmText("确定")//确定按钮文字
                        .confirmTextSize(16)//确定按钮文字大小
                        .cancelTextColor("#108E78")//取消按钮文字颜色
                        .cancelText("取消")//取消按钮文字
                        .cancelTextSize(16)//取消按钮文字大小
                        .setCustomItemLayout(R.layout.dialog_city)//自定义item的布局
                        .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item布局里面的textViewid
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类
                        .showBackground(true)//是否显示半透明背景
                        .visibleItemsCount(5)//显示item的数量
                        .provinceCyclic(true)//省份滚轮是否可以循环滚动
                        .cityCyclic(true)//城市滚轮是否可以循环滚动
                        .districtCyclic(true)//区县滚轮是否循环滚动
                        .drawShadows(false)//滚轮不显示模糊效果
                        .setLineColor("#108E78")//中间横线的颜色
                        .setLineHeigh(5)//中间横线的高度
                        .setShowGAT(true)//显示港澳台数据
                        .build();

                cityPickerView.setConfig(cityConfig);

                //显示
                cityPickerView.showCityPicker();
                // Registered right after showing the picker; the selection callback comes from a
                // later user tap.
                cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        super.onSelected(province, city, district);
                        // Joins the three bean string forms with no separator. This text is what
                        // both requests send as area, and it is the value checked for blankness on
                        // save.
                        tvChoicePlace.setText(province+""+city+""+district);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();

                    }
                });
            }
        });
        shTouch.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);

        // Both branches set the same button text; only the header title and state_A differ between
        // add and edit mode.
        if(bundle==null){
            setHeaderTitle("新增地址");
            btnAddAddress.setText("保存地址");
            state_A=1;
        }else {
            setHeaderTitle("修改地址");
            btnAddAddress.setText("保存地址");
            state_A=2;
            // These keys match the ones AddressManagementActivity puts in its edit Bundle; addId
            // is kept only so modifyData can name the record.
            addressID = bundle.getString("addId");
            name = bundle.getString("fullname");
            address = bundle.getString("area");
            detailAddress = bundle.getString("detailed");
            phone = bundle.getString("mobile");
            addressState = bundle.getString("state");
            etName.setText(name);
            etIphone.setText(phone);
            etAddress.setText(detailAddress);
            tvChoicePlace.setText(address);
            // The switch is checked only when the stored state string is "1"; any other value
            // leaves it unchecked.
            if(addressState.equals("1")){
                shTouch.setChecked(true);
            }else {
                shTouch.setChecked(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.switch_touch:
                // Each tap toggles this string; the switch widget keeps its own checked state
                // separately.
                if (state.equals("1")){
                    state = "0";
                }else {
                    state = "1";
                }
                break;
            case R.id.btn_add_address:
                // Checks run in order: name, phone, region, detail. The first blank one shows its
                // prompt and stops, so at most one message appears per tap. Whitespace-only input
                // counts as blank because of trim.
                if (etName.getText().toString().trim().equals("")){
                    toast("请填写收件人姓名");
                    return;
                }
                if(etIphone.getText().toString().trim().equals("")){
                    toast("请填写手机号");
                    return;
                }
                if(tvChoicePlace.getText().toString().trim().equals("")){
                    toast("请选择地区");
                    return;
                }
                if(etAddress.getText().toString().trim().equals("")){
                    toast("请填写详细信息");
                    return;
                }
                // The mode chosen in initUI decides between the create and update requests.
                if(state_A==1){
                    uploadData();
                }else  if(state_A==2){
                    modifyData();
                }
                break;
        }
    }
    /**
     * Sends a create request with the saved login token and the trimmed form values. state is "1"
     * when the switch is checked and "0" otherwise. The progress dialog shown here is dismissed in
     * both the failure and success callbacks.
     */
    public void uploadData(){
        showProgress();
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", LocalSaveUtils.getKey2Value(AddAddressActivity.this,"token"));
        requestParams.add("area",tvChoicePlace.getText().toString().trim());
        requestParams.add("detailed",etAddress.getText().toString().trim());
        requestParams.add("fullname",etName.getText().toString().trim());
        requestParams.add("mobile",etIphone.getText().toString().trim());
        requestParams.add("state", (shTouch.isChecked()?1:0)+"");
        Post("https://api.sample-service.example"+Constant.ADD_ADDRESS_ENTITY,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    // A code other than 200 or 501 only shows the server's msg and leaves the form
                    // open for another try. Any parse or null error falls to the catch and is only
                    // logged, and the dialog has already been dismissed by then.
                    JSONObject object =JSON.parseObject(responseString);
                    if(object.getString("code").equals("200")){
                        toast(object.getString("msg"));
                        Intent data = new Intent();
                        // RESULT_OK signals success to the screen that started this one for a
                        // result; the empty Intent carries no data.
                        setResult(RESULT_OK,data);
                        finish();
                    }else if(object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        // Code 501 ends the session: stored credentials are wiped, and the login
                        // screen starts as the root of a fresh task, so Back cannot return here.
                        LocalSaveUtils.clear(AddAddressActivity.this);
                        LocalSaveUtils.clearpassword(AddAddressActivity.this);
                        Intent intent = new Intent(AddAddressActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                }catch (Exception e){
                    Log.e("TAG_AddAddress", Log.getStackTraceString(e));
                }
            }
        });
    }
    /**
     * Builds the same request as uploadData, except that it sends addId to name the address and
     * carries no token field. Here disMisDialog runs before the try, so the dialog closes even if
     * parsing throws.
     */
    public void modifyData(){
        showProgress();
        RequestParams requestParams = new RequestParams();
        requestParams.add("addId",addressID);
        requestParams.add("area",tvChoicePlace.getText().toString().trim());
        requestParams.add("detailed",etAddress.getText().toString().trim());
        requestParams.add("fullname",etName.getText().toString().trim());
        requestParams.add("mobile",etIphone.getText().toString().trim());
        requestParams.add("state", (shTouch.isChecked()?1:0)+"");
        Post("https://api.sample-service.example"+Constant.UPDATE_ADDRESS_ENTITY,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject object =JSON.parseObject(responseString);
                    // The reply codes are handled exactly as in uploadData: 200 returns RESULT_OK,
                    // 501 goes back to login, and anything else shows msg.
                    if(object.getString("code").equals("200")){
                        toast(object.getString("msg"));
                        Intent data = new Intent();
                        setResult(RESULT_OK,data);
                        finish();
                    }else if(object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(AddAddressActivity.this);
                        LocalSaveUtils.clearpassword(AddAddressActivity.this);
                        Intent intent = new Intent(AddAddressActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
