/*
 * Loads a tree of areas from the "area.json" asset once, then returns the same static list of
 * level-1 nodes on every later call. readAreaJson supplies the text, or "[]" when the asset can't
 * be read, and parseNode turns each JSON object into an AreaNode. loadProvinces works in two
 * passes: it indexes every node by id, then links each one to its parent. Because of this, a
 * parent may appear anywhere in the array.
 */
package com.zentaria.irecruit.view.dialog;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaLoader {

    // Cached in memory after the first load.
    private static List<AreaNode> provinces;

    /**
     * Copies the id, name, lvl and parent keys. If a key is missing, the error is printed and the
     * node keeps the fields read before it, with the rest left at 0 or null.
     */
    private static AreaNode parseNode(JSONObject src) {
        AreaNode dest = new AreaNode();
        try {
            dest.id = src.getInt("id");
            dest.name = src.getString("name");
            dest.level = src.getInt("lvl");
            dest.parentId = src.getInt("parent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static List<AreaNode> loadProvinces(Context context) {
        // The cache is assigned before parsing, so a later call returns whatever the first call
        // built, even if that call stopped partway.
        if (provinces != null) return provinces;
        provinces = new ArrayList<>(4000);
        SparseArray<AreaNode> nodeMap = new SparseArray<>(4000);
        try {
            JSONArray areaJson = new JSONArray(readAreaJson(context));
            for (int i = 0; i < areaJson.length(); i++) {
                AreaNode node = parseNode(areaJson.getJSONObject(i));
                if (node.level == 1) provinces.add(node);
                nodeMap.put(node.id, node);
            }
            // A second pass is needed because a child may come before its parent in the array. A
            // parentId of 0 marks a root. For example, a node with parentId 12 is appended to the
            // children of node 12.
            for (int i = 0; i < nodeMap.size(); i++) {
                AreaNode node = nodeMap.valueAt(i);
                if (node.parentId != 0) {
                    node.parent = nodeMap.get(node.parentId);
                    // Children lists are created only when needed, so leaf nodes keep children as
                    // null.
                    if (node.parent.children == null) {
                        node.parent.children = new ArrayList<>(40);
                    }
                    node.parent.children.add(node);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinces;
    }

    private static String readAreaJson(Context context) {
        try {
            InputStream is = context.getAssets().open("area.json");
            byte[] buffer = new byte[is.available()];
            int count = is.read(buffer);
            is.close();
            // Decodes only the count bytes read, using the platform default charset.
            return new String(buffer, 0, count);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "[]";
    }
}
