/*
 * Holds a user reply with a result code, a message and a data object carrying balance, nickname
 * and head portrait strings. It shares the balance field with ShowUserinfoEntityBean but adds the
 * two profile fields.
 */
package com.example.ChargeMody.bean;

/**
 * 用户信息（ShowUserinfoEntity）
 */
public class UserInfo {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any of the three fields stays null when the reply left it out; balance is text and needs
     * parsing before arithmetic.
     */
    public static class DataBean {
        private String balance;
        private String nickname;
        private String headportrait;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadportrait() {
            return headportrait;
        }

        public void setHeadportrait(String headportrait) {
            this.headportrait = headportrait;
        }
    }
}
