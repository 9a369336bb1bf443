/*
 * Holds a list of ActionEntity items and a statue string through plain getters and setters;
 * toString prints both fields.
 */
package com.obvevia.bean;

import java.util.List;

public class ActionDirEntity {
    private List<ActionEntity> list;//集合
	private String statue;

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public List<ActionEntity> getList() {
		return list;
	}

	public void setList(List<ActionEntity> list) {
		this.list = list;
	}


	@Override
	public String toString() {
		return "ActionDirEntity [statue=" + statue + ", list=" + list + "]";
	}
	
}
