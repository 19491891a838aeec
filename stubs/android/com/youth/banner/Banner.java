package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.4.x (com.youth.banner.Banner): a ViewPager of images put in by the given
 * ImageLoader, with a dot or "n/total" indicator, tap listener and auto-play.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density = getResources().getDisplayMetrics().density;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // After the last page this jumps back to page 0, sliding across every page between,
            // whereas Banner pads its adapter with extra pages so the loop goes on seamlessly.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                schedule();
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setIndicatorGravity(int type) {
        indicatorGravity = type;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Shows the images from the first page on. */
    public void start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), imageView);
                imageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Any value but CENTER puts the indicator at the right; Banner's BannerConfig also has a
        // LEFT place, which this stub does not handle.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | (indicatorGravity == BannerConfig.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT));
        params.setMargins(dp(10), dp(10), dp(10), dp(10));
        indicator.setLayoutParams(params);
        showIndicator(0);
        schedule();
    }

    /** Replaces the images and starts again. */
    public void update(List<?> imageUrls) {
        images = new ArrayList<>(imageUrls);
        start();
    }

    private void showIndicator(int position) {
        indicator.removeAllViews();
        if (images.size() < 2) {
            return;
        }
        if (bannerStyle == BannerConfig.NUM_INDICATOR) {
            TextView number = new TextView(getContext());
            number.setText((position + 1) + "/" + images.size());
            number.setTextColor(Color.WHITE);
            number.setPadding(dp(8), dp(2), dp(8), dp(2));
            number.setBackground(shape(GradientDrawable.RECTANGLE, 0x66000000));
            indicator.addView(number);
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            dot.setBackground(shape(GradientDrawable.OVAL, i == position ? Color.WHITE : 0x88FFFFFF));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            indicator.addView(dot, params);
        }
    }

    private GradientDrawable shape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(dp(10));
        drawable.setColor(color);
        return drawable;
    }

    /** Auto-play: the next page comes delayTime after the current one was shown. */
    private void schedule() {
        // Touching the pager does not stop the timer here; Banner stops auto-play when a touch
        // goes down and starts it again when the touch ends.
        handler.removeCallbacks(next);
        if (autoPlay && images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(next, delayTime);
        }
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
