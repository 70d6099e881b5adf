/*
 * Records one directed edge between two parties. mainPid is the holding side, such as a position,
 * org, role or superior; subPid is the employee in the tests; biz names the tie. The tests use
 * mainPost, principal, orgManager, under and userRole, and an employee keeps at most one mainPost
 * edge.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 参与者关系: main party, sub party and the relation type (biz).
 */
public class PartyRelPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String mainPid;
	private String mainType;
	private String subPid;
	private String subType;
	private String biz;

	public String getMainPid() {
		return mainPid;
	}

	public void setMainPid(String mainPid) {
		this.mainPid = mainPid;
	}

	public String getMainType() {
		return mainType;
	}

	public void setMainType(String mainType) {
		this.mainType = mainType;
	}

	public String getSubPid() {
		return subPid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}
}
