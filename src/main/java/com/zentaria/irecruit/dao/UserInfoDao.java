package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.UserBaseInfoResult;
import com.zentaria.irecruit.bean.VerifyDB;

/**
 * Reads and writes the user's base profile and the database verification record.
 */
public interface UserInfoDao {
	UserBaseInfoResult getUserBaseInfo(String sysid);

	boolean saveUserBaseInfo(UserBaseInfoResult info);

	boolean deleteUserBaseInfo(String sysid);

	boolean replaceUserBaseInfo(UserBaseInfoResult uplist);

	VerifyDB getVerifyDb();

	void saveVerifyDb(VerifyDB verifyDB);
}
