/*
 * Serves both as an xUtils table entity and as a plain data holder for an address. Only the id and
 * the six province, city and district fields carry @Column, so only they are stored in and read
 * back from DB_AddressInfo_list. address_id, consignee, mobile, zipcode, address and is_default
 * have no column and so exist only on objects in memory, and come back at their defaults from a
 * database query.
 */
package evmenia.library;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A delivery address, or one row of the region table (province, city and district ids and names;
 * a city id or district id of 0 marks a province or city row).
 */
@Table(name = "DB_AddressInfo_list")
public class AddressInfo extends BaseData {
    /**
     * Row key stored as _id and marked isId for the ORM; the class offers no getter or setter for
     * it, so other code cannot read it through this class.
     */
    @Column(name = "_id", isId = true)
    private int id;
    @Column(name = "province_id")
    private int province_id;
    @Column(name = "province_name")
    private String province_name;
    @Column(name = "city_id")
    private int city_id;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "district_id")
    private int district_id;
    @Column(name = "district_name")
    private String district_name;
    /**
     * address_id is text while the region ids are ints, so it must be compared as a string, not
     * numerically.
     */
    private String address_id;
    private String consignee;
    private String mobile;
    private String zipcode;
    private String address;
    /**
     * An int flag rather than a boolean; the setter takes any int, so the class itself does not
     * keep it to 0 or 1.
     */
    private int is_default;

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
