/*
 * Holds seven link strings with getters and setters. An instance can be built empty and filled
 * through the setters, or filled at once through the constructor that takes all seven. It
 * implements Parcelable for use where Android expects that type.
 */
package com.obvevia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 链接地址实体类
 *
 */
public class BodylinkEntity implements Parcelable{

    private String testlink;//健康自测微网站url
    private String sportlink;// 运动微网站url
    private String bodyidealink;// 体质微网站url
    private String myproductlink;// 私人专家url
    private String meridianslink;// 经络微网站url
    private String spiritlink;//心灵微网站url
    private String lifeguidelink;//养生微网站url

    public String getSportlink() {
        return sportlink;
    }

    public void setSportlink(String sportlink) {
        this.sportlink = sportlink;
    }

    public String getBodyidealink() {
        return bodyidealink;
    }

    public void setBodyidealink(String bodyidealink) {
        this.bodyidealink = bodyidealink;
    }

    public String getMyproductlink() {
        return myproductlink;
    }

    public void setMyproductlink(String myproductlink) {
        this.myproductlink = myproductlink;
    }

    public String getMeridianslink() {
        return meridianslink;
    }

    public void setMeridianslink(String meridianslink) {
        this.meridianslink = meridianslink;
    }

    public String getSpiritlink() {
        return spiritlink;
    }

    public void setSpiritlink(String spiritlink) {
        this.spiritlink = spiritlink;
    }

    public String getLifeguidelink() {
        return lifeguidelink;
    }

    public void setLifeguidelink(String lifeguidelink) {
        this.lifeguidelink = lifeguidelink;
    }

    /**
     * The no-argument form leaves every link null until its setter is called.
     */
    public BodylinkEntity() {
        super();
    }

    /**
     * Arguments are stored in this order: testlink, sportlink, bodyidealink, myproductlink,
     * meridianslink, spiritlink, lifeguidelink. Because all seven are Strings, passing two of them
     * in swapped positions compiles and silently swaps those links.
     */
    public BodylinkEntity(String testlink, String sportlink,
                          String bodyidealink, String myproductlink, String meridianslink,
                          String spiritlink, String lifeguidelink) {
        super();
        this.testlink = testlink;
        this.sportlink = sportlink;
        this.bodyidealink = bodyidealink;
        this.myproductlink = myproductlink;
        this.meridianslink = meridianslink;
        this.spiritlink = spiritlink;
        this.lifeguidelink = lifeguidelink;
    }

    public String getTestlink() {
        return testlink;
    }

    public void setTestlink(String testlink) {
        this.testlink = testlink;
    }

    /**
     * Zero means the contents contain no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
