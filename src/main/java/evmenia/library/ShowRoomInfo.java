/*
 * Data holder for one showroom record: id, name, image URL, business hours, phone, address, floor
 * space and a banner image list. The seven strings start empty and banner starts null, so a
 * missing banner must be handled before iterating. Every value is kept as text, including
 * business_hour and floor_space, so any numeric or time use needs parsing first.
 */
package evmenia.library;

import java.util.List;

public class ShowRoomInfo extends BaseData {
    private String pavilion_id = "";
    private String pavilion_name = "";
    private String img_url = "";
    private String business_hour = "";
    private String phone = "";
    private String address = "";
    private String floor_space = "";
    private List<ImInfo> banner = null;

    public String getPavilion_id() {
        return pavilion_id;
    }

    public void setPavilion_id(String pavilion_id) {
        this.pavilion_id = pavilion_id;
    }

    public String getPavilion_name() {
        return pavilion_name;
    }

    public void setPavilion_name(String pavilion_name) {
        this.pavilion_name = pavilion_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBusiness_hour() {
        return business_hour;
    }

    public void setBusiness_hour(String business_hour) {
        this.business_hour = business_hour;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFloor_space() {
        return floor_space;
    }

    public void setFloor_space(String floor_space) {
        this.floor_space = floor_space;
    }

    public List<ImInfo> getBanner() {
        return banner;
    }

    /**
     * Stores the list that was passed in, not a copy, so later changes the caller makes to it
     * appear here.
     */
    public void setBanner(List<ImInfo> banner) {
        this.banner = banner;
    }
}
