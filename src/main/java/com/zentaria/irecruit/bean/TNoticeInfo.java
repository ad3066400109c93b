package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * A row of the local table TNoticeInfo (columns TNIID, TNITYPE, TNICONTENT).
 */
public class TNoticeInfo extends DataSupport {

	private String id;
	private String type;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
