/*
 * BaseDao over party_user, plus a lookup of a user by account.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserQueryDao extends BaseDao<String, PartyUserPo> {

	public PartyUserQueryDao() {
		super("party_user", PartyUserPo.class);
	}

	/**
	 * Gives null when no row has that account; with several, the first row returned.
	 */
	public PartyUserPo getByAccount(String account) {
		return findOne("account = :account", "account", account);
	}
}
