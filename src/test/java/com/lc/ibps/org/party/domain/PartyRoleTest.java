/*
 * Checks the role domain against the database: each test creates roles through the helpers or the
 * domain bean, runs create, update, delete or user linking, then counts or reads rows with plain
 * JDBC.
 */
package com.lc.ibps.org.party.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lc.ibps.org.party.persistence.dao.PartyRoleQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

import org.junit.jupiter.api.Test;

class PartyRoleTest extends PartyTestBase {

	/**
	 * Wraps a hand-built record in a new domain bean; create sets the record's id, which is read
	 * back afterwards.
	 */
	PartyRole role(PartyRolePo po) {
		PartyRole role = bean(PartyRole.class);
		role.setData(po);
		return role;
	}

	@Test
	void createWritesRoleSystemUnlessZero() {
		// The helper's subsystem "0" writes no role_system row; "s1" below writes one.
		String plain = role();
		assertEquals("role", read("party_entity", "partyType", plain, String.class));
		assertEquals(0, count("role_system WHERE roleId = ?", plain));
		PartyRolePo po = new PartyRolePo();
		po.setName("role");
		po.setSubSystemId("s1");
		role(po).create();
		assertEquals("s1", jdbc.queryForObject("SELECT subSystemId FROM role_system WHERE roleId = ?", String.class, po.getId()));
	}

	@Test
	void updateReplacesRoleSystemAndRefreshesEntity() {
		// Reloads a stored role so update starts from its persisted state.
		PartyRolePo po = bean(PartyRoleQueryDao.class).get(role());
		po.setName("renamed");
		po.setSubSystemId("s2");
		role(po).update();
		assertEquals("renamed", read("party_entity", "name", po.getId(), String.class));
		// queryForObject fails unless exactly one row matches, so reading s3 proves the update
		// replaced the s2 link rather than adding to it.
		po.setSubSystemId("s3");
		role(po).update();
		assertEquals("s3", jdbc.queryForObject("SELECT subSystemId FROM role_system WHERE roleId = ?", String.class, po.getId()));
	}

	@Test
	void deleteRemovesRoleEntityRelationsAndAttributes() {
		String id = role();
		// Role-keyed link and attribute rows that the delete must also remove.
		jdbc.update("INSERT INTO party_rel (id, mainPid, subPid) VALUES (?, 'x', ?)", id, id);
		jdbc.update("INSERT INTO party_attr_value (id, partyID) VALUES (?, ?)", id, id);
		bean(PartyRole.class).deleteByIds(id);
		assertNull(bean(PartyRoleQueryDao.class).get(id));
		assertEquals(0, count("party_entity WHERE id = ?", id));
		assertEquals(0, count("party_rel WHERE subPid = ?", id));
		assertEquals(0, count("party_attr_value WHERE partyID = ?", id));
	}

	@Test
	void addUserOnceAndRemoveUserKeepsOtherLinks() {
		String role = role(), other = role();
		PartyRole domain = bean(PartyRole.class);
		domain.addUser(new String[] { "u1", "u2" }, role);
		// A repeated u1 adds no second link, and the link to the other role must survive
		// removeUser.
		domain.addUser(new String[] { "u1" }, role);
		domain.addUser(new String[] { "u1" }, other);
		assertEquals(1, count("party_user_role WHERE userID = 'u1' AND roleID = ?", role));
		assertEquals(1, count("party_rel WHERE mainPid = ? AND subPid = 'u1' AND biz = 'userRole' AND mainType = 'role'", role));
		domain.removeUser(role, new String[] { "u1" });
		assertEquals(0, count("party_user_role WHERE userID = 'u1' AND roleID = ?", role));
		assertEquals(0, count("party_rel WHERE mainPid = ? AND subPid = 'u1'", role));
		assertEquals(1, count("party_rel WHERE mainPid = ? AND subPid = 'u2'", role));
		assertEquals(1, count("party_rel WHERE mainPid = ? AND subPid = 'u1'", other));
	}
}
