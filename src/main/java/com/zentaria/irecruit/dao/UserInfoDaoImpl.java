/*
 * Stores user base info and a VerifyDB record in LitePal tables, and treats the user table as
 * holding one current entry.
 */
package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.UserBaseInfoResult;
import com.zentaria.irecruit.bean.VerifyDB;

import org.litepal.crud.DataSupport;

public class UserInfoDaoImpl implements UserInfoDao {

	@Override
	public UserBaseInfoResult getUserBaseInfo(String sysid) {
		// sysid is not used. The most recently saved row is returned, or null if the table is
		// empty.
		return DataSupport.findLast(UserBaseInfoResult.class);
	}

	@Override
	public boolean saveUserBaseInfo(UserBaseInfoResult info) {
		return info.save();
	}

	@Override
	public boolean deleteUserBaseInfo(String sysid) {
		// Clears every row whatever sysid is; returns true only if at least one row existed.
		int n = DataSupport.deleteAll(UserBaseInfoResult.class);
		return n >= 1;
	}

	@Override
	public boolean replaceUserBaseInfo(UserBaseInfoResult uplist) {
		DataSupport.deleteAll(UserBaseInfoResult.class);
		// If this save fails, the table is left empty.
		return uplist.save();
	}

	@Override
	public VerifyDB getVerifyDb() {
		VerifyDB verifyDb = DataSupport.findFirst(VerifyDB.class);
		return verifyDb;
	}

	@Override
	public void saveVerifyDb(VerifyDB verifyDB) {
		verifyDB.save();
	}

}
