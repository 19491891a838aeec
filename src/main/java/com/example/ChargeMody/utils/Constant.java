/*
 * Holds the app's server base addresses, request codes, a local storage directory and the relative
 * path of each server endpoint. A static initializer picks the storage directory, creates it if
 * absent, and then fills in the endpoint paths, so those fields are null until the class is
 * initialized. The app id and the three base addresses are compile-time constants, so reading them
 * alone does not run that initializer, while reading any other static field does.
 */
package com.example.ChargeMody.utils;

import android.os.Environment;

import java.io.File;

public class Constant {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * The server addresses have no trailing slash, and each endpoint path begins with one, so
     * joining them by plain concatenation yields a single separator.
     */
    public static final String BASE_URL = "https://api.charge-service.example";      //服务器地址
    public static final String BASE_PICTURE_URL = "https://api.charge-service.example";      //服务器地址
    public static final String BASE_SHOP_URL = "https://api.charge-service.example/shopcentreapi";      //服务器地址
    /**
     * Absolute directory path ending in a separator, so file names can be appended directly; it is
     * assigned once in the static initializer below.
     */
    public static String FilePath;  //本地存储路径
    /**
     * Each request code is a distinct integer, so a result handler can switch on it; the codes are
     * not final, so an assignment anywhere changes them for every caller.
     */
    public static int REQUEST_CODE_ADD_ADDRESS = 1001;
    public static int REQUEST_CODE_EDIT_ADDRESS = 1002;
    public static int REQUEST_CODE_CAMERA = 1006;

    //接口
    public static String SEND_VERIFY_CODE;   //发送验证码
    /**
     * This and each endpoint field near it hold a path relative to a base address and stay null
     * until the static initializer assigns them.
     */
    public static String USER_LOGIN;   //登录
    public static String SHOW_USERINFO_ENTITY;   //获取个人信息
    public static String UPLOAD_PICTURE;   //上传图片到服务器
    public static String UPDATE_USERINFO_ENTITY;   //修改个人信息
    public static String ADD_ADDRESS_ENTITY;   //保存收货地址
    public static String GET_ADDRESS_ENTITY_lIST;   //获取收货地址列表
    public static String DELETE_ADDRESS_ENTITY;   //删除地址
    public static String UPDATE_ADDRESS_ENTITY;   //更新地址
    public static String GET_BANNER_ENTITY;   //获取Banner
    public static String GET_PROBLEM_ENTITY;   //获取问题分类
    public static String SHOW_PROBLEM_ENTITY;   //获取常见问题列表
    public static String SHOW_BANNER_ENTITY;   //获取广告
    public static String SHOW_AGREEMENT_ENTITY;   //获取协议
    public static String GET_MESSAGE_ENTITY;   //获取消息通知详情
    public static String SHOW_MESSAGE_ENTITY;   //获取消息列表
    public static String GET_PLATFORM_ENTITY;   //获取平台详情
    public static String GET_FAULT_PROBLEM_ENTITY;   //获取故障分类
    public static String SHOW_ELECTRIC_PILE_ENTITY;   //获取附近桩子
    public static String ADD_FAULT_ENTITY;   //提交投诉
    public static String ADD_FEEDBACK_ENTITY;   //反馈意见
    public static String GET_USER_PRIVATE_ENTITY;   //获取专用桩详情
    public static String GET_RECHAR_GE_ENTITY;   //按时间段获取充值记录
    public static String ADD_PAY_RECORD_ENTITY;   //保存支付记录
    public static String GET_ORDER_LIST_ENTITY;   //正在充电详情
    public static String ADD_USER_PRIVATE_ENTITY;   //充电（扫码）
    public static String ADD_APPLY_ENTITY;   //申请专用桩
    public static String GET_PAY_RECORD_ENTITY;   //查询账号余额
    public static String GET_ELECTRIC_MONEY_ENTITY;   //查询充电站费用
    public static String SHOW_USER_PRIVATE_ENTITY;   //查询所有专用桩
    public static String ADD_ORDER_LIST_ENTITY;   //扫码充电
    public static String ADD_INVOICE_ENTITY;   //申请发票
    public static String GET_INVOICE_ENTITY;   //获取发票
    public static String SCANNING;   //验证二维码
    public static String UPDATA_USER_PRIVATE_ENTITY;   //下线停用按钮
    public static String CHECK_APP_VERSION;   //获取应用版本
    public static String SHOW_ORDER_LIST_ENTITY;   //获取充电记录列表
    public static String DO_QUERY_STOP_CHARGE;   //通过云端(桩编号gunno)点击停止充电!
    public static String BudgetMoney;   //预算

    static {

        // External storage is used only when its state is exactly mounted; any other state, such
        // as read-only, falls back to a fixed path under /data/data.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "data" + File.separator + "com.binfor.ChargeMody"
                + File.separator;
        }else {
            FilePath = "/data/data/com.binfor.ChargeMody/";
        }

        // Creates the chosen directory, including any missing parent folders, only when it does
        // not already exist.
        File file = new File(FilePath);
        if (!file.exists()){

            file.mkdirs();
        }

        // Each path has the form /Charge/, then a controller name, then an action name; editing a
        // string changes which server endpoint callers reach, while renaming a field only affects
        // Java references.
        SEND_VERIFY_CODE = "/Charge/UserInfoController/send_sms";
        USER_LOGIN = "/Charge/UserInfoController/Userlogin";
        SHOW_USERINFO_ENTITY = "/Charge/UserInfoController/ShowUserinfoEntity";
        UPLOAD_PICTURE = "/Charge/UploadController/PictureUpload";
        UPDATE_USERINFO_ENTITY = "/Charge/UserInfoController/UpdateUserinfoEntity";
        ADD_ADDRESS_ENTITY = "/Charge/AddressController/AddAddressEntity";
        GET_ADDRESS_ENTITY_lIST = "/Charge/AddressController/GetAddressEntityList";
        DELETE_ADDRESS_ENTITY = "/Charge/AddressController/DeleteAddressEntity";
        UPDATE_ADDRESS_ENTITY = "/Charge/AddressController/UpdateAddressEntity";
        GET_BANNER_ENTITY = "/Charge/OtherController/GetBannerEntity";
        GET_PROBLEM_ENTITY = "/Charge/OtherController/GetProblemEntity";
        SHOW_PROBLEM_ENTITY = "/Charge/OtherController/ShowProblemEntity";
        SHOW_BANNER_ENTITY = "/Charge/OtherController/ShowBannerEntity";
        SHOW_AGREEMENT_ENTITY = "/Charge/OtherController/ShowAgreementEntity";
        GET_MESSAGE_ENTITY = "/Charge/OtherController/GetMessageEntity";
        SHOW_MESSAGE_ENTITY = "/Charge/OtherController/ShowMessageEntity";
        GET_PLATFORM_ENTITY = "/Charge/OtherController/GetPlatformEntity";
        GET_FAULT_PROBLEM_ENTITY = "/Charge/OtherController/GetFaultProblemEntity";
        SHOW_ELECTRIC_PILE_ENTITY = "/Charge/ElectricPileController/ShowElectricPileEntity";
        ADD_FAULT_ENTITY = "/Charge/OtherController/AddFaultEntity";
        ADD_FEEDBACK_ENTITY = "/Charge/OtherController/AddFeedbackEntity";
        GET_USER_PRIVATE_ENTITY = "/Charge/ElectricPileController/GetUserPrivateEntity";
        GET_RECHAR_GE_ENTITY = "/Charge/OrderlistController/GetRechargeEntity";
        ADD_PAY_RECORD_ENTITY = "/Charge/OrderlistController/AddPayRecordEntity";
        GET_ORDER_LIST_ENTITY = "/Charge/OrderlistController/GetOrderlistEntity";
        ADD_USER_PRIVATE_ENTITY = "/Charge/ElectricPileController/AddUserPrivateEntity";
        ADD_APPLY_ENTITY = "/Charge/ElectricPileController/AddApplyEntity";
        GET_PAY_RECORD_ENTITY = "/Charge/OrderlistController/GetPayRecordEntity";
        GET_ELECTRIC_MONEY_ENTITY = "/Charge/ElectricPileController/GetElectricMoneyEntity";
        SHOW_USER_PRIVATE_ENTITY = "/Charge/ElectricPileController/ShowElectricPileEntity";
        ADD_ORDER_LIST_ENTITY = "/Charge/OrderlistController/AddOrderlistEntity";
        ADD_INVOICE_ENTITY = "/Charge/OrderlistController/AddInvoiceEntity";
        GET_INVOICE_ENTITY = "/Charge/OrderlistController/GetInvoiceEntity";
        SCANNING = "/Charge/ElectricPileController/Scanning";
        UPDATA_USER_PRIVATE_ENTITY = "/Charge/ElectricPileController/UpdateUserPrivateEntity";
        CHECK_APP_VERSION = "/Charge/OtherController/ShowAppversionEntity";
        SHOW_ORDER_LIST_ENTITY = "/Charge/OrderlistController/ShowOrderlistEntity";
        DO_QUERY_STOP_CHARGE = "/Charge/OrderlistController/doQueryStopCharge";
        BudgetMoney = "/Charge/OrderlistController/BudgetMoney";
    }

    /**
     * Returns a formats folder directly under the external storage root, with a trailing slash,
     * and creates it on each call if it is missing; unlike FilePath, it does not check whether
     * external storage is mounted first.
     */
    public static String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/formats/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

}
