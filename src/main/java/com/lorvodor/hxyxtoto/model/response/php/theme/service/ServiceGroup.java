/*
 * Holds the service page payload as four typed lists; item1 and item2 share the article element
 * type.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

import java.util.List;

public class ServiceGroup {
	public List<ServiceItemUniversalList> item0;
	public List<ServiceItemArticle> item1;
	public List<ServiceItemArticle> item2;
	public List<ServiceItemDoctor> item3;
}
