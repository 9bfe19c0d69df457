/*
 * Plain bean of three String fields, an id, a name and a parentId, extending Entity and used as
 * the element type of IndustryFunList and IndustryFuncList.
 */
package com.solveno.ewgt.app.model;

public class IndustryFunc extends Entity {
	private String indFuncId;
	private String indFuncName;
	private String parentId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIndFuncId() {
		return indFuncId;
	}

	public void setIndFuncId(String indFuncId) {
		this.indFuncId = indFuncId;
	}

	public String getIndFuncName() {
		return indFuncName;
	}

	public void setIndFuncName(String indFuncName) {
		this.indFuncName = indFuncName;
	}

}
