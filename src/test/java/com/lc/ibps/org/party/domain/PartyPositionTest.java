/*
 * Covers the PartyPosition domain bean: creating positions under a parent, updates, deletes with
 * relations, merging and removing role ids, joining and leaving an org, moving subtrees and
 * sibling order. request builds a partial row holding only id, role list and org id, which the
 * role and org calls read. position with three strings creates a position and returns its id.
 */
package com.lc.ibps.org.party.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.org.party.persistence.dao.PartyPositionQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

import org.junit.jupiter.api.Test;

class PartyPositionTest extends PartyTestBase {

	PartyPosition position(PartyPositionPo po) {
		PartyPosition position = bean(PartyPosition.class);
		position.setData(po);
		return position;
	}

	PartyPositionPo stored(String id) {
		return bean(PartyPositionQueryDao.class).get(id);
	}

	PartyPositionPo request(String id, String relRoles, String orgId) {
		PartyPositionPo po = new PartyPositionPo();
		po.setId(id);
		po.setRelRoles(relRoles);
		po.setOrgID(orgId);
		return po;
	}

	@Test
	void createsUnderParentAndRefusesParentWithoutEntity() {
		String parent = position("0", null, null);
		String child = position(parent, null, null);
		// The path follows the P.C. pattern and the entity type is position. A parent without an
		// entity row is refused.
		assertEquals(parent + "." + child + ".", read("party_entity", "path", child, String.class));
		assertEquals("position", read("party_entity", "partyType", child, String.class));
		jdbc.update("DELETE FROM party_entity WHERE id = ?", parent);
		assertThrows(OrgException.class, () -> position(parent, null, null));
	}

	@Test
	void updateRefreshesEntity() {
		PartyPositionPo po = stored(position("0", null, null));
		po.setName("renamed");
		po.setPosAlias("alias");
		// Update copies name and posAlias into the entity row.
		position(po).update();
		assertEquals("renamed", read("party_entity", "name", po.getId(), String.class));
		assertEquals("alias", read("party_entity", "alias", po.getId(), String.class));
	}

	@Test
	void deleteRemovesPositionEntityRelationsAndAttributes() {
		String id = position("0", null, null);
		// Inserts an edge with the position as main and an attribute row, for the delete to
		// remove.
		jdbc.update("INSERT INTO party_rel (id, mainPid, subPid) VALUES (?, ?, 'x')", id, id);
		jdbc.update("INSERT INTO party_attr_value (id, partyID) VALUES (?, ?)", id, id);
		bean(PartyPosition.class).deleteByIds(id);
		assertNull(stored(id));
		assertEquals(0, count("party_entity WHERE id = ?", id));
		assertEquals(0, count("party_rel WHERE mainPid = ?", id));
		assertEquals(0, count("party_attr_value WHERE partyID = ?", id));
	}

	@Test
	void addRoleIdsMergesWithoutOrgRolesOrDeletedRolesAndModifyRemoves() {
		String r1 = role(), r2 = role(), r3 = role();
		// The position starts with r4 and sits in an org that grants r2.
		String id = position("0", "r4", org("0", r2));
		// r2, which the org grants, and gone, which no role() call made, are dropped, so r1 and r3
		// join the existing r4.
		position(request(id, String.join(",", r1, r2, r3, "gone"), null)).addRoleIds();
		assertEquals(String.join(",", r1, r3, "r4"), stored(id).getRelRoles());
		// modifyRoleIds removes the listed ids: r3 goes, while r1 and r4 stay.
		position(request(id, r3, null)).modifyRoleIds();
		assertEquals(String.join(",", r1, "r4"), stored(id).getRelRoles());
		String bare = position("0", null, null);
		// With no role list yet, the merge result is just r1.
		position(request(bare, r1, null)).addRoleIds();
		assertEquals(r1, stored(bare).getRelRoles());
	}

	@Test
	void orgMembership() {
		String id = position("0", null, null);
		// addOrgId sets the org, and removeOrgId leaves an empty string, not null.
		position(request(id, null, "o1")).addOrgId();
		assertEquals("o1", stored(id).getOrgID());
		position(request(id, null, null)).removeOrgId();
		assertEquals("", stored(id).getOrgID());
		bean(PartyPosition.class).addOrgInfo("o2", new String[] { id });
		assertEquals("o2", stored(id).getOrgID());
		// A position already in o2 can't be added to o3, and OrgException is thrown.
		assertThrows(OrgException.class, () -> bean(PartyPosition.class).addOrgInfo("o3", new String[] { id }));
		// modifyOrgId with a null orgID clears the org.
		position(request(id, null, null)).modifyOrgId();
		assertEquals("", stored(id).getOrgID());
		bean(PartyPosition.class).addOrgInfo("o4", new String[] { id });
		bean(PartyPosition.class).removeOrgInfo(new String[] { id });
		assertEquals("", stored(id).getOrgID());
		// An unknown position id makes modifyOrgId and removeOrgInfo throw OrgException.
		assertThrows(OrgException.class, () -> position(request("unknown", null, null)).modifyOrgId());
		assertThrows(OrgException.class, () -> bean(PartyPosition.class).removeOrgInfo(new String[] { "unknown" }));
	}

	@Test
	void moveRewritesPathsOfPositionAndChildren() {
		String a = position("0", null, null);
		String b = position(a, null, null);
		String c = position(b, null, null);
		String d = position(c, null, null);
		String z = position("0", null, null);
		// Moving b under z rewrites the paths of b and everything below it.
		position(stored(b)).move(z);
		assertEquals(z + "." + b + ".", read("party_entity", "path", b, String.class));
		assertEquals(z + "." + b + "." + c + ".", read("party_entity", "path", c, String.class));
		assertEquals(z + "." + b + "." + c + "." + d + ".", read("party_entity", "path", d, String.class));
		jdbc.update("DELETE FROM party_entity WHERE id = ?", a);
		// Without its entity row, a still moves and gets the path z.a.
		position(stored(a)).move(z);
		assertEquals(z + "." + a + ".", read("party_entity", "path", a, String.class));
	}

	@Test
	void sortSaveAndMoveAsc() {
		String x = position("0", null, null);
		String y = position("0", null, null);
		// sortSave gives y 1 because it comes first. moveAsc on x then swaps the two, giving x 1
		// and y 2.
		bean(PartyPosition.class).sortSave(new String[] { y, x });
		assertEquals(1, read("party_entity", "sn", y, Integer.class));
		bean(PartyPosition.class).moveAsc(x);
		assertEquals(1, read("party_entity", "sn", x, Integer.class));
		assertEquals(2, read("party_entity", "sn", y, Integer.class));
	}
}
