/*
 * Extends the party node with an org alias, the roles the org grants and a status. Role ids merge
 * as a set: a,b plus b,c gives a,b,c, and removing b leaves a,c.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织; roleIDs holds comma-separated role ids.
 */
public class PartyOrgPo extends PartyEntityPo {

	private static final long serialVersionUID = 1L;

	private String orgAlias;
	private String roleIDs;
	/**
	 * An org with status -1 is refused as a parent.
	 */
	private int status;

	public String getOrgAlias() {
		return orgAlias;
	}

	public void setOrgAlias(String orgAlias) {
		this.orgAlias = orgAlias;
	}

	public String getRoleIDs() {
		return roleIDs;
	}

	public void setRoleIDs(String roleIDs) {
		this.roleIDs = roleIDs;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
