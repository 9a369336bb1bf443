/*
 * Single-store response: the PHPBase envelope with one YXTStore in data.
 */
package com.lorvodor.hxyxtoto.model.response.php.yxtstore;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

//门店信息
public class YXTStoreDetailHPH extends PHPBase {
    public YXTStore data;
}
