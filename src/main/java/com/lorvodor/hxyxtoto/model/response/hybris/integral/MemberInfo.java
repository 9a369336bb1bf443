/*
 * Member profile with points balances kept as strings and grade codes, plus helpers that map a
 * grade code to a level number, a card name, a points figure, an image resource, a border resource
 * or a level keyword. Each helper compares the code against the five private constants. Unknown
 * codes mostly fall back to the normal-grade result, but the two name methods return "No."
 * instead. Only showLevel tolerates a null grade; the others switch directly on grade or
 * next_activetier, and a switch on a null String throws NullPointerException.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.integral;

import com.lorvodor.hxyxtoto.R;

import java.util.List;

/**
 * Model
 */
public class MemberInfo {
    /**
     * 会员等级编码
     */
    public String grade;
    public String point_balance_activetier;
    public String next_point_banlance;
    /**
     * 当前积分
     */
    public String point_balance;
    public String expired_point;
    public String type;
    public String grade_des;
    public List<String> principalGroupUids;
    /**
     * 下一等级编码
     */
    public String next_activetier;

    /**
     * 当前登录用户卡等级 1- 5
     *
     * @return showLevel
     */
    public int showLevel() {
        // A null or unrecognised grade falls through to the final return of 1, so the result
        // always lies between 1 and 5; for example, GRADE_GOLD gives 3.
        if (null != grade)
            switch (grade) {
                case GRADE_NORMAL:
                    return 1;
                case GRADE_GREEN:
                    return 2;
                case GRADE_GOLD:
                    return 3;
                case GRADE_PLATINUM:
                    return 4;
                case GRADE_DIAMOND:
                    return 5;
            }
        return 1;
    }

    /**
     * grade must be non-null because switching on a null String throws NullPointerException; a
     * code that matches no case returns "No.".
     */
    public String currentGradeName() {
        switch (grade) {
            case GRADE_NORMAL:
                return "普卡";
            case GRADE_GREEN:
                return "绿卡";
            case GRADE_GOLD:
                return "金卡";
            case GRADE_PLATINUM:
                return "铂金卡";
            case GRADE_DIAMOND:
                return "钻石卡";
        }
        return "No.";
    }

    /**
     * Uses the same mapping as currentGradeName but is keyed on next_activetier, which likewise
     * must be non-null.
     */
    public String nextGradeName() {
        switch (next_activetier) {
            case GRADE_NORMAL:
                return "普卡";
            case GRADE_GREEN:
                return "绿卡";
            case GRADE_GOLD:
                return "金卡";
            case GRADE_PLATINUM:
                return "铂金卡";
            case GRADE_DIAMOND:
                return "钻石卡";
        }
        return "No.";
    }

    /**
     * member grade
     */
    private static final String GRADE_NORMAL = "ZP01TG105";
    /**
     * These values must stay compile-time constants because every helper uses them as switch case
     * labels.
     */
    private static final String GRADE_GREEN = "ZP01TG110";
    private static final String GRADE_GOLD = "ZP01TG160";
    private static final String GRADE_PLATINUM = "ZP01TG170";
    private static final String GRADE_DIAMOND = "ZP01TG180";

    /**
     * Top Card 积分数
     *
     * @return topPoint
     */
    public int topPoint() {
        // Returns a fixed points figure for each grade, for example 10000 for GRADE_GOLD; diamond
        // and unknown codes both give 1, and a null grade throws.
        switch (grade) {
            case GRADE_NORMAL:
                return 500;
            case GRADE_GREEN:
                return 11388;
            case GRADE_GOLD:
                return 10000;
            case GRADE_PLATINUM:
                return 38000;
            case GRADE_DIAMOND:
                return 1;
        }

        return 1;
    }

    /**
     * Maps each grade to its own mipmap card image and gives unknown codes the normal card; grade
     * must be non-null.
     */
    public int currentCardShow() {
        switch (grade) {
            case GRADE_NORMAL:
                return R.mipmap.ic_card_orange;
            case GRADE_GREEN:
                return R.mipmap.ic_card_green;
            case GRADE_GOLD:
                return R.mipmap.ic_card_gold;
            case GRADE_DIAMOND:
                return R.mipmap.ic_card_purple;
            case GRADE_PLATINUM:
                return R.mipmap.ic_card_gray;
        }
        return R.mipmap.ic_card_orange;
    }


    /**
     * Picks the drawable border background for the grade and defaults to the normal border for
     * unknown codes; grade must be non-null.
     */
    public int currentCardShowInText() {
        switch (grade) {
            case GRADE_NORMAL:
                return R.drawable.background_border_member_normal;
            case GRADE_GREEN:
                return R.drawable.background_border_member_green;
            case GRADE_GOLD:
                return R.drawable.background_border_member_gold;
            case GRADE_DIAMOND:
                return R.drawable.background_border_member_diamond;
            case GRADE_PLATINUM:
                return R.drawable.background_border_member_platinum;
        }
        return R.drawable.background_border_member_normal;
    }

    /**
     * Returns a lowercase keyword for the grade, with "normal" for unknown codes; a null grade
     * throws NullPointerException.
     */
    public String getCurrentMemberLevel() {
        switch (grade) {
            case GRADE_NORMAL:
                return "normal";
            case GRADE_GREEN:
                return "green";
            case GRADE_GOLD:
                return "gold";
            case GRADE_DIAMOND:
                return "diamond";
            case GRADE_PLATINUM:
                return "platinum";
        }
        return "normal";
    }
}
