/*
 * Call init first: showCityPicker builds the dialog from the stored context. One list, 360 dp tall
 * under a bar holding the cancel label and title, is refilled with provinces, then the tapped
 * province's cities, then its districts; a district tap reports all three names, and cancelling
 * the dialog reports onCancel.
 */
package com.lljjcoder.style;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Stand-in for what citypickerview's two pickers (com.lljjcoder) share: a dialog that lists the
 * provinces of a small built-in region table, then the tapped province's cities, then that city's
 * districts; tapping a district reports all three.
 */
public class CityPicker {
    /** "province|city:district,district|city:..." */
    private static final String[] REGIONS = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区,通州区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区,闵行区",
            "广东省|深圳市:福田区,罗湖区,南山区,宝安区,龙岗区,龙华区|广州市:越秀区,海珠区,天河区,白云区,番禺区|东莞市:莞城街道,南城街道,东城街道,松山湖",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,余杭区|宁波市:海曙区,江北区,鄞州区,镇海区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区,江宁区|苏州市:姑苏区,虎丘区,吴中区,相城区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区"};
    private static final String[] GAT = {
            "香港特别行政区|香港特别行政区:中西区,湾仔区,东区,油尖旺区,沙田区",
            "澳门特别行政区|澳门特别行政区:花地玛堂区,圣安多尼堂区,大堂区",
            "台湾省|台北市:中正区,大安区,信义区|高雄市:前金区,苓雅区,左营区"};

    protected CityConfig config = new CityConfig();
    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        cancel.setOnClickListener(v -> dialog.cancel());
        bar.addView(cancel);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        final ScrollView scroll = new ScrollView(context);
        final LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (360 * context.getResources().getDisplayMetrics().density)));
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });

        final List<String> regions = new ArrayList<>(Arrays.asList(REGIONS));
        if (config.showGAT) {
            regions.addAll(Arrays.asList(GAT));
        }
        String[] provinces = new String[regions.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = regions.get(i).split("\\|")[0];
        }
        fill(scroll, items, provinces, p -> {
            final String[] province = regions.get(p).split("\\|");
            String[] cities = new String[province.length - 1];
            for (int i = 0; i < cities.length; i++) {
                cities[i] = province[i + 1].split(":")[0];
            }
            fill(scroll, items, cities, c -> {
                // province[0] is the province name, so the tapped city c is entry c + 1.
                final String[] city = province[c + 1].split(":");
                final String[] districts = city[1].split(",");
                fill(scroll, items, districts, d -> {
                    // dismiss, not cancel, so the cancel listener does not also report onCancel.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(province[0]), new CityBean(city[0]), new DistrictBean(districts[d]));
                    }
                });
            });
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /** Lists the names, each in the configured item layout if one is set; a tap hands on its index. */
    private void fill(ScrollView scroll, LinearLayout items, String[] names, IntConsumer then) {
        items.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            View item;
            TextView text;
            if (config.itemLayout != 0) {
                item = LayoutInflater.from(context).inflate(config.itemLayout, items, false);
                text = item.findViewById(config.itemTextViewId);
            } else {
                item = text = text(null, 16, "#333333");
            }
            text.setText(names[i]);
            final int index = i;
            item.setOnClickListener(v -> then.accept(index));
            items.addView(item);
        }
        scroll.scrollTo(0, 0);
    }

    private TextView text(String text, int size, String color) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
