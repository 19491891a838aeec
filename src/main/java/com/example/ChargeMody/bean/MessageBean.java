/*
 * User message. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 消息
 */
public class MessageBean {
    /**
     * One message: an id, an integer state, a title, the full content, a shorter partContent and a
     * release time string.
     */
    public static class DataBean {
        private String mesId;
        /**
         * This is the only numeric field here. It defaults to 0 until set, and its meaning is not
         * defined in this class.
         */
        private int state;
        private String mesTitle;
        private String mesContent;
        /**
         * Held alongside mesContent; nothing here derives one from the other.
         */
        private String partContent;
        private String releasetime;

        public String getMesId() {
            return mesId;
        }

        public void setMesId(String mesId) {
            this.mesId = mesId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMesTitle() {
            return mesTitle;
        }

        public void setMesTitle(String mesTitle) {
            this.mesTitle = mesTitle;
        }

        public String getMesContent() {
            return mesContent;
        }

        public void setMesContent(String mesContent) {
            this.mesContent = mesContent;
        }

        public String getPartContent() {
            return partContent;
        }

        public void setPartContent(String partContent) {
            this.partContent = partContent;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }
    }
}
