/*
 * Holds a list of points records under the field name iteml.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * MemberIntegral
 *
 */
public class MemberIntegral {
    public List<Integral> iteml;
}
