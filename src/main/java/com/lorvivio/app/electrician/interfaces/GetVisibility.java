/*
 * Callback contract that passes an int visibility value to an implementer.
 */
package com.lorvivio.app.electrician.interfaces;

public interface GetVisibility {
    void getVisibility(int visibility);
}
