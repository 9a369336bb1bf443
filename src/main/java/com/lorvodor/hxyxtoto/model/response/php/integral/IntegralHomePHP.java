/*
 * Response whose data is a list of sections, and whose helpers read fixed positions in that list:
 * the first section for banner images and the second for the promotion image. Callers must check
 * for null results and make sure enough sections exist.
 */
package com.lorvodor.hxyxtoto.model.response.php.integral;

import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.ArrayList;
import java.util.List;

public class IntegralHomePHP extends PHPBase {

    public List<IntegralHome> data;

    /**
     * Returns null, not an empty list, when data is missing or empty or when the first section has
     * no items. Otherwise it returns one ImageEntry tagged 1001 per item, in item order.
     */
    public List<ImageEntry> getBannerIcons() {
        if (data == null || data.size() == 0) {
            return null;
        }
        // Only the first section is read here; any later sections are ignored.
        IntegralHome integralHome = data.get(0);
        List<ImageEntry> result;
        if (integralHome != null && integralHome.item != null && integralHome.item.size() != 0) {
            result = new ArrayList<>();
            for (IntegralHomeItem integralHomeItem : integralHome.item) {
                // Each item's img is wrapped as it is; an empty or null img is not filtered out.
                result.add(new ImageEntry(1001, integralHomeItem.img));
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 获取积分首页推广位图片
     *
     * @return 图片Url
     */
    public String getADDImg() {
        //数据写死第二个是广告位图片，第一个是正常的home
        return data.get(1).item.get(0).img;
    }

}
