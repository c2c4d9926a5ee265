/*
 * Header versions; only version 3 stores an explicit data offset.
 */
package com.ixleria.format.chm;

class ChmVersion {
    public static int VERSION_3 = 0x03;
    public static int VERSION_2 = 0x02;
}
