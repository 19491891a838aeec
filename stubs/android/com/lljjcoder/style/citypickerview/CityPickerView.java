package com.lljjcoder.style.citypickerview;

import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.CityPicker;

/** Stand-in for citypickerview's wheel picker (com.lljjcoder), shown as the shared list dialog. */
public class CityPickerView extends CityPicker {

    public void setConfig(CityConfig config) {
        this.config = config;
    }
}
