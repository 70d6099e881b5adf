package com.lc.ibps.org.party.persistence.dao;

import com.lc.ibps.base.framework.persistence.dao.BaseDao;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

import org.springframework.stereotype.Repository;

@Repository
public class PartyEntityDao extends BaseDao<String, PartyEntityPo> {

	public PartyEntityDao() {
		super("party_entity", PartyEntityPo.class);
	}

	public void updateSn(String id, Integer sn) {
		// Writes sn alone and leaves the other columns as they are, unlike BaseDao.update.
		execute("UPDATE party_entity SET sn = :sn WHERE id = :id", "id", id, "sn", sn);
	}

	/**
	 * Moves the entity one place up among its siblings (same parent and type): it swaps sn with the
	 * sibling of the next lower sn, and does nothing when there is none.
	 */
	public void moveAsc(String id) {
		PartyEntityPo po = get(id);
		// IS NOT DISTINCT FROM lets a null parentId match other top-level entities, where = would
		// match none. A null sn matches no sibling.
		PartyEntityPo prev = findOne("parentId IS NOT DISTINCT FROM :parentId AND partyType = :partyType AND sn < :sn ORDER BY sn DESC LIMIT 1",
				"parentId", po.getParentId(), "partyType", po.getPartyType(), "sn", po.getSn());
		if (prev == null) {
			return;
		}
		// For example, with sn 5 and a previous sibling at 3, this one becomes 3 and the sibling
		// 5.
		updateSn(id, prev.getSn());
		updateSn(prev.getId(), po.getSn());
	}
}
