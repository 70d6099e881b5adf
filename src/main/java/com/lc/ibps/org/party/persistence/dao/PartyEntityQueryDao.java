/*
 * BaseDao over party_entity that adds a prefix search by path, narrowed to one party type.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PartyEntityQueryDao extends BaseDao<String, PartyEntityPo> {

	public PartyEntityQueryDao() {
		super("party_entity", PartyEntityPo.class);
	}

	/**
	 * The entities of that type whose path starts with the given path.
	 */
	public List<PartyEntityPo> findByPathPartyType(String path, String partyType) {
		// The path is a LIKE prefix: ab matches ab itself and abc. Any % or _ inside the path also
		// acts as a wildcard.
		return find("path LIKE :path AND partyType = :partyType", "path", path + "%", "partyType", partyType);
	}
}
