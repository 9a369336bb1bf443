/*
 * Response that pairs PHPState with the PHPRegion rows under data.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class PHPRegionList extends PHPBase {
    public List<PHPRegion> data;
}
