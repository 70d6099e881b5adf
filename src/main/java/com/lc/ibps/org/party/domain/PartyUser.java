/*
 * Prototype-scoped domain object for party_user rows: each getBean call yields a new instance.
 * After injection, init gives AbstractDomain the injected PartyUserDao, which its save, create and
 * update then write through.
 */
package com.lc.ibps.org.party.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.party.persistence.dao.PartyUserDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import javax.annotation.Resource;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 用户 领域对象
 */
@Service
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PartyUser extends AbstractDomain<String, PartyUserPo> {

	@Resource
	private PartyUserDao partyUserDao;

	@Override
	protected void init() {
		setDao(partyUserDao);
	}
}
