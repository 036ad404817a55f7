/*
 * Kinds of ad passed to the ad helper: table ads, or all.
 */
package com.talvavia.libad.entity;

public enum ADType {
    TABLE_AD,
    ALL
}
