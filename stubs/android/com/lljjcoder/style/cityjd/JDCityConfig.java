package com.lljjcoder.style.cityjd;

/** Stand-in for citypickerview's JDCityConfig (com.lljjcoder); the JD style keeps the default look. */
public class JDCityConfig {

    /** Province, city and district: the only type the app asks for, and what the picker shows. */
    public enum ShowType {
        PRO_CITY_DIS
    }

    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
