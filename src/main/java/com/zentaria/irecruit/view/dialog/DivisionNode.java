/*
 * Tree node for a division hierarchy that exposes its public fields through the picker's
 * DivisionNode interface. getParent returns parentNode directly and never looks up parentId, so
 * whoever builds the tree must keep the two consistent.
 */
package com.zentaria.irecruit.view.dialog;

import java.util.List;

public class DivisionNode implements com.zentaria.irecruit.view.top.defaults.view.DivisionNode {


    public int id;			 // Division ID
    public String name; 	 // Division name
    public int level;		 // Current division's level
    public int parentId;	 // Parent division ID
    public DivisionNode parentNode; // Parent division
    /**
     * Returned as is by getChildren, so it stays null until assigned.
     */
    public List<com.zentaria.irecruit.view.top.defaults.view.DivisionNode> children;

    @Override
    public List<com.zentaria.irecruit.view.top.defaults.view.DivisionNode> getChildren() {
        return children;
    }

    public DivisionNode getParentNode() {
        return parentNode;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public com.zentaria.irecruit.view.top.defaults.view.DivisionNode getParent() {
        return this.getParentNode();
    }
}
