/*
 * Version payload: an integer version plus a loadurl string.
 */
package com.lorvodor.hxyxtoto.model.response.php.version;

public class VersionInfo {
    public int version;
    public String loadurl;
}
