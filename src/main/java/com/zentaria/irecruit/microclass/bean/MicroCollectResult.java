/*
 * Holds a collection result: the CommonResult status fields plus a list of collect entries under
 * microiCollectInfo_list, null until set.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroCollectResult extends CommonResult {
	private List<CollectInfo> microiCollectInfo_list;

	public List<CollectInfo> getMicroiCollectInfo_list() {
		return microiCollectInfo_list;
	}

	public void setMicroiCollectInfo_list(
			List<CollectInfo> microiCollectInfo_list) {
		this.microiCollectInfo_list = microiCollectInfo_list;
	}
}
