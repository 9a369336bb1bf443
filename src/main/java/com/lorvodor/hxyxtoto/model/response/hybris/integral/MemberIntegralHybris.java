/*
 * Response model in which the points records are reached as data.iteml.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * Model
 *
 */
public class MemberIntegralHybris extends HybrisBase {
    public MemberIntegral data;
}
