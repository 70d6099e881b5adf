/*
 * BaseDao over party_role with String ids and nothing added; PartyRoleQueryDao maps the same
 * table.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRoleDao extends BaseDao<String, PartyRolePo> {

	public PartyRoleDao() {
		super("party_role", PartyRolePo.class);
	}
}
