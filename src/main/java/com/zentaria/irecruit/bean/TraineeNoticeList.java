/*
 * Extends CommonResult with one list of TraineeNoticeListItem entries, which the getter and setter
 * pass by reference without copying; the list is null until set.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * 实习生注意事项
 * 
 */
public class TraineeNoticeList extends CommonResult {
	private static final long serialVersionUID = 1L;

	private List<TraineeNoticeListItem> TraineeNoticeList_list;

	public List<TraineeNoticeListItem> getTraineeNoticeList_list() {
		return TraineeNoticeList_list;
	}

	public void setTraineeNoticeList_list(List<TraineeNoticeListItem> traineeNoticeList_list) {
		TraineeNoticeList_list = traineeNoticeList_list;
	}

	
}
