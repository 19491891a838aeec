package com.lljjcoder.bean;

/** Stand-in for citypickerview's ProvinceBean (com.lljjcoder): a picked name; toString gives the name. */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
