/*
 * Keyword response made of PHPState plus the Keyword entries under data.
 */
package com.lorvodor.hxyxtoto.model.response.php.category;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class KeywordPHP extends PHPBase {
    public List<Keyword> data;
}
