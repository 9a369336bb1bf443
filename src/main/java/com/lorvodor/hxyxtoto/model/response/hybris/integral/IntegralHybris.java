/*
 * Response model whose data field carries one parcelable IntegralDetailInfo.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * model
 */
public class IntegralHybris extends HybrisBase {
    public IntegralDetailInfo data;
}
