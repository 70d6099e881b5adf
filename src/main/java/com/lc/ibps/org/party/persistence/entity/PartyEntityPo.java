/*
 * Holds the columns that employee, org, position and role rows share, since each of those classes
 * extends it, so the party tree can be walked by id and parent id. The path lists the ancestor ids
 * and then the node's own id, each followed by a dot: a child C of a root P has path P.C. and a
 * root node just C.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 参与者实体: the tree node that orgs, positions, roles and employees share, by id.
 */
public class PartyEntityPo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String name;
	private String alias;
	private String partyType;
	private String parentId;
	private String path;
	/**
	 * Sibling order. A sort save numbers the given ids 1, 2, ... in array order.
	 */
	private Integer sn;
	private String createBy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
