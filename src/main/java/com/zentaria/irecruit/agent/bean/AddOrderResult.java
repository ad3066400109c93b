/*
 * Response that adds the new order's id to the fields inherited from CommonResult.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class AddOrderResult extends CommonResult {
	private String OrderId ;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	
}
