/*
 * Holds the picker's title-bar texts, sizes and colours, custom item layout and region switch as
 * public fields with defaults; the Builder writes into the one instance it makes when constructed,
 * and build() returns that same object, so Builder calls made after build() still change it.
 */
package com.lljjcoder.citywheel;

/**
 * Stand-in for citypickerview's CityConfig (com.lljjcoder): the look of the picker's title bar and
 * items, and whether Hong Kong, Macao and Taiwan are listed.
 */
public class CityConfig {

    /** Province, city and district: the only type the app asks for, and what the picker shows. */
    public enum WheelType {
        PRO_CITY_DIS
    }

    public String title = "选择城市";
    public int titleTextSize = 18;
    public String titleTextColor = "#585858";
    public String titleBackgroundColor = "#E9E9E9";
    public String cancelText = "取消";
    public int cancelTextSize = 16;
    public String cancelTextColor = "#108E78";
    public int itemLayout;
    public int itemTextViewId;
    public boolean showGAT;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            config.itemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            config.itemTextViewId = id;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            config.showGAT = show;
            return this;
        }

        // Settings of the library's wheels and confirm button: a tapped list item is picked at
        // once, so here they have nothing to change.

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder confirmText(String text) {
            return this;
        }

        public Builder confirmTextSize(int size) {
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            return this;
        }

        public Builder showBackground(boolean show) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder drawShadows(boolean draw) {
            return this;
        }

        public Builder setLineColor(String color) {
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
