/*
 * Response model whose data field carries one IntegralAccount alongside the HybrisBase fields.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * Model
 *
 */
public class AccountHybris extends HybrisBase {
    public IntegralAccount data;
}
