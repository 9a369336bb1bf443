/*
 * One benefit row with a string for each of normal, green, gold, platinum and diamond, plus name,
 * icon, message, comment, type and channel texts; none of them is parsed here.
 */
package com.lorvodor.hxyxtoto.model.response.php.member;

public class MemberBenefit {
    public String diamond;
    public String gold;
    public String message;
    public String type;
    public String name;
    public String normal;
    public String channel;
    public String platinum;
    public String green;
    public String icon;
    public String comment;
}
