package com.lc.ibps.org.party.builder;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

public class PartyRelBuilder {

	/**
	 * A new relation, with a new id, from the main party to the sub party.
	 */
	public static PartyRelPo build(String mainPid, PartyType mainType, String subPid, PartyType subType, PartyRelType biz) {
		PartyRelPo rel = new PartyRelPo();
		// Every call makes a new id, so building the same relation twice gives two distinct ids.
		rel.setId(UniqueIdUtil.getId());
		rel.setMainPid(mainPid);
		// Stores the enum values, for example "org", not constant names such as ORG.
		rel.setMainType(mainType.getValue());
		rel.setSubPid(subPid);
		rel.setSubType(subType.getValue());
		rel.setBiz(biz.getValue());
		return rel;
	}
}
