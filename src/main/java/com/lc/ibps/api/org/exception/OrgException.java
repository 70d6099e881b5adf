/*
 * An unchecked exception that carries only a message, passed up through BaseException to
 * RuntimeException.
 */
package com.lc.ibps.api.org.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class OrgException extends BaseException {

	private static final long serialVersionUID = 1L;

	public OrgException(String message) {
		super(message);
	}
}
