/*
 * Exercises the PartyGroup domain bean: saving a group under a preset id, adding or replacing its
 * user links, adding and removing users by comma-joined ids, and deleting groups. The group helper
 * binds a request whose links carry only user ids. user() creates a real user through the
 * repository and returns the id assigned on create.
 */
package com.lc.ibps.org.party.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.cache.concurrent.ConcurrentMapCache;

class PartyGroupTest extends PartyTestBase {

	PartyGroup group(String id, boolean delBeforeSave, String... userIds) {
		PartyGroupPo po = new PartyGroupPo();
		po.setId(id);
		po.setDelBeforeSave(delBeforeSave);
		po.setPartyUserGroupPoList(Arrays.stream(userIds).map(u -> {
			PartyUserGroupPo link = new PartyUserGroupPo();
			link.setUserId(u);
			return link;
		}).toList());
		PartyGroup group = bean(PartyGroup.class);
		group.setData(po);
		return group;
	}

	String user() {
		PartyUserPo po = new PartyUserPo();
		po.setAccount(UniqueIdUtil.getId());
		bean(PartyUserRepository.class).newInstance(po).create();
		return po.getId();
	}

	int links(String groupId) {
		return count("party_user_group WHERE groupId = ?", groupId);
	}

	/**
	 * The first save creates the row under the preset id. Later saves append links unless
	 * delBeforeSave is true, which leaves only u3.
	 */
	@Test
	void saveCascadeCreatesPresetIdThenAddsOrReplacesLinks() {
		String id = UniqueIdUtil.getId();
		group(id, false, "u1").saveCascade();
		assertEquals(1, count("party_group WHERE id = ?", id));
		group(id, false, "u2").saveCascade();
		assertEquals(2, links(id));
		group(id, true, "u3").saveCascade();
		assertEquals(1, count("party_user_group WHERE groupId = ? AND userId = 'u3'", id));
		assertEquals(1, links(id));
	}

	@Test
	void updateCascadeAppendsLinks() {
		String id = UniqueIdUtil.getId();
		group(id, false, "u1").saveCascade();
		// updateCascade appends even the same user, so u1 is linked twice until delBeforeSave
		// resets the group to one link.
		group(id, false, "u1").updateCascade();
		assertEquals(2, links(id));
		group(id, true, "u1").updateCascade();
		assertEquals(1, links(id));
	}

	@Test
	void addAndRemoveUserSkipUnknownUsersAndGroups() {
		String id = UniqueIdUtil.getId(), user = user();
		group(id, false).saveCascade();
		PartyGroup group = bean(PartyGroup.class);
		// The unknown user and the missing group are skipped, so only the real pair gets linked.
		group.addUser(id, user + ",nobody");
		group.addUser("no-group", user);
		assertEquals(1, links(id));
		assertEquals(0, links("no-group"));
		group.removeUser(id, user + ",nobody");
		assertEquals(0, links(id));
	}

	@Test
	void deleteByIdsCascadeRemovesLinksAndGroups() {
		String id = UniqueIdUtil.getId();
		group(id, false, "u1").saveCascade();
		// Seeds a key under the bpm.task.builder: prefix to check that deleting groups clears it.
		bean(ConcurrentMapCache.class).put("bpm.task.builder:g", "v");
		bean(PartyGroup.class).deleteByIdsCascade(new String[] { id });
		assertEquals(0, links(id));
		assertEquals(0, count("party_group WHERE id = ?", id));
		assertNull(bean(ConcurrentMapCache.class).get("bpm.task.builder:g"));
	}
}
