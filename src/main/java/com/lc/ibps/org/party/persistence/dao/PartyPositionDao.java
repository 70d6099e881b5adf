/*
 * BaseDao over party_position with String ids and nothing added; PartyPositionQueryDao maps the
 * same table.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyPositionDao extends BaseDao<String, PartyPositionPo> {

	public PartyPositionDao() {
		super("party_position", PartyPositionPo.class);
	}
}
