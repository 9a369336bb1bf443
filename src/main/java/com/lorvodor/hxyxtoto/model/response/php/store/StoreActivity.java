package com.lorvodor.hxyxtoto.model.response.php.store;

/**
 * 门店活动
 */

public class StoreActivity {
    /**
     * Links an activity to its product through a product code.
     */
    public String code;//关联的产品编码
    public String starttime;//开始时间
    public String endtime;//结束时间
    public String info;//活动描述
}
