/*
 * Wraps one balance string under a data object; the balance stays text, so parse it before
 * arithmetic, and getData is null until set.
 */
package com.example.ChargeMody.bean;

/**
 * 用户余额（ShowUserinfoEntity）
 */
public class ShowUserinfoEntityBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
