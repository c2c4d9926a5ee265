/*
 * Control data version whose window size is stored in 0x8000-byte units.
 */
package com.ixleria.format.chm;

class LzxVersion {
    public static int VERSION_2 = 0x02;
}
