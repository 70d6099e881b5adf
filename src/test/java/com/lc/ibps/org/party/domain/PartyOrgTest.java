/*
 * Covers the PartyOrg domain bean: creating orgs under a parent, updating, deleting with
 * relations, merging role ids, moving subtrees, sibling order, and the cache clearing and queue
 * message that follow a change. org(po) binds a row to a bean. org(parent, roles) with two strings
 * creates an org and returns its id, and "0" as the parent gives a root path.
 */
package com.lc.ibps.org.party.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.components.jms.model.AppJmsCacheVo;
import com.lc.ibps.org.party.config.PartyConfig;
import com.lc.ibps.org.party.persistence.dao.PartyOrgQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

import javax.jms.ConnectionFactory;

import org.junit.jupiter.api.Test;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.jms.core.JmsTemplate;

class PartyOrgTest extends PartyTestBase {

	PartyOrg org(PartyOrgPo po) {
		PartyOrg org = bean(PartyOrg.class);
		org.setData(po);
		return org;
	}

	PartyOrgPo stored(String id) {
		return bean(PartyOrgQueryDao.class).get(id);
	}

	@Test
	void createsChildUnderParentWithDottedPath() {
		String parent = org("0", null);
		String child = org(parent, null);
		// A child's path is the parent's path plus its own id and a dot, so P. becomes P.C.
		assertEquals(parent + "." + child + ".", read("party_entity", "path", child, String.class));
		assertEquals(parent, stored(child).getParentId());
	}

	@Test
	void refusesParentWithoutEntityOrDeleted() {
		String gone = org("0", null);
		// A parent whose entity row is gone, or whose org status is -1, is refused with
		// OrgException.
		jdbc.update("DELETE FROM party_entity WHERE id = ?", gone);
		assertThrows(OrgException.class, () -> org(gone, null));
		String deleted = org("0", null);
		jdbc.update("UPDATE party_org SET status = -1 WHERE id = ?", deleted);
		assertThrows(OrgException.class, () -> org(deleted, null));
	}

	@Test
	void updateRefreshesOrRebuildsEntity() {
		String id = org("0", null);
		PartyOrgPo po = stored(id);
		po.setName("renamed");
		po.setOrgAlias("alias");
		// Update copies name and orgAlias into the entity row. If that row is missing, a later
		// update rebuilds it with a root path.
		org(po).update();
		assertEquals("renamed", read("party_entity", "name", id, String.class));
		assertEquals("alias", read("party_entity", "alias", id, String.class));
		jdbc.update("DELETE FROM party_entity WHERE id = ?", id);
		org(stored(id)).update();
		assertEquals(id + ".", read("party_entity", "path", id, String.class));
	}

	@Test
	void deleteRemovesOrgEntityRelationsAndAttributes() {
		String id = org("0", null);
		// Inserts one edge with the org as main and one with it as sub. The id suffixes keep the
		// two rows apart.
		jdbc.update("INSERT INTO party_rel (id, mainPid, subPid) VALUES (?, ?, 'x'), (?, 'y', ?)", id + "1", id, id + "2", id);
		jdbc.update("INSERT INTO party_attr_value (id, partyID) VALUES (?, ?)", id, id);
		bean(PartyOrg.class).deleteByIds(id);
		assertNull(stored(id));
		assertEquals(0, count("party_entity WHERE id = ?", id));
		assertEquals(0, count("party_rel WHERE mainPid = ? OR subPid = ?", id, id));
		assertEquals(0, count("party_attr_value WHERE partyID = ?", id));
	}

	@Test
	void addsAndRemovesRoleIds() {
		String id = org("0", "a,b");
		PartyOrgPo po = new PartyOrgPo();
		po.setId(id);
		po.setRoleIDs("b,c");
		// Role ids merge as a set, and modifyRoleIds with b removes it, leaving a,c. An unknown
		// org id creates nothing.
		org(po).addRoleIds();
		assertEquals("a,b,c", stored(id).getRoleIDs());
		po.setRoleIDs("b");
		org(po).modifyRoleIds();
		assertEquals("a,c", stored(id).getRoleIDs());
		po.setId("unknown");
		org(po).addRoleIds();
		assertNull(stored("unknown"));
	}

	@Test
	void moveRewritesPathsOfOrgAndDescendants() {
		String a = org("0", null);
		String b = org(a, null);
		String c = org(b, null);
		String d = org(c, null);
		String z = org("0", null);
		// Moving b under z rewrites b and every descendant: c becomes z.b.c. and d becomes
		// z.b.c.d.
		org(stored(b)).move(z);
		assertEquals(z + "." + b + ".", read("party_entity", "path", b, String.class));
		assertEquals(z + "." + b + "." + c + ".", read("party_entity", "path", c, String.class));
		assertEquals(z + "." + b + "." + c + "." + d + ".", read("party_entity", "path", d, String.class));
		jdbc.update("DELETE FROM party_entity WHERE id = ?", a);
		// An org whose entity row was deleted still moves and gets a fresh path under z.
		org(stored(a)).move(z);
		assertEquals(z + "." + a + ".", read("party_entity", "path", a, String.class));
	}

	@Test
	void sortSaveNumbersSiblingsAndMoveAscSwapsWithPrevious() {
		String parent = org("0", null);
		String x = org(parent, null);
		String y = org(parent, null);
		PartyOrg org = bean(PartyOrg.class);
		// sortSave numbers the ids 1 and 2 in array order. moveAsc swaps y with the sibling before
		// it, and on the first sibling it leaves sn at 1.
		org.sortSave(new String[] { x, y });
		assertEquals(1, read("party_entity", "sn", x, Integer.class));
		assertEquals(2, read("party_entity", "sn", y, Integer.class));
		org.moveAsc(y);
		assertEquals(1, read("party_entity", "sn", y, Integer.class));
		assertEquals(2, read("party_entity", "sn", x, Integer.class));
		org.moveAsc(y);
		assertEquals(1, read("party_entity", "sn", y, Integer.class));
	}

	@Test
	void jobsClearTaskBuilderCacheAndNotifyQueue() {
		// Drains old messages with a short timeout so a stale one can't satisfy the check. The
		// later wait is longer so the real message has time to arrive.
		JmsTemplate queue = new JmsTemplate(bean(ConnectionFactory.class));
		queue.setReceiveTimeout(300);
		while (queue.receive(PartyConfig.APP_QUEUE) != null) {
		}
		ConcurrentMapCache cache = bean(ConcurrentMapCache.class);
		cache.put("bpm.task.builder:1", "v");
		cache.put("other", "v");
		// Creating an org clears only the keys under the prefix, keeps other, and sends a message
		// flagged as a prefix carrying that key.
		org("0", null);
		assertNull(cache.get("bpm.task.builder:1"));
		assertEquals("v", cache.get("other").get());
		queue.setReceiveTimeout(5000);
		AppJmsCacheVo vo = (AppJmsCacheVo) queue.receiveAndConvert(PartyConfig.APP_QUEUE);
		assertTrue(vo.isPrefix());
		assertEquals("bpm.task.builder:", vo.getKey());
	}
}
