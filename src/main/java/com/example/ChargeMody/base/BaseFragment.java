/*
 * Base for the app's fragments. Subclasses give a layout id through getRootViewId and bind views
 * in initUI. onCreateView calls initUI on a root view that it inflates once and then reuses. On
 * top sit header helpers, activity launches, toasts, a loading dialog, a single-choice dialog that
 * writes the picked item into a TextView, and keyboard hiding on destroy. Requests go through an
 * AsyncHttpClient shared by every instance and tagged with the host context, with the last handle
 * kept in requestHandle.
 */
package com.example.ChargeMody.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.ChargeMody.R;
import com.example.ChargeMody.utils.CustomDialogChoice;
import com.example.ChargeMody.utils.ViewInterfaceSingleChoice;
import com.example.ChargeMody.utils.XLoadingDialog;
import com.example.ChargeMody.utils.XPermission;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @des Fragment 基类，子类都继承这个。
 */
public abstract class BaseFragment extends Fragment {
    private XLoadingDialog.Builder builder;
    private XLoadingDialog dialog;
    private CustomDialogChoice.Builder choiceBuilder;
    private CustomDialogChoice dialogChoice;
    /**
     * Static and separate from the activity base classes' clients; all fragments share this one.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    protected RequestHandle requestHandle;//最近一次网络请求的句柄
    private Toast toast = null;//吐司
    private View mRootView;
    private TextView tv_Riight;

    //控制数据分页
    protected int pageSize = 15;
    protected int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls, such as after the view is
        // destroyed and rebuilt, return the same view object.
        if (mRootView == null)
            mRootView = inflater.inflate(getRootViewId(), container, false);
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，否则会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
            parent.removeView(mRootView);
        // initUI runs on every call, including on the reused view, so it must tolerate being run
        // more than once on the same views.
        initUI(mRootView);
        return mRootView;
    }

    public abstract int getRootViewId();

    public abstract void initUI(View rootView);

    protected void setHeaderTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Searches the cached root view, so it works only after onCreateView has run.
        TextView tv_title = mRootView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    protected void hideHeaderBack() {
        // The root layout must contain tv_back.
        mRootView.findViewById(R.id.tv_back).setVisibility(View.GONE);
    }

    protected void launchActivity(Class<?> clz, Bundle bundle) {
        // No flags are set here, unlike launchActivityByCode, which adds CLEAR_TOP.
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /*
     *  根据请求码跳转页面
     */
    protected void launchActivityByCode(Class<?> clazz, Bundle data, int requestCode) {
        Intent it;
        it = new Intent(getActivity(), clazz);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            it.putExtras(data);
        }
        // Called on the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(it, requestCode);
    }

    // 关闭软键盘
    public void closeInput() {
        // Needs the fragment to be attached, since it goes through getActivity. With no focused
        // view there is nothing to hide.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // 关闭软键盘
        closeInput();
        // The keyboard is hidden before super.onDestroy, while the fragment can still reach its
        // activity.
        super.onDestroy();
    }

    public void toast(Object msg) {
        // msg must be non-null here.
        ShowToast(msg.toString());
    }

    public static void ShowToast(String text) {
        // Uses the application context, so it can be called without an attached fragment.
        Toast toast = Toast.makeText(MyApplication.getApp(), text, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //------------------------------------------ 对话框 ------------------------------------------

    protected void showProgress() {
        // builder is made once and reused. dialog keeps only the latest dialog, which is the one
        // disMisDialog closes.
        if (builder == null)
            builder = new XLoadingDialog.Builder(getContext());
        dialog = builder.showNoMsg();
        dialog.show();
    }

    protected void showProgressWithMsg(String msg) {
        if (builder == null)
            builder = new XLoadingDialog.Builder(getContext());
        dialog = builder.showWithMsg(msg);
        dialog.show();
    }

    protected void disMisDialog() {
        // Does nothing before a progress dialog has been shown.
        if (dialog != null)
            dialog.dismiss();
    }

    //动态权限反馈
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go straight to XPermission; super is not called here.
        XPermission.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    //------------------------------------------ 带文字对话框 ------------------------------------------

    /**
     * @param content  传入对话框布局——做标题用的内容
     * @param textView 点击的选中布局将内容设置给它
     */
    protected void showDialogSingleChoice(final String[] content, final TextView textView) {
        // Each call makes a new builder and dialog. The callback receives the dialog's layout so
        // that click handlers can be attached to its rows.
        choiceBuilder = new CustomDialogChoice.Builder(getActivity(), content, new ViewInterfaceSingleChoice() {
            @Override
            public void getSelectedContent(LinearLayout layout) {
                setSelectedContent(layout, textView, content);
            }
        });
        dialogChoice = choiceBuilder.onCreate();
        dialogChoice.show();
    }

    private void setSelectedContent(LinearLayout layout, final TextView textView, final String[] content) {
        // Assumes the layout has one child per entry, in the same order. Tapping child i writes
        // content[i] into textView and closes the dialog. For example, with {"Yes","No"}, tapping
        // child 1 writes "No".
        for (int i = 0; i < content.length; i++) {
            // A final copy of i, because the anonymous listener can only capture effectively final
            // locals.
            final int finalI = i;
            layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textView.setText(content[finalI]);
                    dialogChoice.dismiss();
                }
            });
        }
    }

    //------------------------------------------ 网络访问 ------------------------------------------

    public RequestHandle Post(String action, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Tagged with getContext(), the host activity, so requests can be cancelled through that
        // context. requestHandle keeps only the latest call.
        requestHandle = httpClient.post(getContext(), action, params, responseHandler);

        return requestHandle;
    }

    public RequestHandle Post(String action, ResponseHandlerInterface responseHandler) {
        return Post(action, null, responseHandler);
    }

    public RequestHandle Get(String action, RequestParams params, ResponseHandlerInterface responseHandler) {
        requestHandle = httpClient.get(getContext(), action, params, responseHandler);

        return requestHandle;
    }

    public RequestHandle Get(String action, ResponseHandlerInterface responseHandler) {
        return Get(action, null, responseHandler);
    }

}
