/*
 * Response that pairs PHPState with the MemberBenefit rows under data.
 */
package com.lorvodor.hxyxtoto.model.response.php.member;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

import java.util.List;

public class MemberBenefitsPHP extends PHPBase {
    public List<MemberBenefit> data;
}
