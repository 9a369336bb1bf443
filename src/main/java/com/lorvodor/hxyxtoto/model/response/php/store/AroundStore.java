package com.lorvodor.hxyxtoto.model.response.php.store;

import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServiceItem;

/**
 * 周边门店
 */

public class AroundStore extends ServiceItem {
    /**
     * The numeric fields lat, lon and distance are primitives and default to 0 when absent, so a
     * missing coordinate is indistinguishable from zero.
     */
    public int id;
    public String storecode;//门店编号
    public String storename;//门店名称
    public String area;//地区编号
    public String storeaddress;//门店地址
    public String tel;//电话
    public String storeimg;//保留字段
    public double lat;//纬度
    public double lon;//经度
    public double distance;//距离
    public String storetype;//门店级别
    public String info;//门店级别详情
    /**
     * Flag fields use differing encodings, 0/1 for isyibao and Y/N for haszhongyao and hasdoctor,
     * so each must be checked against its own values.
     */
    public String ismark;
    public String isyibao;//是否是医保定点(0-否，1-是)
    public String yibaotype;//门店医保类型(1-职工医保，2-居民医保，3-职工&居民医保)
    public String haszhongyao;//是否有中药(Y-有，N-无)
    public String hasdoctor;//是否有执业医师(Y-有，N-无)
    public String fuwu1;//24小时营业
    public String fuwu2;//母婴专区
    public String fuwu3;//营养保健品
    public String fuwu4;//国人养生
    public String fuwu5;//三十日我用过
    public String fuwu6;//注册护士
    public String fuwu7;//会员专享
    public String fuwu8;//贵宾室
    public String fuwu9;//免费WIFI
    public String fuwu10;//停车场
    public String fuwu11;//儿童乐园
    public String fuwu12;//刷卡消费

}
