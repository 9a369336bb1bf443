/*
 * Holds image paths, advertisements and Datas groups of products for the points home data.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import java.util.List;

/**
 * IntegralHome
 *
 */
public class IntegralHomeData {
    public List<ImagePaths> imagePaths;
    public List<Advertisement> advertisement;
    public List<Datas> datas;
}
