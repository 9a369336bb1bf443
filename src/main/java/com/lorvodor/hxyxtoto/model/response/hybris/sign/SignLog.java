/*
 * Sign-in log for one customer, with status and message strings, the sign_ym string and the signed
 * dates.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.sign;

import java.util.List;

public class SignLog {

	public String customer_id;
	public String rtnstatus;
	public String rtnmsg;
	public List<SignDate> signDate;
	public String sign_ym;
}
