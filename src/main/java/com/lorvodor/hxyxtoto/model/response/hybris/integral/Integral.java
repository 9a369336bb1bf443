/*
 * One points record with a posting date, a points value and a reason description, all as strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

/**
 * 获取用户积分 返回数据Integral
 *
 */
public class Integral {
    public String posting_date;
    public String points;
    public String txn_reason_des;
}
