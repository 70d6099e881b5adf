/*
 * Represents a user group by its inherited id only, and carries the memberships to be saved with
 * it.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.List;

/**
 * 用户组; the user list and delBeforeSave are request data, not columns.
 */
public class PartyGroupPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private List<PartyUserGroupPo> partyUserGroupPoList;
	/**
	 * When true, the save drops the group's existing links before writing the list. When false,
	 * the list is appended, even as duplicates.
	 */
	private boolean delBeforeSave;

	public List<PartyUserGroupPo> getPartyUserGroupPoList() {
		return partyUserGroupPoList;
	}

	public void setPartyUserGroupPoList(List<PartyUserGroupPo> partyUserGroupPoList) {
		this.partyUserGroupPoList = partyUserGroupPoList;
	}

	public boolean isDelBeforeSave() {
		return delBeforeSave;
	}

	public void setDelBeforeSave(boolean delBeforeSave) {
		this.delBeforeSave = delBeforeSave;
	}
}
