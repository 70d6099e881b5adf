/*
 * Links a user id to a role id. Adding the same role twice, as in role,,role, still leaves a
 * single row.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * A role held by a user.
 */
public class PartyUserRolePo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String userID;
	private String roleID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
}
