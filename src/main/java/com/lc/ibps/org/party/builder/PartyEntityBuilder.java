package com.lc.ibps.org.party.builder;

import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

public class PartyEntityBuilder {

	/**
	 * The party-entity row of an org, position, role or employee: a new PO with its id, name, alias,
	 * party type, parent, path and creator.
	 */
	public static PartyEntityPo buildPartyEntity(PartyEntityPo po) {
		// Only these seven fields are copied; sn and any other field stay unset on the new entity.
		PartyEntityPo entity = new PartyEntityPo();
		// Keeps the source id, so the entity row shares its party's id.
		entity.setId(po.getId());
		entity.setName(po.getName());
		entity.setAlias(po.getAlias());
		entity.setPartyType(po.getPartyType());
		entity.setParentId(po.getParentId());
		entity.setPath(po.getPath());
		entity.setCreateBy(po.getCreateBy());
		return entity;
	}
}
