/*
 * BaseDao over party_rel, plus one lookup of a relation by main party, sub party and biz type.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRelQueryDao extends BaseDao<String, PartyRelPo> {

	public PartyRelQueryDao() {
		super("party_rel", PartyRelPo.class);
	}

	public PartyRelPo getByMainIdSubIdBiz(String mainPid, String subPid, PartyRelType biz) {
		// Gives null when no relation matches, and the first row returned when several do.
		return findOne("mainPid = :mainPid AND subPid = :subPid AND biz = :biz", "mainPid", mainPid, "subPid", subPid, "biz", biz.getValue());
	}
}
