package com.lc.ibps.base.core.util.time;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Date arithmetic, as commons-lang3 gives it.
 */
public class DateUtil extends DateUtils {
}
