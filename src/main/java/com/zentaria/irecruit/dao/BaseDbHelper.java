package com.zentaria.irecruit.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zentaria.irecruit.bean.AllFunctionsViewItemInfo;
import com.zentaria.irecruit.bean.ApplyInfoResult;
import com.zentaria.irecruit.bean.Area;
import com.zentaria.irecruit.bean.CheckDbUpdate;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.MenuGuideList;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TFactory;
import com.zentaria.irecruit.bean.TGJJTransfer;
import com.zentaria.irecruit.bean.TLeaveMainType;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TLeaveSubType;
import com.zentaria.irecruit.bean.TLeaveTypeDetail;
import com.zentaria.irecruit.bean.TLegalperson;
import com.zentaria.irecruit.bean.TMenuGuide;
import com.zentaria.irecruit.bean.TNoticeInfo;
import com.zentaria.irecruit.bean.TResidenceType;
import com.zentaria.irecruit.bean.TSBtransfer;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.List;

/**
 * Base for the app database irecruit04.db, version 1. Subclasses implement table creation, one
 * upgrade method per table driven by a CheckDbUpdate, and the lookup and save methods. The TABLE_
 * constants hold the table names.
 */
public abstract class BaseDbHelper extends SQLiteAssetHelper{
	protected static final String TABLE_FACTORY = "TFactory";
	protected static final String TABLE_GJJ_TRANSFER = "TGJJTransfer";
	protected static final String TABLE_LEAVE_MAIN_TYPE = "TLeaveMainType";
	protected static final String TABLE_LEAVE_SUB_TYPE = "TLeaveSubType";
	protected static final String TABLE_LEAVE_REASON = "TLeaveReason";
	protected static final String TABLE_LEAVE_TYPE_DETAIL = "TLeaveTypeDetail";
	protected static final String TABLE_LEGAL_PERSON = "TLegalperson";
	protected static final String TABLE_RESIDENCE_TYPE = "TResidenceType";
	protected static final String TABLE_SB_TRANSFER = "TSBtransfer";
	protected static final String TABLE_MENU_GUIDE = "TMenuGuide";
	protected static final String TABLE_MENU_GROUP = "TMenuGroup";
	protected static final String TABLE_MENU_TAB_BAR = "TMenuTabBar";
	protected static final String TABLE_NOTICE_INFO = "TNoticeInfo";
	protected static final String TABLE_RELATION_TO_ME = "TRelationToMe";
	protected static final String TABLE_DEGREE = "TDegree";
	protected static final String TABLE_MARRIAGE_STATUS = "TMarriageStatus";
	protected static final String TABLE_LAST_WORK_LEAVE_REASON = "TLastWorkLeaveReason";
	protected static final String TABLE_COMMON = "TCommon";
	protected static final String TABLE_IMAGE_CACHE = "ImageCache";
	protected static final String TABLE_SHOP_AREA = "ShopArea";
	protected static final String TABLE_HOME_TAB_BAR = "HomeTabBar";
	protected static final String TABLE_TTYS_HUKOU_ADDRESS = "TTYSSHukouAddress";
	protected static final String TABLE_TTYS_HUKOU_TYPE = "TTYSSHukouType";
	/**
	 * Changing DB_NAME makes the helper open a different file, and rows in the old file are not
	 * carried over.
	 */
	private static final String DB_NAME = "irecruit04.db";
	private static final int DB_VERSION = 1;
	protected SQLiteDatabase readableDatabase;
	/**
	 * Not assigned in this class; a subclass that uses it has to open it itself.
	 */
	protected SQLiteDatabase writableDatabase;
	public BaseDbHelper(Context context) {
		super(context,DB_NAME, null, DB_VERSION);
		// Opening is attempted once here. A failure is only logged and leaves readableDatabase
		// null, so later calls that rely on it have to handle the missing database.
		try{
			this.readableDatabase = getReadableDatabase();
		}catch(Exception e){
			LogUtils2.logDebug(getClass(), e.getMessage());
		}
	}
	/**
	 * Returns the version recorded in the opened database file, which can differ from DB_VERSION.
	 * It throws IllegalStateException rather than NullPointerException when the constructor could
	 * not open the database.
	 */
	public int getDatabaseVersion(){
		if(readableDatabase == null){
			throw new IllegalStateException("getCurrentDataBaseVersion error db==null");
		}
		return readableDatabase.getVersion();
	}
	
	protected abstract void createTables();
	/**
	 * Each upgrade method covers one table and receives the same CheckDbUpdate for the pending
	 * update.
	 */
	protected abstract void upgradeAreaTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeProvinceTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeAllFunctionsTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeApplyInfoTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeGridViewItemTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeMenuListTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeFunctionMenuTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeFactoryTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeGjjTransferTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLeaveMainTypeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLeaveSubTypeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLeaveReasonTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLeaveTypeDetailTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLegalPersonTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeResidenceTypeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeSbTransferTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeMenuGuideTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeMenuGroupTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeMenuTabBarTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeNoticeInfoTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeRelationToMeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeDegreeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeMarriageStatusTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeLastWorkLeaveReasonTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeCommonTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeImageCacheTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeShopAreaTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeHomeTabBarTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeTtysHukouAddressTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeTtysHukouTypeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeCommonTypeTable(CheckDbUpdate checkDbUpdate);
	protected abstract void upgradeHomeMenuTable(CheckDbUpdate checkDbUpdate);
	
	protected abstract void clearTable(String tableName);
	
	protected abstract List<String> getStringsByKey(String type);
	protected abstract List<TSBtransfer> getSbTransfers(String hukouType);
	protected abstract List<Area> getAreas();
	protected abstract List<Province> getProvinces();
	protected abstract TFactory getFactory(String hukouNo);
	protected abstract List<TResidenceType> getResidenceTypes();
	protected abstract List<GridViewItemInfo> getGridViewItems(String tabID, boolean openMenu);
	protected abstract List<String> getNames();
	protected abstract String getValueByKey(String name);
	protected abstract List<TNoticeInfo> getNoticeInfos(String tabID);
	protected abstract TMenuGuide getMenuGuide(String functionNumber);
	/**
	 * Returns the grid items for a tab split into groups, one inner list per group.
	 */
	protected abstract List<List<GridViewItemInfo>> getGridViewGroups(final String tabID);
	protected abstract List<TLeaveReason> getLeaveReasons();
	protected abstract List<TLeaveMainType> getLeaveMainTypes(String hukouType);
	protected abstract List<TLeaveSubType> getLeaveSubTypes(String id, String hukouType);
	protected abstract List<TLeaveTypeDetail> getLeaveTypeDetails(String rejectReason);
	protected abstract boolean hasRecord(String tableName, String value);
	protected abstract List<TLegalperson> getLegalPersons();
	protected abstract List<TCommonType> getCommonTypes(String Lookup);
	protected abstract List<TGJJTransfer> getGjjTransfers(String hukouNo, String mainType);
	protected abstract List<ApplyInfoResult> getApplyInfos();
	protected abstract void updateCommonValue(String key, String value);
	protected abstract List<AllFunctionsViewItemInfo> getAllFunctions();
	protected abstract List<AllFunctionsViewItemInfo> getFunctionsByType(String iconType);
	protected abstract List<AllFunctionsViewItemInfo> getFunctionsByParent(String parentNo);
	protected abstract void saveMenuGuideList(MenuGuideList menuGuideList);
	/**
	 * Takes three separate lists in a single call, so a subclass can save related apply and grid
	 * data together.
	 */
	protected abstract void saveApplyInfo(List<ApplyInfoResult> applyInfos, List<GridViewItemInfo> gridViewInfos,
			List<ApplyInfoResult> applyInfoResults);
	
}
