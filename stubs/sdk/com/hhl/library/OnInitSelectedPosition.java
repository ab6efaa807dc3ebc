/*
 * Stand-in for FlowTagLayout's initial-selection hook (com.hhl.library), which no registry serves:
 * an adapter implementing it tells which tags start selected.
 */
package com.hhl.library;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
