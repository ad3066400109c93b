/*
 * Reads lookup lists from the shared handle that BaseAssetDatabase opens, maps each row to a bean,
 * and rewrites the stored home tab bar rows. Each list reader runs one query, walks the cursor
 * from first to after-last, and returns null rather than an empty list when no rows come back.
 * Most methods close the shared handle when they finish, so one instance serves one such call.
 * getAreas and getProvinces leave the handle open, so they can run before a closing call on the
 * same instance.
 */
package com.zentaria.irecruit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zentaria.irecruit.bean.Area;
import com.zentaria.irecruit.bean.HomeTabBar;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TGraduation;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TTYSSHukouAddress;
import com.zentaria.irecruit.bean.TTYSSHukouType;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDao extends BaseAssetDatabase {

	private Context context;
	/**
	 * Records whether the handle was open right after construction; it is not updated when later
	 * methods close the handle.
	 */
	public boolean opened;

	/**
	 * The superclass constructor has already tried to open the handle, so opened reflects that
	 * attempt.
	 */
	public DictionaryDao(Context context) {
		super(context);
		this.context = context;
		opened = database.isOpen();
	}

	/**
	 * Returns leave reasons sorted by LRRank; only LRID and LRName are copied into each bean.
	 */
	public List<TLeaveReason> getLeaveReasons() {
		List<TLeaveReason> leaves = null;
		Cursor cursor = database.rawQuery("select * from TLeaveReason order by LRRank asc",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				leaves = new ArrayList<TLeaveReason>();
				// moveToFirst followed by moveToNext until isAfterLast visits each row exactly
				// once; the count check above keeps the loop to non-empty cursors.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TLeaveReason leave = new TLeaveReason();
					leave.setLRID(cursor.getString(cursor
							.getColumnIndex("LRID")));
					leave.setLRName(cursor.getString(cursor.getColumnIndex("LRName")));
					leaves.add(leave);
				}
			}
			cursor.close();
		}
		// Closes the shared handle even when no rows came back, so any later query on this
		// instance runs against a closed database.
		database.close();
		return leaves;
	}

	/**
	 * Returns relations ordered by TRTMRANK, copying the name and the id.
	 */
	public List<TRelationToMe> getRelationsToMe() {
		List<TRelationToMe> relations = null;
		Cursor cursor = database.rawQuery("select * from TRelationToMe order by TRTMRANK asc",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				relations = new ArrayList<TRelationToMe>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TRelationToMe relation = new TRelationToMe();
					relation.setTRTMNAME(cursor.getString(cursor
							.getColumnIndex("TRTMNAME")));
					relation.setTRTMID(cursor.getString(cursor.getColumnIndex("TRTMID")));
					relations.add(relation);
				}
			}
			cursor.close();
		}
		database.close();
		return relations;
	}

	/**
	 * Reads graduation levels from the TDegree table, ordered by TDRANK.
	 */
	public List<TGraduation> getGraduations() {
		List<TGraduation> graduations = null;
		Cursor cursor = database.rawQuery("select * from TDegree order by TDRANK asc ", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				graduations = new ArrayList<TGraduation>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TGraduation graduation = new TGraduation();
					graduation.setTDName(cursor.getString(cursor
							.getColumnIndex("TDNAME")));
					graduation.setTDId(cursor.getString(cursor.getColumnIndex("TDID")));
					graduations.add(graduation);
				}
			}
			cursor.close();
		}
		database.close();
		return graduations;
	}

	/**
	 * Returns marriage statuses ordered by TMSRANK; only the name and the id are kept.
	 */
	public List<TMarriageStatus> getMarriageStatuses() {
		List<TMarriageStatus> mss = null;
		Cursor cursor = database.rawQuery("select * from TMarriageStatus order by TMSRANK asc ",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				mss = new ArrayList<TMarriageStatus>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TMarriageStatus ms = new TMarriageStatus();
					ms.setTMSName(cursor.getString(cursor
							.getColumnIndex("TMSNAME")));
					ms.setTMSId(cursor.getString(cursor.getColumnIndex("TMSID")));
					mss.add(ms);
				}
			}
			cursor.close();
		}
		database.close();
		return mss;
	}

	/**
	 * Returns reasons for leaving the last job, ordered by TLWLRANK.
	 */
	public List<TLastWorkLeaveReason> getLastWorkLeaveReasons() {
		List<TLastWorkLeaveReason> reasons = null;
		Cursor cursor = database.rawQuery("select * from TLastWorkLeaveReason order by TLWLRANK asc ",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				reasons = new ArrayList<TLastWorkLeaveReason>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TLastWorkLeaveReason reason = new TLastWorkLeaveReason();
					reason.setTLWLRName(cursor.getString(cursor
							.getColumnIndex("TLWLRNAME")));
					reason.setTLWLRId(cursor.getString(cursor.getColumnIndex("TLWLRID")));
					reasons.add(reason);
				}
			}
			cursor.close();
		}
		database.close();
		return reasons;
	}
	
	/**
	 * TCommon holds several child lists keyed by TCTYPEID, and parentId, bound as a query
	 * argument, picks one of them. TCCHILDOrder is selected only for sorting and is not copied
	 * into the bean.
	 */
	public List<TCommonType> getCommonTypes(String parentId){
		Cursor cursor = database.rawQuery("select TCCHILDID,TCCHILDNAME,TCCHILDOrder from TCommon where TCTYPEID = ?  order by TCCHILDOrder asc ",
				new String[]{parentId});
		List<TCommonType> result = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = new ArrayList<TCommonType>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TCommonType type = new TCommonType();
					type.setTCCHILDID(cursor.getString(cursor.getColumnIndex("TCCHILDID")));
					type.setTCCHILDNAME(cursor.getString(cursor
							.getColumnIndex("TCCHILDNAME")));
					result.add(type);
				}
			}
			cursor.close();
		}
		database.close();
		return result;
	}
	
	/**
	 * DISTINCT on the number and name pair turns repeated ShopArea rows into one Area per city,
	 * and each Area gets false as its third constructor argument. Unlike the readers above, this
	 * method leaves the handle open.
	 */
	public List<Area> getAreas() {
		Cursor cursor = database.rawQuery("SELECT DISTINCT city_number, city_name FROM ShopArea", new String[]{});
		List<Area> result = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = new ArrayList<Area>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					Area area = new Area(
					cursor.getString(cursor.getColumnIndex("city_name")),
					cursor.getString(cursor.getColumnIndex("city_number")), false);
					result.add(area);
				}
			}
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Builds a province, city and district tree with one query for each parent at each level. For
	 * example, 2 provinces with 3 cities each cost 1 + 2 + 6 = 9 queries. The handle stays open
	 * afterwards.
	 */
	public List<Province> getProvinces() {
		Cursor cursor = database.rawQuery("SELECT DISTINCT province_name FROM ShopArea", new String[]{});
		List<Province> result = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = new ArrayList<Province>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					Province Province = new Province();
					Province.province = cursor.getString(cursor.getColumnIndex("province_name"));
					result.add(Province);
				}
			}
		}
		cursor.close();
		for (int i = 0; result != null && i < result.size(); i++) {
			// Cities are filtered by province name. City is an inner class, so each one is created
			// through its province instance.
			cursor = database.rawQuery("SELECT DISTINCT city_name FROM ShopArea WHERE province_name = ?", new String[]{result.get(i).province});
			List<Province.City> cityResult = null;
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cityResult = new ArrayList<Province.City>();
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						Province.City City = result.get(i).new City();
						City.city = cursor.getString(cursor.getColumnIndex("city_name"));
						cityResult.add(City);
					}
				}
			}
			cursor.close();
			for (int j = 0; j < cityResult.size(); j++) {
				// Districts are matched by city name alone, so a city name that appears in two
				// provinces gets the districts of both.
				cursor = database.rawQuery("SELECT DISTINCT area_name FROM ShopArea WHERE city_name = ?", new String[]{cityResult.get(j).city});
				List<Province.District> districtResult = null;
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						districtResult = new ArrayList<Province.District>();
						for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
							Province.District district = result.get(i).new District();
							district.district = cursor.getString(cursor.getColumnIndex("area_name"));
							districtResult.add(district);
						}
					}
				}
				cursor.close();
				// districts stays null for a city that has no area_name rows.
				cityResult.get(j).districts = districtResult;
			}
			result.get(i).cities = cityResult;
		}
		return result;
	}
	
	/**
	 * Replaces the whole table: every row is deleted first, then one row is inserted per bar, so
	 * an empty list leaves the table empty. The inserts run one at a time with no surrounding
	 * transaction, and the handle is closed at the end.
	 */
	public void saveHomeTabBars(List<HomeTabBar> bars){
		database.delete("HomeTabBar", null, null);
		for (HomeTabBar bar : bars) {
			ContentValues values = new ContentValues();
			values.put("AndroidClass", bar.getAndroidClass());
			values.put("ItemName",bar.getItemName());
			values.put("LinkTo", bar.getLinkTo());
			values.put("LinkType",bar.getLinkType());
			values.put("MenuId", bar.getMenuID());
			values.put("NeedLogin", bar.getNeedLogin());
			values.put("PicUrl", bar.getPicURL());
			values.put("Pressed", bar.getPressed());
			values.put("PressedColor", bar.getPressedColor());
			values.put("UnPressedColor", bar.getUnPressedColor());
			database.insert("HomeTabBar", null, values);
		}
		database.close();
	}
	
	/**
	 * Reads every stored tab bar. The query has no ORDER BY, so row order is whatever SQLite
	 * returns. The result is null when the table is empty.
	 */
	public List<HomeTabBar> getHomeTabBars(){
		List<HomeTabBar> result = null;
		Cursor cursor = database.rawQuery("select * from HomeTabBar", null);
		if (cursor != null && cursor.getCount() > 0) {
			result = new ArrayList<HomeTabBar>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				HomeTabBar bar = new HomeTabBar();
				bar.setAndroidClass(cursor.getString(cursor.getColumnIndex("AndroidClass")));
				bar.setItemName(cursor.getString(cursor.getColumnIndex("ItemName")));
				bar.setLinkTo(cursor.getString(cursor.getColumnIndex("LinkTo")));
				bar.setLinkType(cursor.getString(cursor.getColumnIndex("LinkType")));
				bar.setMenuID(cursor.getString(cursor.getColumnIndex("MenuId")));
				bar.setNeedLogin(cursor.getString(cursor.getColumnIndex("NeedLogin")));
				bar.setPicURL(cursor.getString(cursor.getColumnIndex("PicUrl")));
				bar.setPressed(cursor.getString(cursor.getColumnIndex("Pressed")));
				bar.setPressedColor(cursor.getString(cursor.getColumnIndex("PressedColor")));
				bar.setUnPressedColor(cursor.getString(cursor.getColumnIndex("UnPressedColor")));
				result.add(bar);
			}
		}
		cursor.close();
		database.close();
		return result;
	}
	
	/**
	 * Returns hukou address options ordered by TARANK, copying TANAME and TAID.
	 */
	public List<TTYSSHukouAddress> getHukouAddresses() {
		List<TTYSSHukouAddress> addresses = null;
		Cursor cursor = database.rawQuery("select * from TTYSSHukouAddress order by TARANK asc ",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				addresses = new ArrayList<TTYSSHukouAddress>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TTYSSHukouAddress a = new TTYSSHukouAddress();
					a.setTAName(cursor
							.getString(cursor.getColumnIndex("TANAME")));
					a.setTAId(cursor.getString(cursor.getColumnIndex("TAID")));
					addresses.add(a);
				}
			}
			cursor.close();
		}
		database.close();
		return addresses;
	}
	
	/**
	 * Returns hukou type options ordered by TTRANK, copying TTNAME and TTID.
	 */
	public List<TTYSSHukouType> getHukouTypes(){
		List<TTYSSHukouType> types = null;
		Cursor cursor = database.rawQuery("select * from TTYSSHukouType order by TTRANK asc ",
				null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				types = new ArrayList<TTYSSHukouType>();
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					TTYSSHukouType type = new TTYSSHukouType();
					type.setTTName(cursor.getString(cursor
							.getColumnIndex("TTNAME")));
					type.setTTId(cursor.getString(cursor.getColumnIndex("TTID")));
					types.add(type);
				}
			}
			cursor.close();
		}
		database.close();
		return types;
	}

}
