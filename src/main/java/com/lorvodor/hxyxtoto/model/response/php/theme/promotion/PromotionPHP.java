/*
 * Carries a promotion page's PromotionData in data, on top of PHPBase.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.promotion;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

public class PromotionPHP extends PHPBase {
    public PromotionData data;
}
