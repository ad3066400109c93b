/*
 * Base for a helper over the irecruit02.db database, version 1, opened through SQLiteAssetHelper.
 * The constructor tries once to open a readable handle into db; a failure is only logged, so db
 * stays null and getCurrentDataBaseVersion then throws. The rest is a contract for subclasses:
 * many hooks come in add-or-update and delete pairs taking a CheckDbUpdate, one pair per table,
 * next to query, image-cache and close methods.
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

public abstract class OffLineDBBaseHelper extends SQLiteAssetHelper {

    /**
     * db is set by the constructor, or left null when opening fails; dbWrite is never assigned in
     * this class, so any value it has comes from a subclass.
     */
    protected SQLiteDatabase db, dbWrite;
    private static final String DATABASE_NAME = "irecruit02.db";
    /**
     * Passed to the base helper; getCurrentDataBaseVersion reports the version stored in the
     * opened database rather than this constant.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table names for subclass SQL; ShopArea, TCommon, TMenuTabBar, TMenuGroup, HomeTabBar and
     * ImageCache have no add-or-update and delete pair declared here.
     */
    protected static final String DB_TABLE_SHOP_AREA = "ShopArea";
    protected static final String DB_TABLE_TFactory = "TFactory";
    protected static final String DB_TABLE_TLegalperson = "TLegalperson";
    protected static final String DB_TABLE_TResidenceType = "TResidenceType";
    protected static final String DB_TABLE_TMarriageStatus = "TMarriageStatus";
    protected static final String DB_TABLE_TRelationToMe = "TRelationToMe";
    protected static final String DB_TABLE_TDegree = "TDegree";
    protected static final String DB_TABLE_TSBtransfer = "TSBtransfer";
    protected static final String DB_TABLE_TCommon = "TCommon";
    protected static final String DB_TABLE_TMenuTabBar = "TMenuTabBar";
    protected static final String DB_TABLE_TMenuGroup = "TMenuGroup";
    protected static final String DB_TABLE_TMenuGuide = "TMenuGuide";
    protected static final String DB_TABLE_HOME_TAB_BAR = "HomeTabBar";
    protected static final String DB_TABLE_ImageCache = "ImageCache";
    protected static final String DB_TABLE_TNoticeInfo = "TNoticeInfo";
    protected static final String DB_TABLE_TLeaveMainType = "TLeaveMainType";
    protected static final String DB_TABLE_TLeaveSubType = "TLeaveSubType";
    protected static final String DB_TABLE_TLeaveTypeDetail = "TLeaveTypeDetail";
    protected static final String DB_TABLE_TLeaveReason = "TLeaveReason";
    protected static final String DB_TABLE_TGJJTransfer = "TGJJTransfer";
    protected static final String DB_TABLE_TLastWorkLeaveReason = "TLastWorkLeaveReason";

    public OffLineDBBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening is tried only here; an exception is logged and swallowed, so construction still
        // succeeds with db null.
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LogUtils2.logDebug(getClass(), e.getMessage());
        }
    }

    public int getCurrentDataBaseVersion() {
        // A failed open in the constructor leaves db null, and this turns that case into an
        // IllegalStateException instead of a NullPointerException.
        if (db == null) {
            throw new IllegalStateException("getCurrentDataBaseVersion error db==null");
        }
        return db.getVersion();
    }

    /**
     * Hooks from here to delTDailySalaryNote come in pairs, add-or-update first and delete second,
     * each taking a CheckDbUpdate; what they write is defined by the subclass.
     */
    protected abstract void addOrUpdateTFactory(CheckDbUpdate iUpdate);

    protected abstract void delTFactory(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTLegalperson(CheckDbUpdate iUpdate);

    protected abstract void delTLegalperson(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTResidenceType(CheckDbUpdate iUpdate);

    protected abstract void delTResidenceType(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTMarriageStatus(CheckDbUpdate iUpdate);

    protected abstract void delTMarriageStatus(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTRelationToMe(CheckDbUpdate iUpdate);

    protected abstract void delTRelationToMe(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTDegree(CheckDbUpdate iUpdate);

    protected abstract void delTDegree(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTSBtransfer(CheckDbUpdate iUpdate);

    protected abstract void delTSBtransfer(CheckDbUpdate iUpdate);


    protected abstract void addOrUpdateTMenuGuide(CheckDbUpdate iUpdate);

    protected abstract void delTMenuGuide(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTNoticeInfo(CheckDbUpdate iUpdate);

    protected abstract void delTNoticeInfo(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTLeaveMainType(CheckDbUpdate iUpdate);

    protected abstract void delTLeaveMainType(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTLeaveSubType(CheckDbUpdate iUpdate);

    protected abstract void delTLeaveSubType(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTLeaveTypeDetail(CheckDbUpdate iUpdate);

    protected abstract void delTLeaveTypeDetail(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTLeaveReason(CheckDbUpdate iUpdate);

    protected abstract void delTLeaveReason(CheckDbUpdate iUpdate);

    protected abstract void addOrUpdateTGJJTransfer(CheckDbUpdate iUpdate);

    protected abstract void delTGJJTransfer(CheckDbUpdate iUpdate);

    /**
     * Unlike the other TMenuGuide hooks, this one takes a MenuGuideList rather than a
     * CheckDbUpdate.
     */
    protected abstract void updateTMenuGuideFor(MenuGuideList menuGuideList);

    protected abstract void addOrUpdateTLastWorkLeaveReason(CheckDbUpdate iUpdate);

    protected abstract void delTLastWorkLeaveReason(CheckDbUpdate iUpdate);

    /**
     * TDailySalaryNote has a hook pair but no table-name constant above, so a subclass must name
     * that table itself.
     */
    protected abstract void addOrUpdateTDailySalaryNote(CheckDbUpdate iUpdate);

    protected abstract void delTDailySalaryNote(CheckDbUpdate iUpdate);

    /**
     * Query methods return beans or lists of beans; their SQL and the meaning of string arguments
     * such as item, siteId or conName rest with the subclass.
     */
    protected abstract String queryClassName(String item);

    protected abstract List<Area> queryArea();

    protected abstract List<Province> queryAllArea();

    protected abstract TFactory queryTFactoryById(String id);

    protected abstract List<TLegalperson> queryTLegalperson();

    protected abstract List<TResidenceType> queryTResidenceType();

    protected abstract List<TSBtransfer> queryTSBtransfer(String siteId);

    protected abstract List<String> queryMyGroupName();

    protected abstract boolean queryImage(String name, String path);

    /**
     * Nothing in this class closes db, so releasing handles is left to this method.
     */
    protected abstract void closeDB();


    protected abstract void addImageCache(String name, String Path);

    protected abstract void delImageCache(String name);


    protected abstract List<String> queryImageUrl(String type);

    /**
     * Returns a list of lists of GridViewItemInfo; how the items are grouped and what conlunm
     * selects is up to the subclass.
     */
    protected abstract List<List<GridViewItemInfo>> queryHomeTMenu(String conlunm);

    protected abstract List<TNoticeInfo> queryTNoticeInfo(String typeId);

    protected abstract List<ApplyInfoResult> queryOwnerApply();

    protected abstract TMenuGuide queryTMenuGuideByMGID(String mGID);

    /**
     * One id string and a flag: the subclass uses isMGID to choose how mGID is matched.
     */
    protected abstract List<GridViewItemInfo> queryTMenuGuideByMGPIDorMGID(String mGID, boolean isMGID);

    protected abstract List<TCommonType> queryChilidNameByParentID(String parentID);

    protected abstract List<TLeaveMainType> queryTLeaveMainType(String siteId);

    protected abstract List<TLeaveSubType> queryTLeaveSubType(String siteId, String mainId);

    protected abstract List<TLeaveTypeDetail> queryTLeaveTypeDetail(String parentID);

    protected abstract List<TLeaveReason> queryTLeaveReason();

    protected abstract List<TGJJTransfer> queryTGJJTransfer(String LicID, String sid);

    /**
     * Receives the three lists together, and how each of them is written is decided by the
     * subclass.
     */
    protected abstract void updateOwnerApply(List<ApplyInfoResult> applies, List<GridViewItemInfo> gridViewItems, List<ApplyInfoResult> temps);

    protected abstract List<AllFunctionsViewItemInfo> queryTMenuGuide(String conName);

    protected abstract List<AllFunctionsViewItemInfo> queryMenuOrderByGroup(String languageID);

    protected abstract List<AllFunctionsViewItemInfo> queryAllTMenuGuide();
}
