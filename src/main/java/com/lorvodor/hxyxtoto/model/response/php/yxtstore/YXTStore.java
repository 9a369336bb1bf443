/*
 * Flat record for one store as it arrives in the response. Every field, including the lng and lat
 * coordinates and the opening and closing times, is kept as a raw string, so any numeric or time
 * use needs parsing and a null check first.
 */
package com.lorvodor.hxyxtoto.model.response.php.yxtstore;

public class YXTStore {
    public String id;
    public String name;
    public String ask;
    public String branch;
    public String type;
    public String unp;
    public String code;
    public String manager;
    public String tel;
    public String province;
    public String city;
    public String district;
    public String area;
    public String street;
    /**
     * Coordinates stay as text; parse and check lng and lat together, since either one may be
     * absent or non-numeric.
     */
    public String lng;
    public String lat;
    public String zoom;
    public String opentime;
    public String closetime;
    public String ismark;
    public String createdate;
    public String eyesight;
    public String weixin;
    public String children;
    public String smash;
    public String buscard;
    public String card;
    public String cardtype;
    public String wifi;
    public String packages;
    public String bloodtime;
    public String glucosetime;
    public String doctortime;
    public String doctor;
    public String tisane;
    public String rent;
    public String alipay;
    public String phonecharge;
    public String phonepower;
    public String medicineforuser;
    public String medicine;
    public String water;
    public String temperature;
    public String height;
}
