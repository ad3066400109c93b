/*
 * Response carrying an agent's earnings summary as a list of MyMoney entries, on top of the fields
 * CommonResult carries. Each entry holds the unwithdrawn bonus, total bonus, total commission and
 * unwithdrawn salary. Three of these amounts have a link to a detail page, and the entry also
 * links to an explanation page.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MyMoneyResult extends CommonResult {
	
	/**
	 * Null until setList is called, and kept by reference rather than copied.
	 */
	private List<MyMoney> list;
	
	public List<MyMoney> getList() {
		return list;
	}
	public void setList(List<MyMoney> list) {
		this.list = list;
	}

	public class MyMoney implements Serializable{
		/**
		 * The amounts are text. RewardCash has no matching URL field; only RewardTtl,
		 * RewardCashTtl and SalaryCash have one.
		 */
		private String RewardCash;//奖金未提现金额
		private String RewardTtl;//奖金累计金额
		private String RewardCashTtl;//佣金累计金额
		private String SalaryCash;//薪资未提现金额
		private String RewardTtlUrl;//奖金链接
		private String RewardCashTtlUrl;//佣金链接
		private String SalaryCashUrl;//薪资链接
		private String DescriptionUrl;//收益说明连接

		public String getRewardCash() {
			return RewardCash;
		}
		public void setRewardCash(String rewardCash) {
			RewardCash = rewardCash;
		}
		public String getRewardTtl() {
			return RewardTtl;
		}
		public void setRewardTtl(String rewardTtl) {
			RewardTtl = rewardTtl;
		}
		public String getRewardCashTtl() {
			return RewardCashTtl;
		}
		public void setRewardCashTtl(String rewardCashTtl) {
			RewardCashTtl = rewardCashTtl;
		}
		public String getSalaryCash() {
			return SalaryCash;
		}
		public void setSalaryCash(String salaryCash) {
			SalaryCash = salaryCash;
		}

		public String getRewardTtlUrl() {
			return RewardTtlUrl;
		}

		public void setRewardTtlUrl(String rewardTtlUrl) {
			RewardTtlUrl = rewardTtlUrl;
		}

		public String getRewardCashTtlUrl() {
			return RewardCashTtlUrl;
		}

		public void setRewardCashTtlUrl(String rewardCashTtlUrl) {
			RewardCashTtlUrl = rewardCashTtlUrl;
		}

		public String getSalaryCashUrl() {
			return SalaryCashUrl;
		}

		public void setSalaryCashUrl(String salaryCashUrl) {
			SalaryCashUrl = salaryCashUrl;
		}

		public String getDescriptionUrl() {
			return DescriptionUrl;
		}

		public void setDescriptionUrl(String descriptionUrl) {
			DescriptionUrl = descriptionUrl;
		}
	}
}
