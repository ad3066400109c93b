/*
 * Selects engine mode; any value other than MODE_SCAN configures TAKE.
 */
package cn.org.bjca.signet.component.ocr.consts;

public enum PicAnalysisMode {
	MODE_TAKE, MODE_SCAN
}
