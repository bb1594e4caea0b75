/*
 * Single-method listener that receives an int position from its caller.
 */
package com.melnovex.doctor.lib.base.callback;

public interface PositionCallback {
    void onPosition(int position);
}
