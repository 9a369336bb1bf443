/*
 * Pairs a reminder text with a points count that is held as a string.
 */
package com.lorvodor.hxyxtoto.model.response.php.sign;

/**
 * 申领提醒
 */

public class SignNotice {
    public String content;//提醒内容
    public String points;//还需多少积分可以领取
}
