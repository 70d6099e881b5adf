/*
 * Lets the party module look up a user row by account, and wraps a user row in a PartyUser domain
 * object that callers such as the tests then create.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.dao.PartyUserQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserRepository {

	@Resource
	private PartyUserQueryDao partyUserQueryDao;

	/**
	 * A new user domain object holding the data.
	 */
	public PartyUser newInstance(PartyUserPo po) {
		// Obtained from the application context rather than built with new, then bound to the
		// given row.
		PartyUser partyUser = AppUtil.getBean(PartyUser.class);
		partyUser.setData(po);
		return partyUser;
	}

	public PartyUserPo getByAccount(String account) {
		return partyUserQueryDao.getByAccount(account);
	}
}
