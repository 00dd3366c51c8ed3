/*
 * Small stand-in for the Crystal Range Seekbar library (com.crystal:crystalrangeseekbar), which no
 * registry here serves. Written from the app's calls only.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
