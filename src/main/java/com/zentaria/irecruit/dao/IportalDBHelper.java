/*
 * Stores one user's base info and a VerifyDB record through LitePal's DataSupport; the userId
 * arguments are never used, and each call works on the whole table as if it held one current
 * record.
 */
package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.UserBaseInfoResult;
import com.zentaria.irecruit.bean.VerifyDB;

import org.litepal.crud.DataSupport;

public class IportalDBHelper implements BaseInfoQueryHelper {

    @Override
    public UserBaseInfoResult queryUserBaseInfoById(String userId) {
        return DataSupport.findLast(UserBaseInfoResult.class);
    }

    @Override
    public boolean insertUserBaseInfo(UserBaseInfoResult baseInfoResult) {
        return baseInfoResult.save();
    }

    @Override
    public boolean deleteUserBaseInfo(String userId) {
        return DataSupport.deleteAll(UserBaseInfoResult.class) >= 1;
    }

    @Override
    public boolean updateUserBaseInfo(UserBaseInfoResult baseInfoResult) {
        // Every stored row is removed, and clearSavedState makes save insert baseInfoResult as a
        // new row instead of updating its old one.
        DataSupport.deleteAll(UserBaseInfoResult.class);
        baseInfoResult.clearSavedState();
        return baseInfoResult.save();
    }

    @Override
    public VerifyDB queryVerifyDB() {
        return DataSupport.findFirst(VerifyDB.class);
    }

    @Override
    public void addVerifyDB(VerifyDB verifyDB) {
        verifyDB.save();
    }


}
