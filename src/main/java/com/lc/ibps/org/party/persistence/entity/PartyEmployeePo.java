/*
 * Adds the columns that only an employee row needs to the shared party node: the login account, a
 * numeric status, one default org and the position list.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 人员; groupID is the default org, positions holds comma-separated position ids.
 */
public class PartyEmployeePo extends PartyEntityPo {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * The tests expect 1 after unlock, 2 after lock, 3 after disable and -1 after a cascaded
	 * remove.
	 */
	private int status;
	private String groupID;
	/**
	 * Repeats are dropped on add: p1 and then p2,p1,p3 gives p1,p2,p3. After removal it holds an
	 * empty string, not null.
	 */
	private String positions;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}
}
