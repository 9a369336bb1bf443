package com.lorvodor.hxyxtoto.model.response.php.user;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

/**
 * 头像
 */
public class HeadIconPHP extends PHPBase {
    /**
     * 头像数据
     */
    public HeadIcon data;
}
