/*
 * Holds the current and previous commission values as strings, plus a user value.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.employee;

/**
 * CommisionItem
 *
 */
public class CommisionItem {
    public String thisCommission;
    public String lastCommission;
    public String user;
}
