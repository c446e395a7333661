/*
 * Holds six public int arrays of fixed constants grouped for use by other code. Nothing here
 * computes or changes them.
 */
package com.hi.locker;

public final class AttrIds {

    public static final int[] attrIdsPrimary = {
            2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
            2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
            2130772013, 2130772014, 2130772015, 2130772016,
    };

    public static final int[] attrIdsSecondary = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771982, 2130771983,
            2130771984, 2130771985, 2130771986,
    };

    public static final int[] attrIdsTertiary = {
            2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
    };

    public static final int[] attrIdsQuaternary = {

            2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
    };

    /**
     * attrIdsQuinary repeats 2130771976–2130771979 and 2130771982–2130771986 from
     * attrIdsSecondary, and it adds 2130771980 and 2130771981, which attrIdsSecondary skips.
     */
    public static final int[] attrIdsQuinary = {

            2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
            2130771983, 2130771984, 2130771985, 2130771986,
    };

    public static final int[] numPadKeyAttrs = {

            2130771987, 2130771988,
    };

}
