/*
 * Pull-to-refresh layout that gives up a gesture once it turns mostly horizontal, so a surrounding
 * pager can change pages while vertical pulls still refresh. The start point is stored on touch
 * down and each move is measured against it. A flag then remembers for the rest of that gesture
 * that it was handed off.
 */
package com.example.ChargeMody.Shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 自定义的下拉刷新控件
 * 解决问题：ViewPager嵌套RecyclerView，RecyclerView作为Fragment出现时上下滑动造成的冲突
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startY;
    private float startX;
    private final int mTouchSlop;
    private boolean mIsVpDragger;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 最小滚动距离.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                // Reset on each new touch so a previous horizontal swipe does not affect this
                // gesture.
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 横向滑动为主时不拦截，交给ViewPager处理.
                if ((distanceX > mTouchSlop) && (distanceX > distanceY)) {
                    mIsVpDragger = true;
                    return false;
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsVpDragger = false;
                    break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
