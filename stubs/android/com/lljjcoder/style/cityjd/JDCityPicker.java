package com.lljjcoder.style.cityjd;

import com.lljjcoder.style.CityPicker;

/** Stand-in for citypickerview's JD-style picker (com.lljjcoder), shown as the shared list dialog. */
public class JDCityPicker extends CityPicker {

    public void setConfig(JDCityConfig config) {
    }
}
