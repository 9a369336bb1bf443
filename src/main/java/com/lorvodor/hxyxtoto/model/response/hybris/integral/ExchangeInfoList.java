/*
 * Holds a list of exchange records with no pagination information.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * ExchangeInfoList
 *
 */
public class ExchangeInfoList {
    public List<ExchangeInfo> results;
}
