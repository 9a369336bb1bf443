/*
 * Holds the address list carried in an address list response.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.address;

import java.util.List;

public class AddressList {
    public List<Address> addressWsDTOList;
}
