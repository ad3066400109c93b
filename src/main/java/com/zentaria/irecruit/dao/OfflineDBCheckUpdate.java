/*
 * Converts a server response that lists changes to offline lookup tables into queued change
 * records, then applies those records to the local database through the helper. jsonParser reads
 * the status of the first result element and, on "1", parses every element. Each element names a
 * table letter, an update date and a dataTemplate array of rows; positional data1..dataN fields
 * fill a bean of the matching type, and each bean is paired with an UpdateType code. Records build
 * up in a queue that parsing fills and execute reads, so execute must run after jsonParser.
 * UpdateExecutor chooses a helper call by execute type and bean class, and execute then closes the
 * database.
 */
package com.zentaria.irecruit.dao;

import android.text.TextUtils;

import com.zentaria.irecruit.bean.CheckDbUpdate;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TFactory;
import com.zentaria.irecruit.bean.TGJJTransfer;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.bean.TLeaveMainType;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TLeaveSubType;
import com.zentaria.irecruit.bean.TLeaveTypeDetail;
import com.zentaria.irecruit.bean.TLegalperson;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TMenuGuide;
import com.zentaria.irecruit.bean.TNoticeInfo;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TResidenceType;
import com.zentaria.irecruit.bean.TSBtransfer;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class OfflineDBCheckUpdate {
	/**
	 * Supplied by the caller and used for every write and delete; execute closes it once the
	 * queued records have been applied.
	 */
	private OffLineDBBaseHelper offLineDBBaseHelper;
	private DBUpdateExecutor dbUpdateExecutor;
	/**
	 * A FIFO queue, so execute applies records in parse order: first by result element, then by
	 * row order inside each dataTemplate.
	 */
	private Queue<CheckDbUpdate> checkdbupdatequeue;
	/**
	 * These codes match the integer UpdateType in each row: 1 and 3 take the same add-or-update
	 * path and 2 takes the delete path.
	 */
	public static final int execute_type_udpate = 1;
	public static final int execute_type_delete = 2;
	public static final int execute_type_add = 3;
	/**
	 * Overwritten once per parsed result element, so it ends up holding the UpdateDate of the last
	 * element that got that far.
	 */
	private String lastUpdateTime;
	public OfflineDBCheckUpdate(OffLineDBBaseHelper offLineDBBaseHelper) {
		this.offLineDBBaseHelper = offLineDBBaseHelper;
		// UpdateExecutor is a non-static inner class, so it reaches this instance's helper without
		// being passed it.
		dbUpdateExecutor = new UpdateExecutor();
		checkdbupdatequeue = new LinkedBlockingQueue<CheckDbUpdate>();
	}

	/**
	 * Only the status of element 0 is checked. "1" parses the whole array into the queue, "0" and
	 * "2" only log the server's Msg, and an empty or other status does nothing.
	 */
	public void jsonParser(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			// A null or empty string is treated as a caller error and thrown unchecked. Malformed
			// JSON is handled differently: it is caught and printed below.
			throw new IllegalArgumentException("jsonString is null ");
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("UpdateSqliteDataResult");
			// isNull(0) is true both when the array is empty and when element 0 is JSON null, so
			// either case returns with nothing queued.
			if (jsonArray.isNull(0)) {
				return;
			} else {
				JSONObject subJsonObj = jsonArray.getJSONObject(0);
				// getString throws when IsOK is missing, and that exception lands in the catch
				// below with nothing queued.
				String isOk = subJsonObj.getString("IsOK");
				if (!TextUtils.isEmpty(isOk)) {
					if ("0".equals(isOk)) {
						LogUtils2.logDebug(getClass(), subJsonObj.getString("Msg"));
					} else if ("1".equals(isOk)) {
						// Element 0 is parsed along with the rest, so the status element can also
						// carry a table of rows.
						parserJsonArray(jsonArray);
					} else if ("2".equals(isOk)) {
						LogUtils2.logDebug(getClass(), subJsonObj.getString("Msg"));
					}
				}

			}

		} catch (JSONException e) {
			// A JSONException thrown while walking the array stops the walk at the failing
			// element. Records queued from earlier elements stay in the queue and will still be
			// applied by execute.
			e.printStackTrace();
		}

	}

	/**
	 * Throws JSONException when an element is not an object. This aborts the remaining elements
	 * rather than skipping just the bad one.
	 */
	private void parserJsonArray(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() < 1) {
			throw new IllegalArgumentException("jsonArray is null  or jsonArray length is error ");
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// addAll appends and nothing here clears the queue, so records from successive
			// jsonParser calls build up together.
			checkdbupdatequeue.addAll(parserJsonObj(jsonObject));
		}
	}

	/**
	 * Returns an empty list, never null, when the object is null or when a required key is
	 * missing.
	 */
	private List<CheckDbUpdate> parserJsonObj(JSONObject jsonObject) {
		List<CheckDbUpdate> list = new ArrayList<CheckDbUpdate>();
		if (jsonObject != null) {
			LogUtils2.logDebug(getClass(), jsonObject.toString());
			try {
				// dataTemplate is read first. If it is missing, the exception fires before
				// UpdateDate is stored, so the update time is left unchanged.
				JSONArray array = jsonObject.getJSONArray("dataTemplate");
				/* 设置数据库更新的时间 */
				setLastUpdateTime(jsonObject.getString("UpdateDate"));
				System.out.println("getLastUpdateTime === " + getLastUpdateTime());
				// TableID is read after the time has been stored. If TableID is missing, the time
				// still advances but no rows are returned.
				list.addAll(parserJsonAryDataSuppor(array, jsonObject.getString("TableID")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Picks a bean type by table letter and maps each row's positional fields onto it. Each row
	 * has its own try, so one malformed row is skipped while the rest of that table is kept.
	 */
	private List<CheckDbUpdate> parserJsonAryDataSuppor(JSONArray array, String tableID) {
		List<CheckDbUpdate> list = new ArrayList<CheckDbUpdate>();
		if (tableID.equals("A")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					// getInt throws for a missing or non-numeric UpdateType, and that row is then
					// dropped by the catch.
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TCommonType tCommonType = new TCommonType();
					tCommonType.setTCCHILDID(object.getString("data1"));
					tCommonType.setTCCHILDNAME(object.getString("data2"));
					tCommonType.setTCCHILDOrder(object.getString("data3"));
					checkDbUpdate.setDataSupport(tCommonType);
					list.add(checkDbUpdate);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returns straight away. This gives the same result as falling through to the final
			// return.
			return list;
		} else if (tableID.equals("B")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					// Table "B" maps onto the same TCommonType bean and fields as table "A".
					TCommonType tFactory = new TCommonType();
					tFactory.setTCCHILDID(object.getString("data1"));
					tFactory.setTCCHILDNAME(object.getString("data2"));
					tFactory.setTCCHILDOrder(object.getString("data3"));
					checkDbUpdate.setDataSupport(tFactory);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 公司工厂
		} else if (tableID.equals("C")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					// Example: row {"UpdateType":2,"data1":"7","data2":"X"} gives a TFactory with
					// tid "7" and name "X" and execute type 2. UpdateExecutor then sends it to
					// delTFactory.
					TFactory tFactory = new TFactory();
					tFactory.setTid(object.getString("data1"));
					tFactory.setTfname(object.getString("data2"));
					checkDbUpdate.setDataSupport(tFactory);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 公积金转移
		} else if (tableID.equals("D")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					// Four positional fields here. A row missing data4 throws and is skipped
					// whole, even though data1 to data3 were already set.
					TGJJTransfer tGJJTransfer = new TGJJTransfer();
					tGJJTransfer.setLpid(object.getString("data1"));
					tGJJTransfer.setRtid(object.getString("data2"));
					tGJJTransfer.setGjjid(object.getString("data3"));
					tGJJTransfer.setGjjname(object.getString("data4"));
					checkDbUpdate.setDataSupport(tGJJTransfer);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 上一家离职原因
		} else if (tableID.equals("E")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TLastWorkLeaveReason tLastWorkLeaveReason = new TLastWorkLeaveReason();
					tLastWorkLeaveReason.setTLWLRId(object.getString("data1"));
					tLastWorkLeaveReason.setTLWLRName(object.getString("data2"));
					tLastWorkLeaveReason.setTLWLRank(object.getString("data3"));
					checkDbUpdate.setDataSupport(tLastWorkLeaveReason);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 请假大类型
		} else if (tableID.equals("F")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					// This table takes five positional fields, data1 through data5, the most of
					// any table.
					TLeaveMainType tLeaveMainType = new TLeaveMainType();
					tLeaveMainType.setLMTID(object.getString("data1"));
					tLeaveMainType.setLMTName(object.getString("data2"));
					tLeaveMainType.setLMTDESC(object.getString("data3"));
					tLeaveMainType.setFID(object.getString("data4"));
					tLeaveMainType.setLMTRANKID(object.getString("data5"));
					checkDbUpdate.setDataSupport(tLeaveMainType);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 请假原因
		} else if (tableID.equals("G")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TLeaveReason tLeaveReason = new TLeaveReason();
					tLeaveReason.setLRID(object.getString("data1"));
					tLeaveReason.setLRName(object.getString("data2"));
					tLeaveReason.setLRRank(object.getString("data3"));
					checkDbUpdate.setDataSupport(tLeaveReason);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 请假子类型
		else if (tableID.equals("H")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TLeaveSubType tLeaveSubType = new TLeaveSubType();
					// The field order differs from the other leave tables: data1 is the FID and
					// the subtype's own id comes third.
					tLeaveSubType.setFID(object.getString("data1"));
					tLeaveSubType.setLMTID(object.getString("data2"));
					tLeaveSubType.setLSTID(object.getString("data3"));
					tLeaveSubType.setLSTNAME(object.getString("data4"));
					checkDbUpdate.setDataSupport(tLeaveSubType);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 请假详细类型表
		else if (tableID.equals("I")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TLeaveTypeDetail tLeaveTypeDetail = new TLeaveTypeDetail();
					// Here data1 carries the leave reason id, and the detail id comes second.
					tLeaveTypeDetail.setLRID(object.getString("data1"));
					tLeaveTypeDetail.setLTDID(object.getString("data2"));
					tLeaveTypeDetail.setLTDNAME(object.getString("data3"));
					tLeaveTypeDetail.setLRANK(object.getString("data4"));
					checkDbUpdate.setDataSupport(tLeaveTypeDetail);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 法人
		else if (tableID.equals("J")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TLegalperson tLegalperson = new TLegalperson();
					// Legal person rows have just two fields: id then name.
					tLegalperson.setLID(object.getString("data1"));
					tLegalperson.setLName(object.getString("data2"));
					checkDbUpdate.setDataSupport(tLegalperson);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 婚姻状态
		else if (tableID.equals("K")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TMarriageStatus tMarriageStatus = new TMarriageStatus();
					// Positional mapping is id, name, rank, the same layout as tables E, G and M.
					tMarriageStatus.setTMSId(object.getString("data1"));
					tMarriageStatus.setTMSName(object.getString("data2"));
					tMarriageStatus.setTMSRank(object.getString("data3"));
					checkDbUpdate.setDataSupport(tMarriageStatus);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 引导菜单
		else if (tableID.equals("L")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TMenuGuide tMenuGuide = new TMenuGuide();
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 与本人关系
		else if (tableID.equals("M")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TRelationToMe tRelationToMe = new TRelationToMe();
					// Same id, name, rank layout as the marriage status rows above.
					tRelationToMe.setTRTMID(object.getString("data1"));
					tRelationToMe.setTRTMNAME(object.getString("data2"));
					tRelationToMe.setTRTMRANK(object.getString("data3"));
					checkDbUpdate.setDataSupport(tRelationToMe);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 住宿状况
		else if (tableID.equals("N")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TResidenceType tResidenceType = new TResidenceType();
					// Only two fields, id then name. Any extra data3 in the row is ignored.
					tResidenceType.setRTID(object.getString("data1"));
					tResidenceType.setRTName(object.getString("data2"));
					checkDbUpdate.setDataSupport(tResidenceType);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 社保转移
		else if (tableID.equals("O")) {
			for (int i = 0; i < array.length(); i++) {
				try {
					CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
					JSONObject object = array.getJSONObject(i);
					checkDbUpdate.setExecuteType(object.getInt("UpdateType"));
					TSBtransfer tsBtransfer = new TSBtransfer();
					// data1 links the row to a legal person id, followed by the transfer id and
					// name.
					tsBtransfer.setLPID(object.getString("data1"));
					tsBtransfer.setSBTID(object.getString("data2"));
					tsBtransfer.setSBTNAME(object.getString("data3"));
					checkDbUpdate.setDataSupport(tsBtransfer);
					list.add(checkDbUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// A table letter that matches no branch returns an empty list, so nothing is queued and no
		// error is raised.
		return list;

	}

	/**
	 * Does nothing, and does not close the helper, when the queue is empty. Otherwise every queued
	 * record is applied and the helper is closed once at the end.
	 */
	public void execute() {
		if (checkdbupdatequeue != null && checkdbupdatequeue.size() > 0) {
			// Iterating does not remove entries, so the records stay in the queue after this loop.
			for (CheckDbUpdate checkDbUpdate : checkdbupdatequeue) {
				LogUtils2.logDebug("checkExecutor ===  ====   ==  ");
				dbUpdateExecutor.checkExecutor(checkDbUpdate);
			}
			offLineDBBaseHelper.closeDB();
		}

	}

	/**
	 * Routes one record to the helper. The execute type picks add-or-update or delete, and the
	 * bean's runtime class picks the table-specific helper method.
	 */
	public class UpdateExecutor implements DBUpdateExecutor {
		@Override
		public void checkExecutor(CheckDbUpdate checkdbUpdate) {
			DataSupport dataSupport = checkdbUpdate.getDataSupport();
			System.out.println("================ " + dataSupport);
			if (checkdbUpdate != null && dataSupport != null) {
				int executeType = checkdbUpdate.getExecuteType();
				switch (executeType) {
				// Update and add share one branch, so the helper's addOrUpdate methods decide
				// whether the row is inserted or changed.
				case execute_type_udpate:
				case execute_type_add:
					if (dataSupport instanceof TGJJTransfer) {
						offLineDBBaseHelper.addOrUpdateTGJJTransfer(checkdbUpdate);
					} else if (dataSupport instanceof TFactory) {
						offLineDBBaseHelper.addOrUpdateTFactory(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveMainType) {
						offLineDBBaseHelper.addOrUpdateTLeaveMainType(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveReason) {
						offLineDBBaseHelper.addOrUpdateTLeaveReason(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveSubType) {
						offLineDBBaseHelper.addOrUpdateTLeaveSubType(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveTypeDetail) {
						offLineDBBaseHelper.addOrUpdateTLeaveTypeDetail(checkdbUpdate);
					} else if (dataSupport instanceof TSBtransfer) {
						offLineDBBaseHelper.addOrUpdateTSBtransfer(checkdbUpdate);
					} else if (dataSupport instanceof TRelationToMe) {
						offLineDBBaseHelper.addOrUpdateTRelationToMe(checkdbUpdate);
					} else if (dataSupport instanceof TNoticeInfo) {
						offLineDBBaseHelper.addOrUpdateTNoticeInfo(checkdbUpdate);
					} else if (dataSupport instanceof TResidenceType) {
						offLineDBBaseHelper.addOrUpdateTResidenceType(checkdbUpdate);
					}

					else if (dataSupport instanceof TMenuGuide) {
						offLineDBBaseHelper.addOrUpdateTMenuGuide(checkdbUpdate);
					}

					else if (dataSupport instanceof TLegalperson) {
						offLineDBBaseHelper.addOrUpdateTLegalperson(checkdbUpdate);
					} else if (dataSupport instanceof TLastWorkLeaveReason) {
						offLineDBBaseHelper.addOrUpdateTLastWorkLeaveReason(checkdbUpdate);
					} else if (dataSupport instanceof TMarriageStatus) {
						offLineDBBaseHelper.addOrUpdateTMarriageStatus(checkdbUpdate);
					}

					// A bean type with no branch in this chain is dropped without error. For
					// example, TCommonType is parsed above but has no branch here, as the helper
					// has no hook for it. A new table therefore needs a branch in both this chain
					// and the delete chain.
					break;
				// Delete calls cover the same set of bean classes as the add-or-update chain
				// above.
				case execute_type_delete:
					if (dataSupport instanceof TGJJTransfer) {
						offLineDBBaseHelper.delTGJJTransfer(checkdbUpdate);
					} else if (dataSupport instanceof TFactory) {
						offLineDBBaseHelper.delTFactory(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveMainType) {
						offLineDBBaseHelper.delTLeaveMainType(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveReason) {
						offLineDBBaseHelper.delTLeaveReason(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveSubType) {
						offLineDBBaseHelper.delTLeaveSubType(checkdbUpdate);
					} else if (dataSupport instanceof TLeaveTypeDetail) {
						offLineDBBaseHelper.delTLeaveTypeDetail(checkdbUpdate);
					} else if (dataSupport instanceof TSBtransfer) {
						offLineDBBaseHelper.delTSBtransfer(checkdbUpdate);
					} else if (dataSupport instanceof TRelationToMe) {
						offLineDBBaseHelper.delTRelationToMe(checkdbUpdate);
					} else if (dataSupport instanceof TNoticeInfo) {
						offLineDBBaseHelper.delTNoticeInfo(checkdbUpdate);
					} else if (dataSupport instanceof TResidenceType) {
						offLineDBBaseHelper.delTResidenceType(checkdbUpdate);
					} else if (dataSupport instanceof TMenuGuide) {
						offLineDBBaseHelper.delTMenuGuide(checkdbUpdate);
					}

					else if (dataSupport instanceof TLegalperson) {
						offLineDBBaseHelper.delTLegalperson(checkdbUpdate);
					} else if (dataSupport instanceof TLastWorkLeaveReason) {
						offLineDBBaseHelper.delTLastWorkLeaveReason(checkdbUpdate);
					} else if (dataSupport instanceof TMarriageStatus) {
						offLineDBBaseHelper.delTMarriageStatus(checkdbUpdate);
					}

					break;
				// Execute types other than 1, 2 and 3 are ignored without any error or log.
				default:
					break;
				}
			}

		}
	}

	/**
	 * Called by parserJsonObj for each element, before that element's TableID is read.
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Reports the UpdateDate from the most recently parsed element, or null if no element got that
	 * far.
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
}
