/*
 * Holds a single SubjectIner value behind a getter and setter, and toString prints it in brackets.
 */
package com.obvevia.bean;

public class SubjectData {
	private SubjectIner subject;

	public SubjectIner getSubject() {
		return subject;
	}

	public void setSubject(SubjectIner subject) {
		this.subject = subject;
	}

	@Override
	public String toString() {
		return "SubjectData [subject=" + subject + "]";
	}
	
}
