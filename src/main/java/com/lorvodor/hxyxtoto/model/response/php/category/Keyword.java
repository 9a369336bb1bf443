/*
 * One search keyword entry, with status and sort kept as raw strings.
 */
package com.lorvodor.hxyxtoto.model.response.php.category;

public class Keyword {
    public String id;
    public String name;
    public String status;
    public String url;
    public String sort;
}
