/*
 * Models a project record with location, contact, audit and price data, plus lists of attached
 * files and offerings held as nested static classes. Every field is private and has a getter but
 * no setter, so values enter only through reflection-based filling. getAddress is the one derived
 * value: it joins the three region names.
 */
package com.meltavex.evmenia.entity;

import java.util.ArrayList;

public class Engineering {
    private int id;
    private String title;
    private String subtitle;
    private String province_name;
    private String city_name;
    private String district_name;
    private String company;
    private String linkman;
    private String phone;
    private String deadline;
    private String synopsis;
    private String content;
    private int audit_state;
    private String audit_state_name;
    private double price;
    private String remark;
    /**
     * Each list field reuses its nested type's name; Java reads the name as the type in
     * declarations and as this field in expressions, so both can coexist.
     */
    private ArrayList<EngineeringFile> EngineeringFile;
    private ArrayList<EngineeringOffering> EngineeringOffering;
    private String follow_state;
    private String create_time;




    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    /**
     * Joins the three parts with single spaces, and a null part prints as the text null; for
     * example "A", "B" and null give "A B null".
     */
    public String getAddress(){
        return province_name+" "+city_name+" "+district_name;
    }

    public String getCompany() {
        return company;
    }


    public String getLinkman() {
        return linkman;
    }


    public String getPhone() {
        return phone;
    }


    public String getDeadline() {
        return deadline;
    }

    public String getSynopsis() {
        return synopsis;
    }


    public String getContent() {
        return content;
    }


    public int getAudit_state() {
        return audit_state;
    }

    public String getAudit_state_name() {
        return audit_state_name;
    }


    public String getRemark() {
        return remark;
    }


    public String getFollow_state() {
        return follow_state;
    }


    public double getPrice() {
        return price;
    }




    public String getCreate_time() {
        return create_time;
    }


    /**
     * Returns the stored list itself, so changes made by the caller affect this object; the result
     * is null when nothing was assigned.
     */
    public ArrayList<EngineeringFile> getEngineeringFiles() {
        return EngineeringFile;
    }

    public ArrayList<EngineeringOffering> getEngineeringOfferings() {
        return EngineeringOffering;
    }

    /**
     * Each offering links an uploaded file to an engineering id and a supplier id; all ids here
     * are Strings, unlike the outer class's int id.
     */
    public static class EngineeringOffering{

        private String offering;//	报价单
        private String engineering_id;//	工程id
        private String supplier_id;//	供应商id
        private String upfile;//	图片地址
        private String uptime;//	上传时间
        private String local_file;//	图片地址

        public String getOffering() {
            return offering;
        }

        public String getEngineering_id() {
            return engineering_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getUpfile() {
            return upfile;
        }

        public String getUptime() {
            return uptime;
        }

        public String getLocal_file() {
            return local_file;
        }
    }

    /**
     * Like EngineeringOffering but without supplier or upload time; upfile and local_file are
     * separate fields, and no code here links them.
     */
    public static class EngineeringFile{

        private String engineering_id;//	工程id
        private String upfile;//	图片地址
        private String local_file;//	图片地址

        public String getEngineering_id() {
            return engineering_id;
        }

        public String getUpfile() {
            return upfile;
        }

        public String getLocal_file() {
            return local_file;
        }
    }
}
