/*
 * Serializable holder for a single MingCheng string, which toString prints in brackets.
 */
package com.obvevia.bean;

import java.io.Serializable;

public class XiangxiEntity2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String MingCheng;

	public String getMingCheng() {
		return MingCheng;
	}

	public void setMingCheng(String mingCheng) {
		MingCheng = mingCheng;
	}

	@Override
	public String toString() {
		return "XiangxiEntity2 [MingCheng=" + MingCheng + "]";
	}	
	
	

}
