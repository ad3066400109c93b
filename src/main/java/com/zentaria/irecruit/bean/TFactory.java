package com.zentaria.irecruit.bean;

import org.litepal.crud.DataSupport;

/**
 * A row of the local table TFactory (columns TID, TFNAME).
 */
public class TFactory extends DataSupport {

	private String tid;
	private String tfname;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTfname() {
		return tfname;
	}

	public void setTfname(String tfname) {
		this.tfname = tfname;
	}
}
