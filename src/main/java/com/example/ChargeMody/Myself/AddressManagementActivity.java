/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete or, in selection
 * mode, pick one. The launching Intent's int extra type sets the mode: 1 means management, and 2
 * makes tapping a row return its name, phone and joined address to the caller. getData stores the
 * fetched list in datalist. The item click, long-press delete and deleteAddress all index into it
 * by position, so they rely on it matching the adapter's rows. The list is fetched in initUI and
 * again on every onResume, so returning from the add or edit screen refreshes it.
 */
package com.example.ChargeMody.Myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.adapter.AddressAdapter;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.Addressbean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.DialogUtils;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.example.ChargeMody.utils.OnItemClickListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class AddressManagementActivity extends BaseActivity implements View.OnClickListener{
    private Button btnAddAddress;
    private LinearLayout layoutZanwushuju;
    private TextView tvSureBack,tvCancel,tvContent;
    private Dialog dialog;
    /**
     * The row index is captured on long-press and read when the delete confirmation is tapped;
     * this shared field carries the choice between those two separate callbacks.
     */
    private int Position;
    private AddressAdapter adapter;
    /**
     * Any value other than 1 shows the selection title, but only 2 lets a row tap return an
     * address.
     */
    private int type;
    private RecyclerView recyclerView;
    private View  contentView;
    /**
     * Replaced whole on each successful load, and stays null until the first one; every
     * position-based callback reads from it.
     */
    private List<Addressbean.DataBean> datalist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        initUI();
    }

    @Override
    protected void initUI() {
        // Requires the Intent to carry extras. A missing type key reads as 0, which gives the
        // selection title but no return-on-tap behaviour.
        type = getIntent().getExtras().getInt("type");
        if(type ==1){
            setHeaderTitle("地址管理");
        }else {
            setHeaderTitle("地址选择");
        }

        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        btnAddAddress = findViewById(R.id.btn_add_address);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new AddressAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int Position, int action) {
                // action 0 opens the edit screen with the row's fields; action 1 acts only in
                // selection mode.
                if(action==0){
                    //跳入修改地址界面

                    Bundle bundle = new Bundle();
                    // These keys must match the ones AddAddressActivity reads; passing a non-null
                    // Bundle puts that screen into edit mode.
                    bundle.putString("addId",datalist.get(Position).getAddId());
                    bundle.putString("area",datalist.get(Position).getArea());
                    bundle.putString("detailed",datalist.get(Position).getDetailed());
                    bundle.putString("fullname",datalist.get(Position).getFullname());
                    bundle.putString("mobile",datalist.get(Position).getMobile());
                    bundle.putString("state",datalist.get(Position).getState());
                    launchActivityByCode(AddAddressActivity.class,bundle, Constant.REQUEST_CODE_EDIT_ADDRESS);
                }else if(action==1){
                    if(type == 2){
                        Intent intent = new Intent();
                        // Area and detailed text are joined with no separator into a single
                        // address extra.
                        intent.putExtra("address",datalist.get(Position).getArea()+
                                datalist.get(Position).getDetailed());
                        intent.putExtra("fullname",datalist.get(Position).getFullname());
                        intent.putExtra("mobile",datalist.get(Position).getMobile());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
        // The confirmation view is inflated once and reused; show() builds the dialog from it on
        // first use and re-shows the same dialog afterwards.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout,null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        adapter.setOnLongClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int Position, int action) {
                // The dialog is shown before the message and position are set, but both are in
                // place before the user can press confirm.
                show();
                try{
                    tvContent.setText("确定删除此地址？");
                    AddressManagementActivity.this.Position = Position;
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        // On first start this load overlaps with the one onResume triggers, so the list is
        // requested twice.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_address:
                launchActivityByCode(AddAddressActivity.class,null, Constant.REQUEST_CODE_ADD_ADDRESS);
                break;
            case R.id.btn_sure_back:
                // Deletes the row saved by the most recent long-press.
                deleteAddress(Position);
                dialog.dismiss();
                break;
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
        }
    }
    /**
     * Posts the token and, on code 200, parses the data field as an array of DataBean into
     * datalist and hands it to the adapter. The empty-state view is shown only when data is
     * exactly the empty string. Network failures are ignored, which leaves the previous list on
     * screen.
     */
    private void getData(){
        RequestParams requestParams =  new RequestParams();
        requestParams.add("token", LocalSaveUtils.getKey2Value(this,"token"));
        Post("https://api.sample-service.example"+Constant.GET_ADDRESS_ENTITY_lIST,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object =JSON.parseObject(responseString);
                    if(object.getString("code").equals("200")){
                        if(object.getString("data").equals("")){
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                        }else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        AddressManagementActivity.this.datalist = JSONArray.parseArray(object.getString("data"),Addressbean.DataBean.class);
                        adapter.setNewData(AddressManagementActivity.this.datalist);
                    }else if(object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(AddressManagementActivity.this);
                        LocalSaveUtils.clearpassword(AddressManagementActivity.this);
                        Intent intent = new Intent(AddressManagementActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void show() {
        // The dialog is created lazily from the shared contentView, and the same instance is
        // reused on later calls.
        if (dialog == null) {
            dialog = DialogUtils.showDialog(this, contentView);
        } else {
            dialog.show();
        }
    }
    /**
     * Sends only the addId of the row at position. position is captured when the request is built,
     * so it must still index the same row when the reply arrives.
     */
    private void deleteAddress(int position){
        RequestParams requestParams = new RequestParams();
        requestParams.add("addId",datalist.get(position).getAddId());
        Post("https://api.sample-service.example"+Constant.DELETE_ADDRESS_ENTITY,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object =JSON.parseObject(responseString);
                    if(object.getString("code").equals("200")){
                        toast("删除成功");
                        // The row is removed locally so the list updates at once, then getData
                        // reloads from the server so the list ends up matching it.
                        datalist.remove(position);
                        adapter.setNewData(AddressManagementActivity.this.datalist);
                        getData();
                    }else if(object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(AddressManagementActivity.this);
                        LocalSaveUtils.clearpassword(AddressManagementActivity.this);
                        Intent intent = new Intent(AddressManagementActivity.this,LoginActivity.class);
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
    /**
     * 更新地址列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after AddAddressActivity finishes, so new
        // and edited addresses appear.
        getData();
    }
}
