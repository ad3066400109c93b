/*
 * Plain area record whose public fields are filled by its builders; through DivisionNode it
 * returns the linked parent and children, and both getName and getText return name.
 */
package com.zentaria.irecruit.view.dialog;

import com.zentaria.irecruit.view.top.defaults.view.DivisionNode;

import java.util.List;

public class AreaNode implements DivisionNode {

    public int id;
    public int level;
    public String name;
    public int parentId;
    public List<DivisionNode> children;
    public AreaNode parent;

    @Override
    public DivisionNode getParent() {
        return getParentArea();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<DivisionNode> getChildren() {
        return children;
    }

    public AreaNode getParentArea() {
        return parent;
    }

    @Override
    public String getText() {
        return name;
    }
}
