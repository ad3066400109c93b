/*
 * Extends CommonResult with a list of GetGroupNickNameItem entries and a notice string; both start
 * null, and the accessors return exactly what was set.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

//群组中的昵称
public class GetGroupNickName extends CommonResult {
	private List<GetGroupNickNameItem> list;
	private String noticeInfo;

	public String getNoticeInfo() {
		return noticeInfo;
	}

	public void setNoticeInfo(String noticeInfo) {
		this.noticeInfo = noticeInfo;
	}

	public List<GetGroupNickNameItem> getList() {
		return list;
	}

	public void setList(List<GetGroupNickNameItem> list) {
		this.list = list;
	}

}
