/*
 * A second BaseDao over party_group and PartyGroupPo that adds nothing to what BaseDao gives.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyGroupQueryDao extends BaseDao<String, PartyGroupPo> {

	public PartyGroupQueryDao() {
		super("party_group", PartyGroupPo.class);
	}
}
