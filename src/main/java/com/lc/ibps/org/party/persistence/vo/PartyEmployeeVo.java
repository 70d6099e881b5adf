/*
 * Bundles the related data that a cascaded employee create or update writes beside the employee
 * row. Each field is a plain mutable reference, and any of them may be null.
 */
package com.lc.ibps.org.party.persistence.vo;

import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.List;

/**
 * Request data of a cascading employee save: the user account, positions, roles, attribute values and groups.
 */
public class PartyEmployeeVo {

	/**
	 * A null user makes the cascaded create throw OrgException and store no employee.
	 */
	private PartyUserPo user;
	/**
	 * Each entry may add a mainPost and a principal edge. In the tests, only the ids of existing
	 * positions reach the positions column.
	 */
	private List<PartyPositionVo> positionVoList;
	/**
	 * Only entries with canDelete true become user roles. An update with null clears them.
	 */
	private List<PartyRoleVo> roleVoList;
	private List<PartyAttrValueVo> attrValueVoList;
	/**
	 * Entries may lack a userId. On update, this list replaces the employee's groups.
	 */
	private List<PartyUserGroupPo> userGroupPoList;

	public PartyUserPo getUser() {
		return user;
	}

	public void setUser(PartyUserPo user) {
		this.user = user;
	}

	public List<PartyPositionVo> getPositionVoList() {
		return positionVoList;
	}

	public void setPositionVoList(List<PartyPositionVo> positionVoList) {
		this.positionVoList = positionVoList;
	}

	public List<PartyRoleVo> getRoleVoList() {
		return roleVoList;
	}

	public void setRoleVoList(List<PartyRoleVo> roleVoList) {
		this.roleVoList = roleVoList;
	}

	public List<PartyAttrValueVo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<PartyAttrValueVo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}

	public List<PartyUserGroupPo> getUserGroupPoList() {
		return userGroupPoList;
	}

	public void setUserGroupPoList(List<PartyUserGroupPo> userGroupPoList) {
		this.userGroupPoList = userGroupPoList;
	}
}
