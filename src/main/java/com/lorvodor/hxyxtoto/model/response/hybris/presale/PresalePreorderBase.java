/*
 * Presale list payload that pairs a type string with the list of PresalePreorders entries it
 * covers.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.presale;

import java.util.List;

public class PresalePreorderBase {
    public String type;
    public List<PresalePreorders> preSales;
}
