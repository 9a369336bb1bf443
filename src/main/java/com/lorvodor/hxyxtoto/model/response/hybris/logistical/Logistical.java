/*
 * One shipment tracking entry: a time string and the entry's text.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.logistical;

public class Logistical {
    public String time;
    public String context;//内容
}
