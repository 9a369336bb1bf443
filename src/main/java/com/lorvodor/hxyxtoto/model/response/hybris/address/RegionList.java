/*
 * Holds the region list payload of a region list response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import java.util.List;

public class RegionList {
    public List<Region> chainRegionWsDTOList;
}
