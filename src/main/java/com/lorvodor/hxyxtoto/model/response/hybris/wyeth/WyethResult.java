/*
 * Plain result holder that keeps both the result and the isSuccess flag as strings, not booleans.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.wyeth;

public class WyethResult {
    public String result;
    public String isSuccess;
}
