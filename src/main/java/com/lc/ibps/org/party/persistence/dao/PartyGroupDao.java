/*
 * BaseDao over party_group with String ids and nothing added; PartyGroupQueryDao maps the same
 * table.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyGroupDao extends BaseDao<String, PartyGroupPo> {

	public PartyGroupDao() {
		super("party_group", PartyGroupPo.class);
	}
}
