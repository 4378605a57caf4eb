/*
 * Describes a store's first page as a store_info object plus an ordered list of ValuesBean blocks.
 * Each block has an int type and optional payloads: text, title, a picture, a slide of several
 * pictures, a video string, a goods section and rich text. A goods section holds a styled title
 * and a list of GoodsBean rows inherited from StoreGoods.GoodsBean. The nested types that declare
 * Serializable let the page serialize as one tree, provided its lists and the inherited goods rows
 * are serializable too.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class StoreFirstInfo implements Serializable {
    /**
     * values keeps the order it was given in; nothing here sorts or filters it, so readers see the
     * blocks in that order.
     */
    private List<ValuesBean> values;
    private StoreInfo store_info;

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfo store_info) {
        this.store_info = store_info;
    }

    public static class ValuesBean implements Serializable {
        /**
         * Nothing in this class ties type to which payload field is filled, so any of picture,
         * slide, video, goods and richtext may be null whatever type holds; readers must
         * null-check the one they use.
         */
        private int type;
        private String text;
        private String title;
        private PictureBean picture;
        private SlideBean slide;
        private String video;
        private GoodsBeanX goods;
        /**
         * richtext_id and richtext are separate strings, and setting one does not fill the other.
         */
        private String richtext_id;
        private String richtext;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public PictureBean getPicture() {
            return picture;
        }

        public void setPicture(PictureBean picture) {
            this.picture = picture;
        }

        public SlideBean getSlide() {
            return slide;
        }

        public void setSlide(SlideBean slide) {
            this.slide = slide;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public GoodsBeanX getGoods() {
            return goods;
        }

        public void setGoods(GoodsBeanX goods) {
            this.goods = goods;
        }

        public String getRichtext_id() {
            return richtext_id;
        }

        public void setRichtext_id(String richtext_id) {
            this.richtext_id = richtext_id;
        }

        public String getRichtext() {
            return richtext;
        }

        public void setRichtext(String richtext) {
            this.richtext = richtext;
        }

        public static class PictureBean implements Serializable {
            private String img;
            private String link;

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
        }

        /**
         * SlideBean adds a level: a block's images are reached as getSlide().getSlides(), and
         * either call can return null.
         */
        public static class SlideBean implements Serializable {
            private List<SlidesBean> slides;

            public List<SlidesBean> getSlides() {
                return slides;
            }

            public void setSlides(List<SlidesBean> slides) {
                this.slides = slides;
            }

            /**
             * SlidesBean has the same img and link fields as PictureBean but is a distinct type,
             * so values must be copied field by field between them.
             */
            public static class SlidesBean implements Serializable {
                private String img;
                private String link;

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
            }
        }

        public static class GoodsBeanX implements Serializable {
            private String title;
            private String show;
            private String title_text;
            /**
             * backgroundcolor and color are plain strings with no color format checked here, so
             * parsing them for display can fail on unexpected text.
             */
            private String backgroundcolor;
            private String color;
            /**
             * GoodsBean declares no Serializable of its own, so serializing a GoodsBeanX succeeds
             * only if StoreGoods.GoodsBean is serializable. A plain StoreGoods.GoodsBean can't be
             * added to this list, because the element type is the subclass.
             */
            private List<GoodsBean> goods;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public String getTitle_text() {
                return title_text;
            }

            public void setTitle_text(String title_text) {
                this.title_text = title_text;
            }

            public String getBackgroundcolor() {
                return backgroundcolor;
            }

            public void setBackgroundcolor(String backgroundcolor) {
                this.backgroundcolor = backgroundcolor;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            /** The same goods row as a store goods list holds. */
            public static class GoodsBean extends StoreGoods.GoodsBean {
            }
        }
    }
}
