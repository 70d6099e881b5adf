package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks and joins, as commons-lang3 gives them.
 */
public class StringUtil extends StringUtils {
}
