/*
 * Stores one lock per account with its mode and time window. In the tests lockTime falls on a
 * whole minute and unlockTime is lockTime plus the lock minutes, so a 30-minute lock from 10:00
 * ends at 10:30. Locking again keeps one row, and unlocking deletes it.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Date;

/**
 * A lock record of an account.
 */
public class PartyUserLimitPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String account;
	private String lockMode;
	private Date lockTime;
	private Date unlockTime;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLockMode() {
		return lockMode;
	}

	public void setLockMode(String lockMode) {
		this.lockMode = lockMode;
	}

	public Date getLockTime() {
		return lockTime;
	}

	public void setLockTime(Date lockTime) {
		this.lockTime = lockTime;
	}

	public Date getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(Date unlockTime) {
		this.unlockTime = unlockTime;
	}
}
