/*
 * FAQ detail response: a code, a message and one DataBean with the question title and the answer
 * body.
 */
package com.example.ChargeMody.bean;

/**
 * 常见问题详情
 */
public class CommonProblemXiangqingBean {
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
     * Title and content of one question. The content is held as an unparsed string and never
     * formatted or checked here.
     */
    public static class DataBean {
        private String proTitle;
        private String proContent;

        public String getProTitle() {
            return proTitle;
        }

        public void setProTitle(String proTitle) {
            this.proTitle = proTitle;
        }

        public String getProContent() {
            return proContent;
        }

        public void setProContent(String proContent) {
            this.proContent = proContent;
        }
    }
}
