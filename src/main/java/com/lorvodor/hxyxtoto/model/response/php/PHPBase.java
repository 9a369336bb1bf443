/*
 * Base for the PHP response classes; the subclasses shown here each add their own data field
 * beside this shared state.
 */
package com.lorvodor.hxyxtoto.model.response.php;

public class PHPBase {

    public PHPState state;
}
