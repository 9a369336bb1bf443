/*
 * Holds a shipment's tracking entries together with the carrier name, tracking number and phone,
 * and turns the numeric status code into a Chinese display label.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.logistical;

import java.util.List;

public class LogisticalContent {
    public List<Logistical> logisticsData;
    public String logisticsName;
    public String logisticsNumber;
    public int logisticsStatus;
    public String logisticsTelephone;

    /**
     * Maps status codes 0 to 5 to their labels; any other value, such as 6 or -1, gives the empty
     * string.
     */
    public String getLogisticsStatus() {
        String status = "";
        if (logisticsStatus == 0) {
            status = "查询失败";
        }else if (logisticsStatus == 1) {
            status = "正常";
        }else if (logisticsStatus == 2) {
            status = "派送中";
        }else if (logisticsStatus == 3) {
            status = "已签收";
        }else if (logisticsStatus == 4) {
            status = "退回";
        }else if (logisticsStatus == 5) {
            status = "其他问题";
        }
        return status;
    }
}
