/*
 * Pairs the logged-in customer with the token returned at login.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

/**
 * 登录信息
 */
public class LoginInfo {

	public Customer customer;
	public Token token;
}
