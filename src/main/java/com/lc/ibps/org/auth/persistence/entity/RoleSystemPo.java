/*
 * A String-keyed row linking a subsystem id to a role id. Its only constructor takes both ids, so
 * a PO is made with the pair already set.
 */
package com.lc.ibps.org.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * A role's subsystem.
 */
public class RoleSystemPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String subSystemId;
	private String roleId;

	public RoleSystemPo(String subSystemId, String roleId) {
		this.subSystemId = subSystemId;
		this.roleId = roleId;
	}

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
