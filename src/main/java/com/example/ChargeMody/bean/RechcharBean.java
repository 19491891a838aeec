/*
 * Holds a list of recharge amount options, each an amount string paired with a boolean flag that
 * is false until setFlage sets it; getData is null until setData is called, so check it before
 * iterating.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 充值金额选项
 */
public class RechcharBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String recMoney;
        private boolean flage;

        public String getRecMoney() {
            return recMoney;
        }

        public void setRecMoney(String recMoney) {
            this.recMoney = recMoney;
        }

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }
    }
}
