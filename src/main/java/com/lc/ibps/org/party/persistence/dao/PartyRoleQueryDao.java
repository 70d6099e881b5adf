/*
 * A second BaseDao over party_role and PartyRolePo that adds nothing to what BaseDao gives.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRoleQueryDao extends BaseDao<String, PartyRolePo> {

	public PartyRoleQueryDao() {
		super("party_role", PartyRolePo.class);
	}
}
