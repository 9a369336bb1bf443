/*
 * Static helper that turns a VIPQuestionInfo's county into a label part. The info argument itself
 * must not be null.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import com.lorvodor.hxyxtoto.model.response.hybris.member.VIPQuestionInfo;

/**
 * Region names for the address label.
 */
public class AddressRegion {

    /**
     * A missing county gives "" so the label shows only province and city.
     */
    public static String getCountyName(VIPQuestionInfo info) {
        return info.countyName == null ? "" : info.countyName;
    }
}
