/*
 * Response that pairs PHPState with the OpinionList records under data.
 */
package com.lorvodor.hxyxtoto.model.response.php.customer;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class OpinionListPHP extends PHPBase {
    public List<OpinionList> data;
}
