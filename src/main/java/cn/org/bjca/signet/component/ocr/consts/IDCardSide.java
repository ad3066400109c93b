package cn.org.bjca.signet.component.ocr.consts;

/**
 * BOTH_SIDE = 扫描身份证正反面 
 * INFO_SIDE = 扫描人像一面 
 * FLAG_SIDE = 扫描国徽一面
 */
public enum IDCardSide {
	/**
	 * Only FLAG_SIDE selects the emblem tip; the other two use the portrait tip.
	 */
	BOTH_SIDE, INFO_SIDE, FLAG_SIDE
}
