/*
 * Loads one piece of server-side rich text and renders it in a WebView, with the item's title as
 * the header. Which endpoint is used depends on which of the proId, banId, type and mesId extras
 * is non-empty. initUI starts a fetch for each non-empty key, and each fetch hands its content
 * string to setWebViewContent. That method wraps the content in a fixed HTML head and style block
 * and loads it. For type "H" a call button also appears that asks the server for a phone number
 * and opens the dialer with it.
 */
package com.example.ChargeMody.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.bean.AgreementBean;
import com.example.ChargeMody.bean.BannerXiangqingBean;
import com.example.ChargeMody.bean.CommonProblemXiangqingBean;
import com.example.ChargeMody.bean.MessageBean;
import com.example.ChargeMody.bean.PlatformBean;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.utils.Constant;
import com.example.ChargeMody.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

public class WebDetailActivity extends BaseActivity {
    private WebView mWebView;

    private TextView tvCall;
    /**
     * title and content hold the last loaded values; content is assigned only by the proId fetch.
     */
    private String title = "";
    private String content = "";
    private Bundle bundle;
    /**
     * Each id must be present in the extras as a string, empty when unused, because initUI calls
     * equals on all four without a null check.
     */
    private String proId, banId, type, mesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocation_knowledge_detail);
        initUI();
    }

    @Override
    protected void initUI() {
        mWebView = findViewById(R.id.web_view);
        // Wide viewport lets the page's viewport meta tag set the layout width. JavaScript is
        // enabled for whatever HTML the server content contains.
        mWebView.getSettings().setUseWideViewPort(true);//关键点 适应屏幕
        mWebView.getSettings().setJavaScriptEnabled(true);
        tvCall = findViewById(R.id.tv_call);
        bundle = this.getIntent().getExtras();
        proId = bundle.getString("proId");
        banId = bundle.getString("banId");
        type = bundle.getString("type");
        mesId = bundle.getString("mesId");
        // The four checks are independent rather than else-if. An Intent carrying two non-empty
        // ids therefore starts two requests that both write the header and the page, and the later
        // reply wins.
        if (!proId.equals("")) {
            fetchData(proId);
        }
        if (!banId.equals("")) {
            fetchBanidData(banId);
        }
        if (!type.equals("")) {
            fetchTypeData(type);
            // Only type "H" makes tvCall visible and clickable; for every other value it is left
            // as the layout defines it.
            if (type.equals("H")){
                tvCall.setVisibility(View.VISIBLE);
                tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPhoneData();
                    }
                });
            }
        }
        if (!mesId.equals("")){
            fetchMesIdData(mesId);
        }
    }

    /**
     * 常见问题
     */
    private void fetchData(String proId) {
        // The progress shown here is closed in both onSuccess and onError before the body is
        // examined, so it never outlives the request.
        showProgressWithMsg("正在加载中");
        OkGo.<CommonProblemXiangqingBean>post("https://api.charging-service.example" + Constant.SHOW_PROBLEM_ENTITY)
                .params("proId", proId)
                .execute(new JsonCallBack<CommonProblemXiangqingBean>() {
                    @Override
                    public void onSuccess(Response<CommonProblemXiangqingBean> response) {
                        disMisDialog();
                        try {
                            // Success is tested with contains("200") here, so any code string
                            // containing those digits passes, e.g. "1200". The loopj handlers
                            // below require an exact equals("200").
                            if (response.body().getCode().contains("200")) {
                                title = response.body().getData().getProTitle();
                                setHeaderTitle(title);
                                content = response.body().getData().getProContent();
                                setWebViewContent(content);
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.e("TAG_WebDetail", Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onError(Response<CommonProblemXiangqingBean> response) {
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

    /**
     * Banner
     */
    private void fetchBanidData(String banId) {
        showProgressWithMsg("正在加载中");
        OkGo.<BannerXiangqingBean>post("https://api.charging-service.example" + Constant.SHOW_BANNER_ENTITY)
                .params("banId", banId)
                .execute(new JsonCallBack<BannerXiangqingBean>() {
                    @Override
                    public void onSuccess(Response<BannerXiangqingBean> response) {
                        disMisDialog();
                        try {
                            if (response.body().getCode().contains("200")) {
                                title = response.body().getData().getTitle();
                                setHeaderTitle(title);
                                setWebViewContent(response.body().getData().getContent());
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BannerXiangqingBean> response) {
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

    /**
     * 消息获取详情
     */
    private void fetchMesIdData(String mesId) {
        showProgressWithMsg("正在加载中");
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("mesId", mesId);
        // This request and fetchTypeData go through the inherited Post with loopj handlers and
        // parse the raw text with fastjson. Only this one sends the saved token.
        Post("https://api.charging-service.example" + Constant.SHOW_MESSAGE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {
                        // The data field is re-read as a string and parsed straight into
                        // MessageBean.DataBean, skipping the outer bean.
                        MessageBean.DataBean dataBean = JSON.parseObject(object.getString("data"), MessageBean.DataBean.class);
                        title = dataBean.getMesTitle();
                        setHeaderTitle(title);
                        setWebViewContent(dataBean.getMesContent());
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(WebDetailActivity.this);
                        LocalSaveUtils.clearpassword(WebDetailActivity.this);
                        Intent intent = new Intent(WebDetailActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 协议获取
     */
    private void fetchTypeData(String type) {
        showProgressWithMsg("正在加载中");
        RequestParams params = new RequestParams();
        params.add("type", type);
        Post("https://api.charging-service.example" + Constant.SHOW_AGREEMENT_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {
                        // After the code check, the whole response is parsed a second time into
                        // AgreementBean to reach data.title and data.content.
                        AgreementBean agreementBean = JSON.parseObject(responseString, AgreementBean.class);
                        title = agreementBean.getData().getTitle();
                        setHeaderTitle(title);
                        setWebViewContent(agreementBean.getData().getContent());
                    }else if (object.getString("code").equals("501")){
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(WebDetailActivity.this);
                        LocalSaveUtils.clearpassword(WebDetailActivity.this);
                        Intent intent = new Intent(WebDetailActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }
        });
    }

    //给webView加载html样式
    private void setWebViewContent(String content) {
        // The template stops after the closing div tags. content is appended directly after them,
        // followed by the closing html tag, so the server HTML sits after the styled block.
        String html = "<html>\n" +
                "\n" +
                "\t<head>\n" +
                "\t\t<meta charset=\"utf-8\">\n" +
                "\t\t<title></title>\n" +
                "\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "\t\t<style>\n" +
                "\t\t\t#content {\n" +
                "\t\t\t\tmargin-top: 2px;\n" +
                "\t\t\t\tpadding-left: 8px;\n" +
                "\t\t\t\tpadding-right: 8px;\n" +
                "\t\t\t\tfont-size: 16px;\n" +
                "\t\t\t\tline-height: 180%;\n" +
                "\t\t\t\tword-break: break-all;\n" +
                "\t\t\t}\n" +
                "\n" +
                "\t\t\t#content img {\n" +
                "\t\t\t\tmax-width: 100%%;\n" +
                "\t\t\t\twidth: 100%%;margin-bottom: 10px;text-align: center\n" +
                "\t\t\t}\n" +
                "\t\t\t#content {\n" +
                "\t\t\t\tpadding-top: 2px;\n" +
                "\t\t\t}\n" +
                "\t\t\t#newsReadNumber {\n" +
                "\t\t\t\tcolor: grey;\n" +
                "\t\t\t}\n" +
                "\t\t</style>\n" +
                "\t</head>\n" +
                "\n" +
                "\t<body>\n" +
                "\t\t<div class=\"mui-content\">\n" +
                "\t\t\t<div style=\"text-align: center;padding: 10px 10%% 1px 10%%;margin-bottom:10px;\">\n" +
                "\t\t\t\t<h3 style=\"line-height: 30px;font-size: 23px;\" id=\"newsTitle\"></h3>\n" +
                "\t\t\t\t<div id=\"newsTimes\"></div>\n" +
                "\t\t\t\t<div id=\"newsReadNumber\"></div>\n" +
                "\t\t\t</div>\n" +
                "\t\t\t<div id=\"content\">\n" +
                "\n" +
                "\t\t\t</div>\n" +
                "\t\t</div>\n";
        html += content + "</html>";
        // Each "<img" occurrence in the page gets an inline style that caps width at 100% with
        // auto height, so images scale to the screen width.
        html = html.replace("<img", "<img style=\"display:        ;" +
                "max-width:100%;" +
                ";height:auto;\"");

        // The page is loaded with a null base URL and utf-8 encoding, matching the meta charset in
        // the template.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
    /**
     * Fetches the platform record and, on a code containing "200", opens the dialer prefilled with
     * its mobile number. ACTION_DIAL only fills in the number and places no call. Any other code
     * produces no visible result.
     */
    public void getPhoneData(){
        OkGo.<PlatformBean>post("https://api.charging-service.example"+Constant.GET_PLATFORM_ENTITY)
                .execute(new JsonCallBack<PlatformBean>() {
                    @Override
                    public void onSuccess(Response<PlatformBean> response) {
                        try {
                            if (response.body().getCode().contains("200")){
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + response.body().getData().getMobile());
                                intent.setData(data);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<PlatformBean> response) {
                        // The msg toast is attempted inside try because an error response may
                        // carry no body.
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
