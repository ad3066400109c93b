/*
 * Adds two lists to CommonResult: LuckyTurntableAwardItem entries in List and
 * LuckyTurntableAwardInfo entries in List2.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class LuckyTurntableAward extends CommonResult {

	private static final long serialVersionUID = 1L;
	/**
	 * The field is named like the imported type. Java resolves each use by position, so return
	 * List reads this field.
	 */
	private List<LuckyTurntableAwardItem> List;
	private List<LuckyTurntableAwardInfo> List2;

	public List<LuckyTurntableAwardItem> getList() {
		return List;
	}

	public void setList(List<LuckyTurntableAwardItem> list) {
		List = list;
	}

	public List<LuckyTurntableAwardInfo> getList2() {
		return List2;
	}

	public void setList2(List<LuckyTurntableAwardInfo> list2) {
		List2 = list2;
	}

}
