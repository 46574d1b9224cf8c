/*
 * Callback contract that hands an implementer a slab identifier as a string.
 */
package com.lorvivio.app.electrician.interfaces;

public interface GetSelectedSlabID {
    void GetSelectedSlabID(String SlabID);
}
