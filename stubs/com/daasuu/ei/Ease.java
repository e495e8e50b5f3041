/*
 * Stand-in for the EasingInterpolator library's curve names (com.daasuu.ei, not served), which
 * ShineButton uses; only the curve it asks for.
 */
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
