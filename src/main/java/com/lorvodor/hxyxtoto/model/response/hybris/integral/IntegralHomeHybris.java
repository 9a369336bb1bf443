/*
 * Response model whose data holds the points home content; it also converts that content's image
 * paths into ImageEntry banner items.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

import java.util.ArrayList;
import java.util.List;

/**
 * IntegralHomeHybris
 *
 */
public class IntegralHomeHybris extends HybrisBase {
    public IntegralHomeData data;
    /**
     * Requires data to be non-null. Returns null rather than an empty list when imagePaths is null
     * or empty. Otherwise it returns one ImageEntry per path, in order, built from the fixed value
     * 1004 and that path's imageUrl.
     */
    public List<ImageEntry> getBannerIcons() {
        if (data.imagePaths == null || data.imagePaths.size() == 0) {
            return null;
        } else {
            List<ImageEntry> entries = new ArrayList<>();
            for (ImagePaths imagePaths:data.imagePaths){
                entries.add(new ImageEntry(1004,imagePaths.imageUrl));
            }
            return entries;
        }
    }
}
