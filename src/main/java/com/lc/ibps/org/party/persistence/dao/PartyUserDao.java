/*
 * BaseDao over party_user with String ids and nothing added; the PartyUser domain object writes
 * through it.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyUserDao extends BaseDao<String, PartyUserPo> {

	public PartyUserDao() {
		super("party_user", PartyUserPo.class);
	}
}
