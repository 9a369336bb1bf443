/*
 * Promotion applied to a cart, with its description and the order entries it consumed.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.cart;

import java.util.List;

public class AppliedPromotion {
    public List<ConsumedEntry> consumedEntries;
    public String description;
    public Promotion promotionData;
}
