/*
 * Holds a response made of four status strings (IsOK, Msg, DialogType, ServerIP) and a List of
 * ListBean room records, each a flat set of twenty-nine strings. Both the outer class and ListBean
 * implement Serializable, so a whole response can travel through Java serialization, provided the
 * list implementation is serializable too. No field is parsed, checked or defaulted here: every
 * value starts null, and each getter returns exactly what was set. Field names keep their
 * capitalized spelling, which a name-based JSON mapper has to match.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class PTalkHomeBean implements Serializable {

    /**
     * Status as text, not a boolean; callers compare the string themselves, and an absent value
     * leaves it null.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    /**
     * Stored as received; no address format is checked.
     */
    private String ServerIP;
    /**
     * Named like its type, which Java allows because field and type namespaces are separate;
     * java.util.List still resolves in the declarations.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    /**
     * Returns the stored list itself, so it is null until setList runs, and changes made through
     * it are visible to this bean.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Being static, it can be created and serialized without an enclosing PTalkHomeBean; each
     * instance is one record in the outer List.
     */
    public static class ListBean implements Serializable {
        private String Serviceid;
        private String Roomid;
        /**
         * Creationdate, Modificationdate, Lockeddate, Emptydate and InMucDate are all plain
         * strings with no enforced format, so comparing or sorting them requires the caller to
         * parse them first.
         */
        private String Creationdate;
        private String Modificationdate;
        private String Name;
        private String Naturalname;
        private String Description;
        private String Lockeddate;
        private String Emptydate;
        /**
         * Setting-like fields such as this one, Publicroom, Moderated, Membersonly and Allowpm are
         * strings too, so whatever encoding the source uses passes through unchanged.
         */
        private String Canchangesubject;
        /**
         * Maxusers and MemberCount are held as text; arithmetic needs parsing first, and
         * Integer.parseInt throws NumberFormatException on null or non-digit input.
         */
        private String Maxusers;
        private String Publicroom;
        private String Moderated;
        private String Membersonly;
        private String Caninvite;
        private String Roompassword;
        private String Candiscoverjid;
        private String Logenabled;
        private String Subject;
        private String Rolestobroadcast;
        private String Usereservednick;
        private String Canchangenick;
        private String Canregister;
        private String Allowpm;
        /**
         * TraditionalName and ChineseName sit beside Name and Naturalname, but nothing here links
         * them, so each must be set on its own.
         */
        private String TraditionalName;
        private String ChineseName;
        private String InMucDate;
        private String MemberCount;
        /**
         * Stored verbatim like every other field; no parsing of any kind happens in this class.
         */
        private String Stanza;

        /**
         * Each getter in ListBean returns its field directly, and each setter overwrites it, with
         * no copying, trimming or null checks.
         */
        public String getServiceid() {
            return Serviceid;
        }

        public void setServiceid(String Serviceid) {
            this.Serviceid = Serviceid;
        }

        public String getRoomid() {
            return Roomid;
        }

        public void setRoomid(String Roomid) {
            this.Roomid = Roomid;
        }

        public String getCreationdate() {
            return Creationdate;
        }

        public void setCreationdate(String Creationdate) {
            this.Creationdate = Creationdate;
        }

        public String getModificationdate() {
            return Modificationdate;
        }

        public void setModificationdate(String Modificationdate) {
            this.Modificationdate = Modificationdate;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNaturalname() {
            return Naturalname;
        }

        public void setNaturalname(String Naturalname) {
            this.Naturalname = Naturalname;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getLockeddate() {
            return Lockeddate;
        }

        public void setLockeddate(String Lockeddate) {
            this.Lockeddate = Lockeddate;
        }

        public String getEmptydate() {
            return Emptydate;
        }

        public void setEmptydate(String Emptydate) {
            this.Emptydate = Emptydate;
        }

        public String getCanchangesubject() {
            return Canchangesubject;
        }

        public void setCanchangesubject(String Canchangesubject) {
            this.Canchangesubject = Canchangesubject;
        }

        public String getMaxusers() {
            return Maxusers;
        }

        public void setMaxusers(String Maxusers) {
            this.Maxusers = Maxusers;
        }

        public String getPublicroom() {
            return Publicroom;
        }

        public void setPublicroom(String Publicroom) {
            this.Publicroom = Publicroom;
        }

        public String getModerated() {
            return Moderated;
        }

        public void setModerated(String Moderated) {
            this.Moderated = Moderated;
        }

        public String getMembersonly() {
            return Membersonly;
        }

        public void setMembersonly(String Membersonly) {
            this.Membersonly = Membersonly;
        }

        public String getCaninvite() {
            return Caninvite;
        }

        public void setCaninvite(String Caninvite) {
            this.Caninvite = Caninvite;
        }

        public String getRoompassword() {
            return Roompassword;
        }

        public void setRoompassword(String Roompassword) {
            this.Roompassword = Roompassword;
        }

        public String getCandiscoverjid() {
            return Candiscoverjid;
        }

        public void setCandiscoverjid(String Candiscoverjid) {
            this.Candiscoverjid = Candiscoverjid;
        }

        public String getLogenabled() {
            return Logenabled;
        }

        public void setLogenabled(String Logenabled) {
            this.Logenabled = Logenabled;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getRolestobroadcast() {
            return Rolestobroadcast;
        }

        public void setRolestobroadcast(String Rolestobroadcast) {
            this.Rolestobroadcast = Rolestobroadcast;
        }

        public String getUsereservednick() {
            return Usereservednick;
        }

        public void setUsereservednick(String Usereservednick) {
            this.Usereservednick = Usereservednick;
        }

        public String getCanchangenick() {
            return Canchangenick;
        }

        public void setCanchangenick(String Canchangenick) {
            this.Canchangenick = Canchangenick;
        }

        public String getCanregister() {
            return Canregister;
        }

        public void setCanregister(String Canregister) {
            this.Canregister = Canregister;
        }

        public String getAllowpm() {
            return Allowpm;
        }

        public void setAllowpm(String Allowpm) {
            this.Allowpm = Allowpm;
        }

        public String getTraditionalName() {
            return TraditionalName;
        }

        public void setTraditionalName(String TraditionalName) {
            this.TraditionalName = TraditionalName;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public void setChineseName(String ChineseName) {
            this.ChineseName = ChineseName;
        }

        public String getInMucDate() {
            return InMucDate;
        }

        public void setInMucDate(String InMucDate) {
            this.InMucDate = InMucDate;
        }

        public String getMemberCount() {
            return MemberCount;
        }

        public void setMemberCount(String MemberCount) {
            this.MemberCount = MemberCount;
        }

        public String getStanza() {
            return Stanza;
        }

        public void setStanza(String Stanza) {
            this.Stanza = Stanza;
        }
    }
}
