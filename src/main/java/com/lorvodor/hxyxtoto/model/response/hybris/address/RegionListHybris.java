/*
 * Region list response: base state plus the region list payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 获取区域列表实体类
 */
public class RegionListHybris extends HybrisBase {
    public RegionList data;
}
