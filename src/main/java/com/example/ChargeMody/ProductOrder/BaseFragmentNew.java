/*
 * Base fragment that keeps and reuses one inflated content view and runs the subclass setup hooks
 * in a fixed order. It turns pager visibility hints and resume/pause into visible and invisible
 * callbacks, with a one-time lazy load. It also offers a reused loading dialog, a reused toast and
 * GET requests through one HTTP client shared by every instance. Subclasses supply the layout id
 * and the initView, setListener and processLogic steps.
 */
package com.example.ChargeMody.ProductOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.ChargeMody.base.BaseActivity;
import com.example.ChargeMody.utils.CustomDialogChoice;
import com.example.ChargeMody.utils.XLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public abstract class BaseFragmentNew extends Fragment {
    protected BaseActivity mActivity;
    protected String TAG;
    protected View mContentView;
    private XLoadingDialog dialog;
    private XLoadingDialog.Builder builder;
    protected boolean mIsLoadedData = false;
    private View mRootView;
    private Toast toast = null;  // 复用同一个toast
    /**
     * Static, so every fragment of every subclass sends its requests through this one client.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    protected RequestHandle requestHandle;
    /**
     * Paging defaults for subclasses; currentPage starts at 1, not 0.
     */
    protected int pageSize = 15;
    protected int currentPage = 1;
    private CustomDialogChoice.Builder choiceBuilder;
    private CustomDialogChoice dialogChoice;
    private TextView tv_Riight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before any view callback, so subclasses can use TAG from onCreateView onward.
        TAG = getClass().getSimpleName();
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate only on the first call; later calls return the same view, so widget state
        // survives a view rebuild.
        if (null == mContentView) {
            setContentView(inflater, getLayoutId());
        } else {
            // A reused view may still be attached to its old container, and adding a view that has
            // a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are found first, then listeners attach to them, then business logic runs on the
        // ready views.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the fragment is resumed are ignored here; onResume delivers
        // them later.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment the pager marks as visible reports visibility on resume and pause, so
        // hidden pages stay silent.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The flag is set before the hook is called, so onLazyLoadOnce runs once per fragment
            // instance even after later resumes.
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    /**
     * 懒加载第一次可见时调一次
     */
    protected void onLazyLoadOnce() {

    }

    /**
     * 可见的时候调用
     */
    protected void onVisibleToUser() {

    }

    /**
     * 不可见时调用
     */
    protected void onInvisibleToUser() {

    }

    /**
     * 初始化视图控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 为控件设置监听器,这里要注意，只能放一些控件的点击监听事件，不要放其他代码
     */
    protected abstract void setListener();

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 逻辑代码，相关业务代码写在这里
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    protected void setContentView(LayoutInflater inflater, int layId) {
        mContentView = inflater.inflate(layId, null);
    }

    /**
     * show progress
     *
     * @param msg message to show
     */
    protected void showProgressWithMsg(String msg) {
        // custom dialog
        if (builder == null) {
            // The builder is created once and kept, and each call makes a new dialog from it.
            builder = new XLoadingDialog.Builder(getContext());
        }
        // The dialog field is replaced on each call, so disMisDialog only closes the most recent
        // one.
        dialog = builder.showWithMsg(msg);
        dialog.show();

    }

    /**
     * dismiss the progress
     */
    protected void disMisDialog() {
        // Safe to call before any progress dialog has been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * @param message object
     */
    public void toast(Object message) {
        // message must not be null, since toString is called on it in both branches.
        if (toast == null) {
            toast = Toast.makeText(this.getContext(), message.toString(), Toast.LENGTH_SHORT);
        } else {
            toast.setText(message.toString());
        }
        toast.show();
    }

    public RequestHandle Get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The handle is also kept in requestHandle, so a subclass can reach the most recent
        // request.
        requestHandle = httpClient.get(this.getContext(), url, params, responseHandler);
        return requestHandle;
    }
}
