/*
 * Sort directions; a lazy form load picks descending when its flag parameter is 1.
 */
package com.brinetec.key73345482.model;

public enum SortOrder {SORT_ASCENDING, SORT_DESCENDING}
