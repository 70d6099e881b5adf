/*
 * Extends the party node with a role alias and the id of the subsystem the role belongs to.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色.
 */
public class PartyRolePo extends PartyEntityPo {

	private static final long serialVersionUID = 1L;

	private String roleAlias;
	private String subSystemId;

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}
}
