package com.lljjcoder.bean;

/** Stand-in for citypickerview's CityBean (com.lljjcoder): a picked name; toString gives the name. */
public class CityBean {
    private final String name;

    public CityBean(String name) {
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
