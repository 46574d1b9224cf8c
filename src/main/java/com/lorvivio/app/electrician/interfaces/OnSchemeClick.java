/*
 * Callback contract that reports a click to an implementer by its int position.
 */
package com.lorvivio.app.electrician.interfaces;

public interface OnSchemeClick {
    void onSchemeClick(int position);
}
