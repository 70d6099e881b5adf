package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.ObjectUtils;

/**
 * isEmpty / isNotEmpty: null, an empty string, array, collection or map is empty.
 */
public class BeanUtils extends ObjectUtils {
}
