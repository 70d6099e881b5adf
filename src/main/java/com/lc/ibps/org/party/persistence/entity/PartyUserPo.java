/*
 * Carries just the login account beyond the inherited id. A cascaded employee save writes it, and
 * a lookup by account reads it back.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户: the account, under the employee's id.
 */
public class PartyUserPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
