package com.zentaria.irecruit.view.top.defaults.view;

import java.util.List;

/**
 * A node of the province / city / county tree shown by {@link DivisionPickerView}.
 */
public interface DivisionNode extends PickerView.PickerItem {
    String getName();

    List<DivisionNode> getChildren();

    DivisionNode getParent();

    @Override
    default String getText() {
        return getName();
    }
}
