/*
 * Agreement response wrapper exposing a single DataBean with a title and content.
 */
package com.example.ChargeMody.bean;

/**
 * 协议内容（ShowAgreementEntity）
 */
public class AgreementBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Title and body text of one agreement; content is kept as an unparsed string.
     */
    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
