/*
 * Prototype-scoped domain object for party_user_limit rows, so each caller gets its own instance
 * and data. After injection, init hands AbstractDomain the injected PartyUserLimitDao.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.dao.PartyUserLimitDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 用户锁定记录 领域对象
 */
@Service
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyUserLimit extends AbstractDomain<String, PartyUserLimitPo> {

	@Resource
	private PartyUserLimitDao partyUserLimitDao;

	@Override
	protected void init() {
		setDao(partyUserLimitDao);
	}

	/**
	 * Removes the account's lock records.
	 */
	public void deleteByAccount(String account) {
		// Needs no setData; it deletes every row with that account, whether there are none, one or
		// many.
		partyUserLimitDao.deleteByAccount(account);
	}
}
