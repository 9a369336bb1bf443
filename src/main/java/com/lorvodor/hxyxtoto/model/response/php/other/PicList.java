/*
 * Extends PHPBase with a list of PicInfo entries in its data field.
 */
package com.lorvodor.hxyxtoto.model.response.php.other;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

/**
 * 图片集合
 */

public class PicList extends PHPBase {
    public List<PicInfo> data;
}
