/*
 * One subject from the server's list, filled by Gson from JSON fields of the same names.
 */
package com.sylera.data;

public class FirstScreenJsonData {

	private String subjectId;
	private String subjectName;
	private String sequence;

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getSequence() {
		return sequence;
	}
}
