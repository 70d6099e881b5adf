package com.lc.ibps.org.party.persistence.vo;

/**
 * A position given to an employee, and whether it is the main post and the employee its principal.
 */
public class PartyPositionVo {

	private final String id;
	/**
	 * A main post adds a mainPost relation and a principal adds a principal relation, even for an
	 * unknown position id.
	 */
	private final boolean isMainPost;
	private final boolean isPrincipal;

	public PartyPositionVo(String id, boolean isMainPost, boolean isPrincipal) {
		this.id = id;
		this.isMainPost = isMainPost;
		this.isPrincipal = isPrincipal;
	}

	public String getId() {
		return id;
	}

	public boolean getIsMainPost() {
		return isMainPost;
	}

	public boolean getIsPrincipal() {
		return isPrincipal;
	}
}
