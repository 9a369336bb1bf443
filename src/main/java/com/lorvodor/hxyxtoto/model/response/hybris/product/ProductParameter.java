/*
 * ERP parameter strings of a product, held by NormalProduct as its productParameter.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.product;

public class ProductParameter {
    public String erpApprovalNumber;//批准文号
    public String erpBasicUnitBarCode;//条形码
    public String erpClassificationCode;//一级医保目录
    public String erpCountryName;//产地
    public String erpDoseName;//规格
    public String erpGeneralName;//通用名
}
