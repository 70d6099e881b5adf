/*
 * BaseDao over party_user_limit, the account lock records, plus a delete of every record of one
 * account.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserLimitDao extends BaseDao<String, PartyUserLimitPo> {

	public PartyUserLimitDao() {
		super("party_user_limit", PartyUserLimitPo.class);
	}

	public void deleteByAccount(String account) {
		delete("account = :account", "account", account);
	}
}
