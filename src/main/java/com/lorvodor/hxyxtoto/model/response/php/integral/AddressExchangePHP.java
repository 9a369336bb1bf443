/*
 * Response whose data is a single string rather than a structured object.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

public class AddressExchangePHP extends PHPBase {
    public String data;
}
