/*
 * Logged-in user data. A display name is derived from nickname, falling back to firstName. Two
 * group checks test principalGroupUids for an exact string match on a fixed group uid.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

import android.text.TextUtils;

import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;

import java.util.List;

/**
 * 登录用户bean
 */
public class Customer {

	private static final String GROUP_STORE_EMPLOYEE = "yxtstoreemployeecustomergroup"; // 门店员工
	private static final String GROUP_YXT_EMPLOYEE = "yxtemployee"; // 员工

	public String uid; //memberId
	public String phoneNumber; //绑定手机号
	public String firstName; //登录时显示的名字
	public String nickname; //昵称
	public String headImg; //头像
	public String userSex; //性别
	public String birthday; //生日

	public Address defaultBillingAddress;
	public List<String> principalGroupUids;

	public String getDisplayName(){
		String displayName = "";
		// An empty nickname falls back to firstName. If both are unusable, the result is "" rather
		// than null.
		if (nickname != null && !TextUtils.isEmpty(nickname)) {
			displayName = nickname;
		} else if (firstName != null){
			displayName = firstName;
		}
		return displayName;
	}

	/**
	 * 判断是否为门店员工
	 * @return
	 */
	public boolean isStoreEmployeeGroup() {
		// A null group list counts as no groups, so both checks return false.
		if (principalGroupUids != null) {
			return principalGroupUids.contains(GROUP_STORE_EMPLOYEE);
		}
		return false;
	}

	/**
	 * 判断是否为员工
	 * @return
	 */
	public boolean isYXTEmployee() {
		if (principalGroupUids != null) {
			return principalGroupUids.contains(GROUP_YXT_EMPLOYEE);
		}
		return false;
	}
}
