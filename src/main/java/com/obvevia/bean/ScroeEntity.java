/*
 * Holds a name, a float scroe and an int nubmber. All three come from the only constructor and can
 * be changed later through setters. There is no no-argument constructor, so every instance must be
 * built with all three values.
 */
package com.obvevia.bean;

/**
 * 人群成绩的
 *
 */
public class ScroeEntity {

	private String name;
	private float scroe;
	private int nubmber;
	
	public ScroeEntity(String name, float scroe, int nubmber) {
		super();
		this.name = name;
		this.scroe = scroe;
		this.nubmber = nubmber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getScroe() {
		return scroe;
	}
	public void setScroe(float scroe) {
		this.scroe = scroe;
	}
	public int getNubmber() {
		return nubmber;
	}
	public void setNubmber(int nubmber) {
		this.nubmber = nubmber;
	}
	@Override
	public String toString() {
		return "ScroeEntity [name=" + name + ", scroe=" + scroe + ", nubmber="
				+ nubmber + "]";
	}
	
}
