/*
 * BaseDao over party_rel, the relations between parties, with three deletes that differ in how
 * they match the main and sub party ids.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyRelDao extends BaseDao<String, PartyRelPo> {

	public PartyRelDao() {
		super("party_rel", PartyRelPo.class);
	}

	/**
	 * Passing one id for both arguments removes every relation that party appears in. A null
	 * argument matches no row on its side.
	 */
	public void deleteByMainOrSubPid(String mainPid, String subPid) {
		delete("mainPid = :mainPid OR subPid = :subPid", "mainPid", mainPid, "subPid", subPid);
	}

	/**
	 * Removes only the relations between exactly this pair, whatever their biz.
	 */
	public void deleteByMainAndSubPid(String mainPid, String subPid) {
		delete("mainPid = :mainPid AND subPid = :subPid", "mainPid", mainPid, "subPid", subPid);
	}

	/**
	 * Deletes the sub party's relations of that type: with that main party, or with any when mainPid is null.
	 */
	public void deleteByMSB(String mainPid, String subPid, PartyRelType biz) {
		// The CAST gives the parameter a type for the IS NULL test. When mainPid is null, the
		// first clause holds for every row.
		delete("(CAST(:mainPid AS VARCHAR) IS NULL OR mainPid = :mainPid) AND subPid = :subPid AND biz = :biz",
				"mainPid", mainPid, "subPid", subPid, "biz", biz.getValue());
	}
}
