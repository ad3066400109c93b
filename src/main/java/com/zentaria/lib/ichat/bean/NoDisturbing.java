/*
 * Maps one row of the NoDisturbing table, keyed by shieldId, with string typeId and isMute columns
 * that default to "0" and a jidNode column. The three-argument constructor sets every field except
 * jidNode. equals compares shieldId case-insensitively against another NoDisturbing or a
 * ChatRecord's friend username.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;

import java.io.Serializable;

/**
 * @Title: NoDisturbing
 * @Description: 免打扰
 */
@Table(name = "NoDisturbing")
public class NoDisturbing implements Serializable {

    @PrimaryKey
    @Column(name = "shieldId")
    private String shieldId; // 屏蔽对象ID

    @Column(name = "typeId")
    private String typeId = "0";

    @Column(name = "isMute")
    private String isMute = "0"; //是否静音

    @Column(name = "jidNode")
    private String jidNode; //JidNode

    /**
     * Keeps the "0" defaults from the field initializers.
     */
    public NoDisturbing() {
    }

    /**
     * Passing null for typeId or isMute replaces the "0" default with null.
     */
    public NoDisturbing(String shieldId, String typeId, String isMute) {
        this.shieldId = shieldId;
        this.typeId = typeId;
        this.isMute = isMute;
    }

    public String getIsMute() {
        return isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public String getJidNode() {
        return jidNode;
    }

    public void setJidNode(String jidNode) {
        this.jidNode = jidNode;
    }

    public String getShieldId() {
        return shieldId;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NoDisturbing) {
            // Calls equalsIgnoreCase on the other object's shieldId, so that ID must be non-null;
            // "abc" and "ABC" match.
            return ((NoDisturbing) obj).getShieldId().equalsIgnoreCase(this.getShieldId());
        } else if (obj instanceof ChatRecord) {
            // Here the call is made on this object's shieldId, so it must be non-null.
            return this.getShieldId().equalsIgnoreCase(((ChatRecord) obj).getFriendUsername());
        }
        return false;
    }
}
