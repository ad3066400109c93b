/*
 * Declares the abstract contract for the app's main SQLite database. The constructor opens a
 * readable handle once and keeps it in a field that the version check depends on, and every table
 * operation is left to a subclass. Protected update and delete hooks each take a CheckDbUpdate for
 * one table. The public methods read menus, notices, leave types, transfers and areas, and they
 * write menu layouts and image-cache entries. Each subclass also supplies closeDatabase.
 */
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
 * Base for the app database irecruit04.db, version 1. Subclasses implement, per synced table, the
 * update and delete hooks driven by a CheckDbUpdate, and the lookup and save methods. The TABLE_
 * constants hold the table names.
 */
public abstract class BaseDbHelper extends SQLiteAssetHelper{
	/**
	 * Protected so subclass SQL uses one spelling of each table name; a value here must match a
	 * table name inside the database file, or every statement that uses it fails with "no such
	 * table".
	 */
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
	private static final String DB_NAME = "irecruit04.db";
	private static final int DB_VERSION = 1;
	/**
	 * Set once by the constructor and left null if opening failed; getDatabaseVersion depends on
	 * it being non-null.
	 */
	protected SQLiteDatabase readableDatabase;
	/**
	 * Not assigned anywhere in this class, so it stays null until a subclass sets it.
	 */
	protected SQLiteDatabase writableDatabase;
	public BaseDbHelper(Context context) {
		super(context,DB_NAME, null, DB_VERSION);
		try{
			// Opened eagerly, so an open error shows up here at construction rather than at the
			// first query.
			this.readableDatabase = getReadableDatabase();
		}catch(Exception e){
			// The exception is only logged and not rethrown, so construction succeeds even when
			// the database cannot be opened, and readableDatabase stays null.
			LogUtils2.logDebug(getClass(), e.getMessage());
		}
	}
	/**
	 * Reads the version number stored in the opened file (SQLite's user_version) through the
	 * cached handle instead of opening a new one.
	 */
	public int getDatabaseVersion(){
		// Fails fast with IllegalStateException when the constructor could not open the database,
		// instead of a NullPointerException on the next line.
		if(readableDatabase == null){
			throw new IllegalStateException("getCurrentDataBaseVersion error db==null");
		}
		return readableDatabase.getVersion();
	}
	
	/**
	 * Sync hooks, with an update and a delete for each synced table; each receives the
	 * CheckDbUpdate that carries the change. Being protected, they can be called only from
	 * subclasses and from this package.
	 */
	protected abstract void deleteNoticeInfo(CheckDbUpdate dbUpdate);
	protected abstract void updateCommonType(CheckDbUpdate dbUpdate);
	protected abstract void deleteGjjTransfer(CheckDbUpdate dbUpdate);
	protected abstract void deleteFactory(CheckDbUpdate dbUpdate);
	protected abstract void deleteRelationToMe(CheckDbUpdate dbUpdate);
	protected abstract void deleteMenuGuide(CheckDbUpdate dbUpdate);
	protected abstract void deleteMarriageStatus(CheckDbUpdate dbUpdate);
	protected abstract void deleteLegalPerson(CheckDbUpdate dbUpdate);
	protected abstract void deleteLeaveTypeDetail(CheckDbUpdate dbUpdate);
	protected abstract void deleteLeaveSubType(CheckDbUpdate dbUpdate);
	protected abstract void deleteLeaveReason(CheckDbUpdate dbUpdate);
	protected abstract void deleteLeaveMainType(CheckDbUpdate dbUpdate);
	protected abstract void deleteLastWorkLeaveReason(CheckDbUpdate dbUpdate);
	protected abstract void deleteGraduation(CheckDbUpdate dbUpdate);
	protected abstract void deleteCommonType(CheckDbUpdate dbUpdate);
	protected abstract void updateLeaveTypeDetail(CheckDbUpdate dbUpdate);
	protected abstract void updateLegalPerson(CheckDbUpdate dbUpdate);
	protected abstract void updateLeaveSubType(CheckDbUpdate dbUpdate);
	protected abstract void updateLeaveReason(CheckDbUpdate dbUpdate);
	protected abstract void updateLeaveMainType(CheckDbUpdate dbUpdate);
	protected abstract void updateLastWorkLeaveReason(CheckDbUpdate dbUpdate);
	protected abstract void updateGjjTransfer(CheckDbUpdate dbUpdate);
	protected abstract void updateFactory(CheckDbUpdate dbUpdate);
	protected abstract void updateGraduation(CheckDbUpdate dbUpdate);
	protected abstract void deleteSbTransfer(CheckDbUpdate dbUpdate);
	protected abstract void deleteResidenceType(CheckDbUpdate dbUpdate);
	protected abstract void updateMarriageStatus(CheckDbUpdate dbUpdate);
	protected abstract void updateRelationToMe(CheckDbUpdate dbUpdate);
	protected abstract void updateMenuGuide(CheckDbUpdate dbUpdate);
	protected abstract void updateResidenceType(CheckDbUpdate dbUpdate);
	protected abstract void updateSbTransfer(CheckDbUpdate dbUpdate);
	protected abstract void updateNoticeInfo(CheckDbUpdate dbUpdate);
	public abstract void closeDatabase();
	/**
	 * Lookups keyed by string ids; what a null or unknown id yields is up to the subclass.
	 */
	public abstract TFactory queryFactory(String factoryID);
	public abstract List<TGJJTransfer> queryGjjTransfers(String lpid, String rtid);
	public abstract List<TNoticeInfo> queryNoticeInfo(String tniid);
	public abstract String queryClassName(String menuId);
	public abstract List<TLeaveMainType> queryLeaveMainTypes(String fid);
	public abstract List<TLeaveSubType> queryLeaveSubTypes(String leaveFid, String leaveId);
	public abstract List<TLeaveReason> getLeaveReasons();
	public abstract List<TLeaveTypeDetail> queryLeaveTypeDetails(String leaveTypeId);
	public abstract List<TLegalperson> queryLegalPersons();
	public abstract List<TResidenceType> queryResidenceTypes();
	public abstract List<TSBtransfer> querySbTransfers(String lpid);
	public abstract List<ApplyInfoResult> queryApplyInfoResults();
	/**
	 * Receives three lists in one call: the ordered group results, the unownedList grid items, and
	 * the groups marked for deletion.
	 */
	public abstract void updateGroupOrder(List<ApplyInfoResult> list1, List<GridViewItemInfo> unownedList, List<ApplyInfoResult> needDeleteGroupInfos);
	public abstract List<String> queryCustomGroupNames();
	public abstract List<AllFunctionsViewItemInfo> searchMenuGuides(String keyword);
	public abstract List<AllFunctionsViewItemInfo> queryAllFunctions();
	public abstract TMenuGuide queryMenuGuide(String menuId);
	public abstract List<List<GridViewItemInfo>> queryGroupedGridItems(String menuId);
	public abstract List<AllFunctionsViewItemInfo> queryGroupedFunctions(String menuId);
	public abstract List<GridViewItemInfo> queryGridItems(String menuID, boolean byParent);
	/**
	 * Persists a MenuGuideList that the menu queries above read back.
	 */
	public abstract void saveMenuGuideList(MenuGuideList menuGuideList);
	/**
	 * Image-cache entries are keyed by a flag plus a url. isImageCached checks one pair,
	 * queryImageUrls lists the urls under a flag, and deleteImageCache takes only the flag.
	 */
	public abstract void saveImageCache(String flag, String url);
	public abstract boolean isImageCached(String flag, String url);
	public abstract List<String> queryImageUrls(String flag);
	public abstract void deleteImageCache(String flag);
	/**
	 * Area and province lists; getCommonTypes narrows its result by comboxId.
	 */
	public abstract List<Area> getAreas();
	public abstract List<Province> getProvinces();
	public abstract List<TCommonType> getCommonTypes(String comboxId);
}
