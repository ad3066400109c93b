/*
 * Reads and writes the app's offline SQLite tables: lookup lists for leave, degree, marital
 * status, relationship and other form choices; the menu tree in TMenuGuide with its groups and tab
 * bars; an image URL cache; shop areas; and the home tab bar. Query methods run SQL on the
 * inherited db handle, walk the Cursor into bean objects, close the cursor and, in most cases,
 * close db before returning. Most list queries return null rather than an empty list when nothing
 * matches. Sync methods take a CheckDbUpdate, cast its payload to the table's bean and, by execute
 * type, delete and reinsert a row or just insert it. Several menu readers split rows sorted by a
 * parent or group key into sections by watching that key change from one row to the next.
 */
package com.zentaria.irecruit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zentaria.irecruit.app.AppSharedPreference;
import com.zentaria.irecruit.bean.AllFunctionsViewItemInfo;
import com.zentaria.irecruit.bean.ApplyInfoResult;
import com.zentaria.irecruit.bean.Area;
import com.zentaria.irecruit.bean.CheckDbUpdate;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeTabBar;
import com.zentaria.irecruit.bean.MenuGuideList;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TFactory;
import com.zentaria.irecruit.bean.TGJJTransfer;
import com.zentaria.irecruit.bean.TGraduation;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.bean.TLeaveMainType;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TLeaveSubType;
import com.zentaria.irecruit.bean.TLeaveTypeDetail;
import com.zentaria.irecruit.bean.TLegalperson;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TMenuGroup;
import com.zentaria.irecruit.bean.TMenuGuide;
import com.zentaria.irecruit.bean.TMenuTabBar;
import com.zentaria.irecruit.bean.TNoticeInfo;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TResidenceType;
import com.zentaria.irecruit.bean.TSBtransfer;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the query and sync methods declared by OffLineDBBaseHelper, working on the db handle
 * that base class provides; all methods share that handle and the isOpen flag.
 */
public class OfflineDBHelper extends OffLineDBBaseHelper {

	/**
	 * Used only by the login check in updateTMenuGuideFor, which decides whether menu state 3 is
	 * rewritten.
	 */
	private Context context;
	/**
	 * Snapshot of db.isOpen(). It is set in the constructor and refreshed only by
	 * queryTLeaveMainType and closeDB, so other methods that close db leave it unchanged.
	 */
	public boolean isOpen;

	public OfflineDBHelper(Context context) {
		super(context);
		this.context = context;
		// super(context) must leave db assigned, because its open state is read here right away.
		this.isOpen = db.isOpen();
	}

	@Override
	public TFactory queryTFactoryById(String tid) {
		String sql = "select * from TFactory where  TID= ? ";
		Cursor daycursor = db.rawQuery(sql, new String[] { tid });

		TFactory tfactory = null;

		if (daycursor != null) {
			if (daycursor.getCount() > 0) {
				tfactory = new TFactory();
				daycursor.moveToFirst();
				// If several rows share a TID, each pass overwrites the same object, so the last
				// row's values are returned; with no rows the result stays null.
				while (!daycursor.isAfterLast()) {
					tfactory.setTid(daycursor.getString(daycursor
							.getColumnIndex("TID")));
					tfactory.setTfname(daycursor.getString(daycursor
							.getColumnIndex("TFNAME")));
					daycursor.moveToNext();
				}
			}
			daycursor.close();
		}

		// Closes the shared db before returning but does not refresh isOpen.
		db.close();
		return tfactory;
	}

	@Override
	public List<TGJJTransfer> queryTGJJTransfer(String lpId, String rtId) {
		// Builds the choices in memory without touching db or closing it. TextUtils.equals
		// tolerates nulls, so a null id simply fails the match.
		List<TGJJTransfer> lists = new ArrayList<TGJJTransfer>();
		// The pair lpId 4080 with rtId 5594 yields one entry, 转移 (transfer) with id 0; any other
		// pair yields 提取 (withdraw) with id 1 followed by 转移 with id 0.
		if (TextUtils.equals(lpId, "4080")
				&& TextUtils.equals(rtId, "5594")) {
			TGJJTransfer tgjjTransfer = new TGJJTransfer();
			tgjjTransfer.setGjjid("0");
			tgjjTransfer.setGjjname("转移");
			tgjjTransfer.setLpid(lpId);
			tgjjTransfer.setRtid(rtId);
			lists.add(tgjjTransfer);
		} else {
			TGJJTransfer tgjjTransfer = new TGJJTransfer();
			tgjjTransfer.setGjjid("1");
			tgjjTransfer.setGjjname("提取");
			tgjjTransfer.setLpid(lpId);
			tgjjTransfer.setRtid(rtId);
			lists.add(tgjjTransfer);

			tgjjTransfer = new TGJJTransfer();
			tgjjTransfer.setGjjid("0");
			tgjjTransfer.setGjjname("转移");
			tgjjTransfer.setLpid(lpId);
			tgjjTransfer.setRtid(rtId);
			lists.add(tgjjTransfer);
		}

		return lists;
	}

	@Override
	public List<TLeaveMainType> queryTLeaveMainType(String tid) {
		// Rows whose FID is the empty string are returned for every tid, together with rows whose
		// FID equals tid, sorted by LMTRANKID ascending.
		String sql = "select * from TLeaveMainType where  FID= ?  or  FID = '' order by LMTRANKID asc";
		Cursor daycursor = db.rawQuery(sql, new String[] { tid });

		// Stays null when the cursor is empty, so callers must test for null rather than for an
		// empty list.
		List<TLeaveMainType> lists = null;

		if (daycursor != null) {
			if (daycursor.getCount() > 0) {
				lists = new ArrayList<TLeaveMainType>();
				daycursor.moveToFirst();
				while (!daycursor.isAfterLast()) {

					TLeaveMainType tleavemaintype = new TLeaveMainType();

					tleavemaintype.setFID(daycursor.getString(daycursor
							.getColumnIndex("FID")));

					tleavemaintype.setLMTID(daycursor.getString(daycursor
							.getColumnIndex("LMTID")));

					tleavemaintype.setLMTName(daycursor.getString(daycursor
							.getColumnIndex("LMTName")));

					tleavemaintype.setLMTDESC(daycursor.getString(daycursor
							.getColumnIndex("LMTDESC")));

					tleavemaintype.setLMTUNIT(daycursor.getString(daycursor
							.getColumnIndex("LMTUNIT")));

					lists.add(tleavemaintype);

					daycursor.moveToNext();
				}
			}
			daycursor.close();
		}

		db.close();
		// Refreshing the flag after the close lets callers that read isOpen see that db is now
		// shut.
		this.isOpen = db.isOpen();
		return lists;
	}

	@Override
	public List<TLeaveSubType> queryTLeaveSubType(String fid, String lmtid) {
		// Both filters apply: FID must equal fid or be empty, and LMTID must equal lmtid. Example:
		// fid A with lmtid 2 returns rows (A, 2) and ('', 2) but not (A, 3).
		String sql = "select * from TLeaveSubType where  ( FID = ?  or FID = '')  and  LMTID= ?";
		Cursor leavesubtypecursor = db.rawQuery(sql, new String[] { fid, lmtid });
		List<TLeaveSubType> lists = null;

		if (leavesubtypecursor != null) {
			if (leavesubtypecursor.getCount() > 0) {
				lists = new ArrayList<TLeaveSubType>();
				leavesubtypecursor.moveToFirst();
				while (!leavesubtypecursor.isAfterLast()) {

					TLeaveSubType tleavesubtype = new TLeaveSubType();

					tleavesubtype.setFID(leavesubtypecursor.getString(leavesubtypecursor.getColumnIndex("FID")));

					tleavesubtype.setLMTID(leavesubtypecursor.getString(leavesubtypecursor.getColumnIndex("LMTID")));

					tleavesubtype.setLSTID(leavesubtypecursor.getString(leavesubtypecursor.getColumnIndex("LSTID")));

					tleavesubtype.setLSTNAME(leavesubtypecursor.getString(leavesubtypecursor.getColumnIndex("LSTNAME")));

					tleavesubtype.setLSTUNIT(leavesubtypecursor.getString(leavesubtypecursor.getColumnIndex("LSTUNIT")));

					lists.add(tleavesubtype);

					leavesubtypecursor.moveToNext();
				}
			}
			leavesubtypecursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<TLeaveReason> queryTLeaveReason() {
		// No filter; every reason comes back sorted by LRRank ascending, or null when the table is
		// empty.
		String sql = "select * from TLeaveReason order by LRRank asc";
		Cursor leavereasoncursor = db.rawQuery(sql, null);
		List<TLeaveReason> lists = null;

		if (leavereasoncursor != null) {
			if (leavereasoncursor.getCount() > 0) {
				lists = new ArrayList<TLeaveReason>();
				leavereasoncursor.moveToFirst();
				while (!leavereasoncursor.isAfterLast()) {

					TLeaveReason tleavesubtype = new TLeaveReason();

					tleavesubtype.setLRID(leavereasoncursor.getString(leavereasoncursor.getColumnIndex("LRID")));

					tleavesubtype.setLRName(leavereasoncursor.getString(leavereasoncursor.getColumnIndex("LRName")));

					lists.add(tleavesubtype);

					leavereasoncursor.moveToNext();
				}
			}
			leavereasoncursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<TLeaveTypeDetail> queryTLeaveTypeDetail(String lrid) {
		// SQLite matches column names without regard to case, so ordering by LRANK reads the LRank
		// column that addTLeaveTypeDetail fills.
		String sql = "select * from TLeaveTypeDetail where  LRID= ? order by LRANK asc";
		Cursor leavetypedetailcursor = db.rawQuery(sql, new String[] { lrid });
		List<TLeaveTypeDetail> lists = null;

		if (leavetypedetailcursor != null) {
			if (leavetypedetailcursor.getCount() > 0) {
				lists = new ArrayList<TLeaveTypeDetail>();
				leavetypedetailcursor.moveToFirst();
				while (!leavetypedetailcursor.isAfterLast()) {

					TLeaveTypeDetail tleaveTypeDetail = new TLeaveTypeDetail();

					// LRID is copied from the argument rather than the row; the WHERE clause makes
					// the two equal.
					tleaveTypeDetail.setLRID(lrid);

					tleaveTypeDetail.setLTDID(leavetypedetailcursor.getString(leavetypedetailcursor
							.getColumnIndex("LTDID")));

					tleaveTypeDetail.setLTDNAME(leavetypedetailcursor.getString(leavetypedetailcursor
							.getColumnIndex("LTDNAME")));

					lists.add(tleaveTypeDetail);

					leavetypedetailcursor.moveToNext();
				}
			}
			leavetypedetailcursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<TLegalperson> queryTLegalperson() {
		// Returns every legal person row with no ORDER BY, so the order is whatever SQLite yields;
		// null when the table is empty.
		String sql = "select * from TLegalperson";
		Cursor legalpersoncursor = db.rawQuery(sql, null);
		List<TLegalperson> lists = null;

		if (legalpersoncursor != null) {
			if (legalpersoncursor.getCount() > 0) {
				lists = new ArrayList<TLegalperson>();
				legalpersoncursor.moveToFirst();
				while (!legalpersoncursor.isAfterLast()) {

					TLegalperson tleavesubtype = new TLegalperson();

					tleavesubtype.setLID(legalpersoncursor.getString(legalpersoncursor.getColumnIndex("LID")));

					tleavesubtype.setLName(legalpersoncursor.getString(legalpersoncursor.getColumnIndex("LName")));

					lists.add(tleavesubtype);

					legalpersoncursor.moveToNext();
				}
			}
			legalpersoncursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<TResidenceType> queryTResidenceType() {
		// Same shape as queryTLegalperson: all rows, no ordering, null when empty.
		String sql = "select * from TResidenceType";
		Cursor tresidencetypecursor = db.rawQuery(sql, null);
		List<TResidenceType> lists = null;

		if (tresidencetypecursor != null) {
			if (tresidencetypecursor.getCount() > 0) {
				lists = new ArrayList<TResidenceType>();
				tresidencetypecursor.moveToFirst();
				while (!tresidencetypecursor.isAfterLast()) {

					TResidenceType tleavesubtype = new TResidenceType();
					tleavesubtype.setRTID(tresidencetypecursor.getString(tresidencetypecursor.getColumnIndex("RTID")));

					tleavesubtype.setRTName(tresidencetypecursor.getString(tresidencetypecursor
							.getColumnIndex("RTName")));

					lists.add(tleavesubtype);

					tresidencetypecursor.moveToNext();
				}
			}
			tresidencetypecursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<TSBtransfer> queryTSBtransfer(String lpId) {
		String sql = "select * from TSBtransfer where  LPID= ?";
		Cursor tsbtransfercursor = db.rawQuery(sql, new String[] { lpId });
		List<TSBtransfer> lists = null;

		if (tsbtransfercursor != null) {
			if (tsbtransfercursor.getCount() > 0) {
				lists = new ArrayList<TSBtransfer>();
				tsbtransfercursor.moveToFirst();
				while (!tsbtransfercursor.isAfterLast()) {

					TSBtransfer tleavesubtype = new TSBtransfer();

					// LPID comes from the argument, which the WHERE clause makes equal to the
					// row's own value.
					tleavesubtype.setLPID(lpId);

					tleavesubtype.setSBTID(tsbtransfercursor.getString(tsbtransfercursor.getColumnIndex("SBTID")));

					tleavesubtype.setSBTNAME(tsbtransfercursor.getString(tsbtransfercursor.getColumnIndex("SBTNAME")));

					lists.add(tleavesubtype);

					tsbtransfercursor.moveToNext();
				}
			}
			tsbtransfercursor.close();
		}

		db.close();

		return lists;
	}

	@Override
	public List<AllFunctionsViewItemInfo> queryTMenuGuide(String key) {

		// Pairs each menu a with its parent b through a.MenuPID = b.MenuID and keeps the pair when
		// the child's or the parent's name contains the key, so searching for a parent's name
		// returns all of its children. Both sides must have MenuState 0, children of menu 13 are
		// dropped, and sorting by a.MenuPID keeps each parent's children adjacent.
		String sql = "select * from TMenuGuide a left join TMenuGuide b  where ((a.MenuName like ? and a.MenuPID = b.MenuID) or (a.MenuPID = b.MenuID and b.MenuName like ?)) and a.MenuState=0 and b.MenuState=0 and a.MenuPID != 13 order by a.MenuPID";
		// Wraps the key for a substring LIKE match. An empty key gives %% and matches every
		// non-null name; a null key is concatenated as the text null.
		String pattern = "%" + key + "%";
		Cursor tmenuguidecursor = db.rawQuery(sql, new String[] { pattern, pattern });
		List<AllFunctionsViewItemInfo> lists = null;

		if (tmenuguidecursor != null) {
			if (tmenuguidecursor.getCount() > 0) {
				lists = new ArrayList<AllFunctionsViewItemInfo>();
				List<TMenuGuide> list = null;
				String pMgpid = null;
				String cMgname = null;
				String pMgdesc = null;
				// Counts the children added to the current group; the value is stored on the
				// section when that group is closed.
				int count = 0;
				tmenuguidecursor.moveToFirst();
				while (!tmenuguidecursor.isAfterLast()) {
					// Column 2 is the child's MenuPID, the grouping key compared with pMgpid.
					String cMgpid = tmenuguidecursor.getString(2);

					// rows are ordered by parent menu; a new parent closes the current group
					if (TextUtils.isEmpty(pMgpid)) {
						list = new ArrayList<TMenuGuide>();
						// Column 12 is the parent's name from the joined b side; it becomes the
						// section title.
						cMgname = tmenuguidecursor.getString(12);
						pMgpid = tmenuguidecursor.getString(2);
					} else {
						// Example: parent ids 5, 5, 7 arrive. The first row opens group 5, the
						// second appends to it, and the third finds 7 different from 5, so group 5
						// is stored with count 2 and a new list starts for 7.
						if (!pMgpid.equals(cMgpid)) {
							AllFunctionsViewItemInfo aInfo = new AllFunctionsViewItemInfo();
							aInfo.setCount(count);
							aInfo.setFunctionTag(cMgname);
							aInfo.setFucntionContent(pMgdesc);

							pMgpid = tmenuguidecursor.getString(2);

							if (list.size() > 0) {
								aInfo.settList(list);
								lists.add(aInfo);
							}
							cMgname = tmenuguidecursor.getString(12);

							list = new ArrayList<TMenuGuide>();
							// count is reset before the current row is added below, so the new
							// group starts at 1.
							count = 0;
						}
					}

					// Indexes address the a side of the join: 0 feeds MenuID, 1 MenuName, 3
					// ClassName, 4 MenuOrder, 5 IconName, 6 MenuState, 8 MenuType, 9 WebURL and 10
					// IsValidate.
					TMenuGuide tMenuGuide = new TMenuGuide();
					tMenuGuide.setIconName(tmenuguidecursor.getString(5));
					tMenuGuide.setMenuID(tmenuguidecursor.getString(0));
					tMenuGuide.setMenuName(tmenuguidecursor.getString(1));
					tMenuGuide.setMenuOrder(tmenuguidecursor.getInt(4));
					tMenuGuide.setMenuPID(cMgpid);
					tMenuGuide.setClassName(tmenuguidecursor.getString(3));
					tMenuGuide.setMenuState(tmenuguidecursor.getString(6));
					tMenuGuide.setWebURL(tmenuguidecursor.getString(9));
					tMenuGuide.setIsValidate(tmenuguidecursor.getString(10));
					tMenuGuide.setMenuType(tmenuguidecursor.getString(8));
					count++;
					list.add(tMenuGuide);

					// The last row has no following row to trigger a flush, so its group is stored
					// here; without this the final parent's children would be lost. In the example
					// above, group 7 is stored with count 1.
					if (tmenuguidecursor.isLast()) {
						AllFunctionsViewItemInfo aInfo = new AllFunctionsViewItemInfo();
						aInfo.setFunctionTag(cMgname);
						aInfo.setFucntionContent(pMgdesc);


						if (list.size() > 0) {
							aInfo.settList(list);
							aInfo.setCount(count);
							lists.add(aInfo);
						}
					}

					tmenuguidecursor.moveToNext();
				}

			}
			tmenuguidecursor.close();
		}

		db.close();
		return lists;
	}

	@Override
	public List<AllFunctionsViewItemInfo> queryAllTMenuGuide() {
		// Unlike most queries here, the result starts as an empty list and is returned empty, not
		// null, when no section is found.
		List<AllFunctionsViewItemInfo> allFunctionsViewItemInfos = new ArrayList<AllFunctionsViewItemInfo>();

		// First section: top-level menus (MenuPID 0) of group 1 whose MenuType is not 0, titled
		// 常用功能 (common functions), in MenuOrder order.
		String sql1 = "select * from TMenuGuide where MenuPID = 0 and GroupID = 1 and MenuType !=0 order by GroupID , MenuOrder";
		Cursor cursor1 = db.rawQuery(sql1, null);
		boolean isTrue1 = cursor1 != null & cursor1.getCount() > 0;
		if (isTrue1) {
			AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
			allFunctionsViewItemInfo.setFunctionTag("常用功能");

			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();

			for (cursor1.moveToFirst(); !cursor1.isAfterLast(); cursor1.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setIconName(cursor1.getString(cursor1.getColumnIndex("IconName")));
				// The stored ClassName text is passed through AppUtils.classForName and its result
				// is kept as the item's intent class.
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor1.getString(cursor1
						.getColumnIndex("ClassName"))));
				gridViewItemInfo.setWebURL(cursor1.getString(cursor1.getColumnIndex("WebURL")));
				gridViewItemInfo.setMenuID(cursor1.getString(cursor1.getColumnIndex("MenuID")));
				gridViewItemInfo.setMenuState(cursor1.getString(cursor1.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuName(cursor1.getString(cursor1.getColumnIndex("MenuName")));
				gridViewItemInfo.setMenuType(cursor1.getString(cursor1.getColumnIndex("MenuType")));
				gridViewItemInfo.setIsValidate(cursor1.getString(cursor1.getColumnIndex("IsValidate")));
				gridViewItemInfos.add(gridViewItemInfo);
			}
			allFunctionsViewItemInfo.setList(gridViewItemInfos);
			allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);

		}
		// Each cursor is closed before the next query runs, while db stays open until all five
		// sections are read.
		cursor1.close();

		// Second part: every child whose parent is in group 1, ordered by the parent's MenuOrder
		// and then the child's, so each parent's children form one run. Each run becomes a section
		// titled with the parent's name.
		String sql2 = "select * from TMenuGuide a left join TMenuGuide b where a.MenuPID = b.MenuID and b.GroupID = 1 order by b.MenuOrder , a.MenuOrder";
		Cursor cursor2 = db.rawQuery(sql2, null);
		boolean isTrue2 = cursor2 != null & cursor2.getCount() > 0;
		if (isTrue2) {
			String menuPid = "";
			String menuName = "";
			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();
			// Example: rows (P1: a), (P1: b), (P2: c). Row a opens P1; b is not last and matches,
			// so it is appended; c is last and differs, so P1's section [a, b] is stored, P2
			// starts, and c is stored as a one-item P2 section.
			for (cursor2.moveToFirst(); !cursor2.isAfterLast(); cursor2.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor2.getString(0));
				gridViewItemInfo.setMenuName(cursor2.getString(1));
				gridViewItemInfo.setIconName(cursor2.getString(5));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor2.getString(3)));
				gridViewItemInfo.setMenuState(cursor2.getString(6));
				gridViewItemInfo.setMenuType(cursor2.getString(8));
				gridViewItemInfo.setWebURL(cursor2.getString(9));
				gridViewItemInfo.setIsValidate(cursor2.getString(10));
				// columns 11 and 12 are the parent menu's id and name from the joined table
				if (TextUtils.isEmpty(menuPid)) {
					menuPid = cursor2.getString(11);
					menuName = cursor2.getString(12);
					gridViewItemInfos.add(gridViewItemInfo);
					// A one-row result is both first and last, so its section is stored at once.
					if (cursor2.isLast()) {
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
					}
				} else {
					// Rows of the same parent before the last are only appended; nothing is stored
					// until the parent changes or the cursor reaches its last row.
					if (!cursor2.isLast() && menuPid.equals(cursor2.getString(11))) {
						gridViewItemInfos.add(gridViewItemInfo);
					} else if (cursor2.isLast() && menuPid.equals(cursor2.getString(11))) {
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						gridViewItemInfos.add(gridViewItemInfo);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
					} else {
						// Parent changed: the previous run is stored under its own title before
						// menuPid and menuName move to the new parent; updating them first would
						// store the old run under the wrong name.
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
						menuPid = cursor2.getString(11);
						menuName = cursor2.getString(12);
						gridViewItemInfos = new ArrayList<GridViewItemInfo>();
						// If the row that changes the parent is also the last one, it forms its
						// own section here, because no later row will close it.
						if (cursor2.isLast()) {
							gridViewItemInfos.add(gridViewItemInfo);
							allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
							allFunctionsViewItemInfo.setFunctionTag(menuName);
							allFunctionsViewItemInfo.setList(gridViewItemInfos);
							allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
						} else {
							gridViewItemInfos.add(gridViewItemInfo);
						}
					}
				}
			}
		}
		cursor2.close();

		// Third section: group 2 top-level menus, titled 推荐功能 (recommended functions), built the
		// same way as the first.
		String sql3 = "select * from TMenuGuide where MenuPID = 0 and GroupID = 2 and MenuType !=0 order by GroupID , MenuOrder";
		Cursor cursor3 = db.rawQuery(sql3, null);
		boolean isTrue3 = cursor3 != null & cursor3.getCount() > 0;
		if (isTrue3) {
			AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
			allFunctionsViewItemInfo.setFunctionTag("推荐功能");

			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();

			for (cursor3.moveToFirst(); !cursor3.isAfterLast(); cursor3.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setIconName(cursor3.getString(cursor3.getColumnIndex("IconName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor3.getString(cursor3
						.getColumnIndex("ClassName"))));
				gridViewItemInfo.setWebURL(cursor3.getString(cursor3.getColumnIndex("WebURL")));
				gridViewItemInfo.setMenuID(cursor3.getString(cursor3.getColumnIndex("MenuID")));
				gridViewItemInfo.setMenuState(cursor3.getString(cursor3.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuName(cursor3.getString(cursor3.getColumnIndex("MenuName")));
				gridViewItemInfo.setMenuType(cursor3.getString(cursor3.getColumnIndex("MenuType")));
				gridViewItemInfo.setIsValidate(cursor3.getString(cursor3.getColumnIndex("IsValidate")));
				gridViewItemInfos.add(gridViewItemInfo);
			}
			allFunctionsViewItemInfo.setList(gridViewItemInfos);
			allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);

		}
		cursor3.close();

		// Children of group 2 parents, split into per-parent sections with the same run-closing
		// rules as the group 1 children.
		String sql4 = "select * from TMenuGuide a left join TMenuGuide b where a.MenuPID = b.MenuID and b.GroupID = 2 order by b.MenuOrder , a.MenuOrder";
		Cursor cursor4 = db.rawQuery(sql4, null);
		boolean isTrue4 = cursor4 != null & cursor4.getCount() > 0;
		if (isTrue4) {
			String menuPid = "";
			String menuName = "";

			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();
			for (cursor4.moveToFirst(); !cursor4.isAfterLast(); cursor4.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor4.getString(0));
				gridViewItemInfo.setMenuName(cursor4.getString(1));
				gridViewItemInfo.setIconName(cursor4.getString(5));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor4.getString(3)));

				gridViewItemInfo.setMenuState(cursor4.getString(6));
				gridViewItemInfo.setMenuType(cursor4.getString(8));
				gridViewItemInfo.setWebURL(cursor4.getString(9));
				gridViewItemInfo.setIsValidate(cursor4.getString(10));
				if (TextUtils.isEmpty(menuPid)) {
					menuPid = cursor4.getString(11);
					menuName = cursor4.getString(12);
					gridViewItemInfos.add(gridViewItemInfo);
					if (cursor4.isLast()) {
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
					}
				} else {
					if (!cursor4.isLast() && menuPid.equals(cursor4.getString(11))) {
						gridViewItemInfos.add(gridViewItemInfo);
					} else if (cursor4.isLast() && menuPid.equals(cursor4.getString(11))) {
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						gridViewItemInfos.add(gridViewItemInfo);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
					} else {
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(menuName);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
						menuPid = cursor4.getString(11);
						menuName = cursor4.getString(12);
						gridViewItemInfos = new ArrayList<GridViewItemInfo>();
						if (cursor4.isLast()) {
							gridViewItemInfos.add(gridViewItemInfo);
							allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
							allFunctionsViewItemInfo.setFunctionTag(menuName);
							allFunctionsViewItemInfo.setList(gridViewItemInfos);
							allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);
						} else {
							gridViewItemInfos.add(gridViewItemInfo);
						}
					}
				}
			}
		}
		cursor4.close();

		// Last section: group 3 top-level menus titled 服务窗 (service window); no child sections
		// follow for group 3.
		String sql5 = "select * from TMenuGuide where MenuPID = 0 and GroupID = 3 and MenuType !=0 order by GroupID , MenuOrder";
		Cursor cursor5 = db.rawQuery(sql5, null);
		boolean isTrue5 = cursor5 != null & cursor5.getCount() > 0;
		if (isTrue5) {
			AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
			allFunctionsViewItemInfo.setFunctionTag("服务窗");

			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();

			for (cursor5.moveToFirst(); !cursor5.isAfterLast(); cursor5.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setIconName(cursor5.getString(cursor5.getColumnIndex("IconName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor5.getString(cursor5
						.getColumnIndex("ClassName"))));
				gridViewItemInfo.setWebURL(cursor5.getString(cursor5.getColumnIndex("WebURL")));
				gridViewItemInfo.setMenuID(cursor5.getString(cursor5.getColumnIndex("MenuID")));
				gridViewItemInfo.setMenuState(cursor5.getString(cursor5.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuName(cursor5.getString(cursor5.getColumnIndex("MenuName")));
				gridViewItemInfo.setMenuType(cursor5.getString(cursor5.getColumnIndex("MenuType")));
				gridViewItemInfo.setIsValidate(cursor5.getString(cursor5.getColumnIndex("IsValidate")));
				gridViewItemInfos.add(gridViewItemInfo);
			}
			allFunctionsViewItemInfo.setList(gridViewItemInfos);
			allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);

		}
		cursor5.close();
		// db is closed once, after all five queries have run.
		db.close();
		return allFunctionsViewItemInfos;
	}

	/**
	 * Searches all menus regardless of group or parent and returns at most one section, titled
	 * 查询结果 (query results), or an empty list when nothing matches.
	 */
	public List<AllFunctionsViewItemInfo> queryTMenuGuideByKey(String key) {
		List<AllFunctionsViewItemInfo> allFunctionsViewItemInfos = new ArrayList<AllFunctionsViewItemInfo>();

		// MenuType 0 rows are excluded and results follow GroupID then MenuOrder. SQLite's LIKE
		// ignores ASCII case, so the key pay also matches Pay.
		String sql1 = "select * from TMenuGuide where MenuType !=0 and MenuName like ? order by GroupID , MenuOrder";
		Cursor cursor1 = db.rawQuery(sql1, new String[] { "%" + key + "%" });
		boolean isTrue1 = cursor1 != null & cursor1.getCount() > 0;
		if (isTrue1) {
			AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
			allFunctionsViewItemInfo.setFunctionTag("查询结果");

			List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();

			for (cursor1.moveToFirst(); !cursor1.isAfterLast(); cursor1.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setIconName(cursor1.getString(cursor1.getColumnIndex("IconName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor1.getString(cursor1
						.getColumnIndex("ClassName"))));
				gridViewItemInfo.setWebURL(cursor1.getString(cursor1.getColumnIndex("WebURL")));
				gridViewItemInfo.setMenuID(cursor1.getString(cursor1.getColumnIndex("MenuID")));
				gridViewItemInfo.setMenuState(cursor1.getString(cursor1.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuName(cursor1.getString(cursor1.getColumnIndex("MenuName")));
				gridViewItemInfo.setMenuType(cursor1.getString(cursor1.getColumnIndex("MenuType")));
				gridViewItemInfo.setIsValidate(cursor1.getString(cursor1.getColumnIndex("IsValidate")));
				gridViewItemInfos.add(gridViewItemInfo);
			}
			allFunctionsViewItemInfo.setList(gridViewItemInfos);
			allFunctionsViewItemInfos.add(allFunctionsViewItemInfo);

		}
		cursor1.close();
		db.close();
		return allFunctionsViewItemInfos;
	}

	@Override
	public TMenuGuide queryTMenuGuideByMGID(String mgID) {
		// Returns the first row for the MenuID, or null; MenuID is set from the argument rather
		// than read from the row.
		TMenuGuide tGuide = null;
		String sql = "select * from TMenuGuide where MenuID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { mgID });
		if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
			tGuide = new TMenuGuide();
			tGuide.setMenuID(mgID);
			tGuide.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
			tGuide.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
			tGuide.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
			tGuide.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
			tGuide.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
			tGuide.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
			tGuide.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
		}
		// Only the cursor is closed: this method leaves db open and logs its open state instead.
		cursor.close();
		LogUtils2.logDebug("db is open", db.isOpen() + "");
		return tGuide;
	}

	@Override
	public void updateTMenuGuideFor(MenuGuideList menuGuideList) {

		// The three menu tables are emptied first, so the lists passed in fully replace them and
		// rows missing from the new lists do not survive.
		db.delete("TMenuGuide", null, null);
		db.delete("TMenuGroup", null, null);
		db.delete("TMenuTabBar", null, null);

		// getGroupList, getMenuList and getMenuTabBars must return non-null lists, since each is
		// iterated directly; an empty list leaves that table empty.
		for (TMenuGroup menuGroup : menuGuideList.getGroupList()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("GroupID", menuGroup.getGroupID());
			contentValues.put("GroupHoriNum", menuGroup.getGroupHoriNum());
			contentValues.put("GroupName", menuGroup.getGroupName());
			contentValues.put("GroupTitle", menuGroup.getGroupTitle());
			db.insert("TMenuGroup", null, contentValues);
		}

		for (TMenuGuide menuGuide : menuGuideList.getMenuList()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("MenuName", menuGuide.getMenuName());
			contentValues.put("IconName", menuGuide.getIconName());
			contentValues.put("ClassName", menuGuide.getClassName());
			contentValues.put("MenuID", menuGuide.getMenuID());
			contentValues.put("MenuOrder", menuGuide.getMenuOrder());
			// For a logged-in user, state 3 is stored as 0, the state queryTMenuGuide requires, so
			// those menus become searchable after login. getMenuState() must not be null here,
			// because equals is called on it.
			if (menuGuide.getMenuState().equals("3") && AppSharedPreference.isLogin(context)) {
				contentValues.put("MenuState", "0");
			} else {
				contentValues.put("MenuState", menuGuide.getMenuState());
			}
			contentValues.put("MenuType", menuGuide.getMenuType());
			contentValues.put("MenuPID", menuGuide.getMenuPID());
			contentValues.put("WebURL", menuGuide.getWebURL());
			contentValues.put("GroupID", menuGuide.getGroupID());
			contentValues.put("IsValidate", menuGuide.getIsValidate());
			db.insert("TMenuGuide", null, contentValues);
		}

		// Tab bars use upper-case column names; getIconName is stored in IMAGE, which
		// queryTabBarByMGPID reads back into setIconName.
		for (TMenuTabBar tabBar : menuGuideList.getMenuTabBars()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("CLASSNAME", tabBar.getClassName());
			contentValues.put("IMAGE", tabBar.getIconName());
			contentValues.put("MENUID", tabBar.getMenuID());
			contentValues.put("MENUORDER", tabBar.getMenuOrder());
			contentValues.put("MENUPID", tabBar.getMenuPID());
			contentValues.put("TABBARTITLE", tabBar.getTabBarTitle());
			contentValues.put("TITLE", tabBar.getTitle());
			contentValues.put("WEBURL", tabBar.getWebURL());
			db.insert("TMenuTabBar", null, contentValues);
		}
		// All three tables are filled on the same db, which is closed only after the last insert.
		db.close();
	}

	@Override
	public List<GridViewItemInfo> queryTMenuGuideByMGPIDorMGID(String id, boolean isMGPID) {
		List<GridViewItemInfo> list = null;
		// isMGPID picks the filter: false looks up the menu whose MenuID is id, true returns every
		// child whose MenuPID is id in MenuOrder order. Either way null comes back when nothing
		// matches.
		String sql = "select * from TMenuGuide where MenuID=? ";
		if (isMGPID)
			sql = "select * from TMenuGuide where MenuPID=? order by MenuOrder";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				list = new ArrayList<GridViewItemInfo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
					gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
					gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
					gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor
							.getColumnIndex("ClassName"))));
					gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
					gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
					gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
					gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
					list.add(gridViewItemInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		db.close();
		return list;
	}

	@Override
	public List<List<GridViewItemInfo>> queryHomeTMenu(String mgpID) {
		List<List<GridViewItemInfo>> homeTMenu = null;
		// Joins each child of mgpID to its TMenuGroup row and sorts by group then MenuOrder, so
		// each group's items are adjacent. Because the join condition sits in WHERE, menus whose
		// GroupID has no TMenuGroup row are left out.
		String sql = "select * from TMenuGuide a left join TMenuGroup b where a.GroupID = b.GroupID and MenuPID=? order by a.GroupID , MenuOrder";
		Cursor cursor = db.rawQuery(sql, new String[] { mgpID });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				homeTMenu = new ArrayList<List<GridViewItemInfo>>();
				List<GridViewItemInfo> menu = new ArrayList<GridViewItemInfo>();
				// The empty string marks that no group has started yet, sending the first row into
				// the opening branch.
				String grouopID = "";
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
					gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
					gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
					gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor
							.getColumnIndex("ClassName"))));
					gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
					gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
					gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
					gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
					if (TextUtils.isEmpty(grouopID)) {
						// Both tables have a GroupID column; the join makes them equal, so
						// whichever one getColumnIndex finds holds the same value.
						grouopID = cursor.getString(cursor.getColumnIndex("GroupID"));
						menu.add(gridViewItemInfo);
						if (cursor.isLast()) {
							homeTMenu.add(menu);
						}
					} else {
						// Example: GroupIDs 1, 1, 2. The first row opens [x], the second appends
						// to give [x, y], and the third, being last and different, stores [x, y]
						// and then [z] as its own list, giving two inner lists.
						if ((!cursor.isLast()) && grouopID.equals(cursor.getString(cursor.getColumnIndex("GroupID")))) {
							menu.add(gridViewItemInfo);
						} else if (cursor.isLast() && grouopID.equals(cursor.getString(cursor.getColumnIndex("GroupID")))) {
							menu.add(gridViewItemInfo);
							homeTMenu.add(menu);
						} else {
							// Group changed: the finished list is added before a new one starts
							// for the new GroupID.
							grouopID = cursor.getString(cursor.getColumnIndex("GroupID"));
							homeTMenu.add(menu);
							menu = new ArrayList<GridViewItemInfo>();
							if (cursor.isLast()) {
								menu.add(gridViewItemInfo);
								homeTMenu.add(menu);
							} else {
								menu.add(gridViewItemInfo);
							}
						}
					}
				}
			}
			cursor.close();
		}
		db.close();
		return homeTMenu;
	}

	@Override
	public List<AllFunctionsViewItemInfo> queryMenuOrderByGroup(String menuPID) {
		List<AllFunctionsViewItemInfo> list = null;
		// Same join and ordering as queryHomeTMenu, but each group becomes an
		// AllFunctionsViewItemInfo titled with TMenuGroup's GroupTitle instead of a bare list.
		String sql = "select * from TMenuGuide a left join TMenuGroup b where  a.GroupID = b.GroupID and a.MenuPID =? order by b.GroupID , a.MenuOrder";
		Cursor cursor = db.rawQuery(sql, new String[] { menuPID });
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<AllFunctionsViewItemInfo>();
			String groupID = "";
			String groupTitle = "";
			List<GridViewItemInfo> griInfos = null;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor
						.getColumnIndex("ClassName"))));

				gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				if (TextUtils.isEmpty(groupID)) {
					griInfos = new ArrayList<GridViewItemInfo>();
					groupID = cursor.getString(cursor.getColumnIndex("GroupID"));
					groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
					griInfos.add(gridViewItemInfo);
					if (cursor.isLast()) {
						AllFunctionsViewItemInfo aInfo = new AllFunctionsViewItemInfo();
						aInfo.setFunctionTag(groupTitle);
						aInfo.setList(griInfos);
						list.add(aInfo);
					}
				} else if ((cursor.isLast() || !groupID.equals(cursor.getString(cursor.getColumnIndex("GroupID"))))
						&& griInfos.size() > 0) {
					// Reached only on the last row or a group change. A last row in the same group
					// joins the open list before it is stored; otherwise the open list is stored
					// and a new group starts from this row. Example: groups G1, G1, G2 give [x, y]
					// under G1's title and [z] under G2's.
					if (cursor.isLast() && groupID.equals(cursor.getString(cursor.getColumnIndex("GroupID")))) {
						AllFunctionsViewItemInfo aInfo = new AllFunctionsViewItemInfo();
						aInfo.setFunctionTag(groupTitle);
						griInfos.add(gridViewItemInfo);
						aInfo.setList(griInfos);
						list.add(aInfo);
					} else {
						AllFunctionsViewItemInfo aInfo = new AllFunctionsViewItemInfo();
						aInfo.setFunctionTag(groupTitle);
						aInfo.setList(griInfos);
						list.add(aInfo);
						groupID = cursor.getString(cursor.getColumnIndex("GroupID"));
						groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
						griInfos = new ArrayList<GridViewItemInfo>();
						if (cursor.isLast()) {
							AllFunctionsViewItemInfo aInfo1 = new AllFunctionsViewItemInfo();
							aInfo1.setFunctionTag(groupTitle);
							griInfos.add(gridViewItemInfo);
							aInfo1.setList(griInfos);
							list.add(aInfo1);
						} else {
							griInfos.add(gridViewItemInfo);
						}
					}
				} else {
					// Same group and not the last row: append only.
					griInfos.add(gridViewItemInfo);
				}
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public List<ApplyInfoResult> queryOwnerApply() {
		List<ApplyInfoResult> myApplyResults = null;
		// Joins menus to the group named by their MGISOWNER, so only menus whose MGISOWNER matches
		// a TMenuGroup row appear, ordered within a group by MGOWNERORDER. A menu reset to
		// MGISOWNER 0 drops out unless TMenuGroup holds a GroupID of 0.
		String sql = "select * from TMenuGuide a left join TMenuGroup b where a.MGISOWNER = b.GroupID order by a.MGISOWNER , MGOWNERORDER";
		Cursor cursor = db.rawQuery(sql, null);
		String groupID = "";
		String groupTitle = "";
		List<GridViewItemInfo> gridViewItemInfos = null;
		ApplyInfoResult myApplyResult = null;
		if ((cursor != null) && (cursor.getCount() > 0)) {
			myApplyResults = new ArrayList<ApplyInfoResult>();
			gridViewItemInfos = new ArrayList<GridViewItemInfo>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor
						.getColumnIndex("ClassName"))));
				gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				if (TextUtils.isEmpty(groupID)) {
					groupID = cursor.getString(cursor.getColumnIndex("GroupID"));
					groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
					gridViewItemInfos.add(gridViewItemInfo);
					if (cursor.isLast()) {
						myApplyResult = new ApplyInfoResult();
						myApplyResult.setGroupTitle(groupTitle);
						myApplyResult.setGroupID(groupID);
						myApplyResult.setGridViewItemInfos(gridViewItemInfos);
						myApplyResults.add(myApplyResult);
					}
				} else {
					// Same group and not last: append. Every other case first builds an
					// ApplyInfoResult carrying the current groupID and groupTitle, then decides
					// whether this row joins it or starts the next group.
					if ((!cursor.isLast()) && groupID.equals(cursor.getString(cursor.getColumnIndex("GroupID")))) {
						gridViewItemInfos.add(gridViewItemInfo);
					} else {
						myApplyResult = new ApplyInfoResult();
						myApplyResult.setGroupTitle(groupTitle);
						myApplyResult.setGroupID(groupID);
						if (cursor.isLast() && groupID.equals(cursor.getString(cursor.getColumnIndex("GroupID")))) {
							gridViewItemInfos.add(gridViewItemInfo);
							myApplyResult.setGridViewItemInfos(gridViewItemInfos);
							myApplyResults.add(myApplyResult);
						} else {
							// groupID and groupTitle change only after the finished group has been
							// stored under the old values.
							groupID = cursor.getString(cursor.getColumnIndex("GroupID"));
							myApplyResult.setGridViewItemInfos(gridViewItemInfos);
							myApplyResults.add(myApplyResult);
							gridViewItemInfos = new ArrayList<GridViewItemInfo>();
							groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
							if (cursor.isLast()) {
								gridViewItemInfos.add(gridViewItemInfo);
								myApplyResult = new ApplyInfoResult();
								myApplyResult.setGroupTitle(groupTitle);
								myApplyResult.setGroupID(groupID);
								myApplyResult.setGridViewItemInfos(gridViewItemInfos);
								myApplyResults.add(myApplyResult);
							} else {
								gridViewItemInfos.add(gridViewItemInfo);
							}
						}

					}
				}
			}
		}
		cursor.close();
		db.close();
		return myApplyResults;
	}

	@Override
	public void updateOwnerApply(List<ApplyInfoResult> applyInfoResults, List<GridViewItemInfo> removeItem,
			List<ApplyInfoResult> removeGroup) {
		for (ApplyInfoResult applyInfoResult : applyInfoResults) {
			// For each group, a TMenuGroup row is created when its GroupID is not there yet, and
			// then membership is recorded on every listed menu.
			String sql = "select * from TMenuGroup where GroupID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { applyInfoResult.getGroupID() });
			if (cursor == null || cursor.getCount() == 0) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("GroupID", applyInfoResult.getGroupID());
				contentValues.put("GroupTitle", applyInfoResult.getGroupTitle());
				db.insert("TMenuGroup", null, contentValues);
			}
			for (GridViewItemInfo gridViewItemInfo : applyInfoResult.getGridViewItemInfos()) {
				ContentValues contentValues = new ContentValues();
				// The order is the item's position in its group's list, found with indexOf.
				// Example: items [A, B, C] get MGOWNERORDER 0, 1, 2. indexOf returns the first
				// equal element, so items that compare equal share that first index.
				contentValues.put("MGOWNERORDER", applyInfoResult.getGridViewItemInfos().indexOf(gridViewItemInfo));
				contentValues.put("MGISOWNER", applyInfoResult.getGroupID());
				db.update("TMenuGuide", contentValues, "MenuID=?", new String[] { gridViewItemInfo.getMenuID() });
			}
			cursor.close();
		}
		// Removals run after the additions, so a menu listed both in a group and in removeItem
		// ends with MGISOWNER 0 and an empty order. removeItem and removeGroup must be non-null;
		// empty lists skip these steps.
		if (removeItem.size() > 0) {
			for (GridViewItemInfo gridViewItemInfo : removeItem) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("MGISOWNER", 0);
				contentValues.put("MGOWNERORDER", "");
				db.update("TMenuGuide", contentValues, "MenuID=?", new String[] { gridViewItemInfo.getMenuID() });
			}
		}
		if (removeGroup.size() > 0) {
			for (ApplyInfoResult applyInfoResult : removeGroup) {
				// Menus still pointing at a deleted GroupID keep that MGISOWNER value, but
				// queryOwnerApply no longer returns them because its join finds no group row.
				db.delete("TMenuGroup", "GroupID=?", new String[] { applyInfoResult.getGroupID() });
			}
		}
		db.close();
	}

	@Override
	public List<String> queryMyGroupName() {
		List<String> listGroupName = null;
		// Only groups of type C are listed, and only their names are read.
		String sql = "select GroupName from TMenuGroup where GroupType='C'";
		Cursor cursor = db.rawQuery(sql, null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			listGroupName = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				listGroupName.add(cursor.getString(cursor.getColumnIndex("GroupName")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return listGroupName;
	}

	public List<GridViewItemInfo> queryMyInfoTopByMGPID(String pid) {
		List<GridViewItemInfo> list = null;
		// SQLite reads ? as its own token, so the missing space before order still parses.
		// Children of pid come back in MenuOrder order, each keeping its GroupID and ClassName.
		String sql = "select * from TMenuGuide where MenuPID=?order by MenuOrder";
		Cursor cursor = db.rawQuery(sql, new String[] { pid });
		if ((cursor != null) && (cursor.getCount() > 0)) {
			list = new ArrayList<GridViewItemInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GridViewItemInfo tGuide = new GridViewItemInfo();
				tGuide.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
				tGuide.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				tGuide.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				tGuide.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				tGuide.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				tGuide.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				tGuide.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
				tGuide.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				tGuide.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
				tGuide.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				list.add(tGuide);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	public List<GridViewItemInfo> queryMyInfoListByMGPID(String pid) {
		List<GridViewItemInfo> list = null;
		// Same filter as queryMyInfoTopByMGPID but sorted by GroupID first, keeping each group's
		// items adjacent in the flat list.
		String sql = "select * from TMenuGuide where MenuPID=?order by GroupID,MenuOrder";
		Cursor cursor = db.rawQuery(sql, new String[] { pid });
		if ((cursor != null) && (cursor.getCount() > 0)) {
			list = new ArrayList<GridViewItemInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GridViewItemInfo tGuide = new GridViewItemInfo();
				tGuide.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				tGuide.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				tGuide.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
				tGuide.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				tGuide.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				tGuide.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				tGuide.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				tGuide.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
				tGuide.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
				tGuide.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				list.add(tGuide);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	public List<TMenuTabBar> queryTabBarByMGPID(String pid) {
		List<TMenuTabBar> list = null;
		// Reads back the rows written by updateTMenuGuideFor's tab bar loop for one parent, in
		// MENUORDER order.
		String sql = "select * from TMenuTabBar where MENUPID =? order by MENUORDER";
		Cursor cursor = db.rawQuery(sql, new String[] { pid });
		if ((cursor != null) & (cursor.getCount() > 0)) {
			list = new ArrayList<TMenuTabBar>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TMenuTabBar tmBar = new TMenuTabBar();
				tmBar.setMenuID(cursor.getString(cursor.getColumnIndex("MENUID")));
				tmBar.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
				tmBar.setClassName(cursor.getString(cursor.getColumnIndex("CLASSNAME")));
				tmBar.setIconName(cursor.getString(cursor.getColumnIndex("IMAGE")));
				tmBar.setTabBarTitle(cursor.getString(cursor.getColumnIndex("TABBARTITLE")));
				tmBar.setWebURL(cursor.getString(cursor.getColumnIndex("WEBURL")));
				list.add(tmBar);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public List<TNoticeInfo> queryTNoticeInfo(String id) {
		// Returns every notice row with TNIID id; each item's id is the argument and only
		// TNICONTENT is read, so TNITYPE is not carried back.
		String sql = "select * from TNoticeInfo where  TNIID= ?";
		Cursor tNoticeInfocursor = db.rawQuery(sql, new String[] { id });
		List<TNoticeInfo> lists = null;

		if (tNoticeInfocursor != null) {
			if (tNoticeInfocursor.getCount() > 0) {
				lists = new ArrayList<TNoticeInfo>();
				tNoticeInfocursor.moveToFirst();
				while (!tNoticeInfocursor.isAfterLast()) {
					TNoticeInfo tNoticeInfo = new TNoticeInfo();

					tNoticeInfo.setId(id);

					tNoticeInfo.setContent(tNoticeInfocursor.getString(tNoticeInfocursor.getColumnIndex("TNICONTENT")));

					lists.add(tNoticeInfo);

					tNoticeInfocursor.moveToNext();
				}
			}
			tNoticeInfocursor.close();
		}

		db.close();
		return lists;
	}

	public List<TRelationToMe> queryTRelationToMe() {
		// Relationship choices sorted by TRTMRANK ascending; null when the table is empty.
		String sql = "select * from TRelationToMe order by TRTMRANK asc";
		Cursor tRelationToMecursor = db.rawQuery(sql, null);
		List<TRelationToMe> lists = null;

		if (tRelationToMecursor != null) {
			if (tRelationToMecursor.getCount() > 0) {
				lists = new ArrayList<TRelationToMe>();
				tRelationToMecursor.moveToFirst();
				while (!tRelationToMecursor.isAfterLast()) {
					TRelationToMe tRelationToMe = new TRelationToMe();
					tRelationToMe.setTRTMNAME(tRelationToMecursor.getString(tRelationToMecursor
							.getColumnIndex("TRTMNAME")));

					tRelationToMe.setTRTMID(tRelationToMecursor.getString(tRelationToMecursor.getColumnIndex("TRTMID")));

					lists.add(tRelationToMe);
					tRelationToMecursor.moveToNext();
				}
			}
			tRelationToMecursor.close();
		}

		db.close();
		return lists;
	}

	@Override
	public String queryClassName(String id) {
		String className = null;
		// If several menus share the MenuID, the last row's ClassName is returned; null when none
		// match.
		String sql = "select ClassName from TMenuGuide where  MenuID=?";
		Cursor tMenuGuidecursor = db.rawQuery(sql, new String[] { id });
		if (tMenuGuidecursor != null) {
			if (tMenuGuidecursor.getCount() > 0) {
				tMenuGuidecursor.moveToFirst();
				while (!tMenuGuidecursor.isAfterLast()) {
					className = tMenuGuidecursor.getString(tMenuGuidecursor.getColumnIndex("ClassName"));
					tMenuGuidecursor.moveToNext();
				}
			}
			tMenuGuidecursor.close();
		}
		db.close();
		return className;
	}

	
	public List<TGraduation> queryTGraduation() {
		// Degree choices live in the TDegree table and are mapped onto TGraduation beans, sorted
		// by TDRANK.
		String sql = "select * from TDegree order by TDRANK asc ";
		Cursor tRelationToMecursor = db.rawQuery(sql, null);
		List<TGraduation> lists = null;

		if (tRelationToMecursor != null) {
			if (tRelationToMecursor.getCount() > 0) {
				lists = new ArrayList<TGraduation>();
				tRelationToMecursor.moveToFirst();
				while (!tRelationToMecursor.isAfterLast()) {
					TGraduation tGraduation = new TGraduation();
					tGraduation.setTDName(tRelationToMecursor.getString(tRelationToMecursor
							.getColumnIndex("TDNAME")));

					tGraduation.setTDId(tRelationToMecursor.getString(tRelationToMecursor.getColumnIndex("TDID")));

					lists.add(tGraduation);
					tRelationToMecursor.moveToNext();
				}
			}
			tRelationToMecursor.close();
		}

		db.close();
		return lists;
	}

	public List<TMarriageStatus> queryTMaritalStatus() {
		// Rows come from TMarriageStatus in TMSRANK order; addTMaritalStatus writes to the same
		// table.
		String sql = "select * from TMarriageStatus order by TMSRANK asc ";
		Cursor tRelationToMecursor = db.rawQuery(sql, null);

		List<TMarriageStatus> lists = null;

		if (tRelationToMecursor != null) {
			if (tRelationToMecursor.getCount() > 0) {
				lists = new ArrayList<TMarriageStatus>();
				tRelationToMecursor.moveToFirst();
				while (!tRelationToMecursor.isAfterLast()) {
					TMarriageStatus tMaritalStatus = new TMarriageStatus();
					tMaritalStatus.setTMSName(tRelationToMecursor.getString(tRelationToMecursor
							.getColumnIndex("TMSNAME")));

					tMaritalStatus.setTMSId(tRelationToMecursor.getString(tRelationToMecursor.getColumnIndex("TMSID")));

					lists.add(tMaritalStatus);
					tRelationToMecursor.moveToNext();
				}
			}
			tRelationToMecursor.close();
		}

		db.close();
		return lists;
	}

	public List<TLastWorkLeaveReason> queryTLastWorkLeaveReason() {
		// Previous-job leave reasons sorted by TLWLRANK ascending; null when the table is empty.
		String sql = "select * from TLastWorkLeaveReason order by TLWLRANK asc ";
		Cursor tRelationToMecursor = db.rawQuery(sql, null);

		List<TLastWorkLeaveReason> lists = null;

		if (tRelationToMecursor != null) {
			if (tRelationToMecursor.getCount() > 0) {
				lists = new ArrayList<TLastWorkLeaveReason>();
				tRelationToMecursor.moveToFirst();
				while (!tRelationToMecursor.isAfterLast()) {
					TLastWorkLeaveReason tLastWorkLeaveReason = new TLastWorkLeaveReason();
					tLastWorkLeaveReason.setTLWLRName(tRelationToMecursor.getString(tRelationToMecursor
							.getColumnIndex("TLWLRNAME")));

					tLastWorkLeaveReason.setTLWLRId(tRelationToMecursor.getString(tRelationToMecursor
							.getColumnIndex("TLWLRID")));

					lists.add(tLastWorkLeaveReason);
					tRelationToMecursor.moveToNext();
				}
			}
			tRelationToMecursor.close();
		}

		db.close();
		return lists;
	}

	@Override
	public List<TCommonType> queryChilidNameByParentID(String typeId) {
		// Selects the children of one TCommon type in TCCHILDOrder order; the order column is used
		// only for sorting and is not copied to the bean.
		String sql = "select TCCHILDID,TCCHILDNAME,TCCHILDOrder from TCommon where TCTYPEID = ?  order by TCCHILDOrder asc ";
		Cursor tCommonTypeCursor = db.rawQuery(sql, new String[] { typeId });
		List<TCommonType> lists = null;

		if (tCommonTypeCursor != null) {
			if (tCommonTypeCursor.getCount() > 0) {
				lists = new ArrayList<TCommonType>();
				tCommonTypeCursor.moveToFirst();
				while (!tCommonTypeCursor.isAfterLast()) {
					TCommonType tCommonType = new TCommonType();
					tCommonType.setTCCHILDID(tCommonTypeCursor.getString(tCommonTypeCursor
							.getColumnIndex("TCCHILDID")));

					tCommonType.setTCCHILDNAME(tCommonTypeCursor.getString(tCommonTypeCursor
							.getColumnIndex("TCCHILDNAME")));

					lists.add(tCommonType);
					tCommonTypeCursor.moveToNext();
				}
			}
			tCommonTypeCursor.close();
		}

		db.close();
		return lists;
	}


	/**
	 * The body is empty, so this update type changes nothing in the database.
	 */
	@Override
	protected void addOrUpdateTDailySalaryNote(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTDailySalaryNote(CheckDbUpdate checkDbUpdate) {
	}

	/**
	 * Dispatches on execute type: 1 deletes the row with this TDID and inserts the payload again,
	 * replacing it; 3 only inserts; any other value does nothing. A null update or payload is
	 * ignored, and db is left open.
	 */
	@Override
	protected void addOrUpdateTDegree(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			// The cast expects getDataSupport to hold a TGraduation; any other type throws
			// ClassCastException.
			TGraduation tgraduation = (TGraduation) checkDbUpdate.getDataSupport();
			if (tgraduation != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TDegree", "TDID =? ", new String[] { tgraduation.getTDId() });
					addTDegree(checkDbUpdate);
					break;
				case 3:
					addTDegree(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Inserts one TDegree row through a compiled statement inside its own transaction.
	 */
	protected void addTDegree(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TGraduation tgraduation = (TGraduation) checkDbUpdate.getDataSupport();
			if (tgraduation != null) {
				String sql = "insert into TDegree (TDID,TDNAME , TDRANK ) values (?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					// bindString rejects null with IllegalArgumentException, which the generic
					// catch prints, so a null field leaves the row unwritten.
					statement.bindString(1, tgraduation.getTDId());
					statement.bindString(2, tgraduation.getTDName());
					statement.bindString(3, tgraduation.getTDRank());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block runs on every path: it frees the statement, marks the
					// transaction successful and ends it, so no transaction stays open after the
					// call.
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTDegree(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TGraduation tgraduation = (TGraduation) checkDbUpdate.getDataSupport();
			if (tgraduation != null) {


				// Removes the row for this TDID and closes db, whereas the add path leaves it
				// open.
				db.delete("TDegree", "TDID =? ", new String[] { tgraduation.getTDId() });
				db.close();
			}
		}
	}

	/**
	 * Empty body: factory updates are not applied here.
	 */
	@Override
	protected void addOrUpdateTFactory(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTFactory(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void addOrUpdateTGJJTransfer(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTGJJTransfer(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void addOrUpdateTLastWorkLeaveReason(CheckDbUpdate checkDbUpdate) {
		// Same dispatch as addOrUpdateTDegree: 1 replaces the row keyed by TLWLRID, 3 inserts,
		// other values are ignored.
		if (checkDbUpdate != null) {
			TLastWorkLeaveReason tlastworkleavereason = (TLastWorkLeaveReason) checkDbUpdate.getDataSupport();
			if (tlastworkleavereason != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TLastWorkLeaveReason", "TLWLRID =? ", new String[] { tlastworkleavereason.getTLWLRId() });
					addTLastWorkLeaveReason(checkDbUpdate);
					break;
				case 3:
					addTLastWorkLeaveReason(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Checks the update but not its payload; the payload test in addOrUpdateTLastWorkLeaveReason
	 * covers that before this is called from there.
	 */
	protected void addTLastWorkLeaveReason(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLastWorkLeaveReason tlastworkleavereason = (TLastWorkLeaveReason) checkDbUpdate.getDataSupport();
			String sql = "insert into TLastWorkLeaveReason (TLWLRID,TLWLRNAME , TLWLRANK ) values (?,?,?) ";
			SQLiteStatement statement = db.compileStatement(sql);
			try {
				db.beginTransaction();
				statement.bindString(1, tlastworkleavereason.getTLWLRId());
				statement.bindString(2, tlastworkleavereason.getTLWLRName());
				statement.bindString(3, tlastworkleavereason.getTLWLRank());
				statement.execute();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				statement.clearBindings();
				statement.close();
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	@Override
	protected void delTLastWorkLeaveReason(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLastWorkLeaveReason tlastworkleavereason = (TLastWorkLeaveReason) checkDbUpdate.getDataSupport();
			// Deletes by TLWLRID and closes db.
			db.delete("TLastWorkLeaveReason", "TLWLRID =? ", new String[] { tlastworkleavereason.getTLWLRId() });
			db.close();
		}
	}

	@Override
	protected void addOrUpdateTLeaveMainType(CheckDbUpdate checkDbUpdate) {
		// Type 1 replaces the TLeaveMainType row keyed by LMTID, type 3 inserts, other values are
		// ignored.
		if (checkDbUpdate != null) {
			TLeaveMainType tleavemaintype = (TLeaveMainType) checkDbUpdate.getDataSupport();
			if (tleavemaintype != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TLeaveMainType", "LMTID =? ", new String[] { tleavemaintype.getLMTID() });
					addTLeaveMainType(checkDbUpdate);
					break;
				case 3:
					addTLeaveMainType(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Has no null checks and relies on addOrUpdateTLeaveMainType having verified the update and
	 * payload. LMTUNIT is not in the column list, so it is not written here.
	 */
	protected void addTLeaveMainType(CheckDbUpdate checkDbUpdate) {
		TLeaveMainType tleavemaintype = (TLeaveMainType) checkDbUpdate.getDataSupport();
		String sql = "insert into TLeaveMainType (FID,LMTID , LMTName ,LMTDESC ,LMTRANKID) values (?,?,?,?,?) ";
		SQLiteStatement statement = db.compileStatement(sql);
		try {
			db.beginTransaction();
			statement.bindString(1, tleavemaintype.getFID());
			statement.bindString(2, tleavemaintype.getLMTID());
			statement.bindString(3, tleavemaintype.getLMTName());
			statement.bindString(4, tleavemaintype.getLMTDESC());
			statement.bindString(5, tleavemaintype.getLMTRANKID());
			statement.execute();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			statement.clearBindings();
			statement.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	@Override
	protected void delTLeaveMainType(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveMainType leaveMainType = (TLeaveMainType) checkDbUpdate.getDataSupport();
			db.delete("TLeaveMainType", "LMTID =? ", new String[] { leaveMainType.getLMTID() });
			db.close();
		}
	}

	@Override
	protected void addOrUpdateTLeaveReason(CheckDbUpdate checkDbUpdate) {
		// Type 1 replaces the TLeaveReason row keyed by LRID, type 3 inserts, other values are
		// ignored.
		if (checkDbUpdate != null) {
			TLeaveReason tleavereason = (TLeaveReason) checkDbUpdate.getDataSupport();
			if (tleavereason != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TLeaveReason", "LRID =? ", new String[] { tleavereason.getLRID() });
					addTLeaveReason(checkDbUpdate);
					break;
				case 3:
					addTLeaveReason(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTLeaveReason(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveReason tleavereason = (TLeaveReason) checkDbUpdate.getDataSupport();
			if (tleavereason != null) {
				// Inserts id, name and rank; queryTLeaveReason later sorts by LRRank.
				String sql = "insert into TLeaveReason (LRID,LRName , LRRank) values (?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, tleavereason.getLRID());
					statement.bindString(2, tleavereason.getLRName());
					statement.bindString(3, tleavereason.getLRRank());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTLeaveReason(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveReason tleavereason = (TLeaveReason) checkDbUpdate.getDataSupport();
			if (tleavereason != null) {
				db.delete("TLeaveReason", "LRID =? ", new String[] { tleavereason.getLRID() });
				db.close();
			}
		}
	}

	@Override
	protected void addOrUpdateTLeaveSubType(CheckDbUpdate checkDbUpdate) {
		// Keyed by LSTID alone, so a type 1 replacement removes every row with that LSTID whatever
		// its FID or LMTID.
		if (checkDbUpdate != null) {
			TLeaveSubType tleavesubtype = (TLeaveSubType) checkDbUpdate.getDataSupport();
			if (tleavesubtype != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TLeaveSubType", "LSTID =? ", new String[] { tleavesubtype.getLSTID() });
					addTLeaveSubType(checkDbUpdate);
					break;
				case 3:
					addTLeaveSubType(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTLeaveSubType(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveSubType tleavesubtype = (TLeaveSubType) checkDbUpdate.getDataSupport();
			if (tleavesubtype != null) {
				// LSTUNIT is not inserted here, although queryTLeaveSubType reads it.
				String sql = "insert into TLeaveSubType (FID,LMTID ,LSTID,LSTNAME) values (?,?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, tleavesubtype.getFID());
					statement.bindString(2, tleavesubtype.getLMTID());
					statement.bindString(3, tleavesubtype.getLSTID());
					statement.bindString(4, tleavesubtype.getLSTNAME());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTLeaveSubType(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveSubType tleavesubtype = (TLeaveSubType) checkDbUpdate.getDataSupport();
			if (tleavesubtype != null) {
				db.delete("TLeaveSubType", "LSTID =? ", new String[] { tleavesubtype.getLSTID() });
				db.close();
			}
		}
	}

	@Override
	protected void addOrUpdateTLeaveTypeDetail(CheckDbUpdate checkDbUpdate) {
		// Type 1 replaces every TLeaveTypeDetail row with this LTDID, type 3 inserts, other values
		// are ignored.
		if (checkDbUpdate != null) {
			TLeaveTypeDetail tleavetypedetail = (TLeaveTypeDetail) checkDbUpdate.getDataSupport();
			if (tleavetypedetail != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TLeaveTypeDetail", "LTDID =? ", new String[] { tleavetypedetail.getLTDID() });
					addTLeaveTypeDetail(checkDbUpdate);
					break;
				case 3:
					addTLeaveTypeDetail(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTLeaveTypeDetail(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveTypeDetail tleavetypedetail = (TLeaveTypeDetail) checkDbUpdate.getDataSupport();
			if (tleavetypedetail != null) {
				String sql = "INSERT INTO TLeaveTypeDetail (LRID,LTDID ,LTDNAME,LRank) values (?,?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, tleavetypedetail.getLRID());
					statement.bindString(2, tleavetypedetail.getLTDID());
					statement.bindString(3, tleavetypedetail.getLTDNAME());
					// LRANK must be numeric text: Long.valueOf throws NumberFormatException on
					// anything else, null included, which the generic catch prints, and no row is
					// inserted. Example: the text 12 binds as 12.
					statement.bindLong(4, Long.valueOf(tleavetypedetail.getLRANK()));
					statement.executeInsert();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTLeaveTypeDetail(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TLeaveTypeDetail tleavetypedetail = (TLeaveTypeDetail) checkDbUpdate.getDataSupport();
			if (tleavetypedetail != null) {
				db.delete("TLeaveTypeDetail", "LTDID =? ", new String[] { tleavetypedetail.getLTDID() });
				db.close();
			}
		}
	}

	/**
	 * Empty body: legal person updates are not applied here.
	 */
	@Override
	protected void addOrUpdateTLegalperson(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTLegalperson(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void addOrUpdateTMarriageStatus(CheckDbUpdate checkDbUpdate) {
		// The delete targets TMarriageStatus keyed by TMSID; the insert goes through
		// addTMaritalStatus into the same table.
		if (checkDbUpdate != null) {
			TMarriageStatus tmaritalstatus = (TMarriageStatus) checkDbUpdate.getDataSupport();
			if (tmaritalstatus != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TMarriageStatus", "TMSID =? ", new String[] { tmaritalstatus.getTMSId() });
					addTMaritalStatus(checkDbUpdate);
					break;
				case 3:
					addTMaritalStatus(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTMaritalStatus(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TMarriageStatus tmaritalstatus = (TMarriageStatus) checkDbUpdate.getDataSupport();
			if (tmaritalstatus != null) {
				String sql = "insert into TMarriageStatus (TMSID,TMSNAME ,TMSRANK) values (?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, tmaritalstatus.getTMSId());
					statement.bindString(2, tmaritalstatus.getTMSName());
					statement.bindString(3, tmaritalstatus.getTMSRank());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTMarriageStatus(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TMarriageStatus tmaritalstatus = (TMarriageStatus) checkDbUpdate.getDataSupport();
			if (tmaritalstatus != null) {
				db.delete("TMarriageStatus", "TMSID =? ", new String[] { tmaritalstatus.getTMSId() });
				db.close();
			}
		}
	}

	@Override
	protected void addOrUpdateTMenuGuide(CheckDbUpdate checkDbUpdate) {
		// Type 1 replaces the menu row keyed by MenuID, type 3 inserts, other values are ignored.
		if (checkDbUpdate != null) {
			TMenuGuide tmenuguide = (TMenuGuide) checkDbUpdate.getDataSupport();
			if (tmenuguide != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TMenuGuide", "MenuID =? ", new String[] { tmenuguide.getMenuID() });
					addTMenuGuide(checkDbUpdate);
					break;
				case 3:
					addTMenuGuide(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTMenuGuide(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TMenuGuide tmenuguide = (TMenuGuide) checkDbUpdate.getDataSupport();
			if (tmenuguide != null) {
				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO ");
				sql.append("TMenuGuide");
				// Only these ten columns are written; IsValidate, MGISOWNER and MGOWNERORDER are
				// not set here, whereas updateTMenuGuideFor also writes IsValidate.
				sql.append("(MenuID,MenuName,MenuPID,ClassName,MenuOrder,IconName,MenuState,GroupID,MenuType,WebURL)");
				sql.append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
				SQLiteStatement statement = db.compileStatement(sql.toString());
				try {
					db.beginTransaction();
					statement.bindString(1, tmenuguide.getMenuID());
					statement.bindString(2, tmenuguide.getMenuName());
					statement.bindString(3, tmenuguide.getMenuPID());
					statement.bindString(4, tmenuguide.getClassName());
					// MenuOrder is bound with bindLong because getMenuOrder supplies a number,
					// matching the getInt read in queryTMenuGuide.
					statement.bindLong(5, tmenuguide.getMenuOrder());
					statement.bindString(6, tmenuguide.getIconName());
					statement.bindString(7, tmenuguide.getMenuState());
					statement.bindString(8, tmenuguide.getGroupID());
					statement.bindString(9, tmenuguide.getMenuType());
					statement.bindString(10, tmenuguide.getWebURL());

					statement.executeInsert();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTMenuGuide(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TMenuGuide tmenuguide = (TMenuGuide) checkDbUpdate.getDataSupport();
			if (tmenuguide != null) {
				// Deletes by MenuID and closes db.
				db.delete("TMenuGuide", "MenuID =? ", new String[] { tmenuguide.getMenuID() });
				db.close();
			}
		}
	}

	/**
	 * Deletes every menu row regardless of id, then closes db.
	 */
	protected void delTMenuGuide() {
		db.delete("TMenuGuide", null, null);
		db.close();
	}

	/**
	 * Deletes every group row, then closes db.
	 */
	protected void delTMenuGroup() {
		db.delete("TMenuGroup", null, null);
		db.close();
	}

	@Override
	protected void addOrUpdateTRelationToMe(CheckDbUpdate checkDbUpdate) {
		// Type 1 replaces the TRelationToMe row keyed by TRTMID, type 3 inserts, other values are
		// ignored.
		if (checkDbUpdate != null) {
			TRelationToMe trelationtome = (TRelationToMe) checkDbUpdate.getDataSupport();
			if (trelationtome != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TRelationToMe", "TRTMID =? ", new String[] { trelationtome.getTRTMID() });
					addTRelationToMe(checkDbUpdate);
					break;
				case 3:
					addTRelationToMe(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTRelationToMe(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TRelationToMe trelationtome = (TRelationToMe) checkDbUpdate.getDataSupport();
			if (trelationtome != null) {
				// The rank written here is the TRTMRANK that queryTRelationToMe sorts on.
				String sql = "insert into TRelationToMe (TRTMID,TRTMNAME , TRTMRANK ) values (?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, trelationtome.getTRTMID());
					statement.bindString(2, trelationtome.getTRTMNAME());
					statement.bindString(3, trelationtome.getTRTMRANK());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTRelationToMe(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TRelationToMe trelationtome = (TRelationToMe) checkDbUpdate.getDataSupport();
			if (trelationtome != null) {
				db.delete("TRelationToMe", "TRTMID =? ", new String[] { trelationtome.getTRTMID() });
				db.close();
			}
		}
	}

	/**
	 * Empty body: residence type updates are not applied here.
	 */
	@Override
	protected void addOrUpdateTResidenceType(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTResidenceType(CheckDbUpdate checkDbUpdate) {
	}

	/**
	 * Empty body: social insurance transfer updates are not applied here.
	 */
	@Override
	protected void addOrUpdateTSBtransfer(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void delTSBtransfer(CheckDbUpdate checkDbUpdate) {
	}

	@Override
	protected void addOrUpdateTNoticeInfo(CheckDbUpdate checkDbUpdate) {
		// Keyed by TNIID; type 1 deletes every notice with this id before inserting, type 3
		// inserts alongside any existing rows, which queryTNoticeInfo then returns together.
		if (checkDbUpdate != null) {
			TNoticeInfo tnoticeinfo = (TNoticeInfo) checkDbUpdate.getDataSupport();
			if (tnoticeinfo != null) {
				switch (checkDbUpdate.getExecuteType()) {
				case 1:
					db.delete("TNoticeInfo", "TNIID =? ", new String[] { tnoticeinfo.getId() });
					addTNoticeInfo(checkDbUpdate);
					break;
				case 3:
					addTNoticeInfo(checkDbUpdate);
					break;
				default:
					break;
				}
			}
		}
	}

	protected void addTNoticeInfo(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TNoticeInfo tnoticeinfo = (TNoticeInfo) checkDbUpdate.getDataSupport();
			if (tnoticeinfo != null) {
				String sql = "insert into TNoticeInfo (TNIID,TNITYPE , TNICONTENT ) values (?,?,?) ";
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					statement.bindString(1, tnoticeinfo.getId());
					statement.bindString(2, tnoticeinfo.getType());
					statement.bindString(3, tnoticeinfo.getContent());
					statement.execute();
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					statement.clearBindings();
					statement.close();
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}
	}

	@Override
	protected void delTNoticeInfo(CheckDbUpdate checkDbUpdate) {
		if (checkDbUpdate != null) {
			TNoticeInfo tnoticeinfo = (TNoticeInfo) checkDbUpdate.getDataSupport();
			if (tnoticeinfo != null) {
				db.delete("TNoticeInfo", "TNIID =? ", new String[] { tnoticeinfo.getId() });
				db.close();
			}
		}
	}


	@Override
	public void addImageCache(String className, String imgUrl) {
		// Appends a row without looking for an existing one, so repeated calls with the same pair
		// add duplicate rows.
		ContentValues values = new ContentValues();
		values.put("IMGFLAG", className);
		values.put("IMGURL", imgUrl);
		db.insert("ImageCache", null, values);
		db.close();
	}

	@Override
	public boolean queryImage(String className, String imgUrl) {
		// True when at least one row matches both the flag and the URL; duplicates still give
		// true.
		boolean query = false;
		String sql = "select * from ImageCache where IMGFLAG =? and IMGURL =? ";
		Cursor cursor = db.rawQuery(sql, new String[] { className, imgUrl });
		if (cursor != null && cursor.getCount() > 0) {
			query = true;
		}
		cursor.close();
		db.close();
		return query;
	}

	@Override
	public List<String> queryImageUrl(String className) {
		// Lists every cached URL stored under this flag, duplicates included; null when there are
		// none.
		List<String> list = null;
		String sql = "select * from ImageCache where IMGFLAG =? ";
		Cursor cursor = db.rawQuery(sql, new String[] { className });
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<String>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("IMGURL")));
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public void delImageCache(String className) {
		// Clears all URLs under the flag in one delete, then closes db.
		db.delete("ImageCache", "IMGFLAG =? ", new String[] { className });
		db.close();
	}


	@Override
	public List<Area> queryArea() {
		// DISTINCT collapses rows sharing both city number and name, so each city appears once
		// however many shop rows it has.
		String sql = "SELECT DISTINCT city_number, city_name FROM ShopArea";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		List<Area> areas = null;
		if (cursor != null && cursor.getCount() > 0) {
			areas = new ArrayList<Area>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				// Area receives the city name first, then the number, then false.
				Area area = new Area(cursor.getString(cursor.getColumnIndex("city_name")), cursor.getString(cursor
						.getColumnIndex("city_number")), false);
				areas.add(area);
			}
		}
		// Only the cursor is closed; db stays open.
		cursor.close();
		return areas;
	}

	@Override
	public List<Province> queryAllArea() {
		// Builds a three-level tree: one query for provinces, one per province for its cities and
		// one per city for its districts. Example: 2 provinces holding 3 cities in all cost 1 + 2
		// + 3 = 6 queries.
		String sqlP = "SELECT DISTINCT province_name FROM ShopArea";
		Cursor curP = db.rawQuery(sqlP, new String[] {});
		List<Province> provinces = null;
		if (curP != null && curP.getCount() > 0) {
			provinces = new ArrayList<Province>();

			for (curP.moveToFirst(); !curP.isAfterLast(); curP.moveToNext()) {
				Province province = new Province();
				province.province = curP.getString(curP.getColumnIndex("province_name"));
				provinces.add(province);
			}
		}
		curP.close();
		// The provinces != null test in the loop condition skips the city pass when ShopArea
		// yields no provinces, and null is returned.
		for (int i = 0; provinces != null && i < provinces.size(); i++) {
			String sqlC = "SELECT DISTINCT city_name FROM ShopArea WHERE province_name = ?";
			Cursor curC = db.rawQuery(sqlC, new String[] { String.valueOf(provinces.get(i).province) });
			List<Province.City> cities = null;

			if (curC != null && curC.getCount() > 0) {
				cities = new ArrayList<Province.City>();
				for (curC.moveToFirst(); !curC.isAfterLast(); curC.moveToNext()) {
					// City and District are inner classes of Province, so each is created through
					// a Province instance.
					Province.City city = provinces.get(i).new City();
					city.city = curC.getString(curC.getColumnIndex("city_name"));
					cities.add(city);
				}
			}
			curC.close();
			for (int j = 0; j < cities.size(); j++) {
				// Districts are matched on city_name alone, so two provinces with a city of the
				// same name receive the same district list.
				String sqlD = "SELECT DISTINCT area_name FROM ShopArea WHERE city_name = ?";
				Cursor curD = db.rawQuery(sqlD, new String[] { String.valueOf(cities.get(j).city) });
				List<Province.District> districts = null;
				if (curD != null && curD.getCount() > 0) {
					districts = new ArrayList<Province.District>();
					for (curD.moveToFirst(); !curD.isAfterLast(); curD.moveToNext()) {
						Province.District district = provinces.get(i).new District();
						district.district = curD.getString(curD.getColumnIndex("area_name"));
						districts.add(district);
					}
				}
				curD.close();
				// A city whose query finds no districts keeps null, not an empty list.
				cities.get(j).districts = districts;
			}
			provinces.get(i).cities = cities;
		}
		// No cursor is left open, but db itself is not closed here.
		return provinces;
	}

	public void addHomeTabBar(List<HomeTabBar> homeTabBars) {
		// Existing rows are deleted before the new list is inserted, so the table holds only the
		// last list given.
		db.delete("HomeTabBar", null, null);
		// homeTabBars must be non-null; an empty list leaves the table empty.
		for (HomeTabBar homeTabBar : homeTabBars) {
			ContentValues values = new ContentValues();
            values.put("AndroidClass", homeTabBar.getAndroidClass());
            values.put("ItemName", homeTabBar.getItemName());
            values.put("LinkTo", homeTabBar.getLinkTo());
            values.put("LinkType", homeTabBar.getLinkType());
            // The bean's MenuID goes into the MenuId column that queryHomeTabBar reads back.
            values.put("MenuId", homeTabBar.getMenuID());
            values.put("NeedLogin", homeTabBar.getNeedLogin());
            values.put("PicUrl", homeTabBar.getPicURL());
            values.put("Pressed", homeTabBar.getPressed());
            values.put("PressedColor", homeTabBar.getPressedColor());
            values.put("UnPressedColor", homeTabBar.getUnPressedColor());
            db.insert("HomeTabBar", null, values);
		}
		db.close();
	}

	public List<HomeTabBar> queryHomeTabBar() {
		// There is no ORDER BY, so rows come back in whatever order SQLite yields; null when the
		// table is empty.
		String sql = "select * from HomeTabBar";
		Cursor cursor = db.rawQuery(sql, null);
		List<HomeTabBar> homeTabBars = null;
		if (cursor != null && cursor.getCount() > 0) {
			homeTabBars = new ArrayList<HomeTabBar>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				HomeTabBar homeTabBar = new HomeTabBar();
				homeTabBar.setAndroidClass(cursor.getString(cursor.getColumnIndex("AndroidClass")));
				homeTabBar.setItemName(cursor.getString(cursor
						.getColumnIndex("ItemName")));
				homeTabBar.setLinkTo(cursor.getString(cursor.getColumnIndex("LinkTo")));
				homeTabBar.setLinkType(cursor.getString(cursor
						.getColumnIndex("LinkType")));
				homeTabBar.setMenuID(cursor.getString(cursor.getColumnIndex("MenuId")));
				homeTabBar.setNeedLogin(cursor.getString(cursor
						.getColumnIndex("NeedLogin")));
				homeTabBar.setPicURL(cursor.getString(cursor.getColumnIndex("PicUrl")));
				homeTabBar.setPressed(cursor.getString(cursor
						.getColumnIndex("Pressed")));
				homeTabBar.setPressedColor(cursor.getString(cursor
						.getColumnIndex("PressedColor")));
				homeTabBar.setUnPressedColor(cursor.getString(cursor
						.getColumnIndex("UnPressedColor")));
				homeTabBars.add(homeTabBar);
			}
		}
		cursor.close();
		db.close();
		return homeTabBars;
	}

	@Override
	public void closeDB() {
		// Closes db and refreshes isOpen so callers checking the flag see the closed state.
		db.close();
		this.isOpen = db.isOpen();
	}

}
