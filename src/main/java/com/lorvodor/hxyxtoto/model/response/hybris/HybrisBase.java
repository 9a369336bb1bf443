/*
 * Parent of the response wrappers below, holding the shared state object.
 */
package com.lorvodor.hxyxtoto.model.response.hybris;

public class HybrisBase {
    public HybrisState state;
}
