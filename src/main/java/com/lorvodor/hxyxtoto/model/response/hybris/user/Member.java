/*
 * Holds member points, level code and level name, all as strings.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.user;

public class Member {

	public String points;
	public String levelCode;
	public String levelName;
}
