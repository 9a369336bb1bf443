/*
 * Holds one adviser's profile as ten public string fields with no logic, so even the id arrives as
 * text.
 */
package com.lorvodor.hxyxtoto.model.response.php.service;

/**
 * 顾问
 */

public class Adviser{
    public String doctorname;
    public String gender;
    public String id;
    public String img;
    public String major;
    public String post;
    public String graduate;
    public String company;
    public String record;
    public String phone;
}
