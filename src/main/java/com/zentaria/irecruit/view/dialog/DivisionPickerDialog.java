/*
 * Region picker fragment that turns the province, city and county beans from setData into a
 * three-level AreaNode tree for a DivisionPickerView. setData must come before the fragment is
 * created, because buildDivisions runs inside createDialog or createView and reads provinces.
 * getSelectedDivision reads the picker's current choice. getSelectedCode only returns the string
 * given to setData.
 */
package com.zentaria.irecruit.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.IdentityCity;
import com.zentaria.irecruit.agent.bean.IdentityProvince;
import com.zentaria.irecruit.view.top.defaults.view.DivisionNode;
import com.zentaria.irecruit.view.top.defaults.view.DivisionPickerView;
import com.zentaria.irecruit.view.top.defaults.view.PickerViewDialog;

import java.util.ArrayList;
import java.util.List;

public class DivisionPickerDialog extends BaseDialogFragment {

    private DivisionPickerView picker;
    private List<IdentityProvince> provinces;
    /**
     * Written only by setData and returned unchanged.
     */
    private String selectedCode;

    public static DivisionPickerDialog newDivisionPicker(int type, DialogActionListener listener) {
        return BaseDialogFragment.newFragment(DivisionPickerDialog.class, type, listener);
    }

    public void setData(List<IdentityProvince> provinces, String selectedCode) {
        this.provinces = provinces;
        this.selectedCode = selectedCode;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_division_picker);
        picker = (DivisionPickerView) dialog.findViewById(R.id.divisionPicker);
        buildDivisions();
        bindButtons(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_division_picker, container, false);
        picker = (DivisionPickerView) v.findViewById(R.id.divisionPicker);
        buildDivisions();
        bindButtons(v.findViewById(R.id.done), v.findViewById(R.id.cancel));
        return v;
    }

    /**
     * Requires picker, which is assigned during createDialog or createView.
     */
    public DivisionNode getSelectedDivision() {
        return picker.getSelectedDivision();
    }

    /**
     * Builds the tree top-down, with each node holding direct parent references and child lists.
     * For example, two provinces with three cities each give two roots, and each root gets a
     * children list of three city nodes.
     */
    private void buildDivisions() {
        List<DivisionNode> provinceList = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            // For example, the first province gets id -1 and the second gets -2.
            AreaNode node1 = new AreaNode();
            node1.level = 1;
            node1.parent = null;
            node1.name = provinces.get(i).getProvinceName();
            node1.parentId = 0;
            // provinces have no code of their own, so they get unique negative ids
            node1.id = -1 - i;

            List<DivisionNode> cities = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getList().size(); j++) {
                IdentityCity city = provinces.get(i).getList().get(j);
                AreaNode node2 = new AreaNode();
                node2.level = 2;
                node2.parent = node1;
                node2.name = city.getTitle();
                node2.parentId = node1.id;
                // The city's id comes from getCityName and its label from getTitle. parseInt
                // throws NumberFormatException if that code is not a decimal integer, and the
                // exception propagates out of the create method.
                node2.id = Integer.parseInt(city.getCityName());

                List<DivisionNode> districts = new ArrayList<>();
                for (int k = 0; k < city.getList().size(); k++) {
                    // County nodes get only a name and a parent link, so their id stays 0 and
                    // children stays null, which makes them leaves.
                    AreaNode node3 = new AreaNode();
                    node3.level = 3;
                    node3.parent = node2;
                    node3.name = city.getList().get(k).getCountyName();
                    node3.parentId = node2.id;
                    districts.add(node3);
                }
                node2.children = districts;
                cities.add(node2);
            }
            node1.children = cities;
            provinceList.add(node1);
        }
        // Only the root list is passed; deeper levels are reached through each node's children.
        picker.setDivisions(provinceList);
    }
}
