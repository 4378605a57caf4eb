/*
 * Nests poster data in two levels: Poster holds one DataBean, which holds countdown, start and end
 * times as strings plus a list of ImgListBean entries, each with an id, image, link and link type.
 * Callers reach an image through getData() and then getImg_list(). Either call returns null until
 * its setter has run, so each level needs a null check.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class Poster implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * countdown, start_time and end_time are stored as strings with no format enforced here,
         * so any time arithmetic must parse them first.
         */
        private String countdown;
        private String start_time;
        private String end_time;
        private List<ImgListBean> img_list;

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public List<ImgListBean> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<ImgListBean> img_list) {
            this.img_list = img_list;
        }

        public static class ImgListBean implements Serializable {
            /**
             * All four fields, link_type included, are strings; compare them with equals, since ==
             * tests reference identity and not content.
             */
            private String as_id;
            private String img;
            private String link;
            private String link_type;

            public String getAs_id() {
                return as_id;
            }

            public void setAs_id(String as_id) {
                this.as_id = as_id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }
        }
    }
}
