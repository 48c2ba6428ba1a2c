/*
 * Checks DonutQuantityFormat.format against fixed amounts at each unit step. A null amount prints
 * as 0 and amounts below 1000 print whole. Larger amounts take K, M, B or T with at most one
 * decimal, which is cut rather than rounded.
 */
package velnovia.modid.feature.spawnerhud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Spawner HUD counts: unit boundaries, one decimal rounded down, no currency sign. */
class DonutQuantityFormatTest {
    @Test
    void compactCountsAtUnitBoundaries() {
        assertEquals("0", DonutQuantityFormat.format(null));
        assertEquals("999", DonutQuantityFormat.format(new BigDecimal("999")));
        assertEquals("1K", DonutQuantityFormat.format(new BigDecimal("1000")));
        assertEquals("179K", DonutQuantityFormat.format(new BigDecimal("179000")));
        // 179482 is 179.482K, and the decimal is cut to 179.4, not rounded up to 179.5.
        assertEquals("179.4K", DonutQuantityFormat.format(new BigDecimal("179482")));
        // 999999 stays 999.9K instead of rounding up into the next unit as 1M.
        assertEquals("999.9K", DonutQuantityFormat.format(new BigDecimal("999999")));
        assertEquals("1.5M", DonutQuantityFormat.format(new BigDecimal("1500000")));
        assertEquals("2B", DonutQuantityFormat.format(new BigDecimal("2000000000")));
        // T is the largest unit, so 10^15 is shown as 1000T rather than moving to a new unit.
        assertEquals("1000T", DonutQuantityFormat.format(new BigDecimal("1000000000000000")));
    }
}
