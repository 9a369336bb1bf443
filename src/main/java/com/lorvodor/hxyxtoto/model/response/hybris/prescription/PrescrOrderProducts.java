/*
 * One prescribed drug line with its name, form, spec, unit and usage text. Amount is a string,
 * while medCode and useAmount are ints.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.prescription;

public class PrescrOrderProducts {
    public String amount;
    public String directions;
    public String drugForm;
    public int medCode;
    public String medName;
    public String spec;
    public String unitName;
    public int useAmount;
    public String useFrequency;
    public String useMethod;
    public String useUnit;
}
