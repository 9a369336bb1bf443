/*
 * Response model whose data field carries one MemberInfo.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * model
 */
public class MemberInfoHybris extends HybrisBase {
    public MemberInfo data;
}
