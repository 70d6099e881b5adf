package com.lc.ibps.org.party.persistence.vo;

/**
 * A role given to an employee; only a role that can be deleted is assigned again.
 */
public class PartyRoleVo {

	private final String id;
	/**
	 * Roles with canDelete false are not stored for the user.
	 */
	private final boolean canDelete;

	public PartyRoleVo(String id, boolean canDelete) {
		this.id = id;
		this.canDelete = canDelete;
	}

	public String getId() {
		return id;
	}

	public boolean isCanDelete() {
		return canDelete;
	}
}
