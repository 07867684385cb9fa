package com.brinetec.key73345482.activities;

/**
 * Type of featured app visibility statistic to send
 */
enum FeatureStatType {
  /**
   * VIEWED is sent as "v" and CLICKED as "c".
   */
  VIEWED, CLICKED
}
