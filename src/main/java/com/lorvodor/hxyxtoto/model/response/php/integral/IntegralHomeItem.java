/*
 * One item in an IntegralHome section; IntegralHomePHP reads only its img, and prices stay raw
 * strings.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

public class IntegralHomeItem {
    public String img;
    public String price;
    public String goodstype;
    public String number;
    public String saleprice;
    public String url;
    public String sort;
    public String name;
}
