/*
 * BaseDao over party_org with String ids and nothing added; PartyOrgQueryDao maps the same table.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyOrgDao extends BaseDao<String, PartyOrgPo> {

	public PartyOrgDao() {
		super("party_org", PartyOrgPo.class);
	}
}
