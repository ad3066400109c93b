package com.zentaria.irecruit.dao;

import com.zentaria.irecruit.bean.UserBaseInfoResult;
import com.zentaria.irecruit.bean.VerifyDB;

/**
 * Local store of the user's base profile and of the database verification record.
 */
public interface BaseInfoQueryHelper {
    UserBaseInfoResult queryUserBaseInfoById(String userId);

    boolean insertUserBaseInfo(UserBaseInfoResult baseInfoResult);

    boolean deleteUserBaseInfo(String userId);

    boolean updateUserBaseInfo(UserBaseInfoResult baseInfoResult);

    VerifyDB queryVerifyDB();

    void addVerifyDB(VerifyDB verifyDB);
}
