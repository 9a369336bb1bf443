/*
 * Pair of message and destination strings, listed in OpinionIconPHP.
 */
package com.lorvodor.hxyxtoto.model.response.php.customer;

public class OpinionIcon {
    public String mes;
    public String dest;
}
