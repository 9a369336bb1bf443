/*
 * Holds the access token, refresh token, token type and expires value, all as strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

/**
 * Token信息
 */
public class Token {
	public String access_token;
	public String token_type;
	public String refresh_token;
	public String expires;
}
