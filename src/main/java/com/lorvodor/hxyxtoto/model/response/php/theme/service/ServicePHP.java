/*
 * Service page response: the shared PHPBase envelope with a ServiceGroup payload in data.
 */
package com.lorvodor.hxyxtoto.model.response.php.theme.service;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

public class ServicePHP extends PHPBase {
	public ServiceGroup data;
}
