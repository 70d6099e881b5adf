/*
 * BaseDao over party_attr_value, plus one delete that removes every attribute value stored for a
 * party, matched on its partyID column.
 */
package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyAttrValuePo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyAttrValueDao extends BaseDao<String, PartyAttrValuePo> {

	public PartyAttrValueDao() {
		super("party_attr_value", PartyAttrValuePo.class);
	}

	public void deleteByEntityId(String partyId) {
		delete("partyID = :partyId", "partyId", partyId);
	}
}
