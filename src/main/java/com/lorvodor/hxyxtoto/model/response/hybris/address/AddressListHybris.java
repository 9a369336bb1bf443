/*
 * Address list response: base state plus the address list payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 收获地址列表实体类
 */
public class AddressListHybris extends HybrisBase {
    public AddressList data;
}
