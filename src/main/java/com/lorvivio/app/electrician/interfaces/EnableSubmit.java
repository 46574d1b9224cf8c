/*
 * Callback contract that tells an implementer whether submitting should be enabled.
 */
package com.lorvivio.app.electrician.interfaces;

public interface EnableSubmit {
    void EnableSubmit(boolean isEnable);
}
