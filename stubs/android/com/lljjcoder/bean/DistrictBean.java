package com.lljjcoder.bean;

/** Stand-in for citypickerview's DistrictBean (com.lljjcoder): a picked name; toString gives the name. */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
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
