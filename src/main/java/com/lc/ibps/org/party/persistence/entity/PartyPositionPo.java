/*
 * Extends the party node with a position alias, its role list and its org. orgID reads as an empty
 * string after the position leaves its org, and a position already in one org can't be added to
 * another.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 岗位; relRoles holds comma-separated role ids.
 */
public class PartyPositionPo extends PartyEntityPo {

	private static final long serialVersionUID = 1L;

	private String posAlias;
	private String relRoles;
	private String orgID;

	public String getPosAlias() {
		return posAlias;
	}

	public void setPosAlias(String posAlias) {
		this.posAlias = posAlias;
	}

	public String getRelRoles() {
		return relRoles;
	}

	public void setRelRoles(String relRoles) {
		this.relRoles = relRoles;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
}
