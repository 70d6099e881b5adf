/*
 * Drives the PartyEmployee domain bean against a real database and checks each effect by counting
 * or reading rows in the party tables. Each test makes its own ids, so rows from other tests don't
 * skew the counts. The helpers fetch a bean, re-read an employee through its query DAO, count
 * edges of one kind, and assemble a cascade request. A single bean is reused within a test, with
 * setData binding the row before create or update.
 */
package com.lc.ibps.org.party.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.org.party.persistence.dao.PartyEmployeeQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserLimitPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;
import com.lc.ibps.org.party.persistence.vo.PartyPositionVo;
import com.lc.ibps.org.party.persistence.vo.PartyRoleVo;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

class PartyEmployeeTest extends PartyTestBase {

	PartyEmployee emp() {
		return bean(PartyEmployee.class);
	}

	PartyEmployeePo stored(String id) {
		return bean(PartyEmployeeQueryDao.class).get(id);
	}

	/**
	 * Counts edges of one biz from main to sub, so 1 and 0 show that an edge was added once or was
	 * removed.
	 */
	int rels(String mainPid, String subPid, String biz) {
		return count("party_rel WHERE mainPid = ? AND subPid = ? AND biz = ?", mainPid, subPid, biz);
	}

	int userRoles(String userId) {
		return count("party_user_role WHERE userID = ?", userId);
	}

	/**
	 * A null account leaves the user unset. The group list always has one entry carrying only its
	 * groupId, even when the other lists are null.
	 */
	PartyEmployeeVo vo(String account, List<PartyPositionVo> positions, List<PartyRoleVo> roles, List<PartyAttrValueVo> attrs, String groupId) {
		PartyEmployeeVo vo = new PartyEmployeeVo();
		if (account != null) {
			PartyUserPo user = new PartyUserPo();
			user.setAccount(account);
			vo.setUser(user);
		}
		vo.setPositionVoList(positions);
		vo.setRoleVoList(roles);
		vo.setAttrValueVoList(attrs);
		PartyUserGroupPo group = new PartyUserGroupPo();
		group.setGroupId(groupId);
		vo.setUserGroupPoList(List.of(group));
		return vo;
	}

	@Test
	void createAndUpdateKeepEntityInStep() {
		String id = employee("acc-" + UniqueIdUtil.getId());
		PartyEmployeePo po = stored(id);
		// A root employee's path is its own id plus a dot, and its entity alias copies the
		// account.
		assertEquals(id + ".", read("party_entity", "path", id, String.class));
		assertEquals(po.getAccount(), read("party_entity", "alias", id, String.class));
		po.setName("renamed");
		po.setAccount("other");
		PartyEmployee employee = emp();
		employee.setData(po);
		employee.update();
		assertEquals("renamed", read("party_entity", "name", id, String.class));
		assertEquals("other", read("party_entity", "alias", id, String.class));
		// With the entity row gone, update is expected to recreate it with type employee.
		jdbc.update("DELETE FROM party_entity WHERE id = ?", id);
		employee.update();
		assertEquals("employee", read("party_entity", "partyType", id, String.class));
	}

	@Test
	void cascadeSavesUserPositionsRolesAttributesAndGroups() {
		String pos = position("0", null, null), r1 = role(), r2 = role();
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName("emp");
		PartyEmployee employee = emp();
		employee.setData(po);
		// The ghost position has no row, and r2 has canDelete false, so only r1 should become a
		// user role.
		employee.createByCascade(vo("c-" + pos, List.of(new PartyPositionVo(pos, true, false), new PartyPositionVo("ghost", false, true)),
				List.of(new PartyRoleVo(r1, true), new PartyRoleVo(r2, false)), List.of(new PartyAttrValueVo("a1", "v1")), "g1"));
		String id = po.getId();
		assertEquals("c-" + pos, read("party_user", "account", id, String.class));
		// Only the real position reaches the positions column, yet the ghost still gets its
		// principal edge. pos was given as main post but not principal, hence 1 and 0.
		assertEquals(pos, stored(id).getPositions());
		assertEquals(1, rels(pos, id, "mainPost"));
		assertEquals(0, rels(pos, id, "principal"));
		assertEquals(1, rels("ghost", id, "principal"));
		assertEquals(1, count("party_user_role WHERE userID = ? AND roleID = ?", id, r1));
		assertEquals(1, userRoles(id));
		// VALUE is quoted because it is an SQL keyword.
		assertEquals("v1", jdbc.queryForObject("SELECT \"VALUE\" FROM party_attr_value WHERE partyID = ?", String.class, id));
		// Null lists on update clear the user's roles and attributes, and the single g2 entry
		// replaces g1.
		employee.updateByCascade(vo("u-" + pos, null, null, null, "g2"));
		assertEquals("u-" + pos, read("party_user", "account", id, String.class));
		assertEquals(0, userRoles(id));
		assertEquals(0, count("party_attr_value WHERE partyID = ?", id));
		assertEquals(1, count("party_user_group WHERE userId = ? AND groupId = 'g2'", id));
		assertEquals(1, count("party_user_group WHERE userId = ?", id));

		// A fresh row with no user makes the cascade fail, and no employee row is kept under that
		// row's id.
		PartyEmployeePo noUser = new PartyEmployeePo();
		employee.setData(noUser);
		assertThrows(OrgException.class, () -> employee.createByCascade(vo(null, null, null, null, "g1")));
		assertEquals(0, count("party_employee WHERE id = ?", noUser.getId()));
	}

	@Test
	void removeSoftDeletesAndRemoveRelDeletesEntities() {
		String id = employee("rm"), role = role();
		PartyEmployee employee = emp();
		// Gives the employee an org, a position, a role and a manager edge, so the cascaded remove
		// has something to clear.
		employee.addOrg(id, "o1");
		employee.addPosition(id, "p1");
		employee.addRole(id, role);
		employee.addManager("o1", new String[] { id });
		// This is a soft delete: the row stays with status -1, org and positions are blanked to
		// empty strings, and the roles and edges are gone.
		employee.removeCascadeByIds(id, "unknown");
		PartyEmployeePo po = stored(id);
		assertEquals(-1, po.getStatus());
		assertEquals("", po.getGroupID());
		assertEquals("", po.getPositions());
		assertEquals(0, userRoles(id));
		assertEquals(0, count("party_rel WHERE subPid = ?", id));
		// Inserts an attribute row so that removeRelByIds has one to delete along with the entity
		// row.
		jdbc.update("INSERT INTO party_attr_value (id, partyID) VALUES (?, ?)", id, id);
		employee.removeRelByIds(id);
		assertEquals(0, count("party_attr_value WHERE partyID = ?", id));
		assertEquals(0, count("party_entity WHERE id = ?", id));
	}

	@Test
	void positionsAreAddedOnceAndRemovedWithTheirRoles() {
		String id = employee("pos"), other = employee("pos2"), role = role();
		String pos = position("0", role, null);
		PartyEmployee employee = emp();
		// Merging keeps first-seen order and drops repeats: p1, then p2,p1,p3, gives p1,p2,p3.
		employee.addPositionInfo(id, new String[] { "p1" });
		employee.addPositionInfo(id, new String[] { "p2", "p1", "p3" });
		assertEquals("p1,p2,p3", stored(id).getPositions());
		// A blank id changes nothing.
		employee.addPosition(id, " ");
		assertEquals("p1,p2,p3", stored(id).getPositions());
		// The unknown employee id is skipped without error, and a second add for the same employee
		// doesn't repeat pos.
		employee.addUsertoPos(pos, new String[] { id, other, "unknown" });
		employee.addUsertoPos(pos, new String[] { other });
		assertEquals(pos, stored(other).getPositions());
		employee.assignMainPost(pos, id);
		employee.addRole(id, role);
		// The add above appended pos to the list. Removing it also drops the main post edge and
		// the role the position carries.
		employee.removePositionInfo(pos, new String[] { id });
		assertEquals("p1,p2,p3", stored(id).getPositions());
		assertEquals(0, rels(pos, id, "mainPost"));
		assertEquals(0, userRoles(id));
		employee.assignMainPost(pos, id);
		employee.addRole(id, role);
		// The string form takes a comma-joined list: p2 leaves the column, and the edge and role
		// from pos go too.
		employee.removePosInfo(id, "p2," + pos);
		assertEquals("p1,p3", stored(id).getPositions());
		assertEquals(0, rels(pos, id, "mainPost"));
		assertEquals(0, userRoles(id));
	}

	@Test
	void orgsAreSetAndRemovedWithTheirRoles() {
		String a = employee("org-a"), b = employee("org-b"), role = role();
		String org = org("0", role);
		PartyEmployee employee = emp();
		// A comma-joined employee list gives each employee the same org as groupID.
		employee.addOrg(a + "," + b, org);
		assertEquals(org, stored(b).getGroupID());
		employee.addRole(a, role);
		// Leaving the org blanks groupID and takes back the role the org grants.
		employee.removeOrgInfo(org, new String[] { a });
		assertEquals("", stored(a).getGroupID());
		assertEquals(0, userRoles(a));
		// The two-string form takes the employee id first.
		employee.removeOrgInfo(b, org);
		assertEquals("", stored(b).getGroupID());
		// o2 has no org row, yet groupID is still set.
		employee.addOrgInfo("o2", new String[] { b });
		assertEquals("o2", stored(b).getGroupID());
	}

	@Test
	void relationsAreAssignedAndRemoved() {
		String id = employee("rel");
		PartyEmployee employee = emp();
		// The second main post replaces the first, so only one mainPost edge remains.
		employee.assignMainPost("p1", id);
		employee.assignMainPost("p2", id);
		assertEquals(0, rels("p1", id, "mainPost"));
		assertEquals(1, rels("p2", id, "mainPost"));
		employee.removeMainPost("p2", id);
		employee.assignPrincipal("p1", id);
		assertEquals(1, rels("p1", id, "principal"));
		employee.removePrincipal("p1", id);
		employee.addManager("o1", new String[] { id });
		assertEquals(1, rels("o1", id, "orgManager"));
		employee.removeManager("o1", new String[] { id });
		employee.addUnder("boss", new String[] { id });
		// A repeated under edge throws, and the first edge stays in place.
		assertThrows(BaseException.class, () -> employee.addUnder("boss", new String[] { id }));
		assertEquals(1, rels("boss", id, "under"));
		employee.removeUnder("boss", new String[] { id });
		assertEquals(0, count("party_rel WHERE subPid = ?", id));
	}

	@Test
	void rolesAndGroupsAreAddedOnceAndRemoved() {
		String id = employee("rg"), role = role();
		PartyEmployee employee = emp();
		// The empty segment is skipped and the repeat is collapsed, giving one user_role row and
		// one userRole edge.
		employee.addRole(id, role + ",," + role);
		assertEquals(1, userRoles(id));
		assertEquals(1, rels(role, id, "userRole"));
		employee.removeRole(id, role);
		assertEquals(0, userRoles(id));
		assertEquals(0, rels(role, id, "userRole"));
		String group = UniqueIdUtil.getId();
		// Inserts the group directly so that addGroup has one real target. The unknown id and the
		// repeat add nothing.
		jdbc.update("INSERT INTO party_group (id) VALUES (?)", group);
		employee.addGroup(id, group + ",unknown," + group);
		assertEquals(1, count("party_user_group WHERE userId = ?", id));
		employee.removeGroup(id, group);
		assertEquals(0, count("party_user_group WHERE userId = ?", id));
	}

	@Test
	void disableLockAndUnlock() {
		String account = "lock-" + UniqueIdUtil.getId();
		PartyEmployeePo po = new PartyEmployeePo();
		po.setName("emp");
		po.setAccount(account);
		PartyEmployee employee = emp();
		employee.setData(po);
		employee.createByCascade(vo(account, null, null, null, "g1"));
		String id = po.getId();
		// Locking twice keeps status 2 and a single limit row.
		employee.lock(id, "manual", 30);
		employee.lock(id, "manual", 30);
		assertEquals(2, stored(id).getStatus());
		List<PartyUserLimitPo> limits = jdbc.query("SELECT * FROM party_user_limit WHERE account = ?", BeanPropertyRowMapper.newInstance(PartyUserLimitPo.class), account);
		assertEquals(1, limits.size());
		Date lockTime = limits.get(0).getLockTime();
		// The lock time falls on a whole minute, and the unlock time is 30 × 60000 = 1,800,000 ms
		// later.
		assertEquals(0, lockTime.getTime() % 60000);
		assertEquals(lockTime.getTime() + 30 * 60000, limits.get(0).getUnlockTime().getTime());
		// Unknown ids in the list are ignored. Unlocking restores status 1 and deletes the limit
		// row.
		employee.unlock(id + ",unknown");
		assertEquals(1, stored(id).getStatus());
		assertEquals(0, count("party_user_limit WHERE account = ?", account));
		employee.lockByAccount(account, "manual", 5);
		assertEquals(2, stored(id).getStatus());
		employee.unlockByAccount(account + ",unknown");
		assertEquals(1, stored(id).getStatus());
		assertEquals(0, count("party_user_limit WHERE account = ?", account));
		employee.disable(id);
		assertEquals(3, stored(id).getStatus());
		// An unknown id or account makes disable and lockByAccount throw OrgException.
		assertThrows(OrgException.class, () -> employee.disable("unknown"));
		assertThrows(OrgException.class, () -> employee.lockByAccount("unknown", "manual", 5));
	}
}
