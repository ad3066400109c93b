/*
 * Keeps the app's local SQLite copies of lookup lists, menu definitions, tab bars, an image cache
 * and a shop area table, and turns their rows into the beans the screens use. Sync entries arrive
 * as CheckDbUpdate objects whose getDataSupport payload is cast to the bean for the table. Each
 * non-empty update method reads getExecuteType: type 1 deletes the row by key and reinserts it,
 * and type 3 only inserts. Menu reads join TMenuGuide to itself or to TMenuGroup and fold runs of
 * rows that share a group or parent into one view item, so their ORDER BY clauses must keep those
 * rows next to each other.
 */
package com.zentaria.irecruit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zentaria.irecruit.app.AppPreferences;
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
import com.zentaria.irecruit.bean.TTYSSHukouAddress;
import com.zentaria.irecruit.bean.TTYSSHukouType;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's local SQLite tables through the inherited readableDatabase handle,
 * which also carries every insert, update and delete. Most methods close that handle before
 * returning; queryMenuGuide, getAreas and getProvinces leave it open. List queries return null
 * when nothing matches, except queryAllFunctions and queryMenus, which return an empty list.
 */
public class LocalDatabaseDao extends BaseDbHelper {
	
	/**
	 * Used only by saveMenuGuideList, which passes it to AppPreferences.isLogin when it decides
	 * which state to store for a menu row.
	 */
	private Context context;
	/**
	 * Snapshot of whether the handle is open. It is set in the constructor and refreshed only by
	 * closeDatabase and queryLeaveMainTypes. Every other method that closes the handle leaves it
	 * unchanged, so it can still read true after such a call.
	 */
	public boolean dbOpen;
	/**
	 * Keeps the context for the later login check, then records the handle's open state just after
	 * the superclass constructor. readableDatabase must already be assigned by then, because it is
	 * read right away.
	 */
	public LocalDatabaseDao(Context context) {
		super(context);
		this.context = context;
		dbOpen = this.readableDatabase.isOpen();
	}
	/**
	 * Removes the notice row whose TNIID equals the payload's id, then closes the handle. A null
	 * update or a null payload returns before any database work, so the handle stays open in those
	 * cases. The other non-empty delete methods follow the same guard, delete-by-key and close
	 * sequence, but deleteLeaveMainType and deleteLastWorkLeaveReason check only the update
	 * object.
	 */
	@Override
	protected void deleteNoticeInfo(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TNoticeInfo obj = (TNoticeInfo)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TNoticeInfo", "TNIID =? ", new String[]{obj.getId()});
		this.readableDatabase.close();
	}

	@Override
	protected void updateCommonType(CheckDbUpdate dbUpdate) {
		
	}

	@Override
	protected void deleteGjjTransfer(CheckDbUpdate dbUpdate) {
		
	}

	@Override
	protected void deleteFactory(CheckDbUpdate dbUpdate) {
		
	}

	/**
	 * Keyed on TRTMID. updateRelationToMe deletes by the same column before it reinserts, and
	 * getRelations reads that column back as the id.
	 */
	@Override
	protected void deleteRelationToMe(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TRelationToMe obj = (TRelationToMe)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TRelationToMe", "TRTMID =? ", new String[]{obj.getTRTMID()});
		this.readableDatabase.close();
	}

	/**
	 * Deletes only the one TMenuGuide row with this MenuID. Child rows whose MenuPID points at it
	 * stay in the table. Queries that join on a.MenuPID = b.MenuID then find no parent row for
	 * them and stop returning them.
	 */
	@Override
	protected void deleteMenuGuide(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TMenuGuide obj = (TMenuGuide)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TMenuGuide", "MenuID =? ", new String[]{obj.getMenuID()});
		this.readableDatabase.close();
	}

	/**
	 * Keyed on TMSID, which is also the first column insertMarriageStatus binds.
	 */
	@Override
	protected void deleteMarriageStatus(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TMarriageStatus obj = (TMarriageStatus)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TMarriageStatus", "TMSID =? ", new String[]{obj.getTMSId()});
		this.readableDatabase.close();
	}

	@Override
	protected void deleteLegalPerson(CheckDbUpdate dbUpdate) {
		
	}

	/**
	 * Removes by LTDID alone. queryLeaveTypeDetails filters by LRID, so the removed detail drops
	 * out of whichever LRID list it belonged to.
	 */
	@Override
	protected void deleteLeaveTypeDetail(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TLeaveTypeDetail obj = (TLeaveTypeDetail)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TLeaveTypeDetail", "LTDID =? ", new String[]{obj.getLTDID()});
		this.readableDatabase.close();
	}

	/**
	 * Keyed on LSTID only. The FID and LMTID columns that queryLeaveSubTypes filters on play no
	 * part in the match, so every row with that LSTID is removed, whatever its parent type.
	 */
	@Override
	protected void deleteLeaveSubType(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TLeaveSubType obj = (TLeaveSubType)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TLeaveSubType", "LSTID =? ", new String[]{obj.getLSTID()});
		this.readableDatabase.close();
	}

	/**
	 * Deletes only the TLeaveReason row. TLeaveTypeDetail rows with the same LRID are not touched,
	 * so queryLeaveTypeDetails still returns them for that id.
	 */
	@Override
	protected void deleteLeaveReason(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		TLeaveReason obj = (TLeaveReason)dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		this.readableDatabase.delete("TLeaveReason", "LRID =? ", new String[]{obj.getLRID()});
		this.readableDatabase.close();
	}

	/**
	 * Matches on LMTID only. If several FID values share one LMTID, every one of those rows is
	 * removed.
	 */
	@Override
	protected void deleteLeaveMainType(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLeaveMainType obj = (TLeaveMainType)dbUpdate.getDataSupport();
			this.readableDatabase.delete("TLeaveMainType", "LMTID =? ", new String[]{obj.getLMTID()});
			this.readableDatabase.close();
		}
	}

	/**
	 * Keyed on TLWLRID, the first column insertLastWorkLeaveReason binds.
	 */
	@Override
	protected void deleteLastWorkLeaveReason(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLastWorkLeaveReason obj = (TLastWorkLeaveReason)dbUpdate.getDataSupport();
			this.readableDatabase.delete("TLastWorkLeaveReason", "TLWLRID =? ", new String[]{obj.getTLWLRId()});
			this.readableDatabase.close();
		}
	}

	@Override
	protected void deleteGraduation(CheckDbUpdate dbUpdate) {
		if(dbUpdate!=null){
			TGraduation obj = (TGraduation)dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			// TGraduation rows live in the TDegree table, keyed by TDID. insertGraduation and
			// getGraduations use the same table.
			this.readableDatabase.delete("TDegree", "TDID =? ", new String[]{obj.getTDId()});
			this.readableDatabase.close();
		}
	}

	@Override
	protected void deleteCommonType(CheckDbUpdate dbUpdate) {
		
	}

	/**
	 * Execute type 1 deletes the row by LTDID and then calls insertLeaveTypeDetail, so an existing
	 * row is replaced rather than duplicated. Type 3 inserts without deleting, and any other type
	 * does nothing. The delete runs outside the insert's transaction, so if the insert then fails
	 * the old row is already gone. Unlike the delete methods, this path leaves the handle open.
	 */
	@Override
	protected void updateLeaveTypeDetail(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLeaveTypeDetail obj = (TLeaveTypeDetail) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TLeaveTypeDetail", "LTDID =? ", new String[]{obj.getLTDID()});
				insertLeaveTypeDetail(dbUpdate);
				break;
			case 3:
				insertLeaveTypeDetail(dbUpdate);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Compiles a four-column INSERT and binds the payload by position: LRID, LTDID, LTDNAME, then
	 * LRANK as a long. The statement is compiled before the try, so a compile error reaches the
	 * caller. Anything thrown while binding or executing is printed and swallowed, including the
	 * IllegalArgumentException Android's bindString raises for a null value. The finally block
	 * always marks the transaction successful and ends it, so the caller gets no sign of whether a
	 * row was written.
	 */
	protected void insertLeaveTypeDetail(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TLeaveTypeDetail obj = (TLeaveTypeDetail) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("INSERT INTO ");
			buffer.append("TLeaveTypeDetail");
			buffer.append(" (LRID,LTDID ,LTDNAME,LRank"); 
			buffer.append(") values (?,?,?,?) "); 
			SQLiteStatement statement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				statement.bindString(1, obj.getLRID());
				statement.bindString(2, obj.getLTDID());
				statement.bindString(3, obj.getLTDNAME());
				// Long.valueOf turns the rank into the number bound for LRank. If that conversion
				// throws, nothing is inserted and the exception goes to the catch below.
				statement.bindLong(4, Long.valueOf(obj.getLRANK()));
				statement.executeInsert();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				statement.clearBindings();
				statement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}

	@Override
	protected void updateLegalPerson(CheckDbUpdate dbUpdate) {
		
	}

	/**
	 * Same dispatch as updateLeaveTypeDetail, keyed on LSTID. Type 1 replaces the row, type 3 adds
	 * one, and other types are ignored.
	 */
	@Override
	protected void updateLeaveSubType(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLeaveSubType obj = (TLeaveSubType) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TLeaveSubType", "LSTID =? ", new String[]{obj.getLSTID()});
				insertLeaveSubType(dbUpdate);
				break;
			case 3:
				insertLeaveSubType(dbUpdate);
			default:
				break;
			}
		}
	}
	
	/**
	 * Binds FID, LMTID, LSTID and LSTNAME in that order. Rows stored with an empty FID are the
	 * ones queryLeaveSubTypes returns for every FID. The FID written here therefore decides
	 * whether the subtype is shared or belongs to a single FID.
	 */
	protected void insertLeaveSubType(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TLeaveSubType obj = (TLeaveSubType) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TLeaveSubType");
			buffer.append(" (FID,LMTID ,LSTID,LSTNAME"); 
			buffer.append(") values (?,?,?,?) "); 
			SQLiteStatement statement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				statement.bindString(1, obj.getFID());
				statement.bindString(2, obj.getLMTID());
				statement.bindString(3, obj.getLSTID());
				statement.bindString(4, obj.getLSTNAME());
				statement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				statement.clearBindings();
				statement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}

	/**
	 * Type 1 replaces the TLeaveReason row by LRID. Its TLeaveTypeDetail rows are left in place
	 * and stay linked, because the LRID is written back unchanged.
	 */
	@Override
	protected void updateLeaveReason(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLeaveReason obj = (TLeaveReason) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TLeaveReason", "LRID =? ", new String[]{obj.getLRID()});
				insertLeaveReason(dbUpdate);
				break;
			case 3:
				insertLeaveReason(dbUpdate);
			default:
				break;
			}
		}
	}
	
	/**
	 * LRRank is bound as a string, and getLeaveReasons orders by it. Whether ranks sort as numbers
	 * or as text depends on the type the schema declares for that column.
	 */
	protected void insertLeaveReason(CheckDbUpdate dbUpdate){
		if(dbUpdate == null){
			return;
		}
		TLeaveReason obj = (TLeaveReason) dbUpdate.getDataSupport();
		if(obj == null){
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("insert into ");
		buffer.append("TLeaveReason");
		buffer.append(" (LRID,LRName , LRRank");
		buffer.append(") values (?,?,?) ");
		SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
		try {
			readableDatabase.beginTransaction();
			sQLiteStatement.bindString(1, obj.getLRID());
			sQLiteStatement.bindString(2, obj.getLRName());
			sQLiteStatement.bindString(3, obj.getLRRank());
			sQLiteStatement.execute();
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			sQLiteStatement.clearBindings();
			sQLiteStatement.close();
			readableDatabase.setTransactionSuccessful();
			readableDatabase.endTransaction();
		}
	}

	/**
	 * On type 1, every row with the payload's LMTID is deleted, whatever its FID, and then the
	 * single new row is inserted.
	 */
	@Override
	protected void updateLeaveMainType(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLeaveMainType obj = (TLeaveMainType) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TLeaveMainType", "LMTID =? ", new String[]{obj.getLMTID()});
				insertLeaveMainType(dbUpdate);
				break;
			case 3:
				insertLeaveMainType(dbUpdate);
			default:
				break;
			}
		}
	}
	
	/**
	 * Writes FID, LMTID, LMTName, LMTDESC and LMTRANKID. LMTUNIT is not bound, but
	 * queryLeaveMainTypes reads that column back, so rows written here get no LMTUNIT value from
	 * this statement.
	 */
	protected void insertLeaveMainType(CheckDbUpdate dbUpdate){
		TLeaveMainType obj = (TLeaveMainType) dbUpdate.getDataSupport();
		StringBuffer buffer = new StringBuffer();
		buffer.append("insert into ");
		buffer.append("TLeaveMainType");
		buffer.append(" (FID,LMTID , LMTName ,LMTDESC ,LMTRANKID"); 
		buffer.append(") values (?,?,?,?,?) ");
		SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
		try {
			readableDatabase.beginTransaction();
			sQLiteStatement.bindString(1, obj.getFID());
			sQLiteStatement.bindString(2, obj.getLMTID());
			sQLiteStatement.bindString(3, obj.getLMTName());
			sQLiteStatement.bindString(4, obj.getLMTDESC());
			sQLiteStatement.bindString(5, obj.getLMTRANKID());
			sQLiteStatement.execute();
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			sQLiteStatement.clearBindings();
			sQLiteStatement.close();
			readableDatabase.setTransactionSuccessful();
			readableDatabase.endTransaction();
		}
	}

	/**
	 * Same replace-or-add dispatch as the other update methods, keyed on TLWLRID.
	 */
	@Override
	protected void updateLastWorkLeaveReason(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TLastWorkLeaveReason obj = (TLastWorkLeaveReason) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TLastWorkLeaveReason", "TLWLRID =? ", new String[]{obj.getTLWLRId()});
				insertLastWorkLeaveReason(dbUpdate);
				break;
			case 3:
				insertLastWorkLeaveReason(dbUpdate);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Binds id, name and rank in that order. getLastWorkLeaveReasons sorts on the TLWLRANK value
	 * bound third.
	 */
	protected void insertLastWorkLeaveReason(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TLastWorkLeaveReason obj = (TLastWorkLeaveReason) dbUpdate.getDataSupport();
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TLastWorkLeaveReason");
			buffer.append(" (TLWLRID,TLWLRNAME , TLWLRANK ");
			buffer.append(") values (?,?,?) ");
			SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				sQLiteStatement.bindString(1, obj.getTLWLRId());
				sQLiteStatement.bindString(2, obj.getTLWLRName());
				sQLiteStatement.bindString(3, obj.getTLWLRank());
				sQLiteStatement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				sQLiteStatement.clearBindings();
				sQLiteStatement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}

	@Override
	protected void updateGjjTransfer(CheckDbUpdate dbUpdate) {
		
	}

	@Override
	protected void updateFactory(CheckDbUpdate dbUpdate) {
		
	}

	/**
	 * Uses an if chain instead of a switch, with the same rule. Type 1 deletes from TDegree by
	 * TDID and then reinserts, and type 3 only inserts.
	 */
	@Override
	protected void updateGraduation(CheckDbUpdate dbUpdate) {
		if(dbUpdate!=null){
			TGraduation obj = (TGraduation) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			if(updateType == 1){
				this.readableDatabase.delete("TDegree", "TDID =? ", new String[]{obj.getTDId()});
				insertGraduation(dbUpdate);
			}else if(updateType == 3){
				insertGraduation(dbUpdate);
			}
		}
	}
	/**
	 * Writes to TDegree, the table getGraduations reads, binding TDID, TDNAME and TDRANK.
	 */
	protected void insertGraduation(CheckDbUpdate dbUpdate){
		if(dbUpdate!=null){
			TGraduation obj = (TGraduation) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TDegree");
			buffer.append(" (TDID,TDNAME , TDRANK ");
			buffer.append(") values (?,?,?) ");
			SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				sQLiteStatement.bindString(1, obj.getTDId());
				sQLiteStatement.bindString(2, obj.getTDName());
				sQLiteStatement.bindString(3, obj.getTDRank());
				sQLiteStatement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				sQLiteStatement.clearBindings();
				sQLiteStatement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}

	@Override
	protected void deleteSbTransfer(CheckDbUpdate dbUpdate) {
		
	}
	@Override
	protected void deleteResidenceType(CheckDbUpdate dbUpdate) {
		
	}
	/**
	 * Replaces the row by TMSID on type 1 or adds it on type 3. The handle stays open afterwards.
	 */
	@Override
	protected void updateMarriageStatus(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TMarriageStatus obj = (TMarriageStatus) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TMarriageStatus", "TMSID =? ", new String[]{obj.getTMSId()});
				insertMarriageStatus(dbUpdate);
				break;
			case 3:
				insertMarriageStatus(dbUpdate);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Binds id, name and rank. getMarriageStatuses sorts on the TMSRANK value.
	 */
	protected void insertMarriageStatus(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TMarriageStatus obj = (TMarriageStatus) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TMarriageStatus");
			buffer.append(" (TMSID,TMSNAME ,TMSRANK");
			buffer.append(") values (?,?,?) ");
			SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				sQLiteStatement.bindString(1, obj.getTMSId());
				sQLiteStatement.bindString(2, obj.getTMSName());
				sQLiteStatement.bindString(3, obj.getTMSRank());
				sQLiteStatement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				sQLiteStatement.clearBindings();
				sQLiteStatement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}
	/**
	 * Reinsertion goes through insertRelation, which writes the same TRTMID key that was just
	 * deleted.
	 */
	@Override
	protected void updateRelationToMe(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TRelationToMe obj = (TRelationToMe) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TRelationToMe", "TRTMID =? ", new String[]{obj.getTRTMID()});
				insertRelation(dbUpdate);
				break;
			case 3:
				insertRelation(dbUpdate);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * TRTMRANK is bound third. getRelations sorts by that column.
	 */
	protected void insertRelation(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TRelationToMe obj = (TRelationToMe) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TRelationToMe");
			buffer.append(" (TRTMID,TRTMNAME , TRTMRANK ");
			buffer.append(") values (?,?,?) ");
			SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				sQLiteStatement.bindString(1, obj.getTRTMID());
				sQLiteStatement.bindString(2, obj.getTRTMNAME());
				sQLiteStatement.bindString(3, obj.getTRTMRANK());
				sQLiteStatement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				sQLiteStatement.clearBindings();
				sQLiteStatement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}

	/**
	 * Replaces or adds one TMenuGuide row, apart from the full rewrite saveMenuGuideList does. A
	 * row replaced here loses any MGISOWNER and MGOWNERORDER values updateGroupOrder had written,
	 * because this INSERT does not set them. queryApplyInfoResults then no longer finds the row in
	 * its group.
	 */
	@Override
	protected void updateMenuGuide(CheckDbUpdate dbUpdate) {
		if(dbUpdate != null){
			TMenuGuide obj = (TMenuGuide) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			int updateType = dbUpdate.getExecuteType();
			switch (updateType) {
			case 1:
				this.readableDatabase.delete("TMenuGuide", "MenuID =? ", new String[]{obj.getMenuID()});
				insertMenuGuide(dbUpdate);
				break;
			case 3:
				insertMenuGuide(dbUpdate);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * MenuOrder is bound as a long and every other field as text. IsValidate is not in the column
	 * list, so a row written here gets no IsValidate value from this statement. saveMenuGuideList
	 * does write that column, and the grid queries read it back.
	 */
	protected void insertMenuGuide(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TMenuGuide obj = (TMenuGuide) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("INSERT INTO ");
			buffer.append("TMenuGuide");
			// Bind positions follow this column list, from MenuID at 1 to WebURL at 10.
			// Reordering either list means reordering the other.
			buffer.append("(MenuID,MenuName ,MenuPID,ClassName,MenuOrder,IconName,MenuState,GroupID,MenuType, WebURL");
			buffer.append(") VALUES ") ;     
			buffer.append("( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			SQLiteStatement statement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				statement.bindString(1, obj.getMenuID());
				statement.bindString(2, obj.getMenuName());
				statement.bindString(3, obj.getMenuPID());
				statement.bindString(4, obj.getClassName());
				statement.bindLong(5, obj.getMenuOrder());
				statement.bindString(6, obj.getIconName());
				statement.bindString(7, obj.getMenuState());
				statement.bindString(8, obj.getGroupID());
				statement.bindString(9, obj.getMenuType());
				statement.bindString(10, obj.getWebURL());
				statement.executeInsert();   
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				statement.clearBindings();
				statement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}
	@Override
	protected void updateResidenceType(CheckDbUpdate dbUpdate) {
		
	}
	@Override
	protected void updateSbTransfer(CheckDbUpdate dbUpdate) {
		
	}
	/**
	 * The payload is held in a local only to read its id for the delete. insertNotice fetches it
	 * again from dbUpdate.
	 */
	@Override
	protected void updateNoticeInfo(CheckDbUpdate dbUpdate) {
		if(dbUpdate == null){
			return;
		}
		final TNoticeInfo noticeInfo = (TNoticeInfo) dbUpdate.getDataSupport();
		if(noticeInfo == null){
			return;
		}
		int updateType = dbUpdate.getExecuteType();
		switch (updateType) {
		case 1:
			this.readableDatabase.delete("TNoticeInfo", "TNIID =? ", new String[]{noticeInfo.getId()});
			insertNotice(dbUpdate);
			break;
		case 3:
			insertNotice(dbUpdate);
			break;
		default:
			break;
		}
	}
	/**
	 * Writes TNIID, TNITYPE and TNICONTENT. queryNoticeInfo later reads back only the content.
	 */
	protected void insertNotice(CheckDbUpdate dbUpdate){
		if(dbUpdate != null){
			TNoticeInfo obj = (TNoticeInfo) dbUpdate.getDataSupport();
			if(obj == null){
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("insert into ");
			buffer.append("TNoticeInfo");
			buffer.append(" (TNIID,TNITYPE , TNICONTENT ");
			buffer.append(") values (?,?,?) ");
			SQLiteStatement sQLiteStatement = readableDatabase.compileStatement(buffer.toString());
			try {
				readableDatabase.beginTransaction();
				sQLiteStatement.bindString(1, obj.getId());
				sQLiteStatement.bindString(2, obj.getType());
				sQLiteStatement.bindString(3, obj.getContent());
				sQLiteStatement.execute();
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				sQLiteStatement.clearBindings();
				sQLiteStatement.close();
				readableDatabase.setTransactionSuccessful();
				readableDatabase.endTransaction();
			}
		}
	}
	/**
	 * Closes the shared handle, then copies the handle's own isOpen result into dbOpen instead of
	 * assuming false.
	 */
	@Override
	public void closeDatabase(){
		this.readableDatabase.close();
		this.dbOpen = this.readableDatabase.isOpen();
	}
	/**
	 * Writes every matching row into the same TFactory, so when several rows share a TID the last
	 * row's values are returned. For example, rows (7, A) then (7, B) give a factory named B. The
	 * result is null when no row matches.
	 */
	@Override
	public TFactory queryFactory(String factoryID){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TFactory where  TID= ? ", new String[]{factoryID});
		TFactory gridViewItemInfo = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				gridViewItemInfo = new TFactory();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					gridViewItemInfo.setTid(cursor.getString(cursor.getColumnIndex("TID")));
					gridViewItemInfo.setTfname(cursor.getString(cursor.getColumnIndex("TFNAME")));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return gridViewItemInfo;
	}
	/**
	 * 公积金处理方式：该组合只可转移，其余可提取或转移
	 */
	@Override
	public List<TGJJTransfer> queryGjjTransfers(String lpid, String rtid){
		// Builds the options in memory without touching the database or closing the handle. Both
		// strings must match exactly. lpid "4080" with rtid "5594" gives one entry with gjjid "0".
		// "4080" with any other rtid, or a null on either side, gives two entries: gjjid "1"
		// first, then "0". Every entry carries the caller's lpid and rtid, and the list is never
		// empty.
		List<TGJJTransfer> list = new ArrayList<TGJJTransfer>();
		if(TextUtils.equals(lpid, "4080") && TextUtils.equals(rtid, "5594")){
			TGJJTransfer transfer = new TGJJTransfer();
			transfer.setGjjid("0");
			transfer.setGjjname("转移");
			transfer.setLpid(lpid);
			transfer.setRtid(rtid);
			list.add(transfer);
			return list;
		}
		TGJJTransfer extract = new TGJJTransfer();
		extract.setGjjid("1");
		extract.setGjjname("提取");
		extract.setLpid(lpid);
		extract.setRtid(rtid);
		list.add(extract);
		TGJJTransfer transfer = new TGJJTransfer();
		transfer.setGjjid("0");
		transfer.setGjjname("转移");
		transfer.setLpid(lpid);
		transfer.setRtid(rtid);
		list.add(transfer);
		return list;
	}
	/** 
	 * @Description:查询NoticeInfo
	 * @param tniid
	 * @return
	 */
	@Override
	public List<TNoticeInfo> queryNoticeInfo(String tniid){
		// Each returned notice takes its id from the tniid argument and its content from
		// TNICONTENT. TNITYPE is not read, so the type is left unset. Null is returned when no row
		// has that id.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TNoticeInfo where  TNIID= ?", new String[]{tniid});
		List<TNoticeInfo> gridViewItemInfo = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				gridViewItemInfo = new ArrayList<TNoticeInfo>();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					TNoticeInfo areaInfo = new TNoticeInfo();
					areaInfo.setId(tniid);
					areaInfo.setContent(cursor.getString(cursor.getColumnIndex("TNICONTENT")));
					gridViewItemInfo.add(areaInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return gridViewItemInfo;
	}
	
	/**
	 * Returns name and id in TRTMRANK order. The rank is used only for sorting and is not copied
	 * to the beans. An empty table gives null, not an empty list.
	 */
	public List<TRelationToMe> getRelations(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TRelationToMe order by TRTMRANK asc", null);
		List<TRelationToMe> gridViewItemInfo = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				gridViewItemInfo = new ArrayList<TRelationToMe>();
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					TRelationToMe areaInfo = new TRelationToMe();
					areaInfo.setTRTMNAME(cursor.getString(cursor.getColumnIndex("TRTMNAME")));
					areaInfo.setTRTMID(cursor.getString(cursor.getColumnIndex("TRTMID")));
					gridViewItemInfo.add(areaInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return gridViewItemInfo;
	}
	
	/**
	 * Overwrites clazz on each row, so with duplicate MenuIDs the last row's ClassName wins. No
	 * row, or a null column, gives null.
	 */
	@Override
	public String queryClassName(String menuId){
		Cursor cursor = this.readableDatabase.rawQuery("select ClassName from TMenuGuide where  MenuID=?", new String[]{menuId});
		String clazz = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					clazz = cursor.getString(cursor.getColumnIndex("ClassName"));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return clazz;
	}
	/**
	 * Reads the TDegree table that insertGraduation fills, sorted by TDRANK. Only name and id are
	 * copied.
	 */
	public List<TGraduation> getGraduations(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TDegree order by TDRANK asc ", null);
		List<TGraduation> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TGraduation>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TGraduation graduationInfo = new TGraduation();
					graduationInfo.setTDName(cursor.getString(cursor.getColumnIndex("TDNAME")));
					graduationInfo.setTDId(cursor.getString(cursor.getColumnIndex("TDID")));
					list.add(graduationInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}

	/**
	 * Sorted by TMSRANK. Only name and id reach the beans, and an empty table gives null.
	 */
	public List<TMarriageStatus> getMarriageStatuses(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMarriageStatus order by TMSRANK asc ", null);
		List<TMarriageStatus> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TMarriageStatus>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TMarriageStatus graduationInfo = new TMarriageStatus();
					graduationInfo.setTMSName(cursor.getString(cursor.getColumnIndex("TMSNAME")));
					graduationInfo.setTMSId(cursor.getString(cursor.getColumnIndex("TMSID")));
					list.add(graduationInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Sorted by TLWLRANK. Only name and id reach the beans, and an empty table gives null.
	 */
	public List<TLastWorkLeaveReason> getLastWorkLeaveReasons(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLastWorkLeaveReason order by TLWLRANK asc ", null);
		List<TLastWorkLeaveReason> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLastWorkLeaveReason>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLastWorkLeaveReason graduationInfo = new TLastWorkLeaveReason();
					graduationInfo.setTLWLRName(cursor.getString(cursor.getColumnIndex("TLWLRNAME")));
					graduationInfo.setTLWLRId(cursor.getString(cursor.getColumnIndex("TLWLRID")));
					list.add(graduationInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * 查询大类别 FID = ? 或 FID = '' 的 TLeaveMainType 按LMTRANKID 排序
	 * */
	@Override
	public List<TLeaveMainType> queryLeaveMainTypes(String fid){
		// Rows stored with an empty-string FID match every fid, so they appear with the
		// fid-specific ones, all sorted together by LMTRANKID. A NULL FID matches neither test.
		// For example, rows with FID "", "A" and "B", queried with "A", return the "" and "A"
		// rows. LMTRANKID is used only to sort and is not copied to the beans.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLeaveMainType where  FID= ?  or  FID = '' order by LMTRANKID asc", new String[]{fid});
		List<TLeaveMainType> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLeaveMainType>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLeaveMainType leaveMainTypeInfo = new TLeaveMainType();
					leaveMainTypeInfo.setFID(cursor.getString(cursor.getColumnIndex("FID")));
					leaveMainTypeInfo.setLMTID(cursor.getString(cursor.getColumnIndex("LMTID")));
					leaveMainTypeInfo.setLMTName(cursor.getString(cursor.getColumnIndex("LMTName")));
					leaveMainTypeInfo.setLMTDESC(cursor.getString(cursor.getColumnIndex("LMTDESC")));
					leaveMainTypeInfo.setLMTUNIT(cursor.getString(cursor.getColumnIndex("LMTUNIT")));
					list.add(leaveMainTypeInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		this.dbOpen = this.readableDatabase.isOpen();
		return list;
	}
	/**
	 *FID 与大类别 FID 一致（或为空）  LMTID 与大类别 LMTID 一致
	 * */
	@Override
	public List<TLeaveSubType> queryLeaveSubTypes(String leaveFid,String leaveId){
		// The parentheses matter. The LMTID test applies to both FID cases, so the result is the
		// subtypes of leaveId that are either shared (empty FID) or specific to leaveFid. Without
		// them AND would bind tighter than OR, and every empty-FID row of any main type would come
		// back. No ORDER BY is given.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLeaveSubType where  ( FID = ?  or FID = '')  and  LMTID= ?",
				new String[]{leaveFid,leaveId});
		List<TLeaveSubType> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLeaveSubType>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLeaveSubType leaveSubTypeInfo = new TLeaveSubType();
					leaveSubTypeInfo.setFID(cursor.getString(cursor.getColumnIndex("FID")));
					leaveSubTypeInfo.setLMTID(cursor.getString(cursor.getColumnIndex("LMTID")));
					leaveSubTypeInfo.setLSTID(cursor.getString(cursor.getColumnIndex("LSTID")));
					leaveSubTypeInfo.setLSTNAME(cursor.getString(cursor.getColumnIndex("LSTNAME")));
					leaveSubTypeInfo.setLSTUNIT(cursor.getString(cursor.getColumnIndex("LSTUNIT")));
					list.add(leaveSubTypeInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Returns reasons in LRRank order. Each LRID is the key queryLeaveTypeDetails filters details
	 * on.
	 */
	@Override
	public List<TLeaveReason> getLeaveReasons(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLeaveReason order by LRRank asc", null);
		List<TLeaveReason> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLeaveReason>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLeaveReason leaveMainTypeInfo = new TLeaveReason();
					leaveMainTypeInfo.setLRID(cursor.getString(cursor.getColumnIndex("LRID")));
					leaveMainTypeInfo.setLRName(cursor.getString(cursor.getColumnIndex("LRName")));
					list.add(leaveMainTypeInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Each detail's LRID is copied from the argument rather than read from the row, and LRANK
	 * serves only as the sort key. An id with no details gives null.
	 */
	@Override
	public List<TLeaveTypeDetail> queryLeaveTypeDetails(String leaveTypeId){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLeaveTypeDetail where  LRID= ? order by LRANK asc", new String[]{leaveTypeId});
		List<TLeaveTypeDetail> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLeaveTypeDetail>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLeaveTypeDetail leaveMainTypeInfo = new TLeaveTypeDetail();
					leaveMainTypeInfo.setLRID(leaveTypeId);
					leaveMainTypeInfo.setLTDID(cursor.getString(cursor.getColumnIndex("LTDID")));
					leaveMainTypeInfo.setLTDNAME(cursor.getString(cursor.getColumnIndex("LTDNAME")));
					list.add(leaveMainTypeInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * No ORDER BY, so rows come back in whatever order SQLite returns them. An empty table gives
	 * null.
	 */
	@Override
	public List<TLegalperson> queryLegalPersons(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TLegalperson", null);
		List<TLegalperson> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TLegalperson>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TLegalperson legalperson = new TLegalperson();
					legalperson.setLID(cursor.getString(cursor.getColumnIndex("LID")));
					legalperson.setLName(cursor.getString(cursor.getColumnIndex("LName")));
					list.add(legalperson);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Unordered, like queryLegalPersons. Each bean gets RTID and RTName, and an empty table gives
	 * null.
	 */
	@Override
	public List<TResidenceType> queryResidenceTypes(){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TResidenceType", null);
		List<TResidenceType> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TResidenceType>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TResidenceType residenceType = new TResidenceType();
					residenceType.setRTID(cursor.getString(cursor.getColumnIndex("RTID")));
					residenceType.setRTName(cursor.getString(cursor.getColumnIndex("RTName")));
					list.add(residenceType);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Filters by LPID and sets that same lpid on each bean. Null is returned when the table has no
	 * row for it.
	 */
	@Override
	public List<TSBtransfer> querySbTransfers(String lpid){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TSBtransfer where  LPID= ?", new String[]{lpid});
		List<TSBtransfer> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TSBtransfer>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TSBtransfer sbTransfer = new TSBtransfer();
					sbTransfer.setLPID(lpid);
					sbTransfer.setSBTID(cursor.getString(cursor.getColumnIndex("SBTID")));
					sbTransfer.setSBTNAME(cursor.getString(cursor.getColumnIndex("SBTNAME")));
					list.add(sbTransfer);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * Groups the menu items the user has placed into groups, in the order updateGroupOrder stored.
	 * The result is a list of group results, each with its title, id and items, or null when no
	 * item is in a group.
	 */
	@Override
	public List<ApplyInfoResult> queryApplyInfoResults(){
		// The WHERE equality drops menu rows whose MGISOWNER has no matching TMenuGroup row, so
		// only items placed in a group come back. Ordering by MGISOWNER and then MGOWNERORDER
		// keeps each group's items together and in order, which the folding loop below relies on.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide a left join TMenuGroup b where a.MGISOWNER = b.GroupID order by a.MGISOWNER , MGOWNERORDER",null);
		List<ApplyInfoResult> applyInfoResults = null;
		// tempMGid and tempTitle hold the group being collected. An empty tempMGid means no group
		// has started yet.
		String tempMGid = "";
		String tempTitle = "";
		if(cursor != null){
			if(cursor.getCount() > 0){
				applyInfoResults = new ArrayList<ApplyInfoResult>();
				List<GridViewItemInfo> tempList = new ArrayList<GridViewItemInfo>();
		    	cursor.moveToFirst();
		    	while(!cursor.isAfterLast()){
		    		GridViewItemInfo ownInfo = new GridViewItemInfo();
		    		ownInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
		    		ownInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
		    		ownInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
		    		ownInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
		    		ownInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
		    		ownInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
		    		ownInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
		    		ownInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
		    		// Example: rows A and B in group g1, then C in g2. A sets g1 and starts the
		    		// list, and B matches g1 and is appended in the last else. C is the last row
		    		// and its group differs, so the g1 result gets [A, B] and a new list [C]
		    		// becomes a second result for g2. If C were also in g1, the last-row branch
		    		// would just append it, giving one result [A, B, C].
		    		if(TextUtils.isEmpty(tempMGid)){
		    			// If the first row's GroupID is empty or null, tempMGid stays empty. Every
		    			// later row then also takes this branch, and all rows are emitted as one
		    			// group at the final row.
		    			tempMGid = cursor.getString(cursor.getColumnIndex("GroupID"));
		    			tempTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
		    			tempList.add(ownInfo);
		    			// A one-row cursor never reaches the else branch, so its group must be
		    			// emitted here or it would be lost.
		    			if(cursor.isLast()){
		    				ApplyInfoResult applyInfoResult = new ApplyInfoResult();
		    				applyInfoResult.setGroupTitle(tempTitle);
		    				applyInfoResult.setGroupID(tempMGid);
		    				applyInfoResult.setGridViewItemInfos(tempList);
		    				applyInfoResults.add(applyInfoResult);
		    			}
		    		}else{
		    			// A group is closed either when the id changes or at the final row. The
		    			// inner test tells which case applies, because at the last row the current
		    			// item may belong to the open group or start a new one.
		    			if(cursor.isLast() || !tempMGid.equals(cursor.getString(cursor.getColumnIndex("GroupID")))){
		    				ApplyInfoResult applyInfoResult = new ApplyInfoResult();
		    				applyInfoResult.setGroupTitle(tempTitle);
		    				applyInfoResult.setGroupID(tempMGid);
		    				if(cursor.isLast() && tempMGid.equals(cursor.getString(cursor.getColumnIndex("GroupID")))){
		    					tempList.add(ownInfo);
		    					applyInfoResult.setGridViewItemInfos(tempList);
		    					applyInfoResults.add(applyInfoResult);
		    				}else{
		    					tempMGid = cursor.getString(cursor.getColumnIndex("GroupID"));
		    					tempTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
		    					applyInfoResult.setGridViewItemInfos(tempList);
		    					applyInfoResults.add(applyInfoResult);
		    					// tempList is replaced rather than cleared, because the result
		    					// just added still holds the old list object.
		    					tempList = new ArrayList<GridViewItemInfo>();
		    					if(cursor.isLast()){
		    						tempList.add(ownInfo);
		    						ApplyInfoResult lastResult = new ApplyInfoResult();
		    						lastResult.setGroupTitle(tempTitle);
		    						lastResult.setGroupID(tempMGid);
		    						lastResult.setGridViewItemInfos(tempList);
		    						applyInfoResults.add(lastResult);
		    					}else{
		    						tempList.add(ownInfo);
		    					}
		    				}
		    			}else{
		    				tempList.add(ownInfo);
		    			}
		    		}
		    		cursor.moveToNext();
		    	}
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return applyInfoResults;
	}
	
	/**
     * 更新相关顺序
     * @param list1
     * @param unownedList
     * @param needDeleteGroupInfos
     */
    @Override
    public void updateGroupOrder(List<ApplyInfoResult> list1,List<GridViewItemInfo> unownedList,List<ApplyInfoResult> needDeleteGroupInfos) {
    	// For each group the caller keeps, a TMenuGroup row is created if none exists yet. Each
    	// item's position in its group is then stored as MGOWNERORDER. Example: items A, B, C get
    	// orders 0, 1, 2. Each item's MGISOWNER is also set to the group's GroupID.
    	for(ApplyInfoResult applyInfoResult : list1){
    		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGroup where GroupID=?", new String[]{applyInfoResult.getGroupID()});
    		// A group row is inserted only when no TMenuGroup row has that GroupID yet. An
    		// existing row keeps its stored GroupTitle even if the caller's title has changed.
    		if(cursor == null || cursor.getCount() == 0){
    			ContentValues initValues = new ContentValues();
            	initValues.put("GroupID", applyInfoResult.getGroupID());
            	initValues.put("GroupTitle", 	applyInfoResult.getGroupTitle());
                this.readableDatabase.insert("TMenuGroup", null,	initValues);
    		}
    		for(GridViewItemInfo item : applyInfoResult.getGridViewItemInfos()){
    			ContentValues initValues = new ContentValues();
            	// indexOf searches the list again for each item and returns the first equal
            	// element. If the same item appeared twice in one group, both updates would store
            	// the earlier position.
            	initValues.put("MGOWNERORDER", applyInfoResult.getGridViewItemInfos().indexOf(item));
            	initValues.put("MGISOWNER", applyInfoResult.getGroupID());
            	this.readableDatabase.update("TMenuGuide", initValues, "MenuID=?", new String[]{item.getMenuID()});
            }
    		cursor.close();
    	}
    	// Items left out of every group are reset: MGISOWNER becomes 0 and MGOWNERORDER an empty
    	// string. queryApplyInfoResults then skips them unless some TMenuGroup row's GroupID
    	// equals that 0.
    	if(unownedList.size() > 0){//都是未添加的
    		for(GridViewItemInfo item : unownedList){
    			ContentValues initValues = new ContentValues();
            	initValues.put("MGISOWNER", 0);
            	initValues.put("MGOWNERORDER", "");
            	this.readableDatabase.update("TMenuGuide", initValues, "MenuID=?", new String[]{item.getMenuID()});
            }
    	}
    	// Only the TMenuGroup rows are removed. Menu items whose MGISOWNER still names a deleted
    	// group are not reset here, and the join in queryApplyInfoResults stops returning them.
    	if(needDeleteGroupInfos.size() > 0){//需要删除的分组
    		for(ApplyInfoResult item : needDeleteGroupInfos){
    			 this.readableDatabase.delete("TMenuGroup", "GroupID=?", new String[]{item.getGroupID()});
            }
    	}
    	// The inserts, updates and deletes above run without a shared transaction, so each one
    	// takes effect on its own before the handle is closed.
    	this.readableDatabase.close();
    }
	/**
	 * Lists the names of groups whose GroupType is 'C', or null when there are none. GroupType is
	 * not among the columns this class writes to TMenuGroup.
	 */
	@Override
	public List<String> queryCustomGroupNames(){
		Cursor cursor = this.readableDatabase.rawQuery("select GroupName from TMenuGroup where GroupType='C'",null);
		List<String> groupType = null;
		if(cursor != null && cursor.getCount() > 0){
			groupType = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				groupType.add(cursor.getString(cursor.getColumnIndex("GroupName")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return groupType;
	}
	/**
	 * 按父菜单分组搜索菜单名称或父菜单名称包含关键字的菜单
	 */
	@Override
	public List<AllFunctionsViewItemInfo> searchMenuGuides(String keyword) {
		// Self-join in which a is a child menu and b its parent. A child matches when its own name
		// or its parent's name contains the keyword, and both rows must have MenuState 0. Ordering
		// by a.MenuPID keeps siblings together for the grouping loop. Columns are read by
		// position: 0 to 10 as a's fields and 12 as the parent's name. A change in TMenuGuide's
		// column count or order shifts every index used below.
		String sql = "select * from TMenuGuide a left join TMenuGuide b  where ((a.MenuName like ? and a.MenuPID = b.MenuID) or (a.MenuPID = b.MenuID and b.MenuName like ?)) and a.MenuState=0 and b.MenuState=0 and a.MenuPID != 13 order by a.MenuPID";
		// The keyword is wrapped in % wildcards, so any % or _ inside it also acts as a wildcard.
		// A null keyword becomes the literal pattern %null% through string concatenation.
		String pattern = "%" + keyword + "%";
		List<AllFunctionsViewItemInfo> functionsViewItemInfos = null;
		Cursor cursor = this.readableDatabase.rawQuery(sql, new String[]{pattern, pattern});
		if(cursor != null){
			if(cursor.getCount() > 0){
				functionsViewItemInfos = new ArrayList<AllFunctionsViewItemInfo>();
				cursor.moveToFirst();
				String parentId = null;
				String parentName = null;
				List<TMenuGuide> menuGuides = null;
				int count = 0;
				while (!cursor.isAfterLast()) {
					String menuPId = cursor.getString(2);
					// Example: rows x and y under parent 5, then z under parent 7. x opens parent
					// 5 with count 1, and y joins it with count 2. z differs, so an entry for
					// parent 5 with count 2 is stored, a new list opens for 7, and z makes count
					// 1. Because z is last, it also stores the entry for 7. The result is two
					// entries, tagged with the parents' names.
					if(TextUtils.isEmpty(parentId)){
						menuGuides = new ArrayList<TMenuGuide>();
						parentName = cursor.getString(12);
						parentId = cursor.getString(2);
					}else if(!parentId.equals(menuPId)){
						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
						item.setCount(count);
						item.setFunctionTag(parentName);
						item.setFucntionContent(null);
						parentId = cursor.getString(2);
						if(menuGuides.size() > 0){
							item.settList(menuGuides);
							functionsViewItemInfos.add(item);
						}
						parentName = cursor.getString(12);
						menuGuides = new ArrayList<TMenuGuide>();
						count = 0;
					}
					TMenuGuide menuGuide = new TMenuGuide();
					menuGuide.setIconName(cursor.getString(5));
					menuGuide.setMenuID(cursor.getString(0));
					menuGuide.setMenuName(cursor.getString(1));
					menuGuide.setMenuOrder(cursor.getInt(4));
					menuGuide.setMenuPID(menuPId);
					menuGuide.setClassName(cursor.getString(3));
					menuGuide.setMenuState(cursor.getString(6));
					menuGuide.setWebURL(cursor.getString(9));
					menuGuide.setIsValidate(cursor.getString(10));
					menuGuide.setMenuType(cursor.getString(8));
					count++;
					menuGuides.add(menuGuide);
					// The last row always closes the open parent, whether it started that parent
					// or continued it, because no later row will reach the change branch.
					if(cursor.isLast()){
						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
						item.setFunctionTag(parentName);
						item.setFucntionContent(null);
						if(menuGuides.size() > 0){
							item.settList(menuGuides);
							item.setCount(count);
							functionsViewItemInfos.add(item);
						}
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return functionsViewItemInfos;
	}
	/**
	 * Builds the full function page in five passes over TMenuGuide, appended in this order. First
	 * come group 1's top-level entries under one fixed label, then group 1's children grouped by
	 * parent. Next come group 2's top-level entries under a second label, then group 2's children
	 * grouped by parent, and last group 3's top-level entries under a third label. A pass with no
	 * rows adds nothing, so the result can be empty but is never null.
	 */
	@Override
	public List<AllFunctionsViewItemInfo> queryAllFunctions() {
		List<AllFunctionsViewItemInfo> functionsViewItemInfos = new ArrayList<AllFunctionsViewItemInfo>();
    	// Top level means MenuPID 0. Rows with MenuType 0 are left out, and GroupID picks the
    	// section.
    	Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID = 0 and GroupID = 1 and MenuType !=0 order by GroupID , MenuOrder", null);
    	if(cursor != null & cursor.getCount() > 0){
    		AllFunctionsViewItemInfo functionsViewItemInfo = new AllFunctionsViewItemInfo();
    		functionsViewItemInfo.setFunctionTag("常用功能");
    		List<GridViewItemInfo> iViewItemInfos = new ArrayList<GridViewItemInfo>();
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
    			gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
    			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
    			gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
    			gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
    			gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
    			gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
    			gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
    			gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
    			iViewItemInfos.add(gridViewItemInfo); 
    			cursor.moveToNext();
			}
    		functionsViewItemInfo.setList(iViewItemInfos);
    		functionsViewItemInfos.add(functionsViewItemInfo);
    	}
    	cursor.close();
    	
    	String tempMGId = "";
    	String tempMGType = "";
    	// Children of group-1 parents, with a as the child and b as the parent. b.GroupID filters
    	// on the parent's group, not the child's. Ordering by the parent's MenuOrder keeps each
    	// parent's children together. Index 11 is read as the parent's id, and index 12 as the
    	// text that becomes the section label.
    	cursor = this.readableDatabase.rawQuery("select * from TMenuGuide a left join TMenuGuide b where a.MenuPID = b.MenuID and b.GroupID = 1 order by b.MenuOrder , a.MenuOrder", null);
    	if(cursor != null & cursor.getCount() > 0){
    		List<GridViewItemInfo> tempList = new ArrayList<GridViewItemInfo>();
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
    			gridViewItemInfo.setMenuID(cursor.getString(0));
    			gridViewItemInfo.setMenuName(cursor.getString(1));
    			gridViewItemInfo.setIconName(cursor.getString(5));
    			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(3)));
    			gridViewItemInfo.setMenuState(cursor.getString(6));
    			gridViewItemInfo.setMenuType(cursor.getString(8));
    			gridViewItemInfo.setWebURL(cursor.getString(9));
    			gridViewItemInfo.setIsValidate(cursor.getString(10));
    			// Same folding as in queryApplyInfoResults, keyed on the parent id at index 11.
    			// For example, children p1a and p1b under parent P1 and p2a under P2 give two
    			// entries, labelled from P1 and P2, holding [p1a, p1b] and [p2a].
    			if(TextUtils.isEmpty(tempMGId)){
    				tempMGId = cursor.getString(11);
    				tempMGType = cursor.getString(12);
    				tempList.add(gridViewItemInfo);
    				if(cursor.isLast()){
    					AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
    					item.setFunctionTag(tempMGType);
    					item.setList(tempList);
    					functionsViewItemInfos.add(item);
    				}
    			}else{
    				if(cursor.isLast() || !tempMGId.equals(cursor.getString(11))){
    					if(cursor.isLast() && tempMGId.equals(cursor.getString(11))){
    						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
    						item.setFunctionTag(tempMGType);
    						tempList.add(gridViewItemInfo);
    						item.setList(tempList);
    						functionsViewItemInfos.add(item);
    					}else{
    						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
    						item.setFunctionTag(tempMGType);
    						item.setList(tempList);
    						functionsViewItemInfos.add(item);
    						tempMGId = cursor.getString(11);
    						tempMGType = cursor.getString(12);
    						// A new list is created because the entry just added still refers to
    						// the old one.
    						tempList = new ArrayList<GridViewItemInfo>();
    						if(cursor.isLast()){
    							tempList.add(gridViewItemInfo);
    							AllFunctionsViewItemInfo item1 = new AllFunctionsViewItemInfo();
        						item1.setFunctionTag(tempMGType);
        						item1.setList(tempList);
        						functionsViewItemInfos.add(item1);
    						}else{
    							tempList.add(gridViewItemInfo);
    						}
    					}
    				}else{
    					tempList.add(gridViewItemInfo);
    				}
    			}
    			cursor.moveToNext();
			}
    	}
    	
    	cursor.close();
    	cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID = 0 and GroupID = 2 and MenuType !=0 order by GroupID , MenuOrder", null);
    	if(cursor != null & cursor.getCount() > 0){
    		AllFunctionsViewItemInfo functionsViewItemInfo = new AllFunctionsViewItemInfo();
    		functionsViewItemInfo.setFunctionTag("推荐功能");
    		List<GridViewItemInfo> iViewItemInfos = new ArrayList<GridViewItemInfo>();
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
    			gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
    			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
    			gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
    			gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
    			gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
    			gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
    			gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
    			gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
    			iViewItemInfos.add(gridViewItemInfo); 
    			cursor.moveToNext();
			}
    		functionsViewItemInfo.setList(iViewItemInfos);
    		functionsViewItemInfos.add(functionsViewItemInfo);
    	}
    	cursor.close();
    	
    	// Reset so the group-2 fold starts fresh. Without it, the first group-2 row would be
    	// compared with the last group-1 parent id and could be appended to that parent's list.
    	tempMGId = "";
    	tempMGType = "";
    	// Same join as the group-1 pass, here selecting children of parents in group 2.
    	cursor = this.readableDatabase.rawQuery("select * from TMenuGuide a left join TMenuGuide b where a.MenuPID = b.MenuID and b.GroupID = 2 order by b.MenuOrder , a.MenuOrder", null);
	if(cursor != null & cursor.getCount() > 0){
		List<GridViewItemInfo> tempList = new ArrayList<GridViewItemInfo>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
			gridViewItemInfo.setMenuID(cursor.getString(0));
			gridViewItemInfo.setMenuName(cursor.getString(1));
			gridViewItemInfo.setIconName(cursor.getString(5));
			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(3)));
			gridViewItemInfo.setMenuState(cursor.getString(6));
			gridViewItemInfo.setMenuType(cursor.getString(8));
			gridViewItemInfo.setWebURL(cursor.getString(9));
			gridViewItemInfo.setIsValidate(cursor.getString(10));
			if(TextUtils.isEmpty(tempMGId)){
				tempMGId = cursor.getString(11);
				tempMGType = cursor.getString(12);
				tempList.add(gridViewItemInfo);
				if(cursor.isLast()){
					AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
					item.setFunctionTag(tempMGType);
					item.setList(tempList);
					functionsViewItemInfos.add(item);
				}
			}else{
				if(cursor.isLast() || !tempMGId.equals(cursor.getString(11))){
					if(cursor.isLast() && tempMGId.equals(cursor.getString(11))){
						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
						item.setFunctionTag(tempMGType);
						tempList.add(gridViewItemInfo);
						item.setList(tempList);
						functionsViewItemInfos.add(item);
					}else{
						AllFunctionsViewItemInfo item = new AllFunctionsViewItemInfo();
						item.setFunctionTag(tempMGType);
						item.setList(tempList);
						functionsViewItemInfos.add(item);
						tempMGId = cursor.getString(11);
						tempMGType = cursor.getString(12);
						tempList = new ArrayList<GridViewItemInfo>();
						if(cursor.isLast()){
							tempList.add(gridViewItemInfo);
							AllFunctionsViewItemInfo item1 = new AllFunctionsViewItemInfo();
    						item1.setFunctionTag(tempMGType);
    						item1.setList(tempList);
    						functionsViewItemInfos.add(item1);
						}else{
							tempList.add(gridViewItemInfo);
						}
					}
				}else{
					tempList.add(gridViewItemInfo);
				}
			}
			cursor.moveToNext();
		}
	}
	cursor.close();
    	// Group 3 gets only its top-level entries. No child pass follows it.
    	cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID = 0 and GroupID = 3 and MenuType !=0 order by GroupID , MenuOrder", null);
    	if(cursor != null & cursor.getCount() > 0){
    		AllFunctionsViewItemInfo functionsViewItemInfo = new AllFunctionsViewItemInfo();
    		functionsViewItemInfo.setFunctionTag("服务窗");
    		List<GridViewItemInfo> iViewItemInfos = new ArrayList<GridViewItemInfo>();
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
    			gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
    			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
    			gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
    			gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
    			gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
    			gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
    			gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
    			gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
    			iViewItemInfos.add(gridViewItemInfo); 
    			cursor.moveToNext();
			}
    		functionsViewItemInfo.setList(iViewItemInfos);
    		functionsViewItemInfos.add(functionsViewItemInfo);
    	}
    	cursor.close();
    	this.readableDatabase.close();
		return functionsViewItemInfos;
	}
	/**
	 * Searches menu names across all groups. Rows with MenuType 0 are excluded, matches are
	 * ordered by GroupID and then MenuOrder, and all of them go into one entry under a fixed
	 * label. With no match the list is empty rather than null. As in searchMenuGuides, % or _ in
	 * name act as wildcards.
	 */
	public List<AllFunctionsViewItemInfo> queryMenus(String name) {
		List<AllFunctionsViewItemInfo> functionsViewItemInfos = new ArrayList<AllFunctionsViewItemInfo>();
		String sql = "select * from TMenuGuide where MenuType !=0 and MenuName like ? order by GroupID , MenuOrder";
		Cursor cursor = this.readableDatabase.rawQuery(sql, new String[]{"%" + name + "%"});
		if((cursor != null) & cursor.getCount() > 0){
    		AllFunctionsViewItemInfo functionsViewItemInfo = new AllFunctionsViewItemInfo();
    		functionsViewItemInfo.setFunctionTag("查询结果");
    		List<GridViewItemInfo> iViewItemInfos = new ArrayList<GridViewItemInfo>();
    		cursor.moveToFirst();
    		while (!cursor.isAfterLast()) {
    			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
    			gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
    			gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
    			gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
    			gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
    			gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
    			gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
    			gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
    			gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
    			iViewItemInfos.add(gridViewItemInfo); 
    			cursor.moveToNext();
			}
    		functionsViewItemInfo.setList(iViewItemInfos);
    		functionsViewItemInfos.add(functionsViewItemInfo);
    	}
    	cursor.close();
    	this.readableDatabase.close();
		return functionsViewItemInfos;
	}
	/** 
	* @Description:根据id 查询菜单
	* @param menuId ： MenuID
	* @return
	 */
	@Override
	public TMenuGuide queryMenuGuide(String menuId){
		// Reads only the first matching row. MenuID is copied from the argument, while MenuOrder,
		// MenuPID and GroupID are not read, so those fields stay unset on the returned bean. The
		// debug log reports whether the handle is still open.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuID=?",new  String[]{menuId});
		TMenuGuide menuGuide = null;
		if(cursor != null && cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				menuGuide = new TMenuGuide();
				menuGuide.setMenuID(menuId);
				menuGuide.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
				menuGuide.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				menuGuide.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				menuGuide.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				menuGuide.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				menuGuide.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				menuGuide.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
			}
		}
		cursor.close();
		LogUtils2.logDebug("db is open", this.readableDatabase.isOpen()+"");
		return menuGuide;
	}
	/**
	 * Returns the direct children of menuId in MenuOrder. Besides the resolved intent class, each
	 * item keeps the raw ClassName string and the GroupID, which queryGridItems does not fill.
	 */
	public List<GridViewItemInfo> queryChildMenus(String menuId){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID=?order by MenuOrder", new String[]{menuId});
		List<GridViewItemInfo> gridViewlist = null;
		if(cursor != null && cursor.getCount() > 0){
			gridViewlist = new ArrayList<GridViewItemInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
				gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				gridViewItemInfo.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
				gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
				gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				gridViewlist.add(gridViewItemInfo);
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return gridViewlist;
	}
	/**
	 * Same fields as queryChildMenus, but ordered by GroupID first so each group's children come
	 * out together, then by MenuOrder within the group.
	 */
	public List<GridViewItemInfo> queryChildMenusByGroup(String menuId){
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID=?order by GroupID,MenuOrder",
				new String[]{menuId});
		List<GridViewItemInfo> gridViewlist = null;
		if(cursor != null && cursor.getCount() > 0){
			gridViewlist = new ArrayList<GridViewItemInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				gridViewItemInfo.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
				gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				gridViewItemInfo.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
				gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				gridViewlist.add(gridViewItemInfo);
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return gridViewlist;
	}
	/**
	 * 查询主功能Tab栏
	 */
	public List<TMenuTabBar> queryMenuTabBars(String menuId){
		// Reads the uppercase columns saveMenuGuideList writes to TMenuTabBar, and the IMAGE
		// column fills the bean's icon name. Rows for the given parent come back in MENUORDER, or
		// null when there are none.
		Cursor cursor = this.readableDatabase
				.rawQuery("select * from TMenuTabBar where MENUPID =? order by MENUORDER", new String[]{menuId});
		List<TMenuTabBar> menuGuides = null;
		if(cursor != null & cursor.getCount() > 0){
			menuGuides = new ArrayList<TMenuTabBar>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TMenuTabBar menuGuide = new TMenuTabBar();
				menuGuide.setMenuID(cursor.getString(cursor.getColumnIndex("MENUID")));
				menuGuide.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
				menuGuide.setClassName(cursor.getString(cursor.getColumnIndex("CLASSNAME")));
				menuGuide.setIconName(cursor.getString(cursor.getColumnIndex("IMAGE")));
				menuGuide.setTabBarTitle(cursor.getString(cursor.getColumnIndex("TABBARTITLE")));
				menuGuide.setWebURL(cursor.getString(cursor.getColumnIndex("WEBURL")));
				menuGuides.add(menuGuide);
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return menuGuides;
		
	}
	/** 
	 * @Description: 嵌套的 需要转成List<List>形式
	 * @param menuId
	 * @return
	 */
	@Override
	public List<List<GridViewItemInfo>> queryGroupedGridItems(String menuId){
		
		// The join on a.GroupID = b.GroupID keeps only children whose group has a TMenuGroup row.
		// The fold yields one inner list per group, without titles. For example, items i1 and i2
		// in group 1 and i3 in group 4 give [[i1, i2], [i3]]; items all in one group give a single
		// inner list.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide a left join TMenuGroup b where a.GroupID = b.GroupID and MenuPID=? order by a.GroupID , MenuOrder",new String[]{menuId});
		List<List<GridViewItemInfo>> gridviewList = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				gridviewList = new ArrayList<List<GridViewItemInfo>>();
				List<GridViewItemInfo> gridViewItemInfos = new ArrayList<GridViewItemInfo>();
				String groupId = "";
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
					gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
					gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
					gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
					gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
					gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
					gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
					gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
					if(TextUtils.isEmpty(groupId)){
						groupId = cursor.getString(cursor.getColumnIndex("GroupID"));
						gridViewItemInfos.add(gridViewItemInfo);
						if(cursor.isLast()){
							gridviewList.add(gridViewItemInfos);
						}
					}else {
						if(cursor.isLast() || !groupId.equals(cursor.getString(cursor.getColumnIndex("GroupID")))){
							if(cursor.isLast() && groupId.equals(cursor.getString(cursor.getColumnIndex("GroupID")))){
								gridViewItemInfos.add(gridViewItemInfo);
								gridviewList.add(gridViewItemInfos);
							}else{
								groupId  = cursor.getString(cursor.getColumnIndex("GroupID"));
								gridviewList.add(gridViewItemInfos);
								gridViewItemInfos = new ArrayList<GridViewItemInfo>();
								if(cursor.isLast()){
									gridViewItemInfos.add(gridViewItemInfo);
									gridviewList.add(gridViewItemInfos);
								}else{
									gridViewItemInfos.add(gridViewItemInfo);
								}
							}
						}else{
							gridViewItemInfos.add(gridViewItemInfo);
						}
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return gridviewList;
	}
	/**
	 * 按分组查询子菜单，每个分组生成一个 AllFunctionsViewItemInfo
	 * @param menuId
	 * @return
	 */
	@Override
	public List<AllFunctionsViewItemInfo> queryGroupedFunctions(String menuId){
		// Like queryGroupedGridItems, but each group becomes an entry tagged with its GroupTitle
		// from TMenuGroup. Ordering by b.GroupID and then a.MenuOrder keeps each group together
		// for the fold. For example, rows in groups 2, 2 and 5 give two entries, the first with
		// two items and the second with one.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TMenuGuide a left join TMenuGroup b where  a.GroupID = b.GroupID and a.MenuPID =? order by b.GroupID , a.MenuOrder",new String[]{menuId});
		List<AllFunctionsViewItemInfo> gridViewlist = null;
		if(cursor != null && cursor.getCount() > 0){
			String groupId = "";
			gridViewlist = new ArrayList<AllFunctionsViewItemInfo>();
			String groupTitle = "";
			List<GridViewItemInfo> gridViewItemInfos = null;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
				gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
				gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
				gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
				gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
				gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
				gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
				gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
				gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
				if(TextUtils.isEmpty(groupId)){
					gridViewItemInfos = new ArrayList<GridViewItemInfo>();
					groupId = cursor.getString(cursor.getColumnIndex("GroupID"));
					groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
					gridViewItemInfos.add(gridViewItemInfo);
					if(cursor.isLast()){
						AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
						allFunctionsViewItemInfo.setFunctionTag(groupTitle);
						allFunctionsViewItemInfo.setList(gridViewItemInfos);
						gridViewlist.add(allFunctionsViewItemInfo);
					}
				}else {
					// The size test always passes once the first row has filled the list, so in
					// practice only a group change or the final row selects this branch.
					if((cursor.isLast() || !groupId.equals(cursor.getString(cursor.getColumnIndex("GroupID"))))
							&& gridViewItemInfos.size() > 0){
						if(cursor.isLast() && groupId.equals(cursor.getString(cursor.getColumnIndex("GroupID")))){
							AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
							allFunctionsViewItemInfo.setFunctionTag(groupTitle);
							gridViewItemInfos.add(gridViewItemInfo);
							allFunctionsViewItemInfo.setList(gridViewItemInfos);
							gridViewlist.add(allFunctionsViewItemInfo);
						}else{
							AllFunctionsViewItemInfo allFunctionsViewItemInfo = new AllFunctionsViewItemInfo();
							allFunctionsViewItemInfo.setFunctionTag(groupTitle);
							allFunctionsViewItemInfo.setList(gridViewItemInfos);
							gridViewlist.add(allFunctionsViewItemInfo);
							
							groupId  = cursor.getString(cursor.getColumnIndex("GroupID"));
							groupTitle = cursor.getString(cursor.getColumnIndex("GroupTitle"));
							gridViewItemInfos = new ArrayList<GridViewItemInfo>();
							if(cursor.isLast()){
								AllFunctionsViewItemInfo allFunctionsViewItemInfo1 = new AllFunctionsViewItemInfo();
								allFunctionsViewItemInfo1.setFunctionTag(groupTitle);
								gridViewItemInfos.add(gridViewItemInfo);
								allFunctionsViewItemInfo1.setList(gridViewItemInfos);
								gridViewlist.add(allFunctionsViewItemInfo1);
							}else{
								gridViewItemInfos.add(gridViewItemInfo);
							}
						}
					}else{
						gridViewItemInfos.add(gridViewItemInfo);
					}
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return gridViewlist;
	}
	/**
	 * byParent chooses between a menu's direct children, ordered by MenuOrder, and the menu's own
	 * row looked up by MenuID without ordering. Either way, null comes back when nothing matches.
	 * Unlike queryChildMenus, GroupID and the raw ClassName string are not copied.
	 */
	@Override
	public List<GridViewItemInfo> queryGridItems(String menuID,boolean byParent){
		Cursor cursor = null;
		if(byParent){
			cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuPID=? order by MenuOrder",new String[]{menuID});
		}else{
			cursor = this.readableDatabase.rawQuery("select * from TMenuGuide where MenuID=? " ,new String[]{menuID});
		}
		List<GridViewItemInfo> gridViewlist = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				gridViewlist = new ArrayList<GridViewItemInfo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
					gridViewItemInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuID")));
					gridViewItemInfo.setIconName(cursor.getString(cursor.getColumnIndex("IconName")));
					gridViewItemInfo.setMenuName(cursor.getString(cursor.getColumnIndex("MenuName")));
					gridViewItemInfo.setIntentClass(AppUtils.classForName(cursor.getString(cursor.getColumnIndex("ClassName"))));
					gridViewItemInfo.setMenuState(cursor.getString(cursor.getColumnIndex("MenuState")));
					gridViewItemInfo.setMenuType(cursor.getString(cursor.getColumnIndex("MenuType")));
					gridViewItemInfo.setWebURL(cursor.getString(cursor.getColumnIndex("WebURL")));
					gridViewItemInfo.setIsValidate(cursor.getString(cursor.getColumnIndex("IsValidate")));
					gridViewlist.add(gridViewItemInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return gridViewlist;
	}
    /**
     * A null where clause deletes every row, and the handle is closed afterwards.
     * saveMenuGuideList does not call this; it deletes the same table itself and keeps the handle
     * open until its inserts are done.
     */
    protected void clearMenuGuides(){
    	this.readableDatabase.delete("TMenuGuide", null, null);
    	this.readableDatabase.close();
    }
    /**
     * Empties TMenuGroup. queryApplyInfoResults and the grouped menu queries then return null
     * until groups are written again, because their joins need group rows.
     */
    protected void clearMenuGroups(){
    	this.readableDatabase.delete("TMenuGroup", null, null);
    	this.readableDatabase.close();
    }
	/** 
	* @Description： 删除并重新写入菜单、分组和Tab栏数据
	* @param menuGuideList
	 */
	@Override
	public void saveMenuGuideList(MenuGuideList menuGuideList){
		// Replaces the three menu tables wholesale: all rows are deleted first, then groups, menus
		// and tab bars are inserted from menuGuideList. No transaction wraps the sequence, so an
		// exception partway through leaves the tables partly filled. Each of the three getters
		// must return a non-null list, since each is iterated directly.
		this.readableDatabase.delete("TMenuGuide", null, null);
		this.readableDatabase.delete("TMenuGroup", null, null);
		this.readableDatabase.delete("TMenuTabBar", null, null);
		for(TMenuGroup menuGroup : menuGuideList.getGroupList()){
			ContentValues contentValues = new ContentValues();
			contentValues.put("GroupID", menuGroup.getGroupID());
			contentValues.put("GroupHoriNum", menuGroup.getGroupHoriNum());
			contentValues.put("GroupName", menuGroup.getGroupName());
			contentValues.put("GroupTitle", menuGroup.getGroupTitle());
			this.readableDatabase.insert("TMenuGroup", null, contentValues);
		}
		for(TMenuGuide menuGuide : menuGuideList.getMenuList()){
			ContentValues menuValues = new ContentValues();
			menuValues.put("MenuName", menuGuide.getMenuName());
			menuValues.put("IconName", menuGuide.getIconName());
			menuValues.put("ClassName", menuGuide.getClassName());
			menuValues.put("MenuID", menuGuide.getMenuID());
			menuValues.put("MenuOrder", menuGuide.getMenuOrder());
			// A menu with state "3" is saved as "0" while the user is logged in; in every other
			// case its state is kept. getMenuState must not be null, since equals is called on it.
			// The rule is applied only at save time, so a later login or logout does not change
			// rows already stored.
			if(menuGuide.getMenuState().equals("3") && AppPreferences.isLogin(context)){
				menuValues.put("MenuState", "0");
			}else{
				menuValues.put("MenuState", menuGuide.getMenuState());
			}
			menuValues.put("MenuType", menuGuide.getMenuType());
			menuValues.put("MenuPID", menuGuide.getMenuPID());
			menuValues.put("WebURL", menuGuide.getWebURL());
			menuValues.put("GroupID", menuGuide.getGroupID());
			menuValues.put("IsValidate", menuGuide.getIsValidate());
			// insert returns -1 instead of throwing when a row cannot be written. The result is
			// not checked, so such a row is dropped without notice.
			this.readableDatabase.insert("TMenuGuide", null, menuValues);
		}
		for(TMenuTabBar menuTabBar : menuGuideList.getMenuTabBars()){
			ContentValues menuTabBarValues = new ContentValues();
			menuTabBarValues.put("CLASSNAME", menuTabBar.getClassName());
			menuTabBarValues.put("IMAGE", menuTabBar.getIconName());
			menuTabBarValues.put("MENUID", menuTabBar.getMenuID());
			menuTabBarValues.put("MENUORDER", menuTabBar.getMenuOrder());
			menuTabBarValues.put("MENUPID", menuTabBar.getMenuPID());
			menuTabBarValues.put("TABBARTITLE", menuTabBar.getTabBarTitle());
			menuTabBarValues.put("TITLE", menuTabBar.getTitle());
			menuTabBarValues.put("WEBURL", menuTabBar.getWebURL());
			this.readableDatabase.insert("TMenuTabBar", null, menuTabBarValues);
		}
		this.readableDatabase.close();
	}
	/** 
	 * @Description: ImageCache
	 * @param flag
	 * @param url
	 */
	@Override
	public void saveImageCache(String flag,String url){
		// Adds one flag/url row without checking whether it already exists. isImageCached answers
		// whether a pair is already stored.
		ContentValues values = new ContentValues();
		values.put("IMGFLAG", flag);
		values.put("IMGURL", url);
		this.readableDatabase.insert("ImageCache", null, values);
		this.readableDatabase.close();
	}
	/**
	 * 根据 flag url查找sql
	 * */
	@Override
	public boolean isImageCached(String flag,String url){
		// True when at least one row matches both flag and url exactly.
		Cursor cursor = this.readableDatabase.rawQuery("select * from ImageCache where IMGFLAG =? and IMGURL =? "
				,new String[]{flag,url});
		boolean isExist = false;
		if(cursor != null && cursor.getCount() > 0){
			isExist = true;
		}
		cursor.close();
		this.readableDatabase.close();
		return isExist;
	}
	/**
	 * flag 查询所有url 
	 */
	@Override
	public List<String> queryImageUrls(String flag){
		// Returns every url stored under flag, with no ORDER BY. A pair saved twice comes back
		// twice, and no match gives null.
		Cursor cursor = this.readableDatabase.rawQuery("select * from ImageCache where IMGFLAG =? "
				,new String[]{flag});
		List<String> urls = null;
		if(cursor != null && cursor.getCount() > 0){
			urls = new ArrayList<String>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				urls.add(cursor.getString(cursor.getColumnIndex("IMGURL")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return urls;
	}
	/**
	 * Removes every url stored under the flag in a single statement.
	 */
	@Override
	public void deleteImageCache(String flag){
		this.readableDatabase.delete("ImageCache", "IMGFLAG =? ", new String[]{flag});
		this.readableDatabase.close();
	}
	/**
	 * DISTINCT applies to the number/name pair, so one city number stored with two different names
	 * gives two areas. Each Area is built from the name, then the number, then false. An empty
	 * argument array is passed because the statement has no placeholders.
	 */
	@Override
	public List<Area> getAreas() {
		Cursor cursor = this.readableDatabase.rawQuery("SELECT DISTINCT city_number, city_name FROM ShopArea", new String[]{});
		List<Area> areas = null;
		if(cursor != null && cursor.getCount() > 0){
			areas = new ArrayList<Area>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Area area = new Area(cursor.getString(cursor.getColumnIndex("city_name")),
						cursor.getString(cursor.getColumnIndex("city_number")), false);
				areas.add(area);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return areas;
	}

	/**
	 * Builds a province, city and district tree with one query for the provinces, one per province
	 * for its cities, and one per city for its districts. For example, 2 provinces with 3 cities
	 * each cost 1 + 2 + 6 = 9 queries.
	 */
	@Override
	public List<Province> getProvinces() {
		Cursor cursor = this.readableDatabase.rawQuery("SELECT DISTINCT province_name FROM ShopArea", new String[]{});
		List<Province> provices = null;
		if(cursor != null && cursor.getCount() > 0){
			provices = new ArrayList<Province>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Province provice = new Province();
				provice.province = cursor.getString(cursor.getColumnIndex("province_name"));
				provices.add(provice);
				cursor.moveToNext();
			}
		}
		cursor.close();
		for(int i=0;provices != null && i<provices.size();i++){
			List<Province.City> cities = null;
			String sql = "SELECT DISTINCT city_name FROM ShopArea WHERE province_name = '"+provices.get(i).province+"'";
			Cursor cursor1 = this.readableDatabase.rawQuery(sql, new String[]{});
			if(cursor1 != null && cursor1.getCount() > 0){
				cities = new ArrayList<Province.City>();
				cursor1.moveToFirst();
				while(!cursor1.isAfterLast()){
					Province.City city = provices.get(i).new City();
					city.city = cursor1.getString(cursor1.getColumnIndex("city_name"));
					cities.add(city);
					cursor1.moveToNext();
				}
			}
			cursor1.close();
			for(int h=0;h<cities.size();h++){
				List<Province.District> districts = null;
				// Districts are matched on city_name alone, without province_name. A city name
				// found under two provinces gets the same combined district list in both.
				String sql2 = "SELECT DISTINCT area_name FROM ShopArea WHERE city_name = '"+cities.get(h).city+"'";
				Cursor cursor2 = this.readableDatabase.rawQuery(sql2, new String[]{});
				if(cursor2 != null && cursor2.getCount() > 0){
					districts = new ArrayList<Province.District>();
					cursor2.moveToFirst();
					while(!cursor2.isAfterLast()){
						// City and District are inner classes of Province, so each is created
						// through the province instance it belongs to.
						Province.District district = provices.get(i).new District();
						district.district = cursor2.getString(cursor2.getColumnIndex("area_name"));
						districts.add(district);
						cursor2.moveToNext();
					}
				}
				cursor2.close();
				cities.get(h).districts = districts;
			}
			provices.get(i).cities = cities;
		}
		return provices;
	}
	/** 
	 * @Description: Tab栏
	 */
	public void saveHomeTabBars(List<HomeTabBar> infos){
		// Replaces the whole HomeTabBar table with the given list. The bean's menu id goes into
		// the MenuId column and its picture URL into PicUrl, the spellings queryHomeTabBars reads
		// back. An empty list leaves the table empty.
		this.readableDatabase.delete("HomeTabBar", null, null);
		for(HomeTabBar homeTabBarInfo : infos){
			ContentValues values = new ContentValues();
			values.put("AndroidClass", homeTabBarInfo.getAndroidClass());
			values.put("ItemName", homeTabBarInfo.getItemName());
			values.put("LinkTo", homeTabBarInfo.getLinkTo());
			values.put("LinkType", homeTabBarInfo.getLinkType());
			values.put("MenuId", homeTabBarInfo.getMenuID());
			values.put("NeedLogin", homeTabBarInfo.getNeedLogin());
			values.put("PicUrl", homeTabBarInfo.getPicURL());
			values.put("Pressed", homeTabBarInfo.getPressed());
			values.put("PressedColor", homeTabBarInfo.getPressedColor());
			values.put("UnPressedColor", homeTabBarInfo.getUnPressedColor());
			this.readableDatabase.insert("HomeTabBar", null, values);
		}
		this.readableDatabase.close();
	}
	/** 
	 * @Description: 查Tab栏
	 */
	public List<HomeTabBar> queryHomeTabBars(){
		// No ORDER BY is given, so tabs come back in whatever order SQLite returns. An empty table
		// gives null.
		Cursor cursor = this.readableDatabase.rawQuery("select * from HomeTabBar", null);
		List<HomeTabBar> strings = null;
		if(cursor != null && cursor.getCount() > 0){
			strings = new ArrayList<HomeTabBar>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HomeTabBar homeTabBarInfo = new HomeTabBar();
				homeTabBarInfo.setAndroidClass(cursor.getString(cursor.getColumnIndex("AndroidClass")));
				homeTabBarInfo.setItemName(cursor.getString(cursor.getColumnIndex("ItemName")));
				homeTabBarInfo.setLinkTo(cursor.getString(cursor.getColumnIndex("LinkTo")));
				homeTabBarInfo.setLinkType(cursor.getString(cursor.getColumnIndex("LinkType")));
				homeTabBarInfo.setMenuID(cursor.getString(cursor.getColumnIndex("MenuId")));
				homeTabBarInfo.setNeedLogin(cursor.getString(cursor.getColumnIndex("NeedLogin")));
				homeTabBarInfo.setPicURL(cursor.getString(cursor.getColumnIndex("PicUrl")));
				homeTabBarInfo.setPressed(cursor.getString(cursor.getColumnIndex("Pressed")));
				homeTabBarInfo.setPressedColor(cursor.getString(cursor.getColumnIndex("PressedColor")));
				homeTabBarInfo.setUnPressedColor(cursor.getString(cursor.getColumnIndex("UnPressedColor")));
				strings.add(homeTabBarInfo);
				cursor.moveToNext();
			}
		}
		cursor.close();
		this.readableDatabase.close();
		return strings;
	}

	/** 
	 * @Description: 查询户口地址
	 */
	public List<TTYSSHukouAddress> getHukouAddresses(){
		// Sorted by TARANK. The rank is not copied to the beans, and an empty table gives null.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TTYSSHukouAddress order by TARANK asc ", null);
		List<TTYSSHukouAddress> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TTYSSHukouAddress>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TTYSSHukouAddress obj = new TTYSSHukouAddress();
					obj.setTAName(cursor.getString(cursor.getColumnIndex("TANAME")));
					obj.setTAId(cursor.getString(cursor.getColumnIndex("TAID")));
					list.add(obj);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/** 
	 * @Description: 查询户口类型
	 */
	public List<TTYSSHukouType> getHukouTypes(){
		// Sorted by TTRANK. Only name and id are copied, and an empty table gives null.
		Cursor cursor = this.readableDatabase.rawQuery("select * from TTYSSHukouType order by TTRANK asc ", null);
		List<TTYSSHukouType> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TTYSSHukouType>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TTYSSHukouType obj = new TTYSSHukouType();
					obj.setTTName(cursor.getString(cursor.getColumnIndex("TTNAME")));
					obj.setTTId(cursor.getString(cursor.getColumnIndex("TTID")));
					list.add(obj);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
	/**
	 * @param comboxId
	 * @return 下拉框选项
	 * */
	@Override
	public List<TCommonType> getCommonTypes(String comboxId) {
		// TCommon holds the options of many dropdowns, told apart by TCTYPEID, and comboxId picks
		// one of them. TCCHILDOrder is selected and sorted on, but only the child id and name
		// reach the beans. An unknown comboxId gives null.
		Cursor cursor =this.readableDatabase.rawQuery(
				"select TCCHILDID,TCCHILDNAME,TCCHILDOrder from TCommon where TCTYPEID = ?  order by TCCHILDOrder asc ", 
						new String[]{comboxId});
		List<TCommonType> list = null;
		if(cursor != null){
			if(cursor.getCount() > 0){
				list = new ArrayList<TCommonType>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TCommonType commonType = new TCommonType();
					commonType.setTCCHILDID(cursor.getString(cursor.getColumnIndex("TCCHILDID")));
					commonType.setTCCHILDNAME(cursor.getString(cursor.getColumnIndex("TCCHILDNAME")));
					list.add(commonType);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		this.readableDatabase.close();
		return list;
	}
}
