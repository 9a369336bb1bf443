/*
 * Response that pairs PHPState with the OpinionIcon entries under data.
 */
package com.lorvodor.hxyxtoto.model.response.php.customer;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class OpinionIconPHP extends PHPBase {
    public List<OpinionIcon> data;
}
