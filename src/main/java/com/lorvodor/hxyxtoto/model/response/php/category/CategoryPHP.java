/*
 * Category response made of PHPState plus the top-level Category list, where each node may carry
 * its own children.
 */
package com.lorvodor.hxyxtoto.model.response.php.category;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class CategoryPHP extends PHPBase {

    public List<Category> data;
}
