/*
 * Stand-in for FlowTagLayout's selection callback (com.hhl.library), which no registry serves.
 */
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
