/*
 * Holds one group chat room's record, with every field stored as a string: identifiers, names,
 * dates, room settings, member count, a stanza and several flags. Some fields have only setters:
 * creationdate, modificationdate, and the fields from lockeddate through allowpm. Outside this
 * class, those values appear only in toString. The flags IsMucIn and IsSendEnd are read back as
 * booleans that are true only for "Y".
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class GroupFriendsListBean implements Serializable {

	private String serviceid;
	private String roomid;
	private String creationdate;
	private String modificationdate;
	private String name;
	private String naturalname;
	private String description;
	private String lockeddate;
	private String emptydate;
	private String canchangesubject;
	private String maxusers;
	private String publicroom;
	private String moderated;
	private String membersonly;
	private String caninvite;
	private String roompassword;
	private String candiscoverjid;
	private String logenabled;
	private String subject;
	private String rolestobroadcast;
	private String usereservednick;
	private String canchangenick;
	private String canregister;
	private String allowpm;
	/**
	 * Kept as the raw string given; nothing here parses it as a date.
	 */
	private String inMucDate;
	/**
	 * traditionalName and chineseName are separate strings; nothing here derives either one from
	 * the other or from name.
	 */
	private String traditionalName;
	private String chineseName;
	/**
	 * A string, not a number, so callers must parse it and cope with null or non-numeric text.
	 */
	private String memberCount;
	private String Stanza;
	/**
	 * Returned as the raw string by a plain getter, unlike IsMucIn and IsSendEnd, whose getters
	 * convert to boolean.
	 */
	private String isFromOut;
	private String IsMucIn;
	private String IsSendEnd;

	public String getIsFromOut() {
		return isFromOut;
	}

	public void setIsFromOut(String isFromOut) {
		this.isFromOut = isFromOut;
	}

	public String getStanza() {
		return Stanza;
	}

	public void setStanza(String stanza) {
		Stanza = stanza;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getTraditionalName() {
		return traditionalName;
	}

	public void setTraditionalName(String traditionalName) {
		this.traditionalName = traditionalName;
	}

	public String getInMucDate() {
		return inMucDate;
	}

	public void setInMucDate(String inMucDate) {
		this.inMucDate = inMucDate;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setCreationdate(String creationdate) {
		this.creationdate = creationdate;
	}

	public void setModificationdate(String modificationdate) {
		this.modificationdate = modificationdate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNaturalname() {
		return naturalname;
	}

	public void setNaturalname(String naturalname) {
		this.naturalname = naturalname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLockeddate(String lockeddate) {
		this.lockeddate = lockeddate;
	}

	public void setEmptydate(String emptydate) {
		this.emptydate = emptydate;
	}

	public void setCanchangesubject(String canchangesubject) {
		this.canchangesubject = canchangesubject;
	}

	public void setMaxusers(String maxusers) {
		this.maxusers = maxusers;
	}

	public void setPublicroom(String publicroom) {
		this.publicroom = publicroom;
	}

	public void setModerated(String moderated) {
		this.moderated = moderated;
	}

	public void setMembersonly(String membersonly) {
		this.membersonly = membersonly;
	}

	public void setCaninvite(String caninvite) {
		this.caninvite = caninvite;
	}

	public void setRoompassword(String roompassword) {
		this.roompassword = roompassword;
	}

	public void setCandiscoverjid(String candiscoverjid) {
		this.candiscoverjid = candiscoverjid;
	}

	public void setLogenabled(String logenabled) {
		this.logenabled = logenabled;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setRolestobroadcast(String rolestobroadcast) {
		this.rolestobroadcast = rolestobroadcast;
	}

	public void setUsereservednick(String usereservednick) {
		this.usereservednick = usereservednick;
	}

	public void setCanchangenick(String canchangenick) {
		this.canchangenick = canchangenick;
	}

	public void setCanregister(String canregister) {
		this.canregister = canregister;
	}

	public void setAllowpm(String allowpm) {
		this.allowpm = allowpm;
	}

	/**
	 * True only when IsMucIn is exactly "Y"; "N", lowercase "y" and null give false, and putting
	 * the literal first keeps null from throwing.
	 */
	public boolean getIsMucIn() {
		return "Y".equals(IsMucIn);
	}

	/**
	 * The setter stores the raw string while the getter returns a boolean, so a value written and
	 * read back keeps only whether it was "Y".
	 */
	public void setIsMucIn(String isMucIn) {
		IsMucIn = isMucIn;
	}

	/**
	 * Same rule as getIsMucIn, applied to IsSendEnd.
	 */
	public boolean getIsSendEnd() {
		return "Y".equals(IsSendEnd);
	}

	public void setIsSendEnd(String isSendEnd) {
		IsSendEnd = isSendEnd;
	}

	/**
	 * Lists all 32 fields in declaration order as name='value' pairs, with IsMucIn and IsSendEnd
	 * shown as their raw strings rather than as the booleans their getters return. For example, a
	 * bean with only roomid set to "r1" prints roomid='r1' and name='null'.
	 */
	@Override
	public String toString() {
		return "GroupFriendsListBean{" + "serviceid='" + serviceid + '\'' + ", roomid='" + roomid + '\''
				+ ", creationdate='" + creationdate + '\'' + ", modificationdate='" + modificationdate + '\''
				+ ", name='" + name + '\'' + ", naturalname='" + naturalname + '\'' + ", description='" + description
				+ '\'' + ", lockeddate='" + lockeddate + '\'' + ", emptydate='" + emptydate + '\''
				+ ", canchangesubject='" + canchangesubject + '\'' + ", maxusers='" + maxusers + '\'' + ", publicroom='"
				+ publicroom + '\'' + ", moderated='" + moderated + '\'' + ", membersonly='" + membersonly + '\''
				+ ", caninvite='" + caninvite + '\'' + ", roompassword='" + roompassword + '\'' + ", candiscoverjid='"
				+ candiscoverjid + '\'' + ", logenabled='" + logenabled + '\'' + ", subject='" + subject + '\''
				+ ", rolestobroadcast='" + rolestobroadcast + '\'' + ", usereservednick='" + usereservednick + '\''
				+ ", canchangenick='" + canchangenick + '\'' + ", canregister='" + canregister + '\'' + ", allowpm='"
				+ allowpm + '\'' + ", inMucDate='" + inMucDate + '\'' + ", traditionalName='" + traditionalName + '\''
				+ ", chineseName='" + chineseName + '\'' + ", memberCount='" + memberCount + '\'' + ", Stanza='"
				+ Stanza + '\'' + ", isFromOut='" + isFromOut + '\'' + ", IsMucIn='" + IsMucIn + '\''
				+ ", IsSendEnd='" + IsSendEnd + '\'' + '}';
	}
}
