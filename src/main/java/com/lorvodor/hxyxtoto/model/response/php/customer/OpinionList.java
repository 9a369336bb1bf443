/*
 * One record in OpinionListPHP.data; its comment, reply, image source and time are all held as raw
 * strings.
 */
package com.lorvodor.hxyxtoto.model.response.php.customer;

public class OpinionList {
    public String comment;
    public String status;
    public String imgsrc;
    public String reply;
    public String uid;
    public String type;
    public String id;
    public String time;
}
