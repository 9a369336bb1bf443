/*
 * A named module wrapping a list of generic entries; the module itself does not extend
 * ServiceItem.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

import java.util.List;

public class ServiceItemUniversalList {
    public String module;
    public String modulename;
    public List<ServiceItemUniversal> datalist;
}
