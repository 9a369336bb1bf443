/*
 * Serializable record of three strings, JiBingID, MingCheng and JiuZhenKeShi, each with a getter
 * and setter and no checks, so any of them may be null.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class MaybeSickEntity  implements Serializable {
    //可能患的疾病
    private static final long serialVersionUID = 7701481967241969704L;

    private String JiBingID;//疾病ID
    private String MingCheng;//疾病的名称
    private String JiuZhenKeShi;//就诊科室

    public String getJiBingID() {
        return JiBingID;
    }
    public void setJiBingID(String jiBingID) {
        JiBingID = jiBingID;
    }
    public String getMingCheng() {
        return MingCheng;
    }
    public void setMingCheng(String mingCheng) {
        MingCheng = mingCheng;
    }
    public String getJiuZhenKeShi() {
        return JiuZhenKeShi;
    }

    public void setJiuZhenKeShi(String jiuZhenKeShi) {
        JiuZhenKeShi = jiuZhenKeShi;
    }
}
