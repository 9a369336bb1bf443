/*
 * One section of the IntegralHomePHP data list, made of a showtype plus its items.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import java.util.List;

public class IntegralHome {
    public String showtype;
    public List<IntegralHomeItem> item;
}
