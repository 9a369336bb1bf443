/*
 * Response model that adds a single CommisionItem as its data field on top of HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.employee;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * Model
 *
 */
public class EmployeeCommisionHybris extends HybrisBase {
    public CommisionItem data;
}
