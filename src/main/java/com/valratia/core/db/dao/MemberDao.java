/*
 * Maps Member objects to and from rows of the SQLite table Member, keyed by memberId. getColumns
 * and getPrimaryKey describe the schema to the base class. convertToConstantValues and
 * convertToOrmObj translate between a Member and a row. add deletes every row before handing the
 * insert to the base class, and get returns the first row it finds, or null. get and deleteAll
 * each open their own CoreDbHelper and close the database when done.
 */
package com.valratia.core.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valratia.core.app.AppContext;
import com.valratia.core.db.CoreDbHelper;
import com.valratia.core.db.orm.Member;

public class MemberDao extends CoreDao {

    @Override
    protected String[] getColumns() {
        // Column definitions without the key: each entry is a name plus its type, e.g. "mobile" +
        // TEXT_TYPE gives "mobile TEXT", while memberId comes from getPrimaryKey. These names must
        // match the keys in convertToConstantValues and convertToOrmObj.
        String[] columns = new String[]{
                "mobile" + Dao.TEXT_TYPE,
                "contact_mobile" + Dao.TEXT_TYPE,
                "session_id" + Dao.TEXT_TYPE,
                "header_profile" + Dao.TEXT_TYPE,
                "nick_name" + Dao.TEXT_TYPE,
                "shop_name" + Dao.TEXT_TYPE,
                "shop_address" + Dao.TEXT_TYPE,
                "score" + Dao.INTEGER_TYPE,
                "gender" + Dao.TEXT_TYPE,
                "birth_day" + Dao.TEXT_TYPE,
                "user_role" + Dao.TEXT_TYPE,
                "first_login" + Dao.INTEGER_TYPE,
                "shopId" + Dao.TEXT_TYPE,
                "shareUrl" + Dao.TEXT_TYPE,
                "liveAuth" + Dao.INTEGER_TYPE,
                "realName" + Dao.TEXT_TYPE,
                "userId" + Dao.INTEGER_TYPE
        };
        return columns;
    }

    // Only one member is kept: clear the table before storing.
    public Long add(Member member) {
        // deleteAll only prints its failures, so the insert still runs if the delete fails.
        deleteAll();
        return super.add(member);
    }


    public Member get() {
        CoreDbHelper helper = new CoreDbHelper(AppContext.getAppContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {

            // Null arguments select every column of every row, with no filter and no ordering.
            cursor = db.query(getTableName(), null, null, null, null, null, null);
            // Returns from the first row, so at most one Member is read. An empty table skips the
            // loop, and the method returns null.
            while (cursor.moveToNext()) {
                Member member = (Member) convertToOrmObj(cursor);
                return member;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // convertToOrmObj has already closed the cursor on the success path, hence the
            // isClosed check.
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Runs even on the early return from inside the loop, because finally executes before
            // the Member is handed back.
            db.close();
        }
        return null;
    }

    /**
     * Removes every row of the Member table, since a null where clause matches all rows.
     * Exceptions are printed and swallowed, so callers get no sign of failure.
     */
    public void deleteAll() {
        CoreDbHelper helper = new CoreDbHelper(AppContext.getAppContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    @Override
    public String getPrimaryKeyValue(OrmObject model) {
        Member member = (Member) model;
        // Gives the key value as text, e.g. memberId 42 gives "42".
        return String.valueOf(member.getMemberId());
    }

    @Override
    protected OrmObject convertToOrmObj(Cursor cursor) {
        // Reads the row the cursor is on, so the caller must already have moved it onto a row.
        // memberId is read here even though getColumns omits it, because it is the column that
        // getPrimaryKey defines.
        long memberId = cursor.getLong(cursor.getColumnIndex("memberId"));
        String mobile =
                cursor.getString(cursor.getColumnIndex("mobile"));
        String contactMobile =
                cursor.getString(cursor.getColumnIndex("contact_mobile"));
        String sessionId =
                cursor.getString(cursor.getColumnIndex("session_id"));
        String headerProfile =
                cursor.getString(cursor.getColumnIndex("header_profile"));
        String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
        String shopName = cursor.getString(cursor.getColumnIndex("shop_name"));
        String shopAddress = cursor.getString(cursor.getColumnIndex("shop_address"));
        String gender = cursor.getString(cursor.getColumnIndex("gender"));
        int score = cursor.getInt(cursor.getColumnIndex("score"));
        String birthday = cursor.getString(cursor.getColumnIndex("birth_day"));
        String userRole = cursor.getString(cursor.getColumnIndex("user_role"));
        int firstLogin = cursor.getInt(cursor.getColumnIndex("first_login"));
        String shopId = cursor.getString(cursor.getColumnIndex("shopId"));
        String shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
        int liveAuth = cursor.getInt(cursor.getColumnIndex("liveAuth"));
        String realName = cursor.getString(cursor.getColumnIndex("realName"));
        int userId = cursor.getInt(cursor.getColumnIndex("userId"));

        // Closed after the last read, so the caller cannot move this cursor to another row.
        cursor.close();
        Member member = new Member();

        member.setMemberId(memberId);
        member.setMobile(mobile);
        member.setContactMobile(contactMobile);
        member.setSessionId(sessionId);
        member.setHeaderProfile(headerProfile);
        member.setNickName(nickName);
        member.setShopName(shopName);
        member.setShopAddress(shopAddress);
        member.setScore(score);
        member.setGender(gender);
        member.setBirthday(birthday);
        member.setUserRole(userRole);
        member.setFirstLogin(firstLogin);
        member.setShopId(shopId);
        member.setShareUrl(shareUrl);
        member.setLiveAuth(liveAuth);
        member.setRealName(realName);
        member.setUserId(userId);

        return member;
    }


    @Override
    protected ContentValues convertToConstantValues(OrmObject model) {
        Member member = (Member) model;
        ContentValues values = new ContentValues();
        // memberId is written along with the other fields, using the same column names as
        // getColumns and getPrimaryKeyName.
        values.put("memberId", member.getMemberId());
        values.put("mobile",
                member.getMobile());
        values.put("contact_mobile",
                member.getContactMobile());
        values.put("session_id",
                member.getSessionId());
        values.put("header_profile",
                member.getHeaderProfile());
        values.put("nick_name", member.getNickName());
        values.put("shop_name", member.getShopName());
        values.put("shop_address",
                member.getShopAddress());
        values.put("score", member.getScore());
        values.put("gender", member.getGender());
        values.put("birth_day",
               member.getBirthday());
        values.put("user_role", member.getUserRole());
        values.put("first_login", member.getFirstLogin());
        values.put("shopId", member.getShopId());
        values.put("shareUrl", member.getShareUrl());
        values.put("liveAuth", member.getLiveAuth());
        values.put("realName", member.getRealName());
        values.put("userId", member.getUserId());

        return values;
    }

    @Override
    protected String getPrimaryKey() {
        // Builds "memberId INTEGER PRIMARY KEY", the key column definition kept apart from
        // getColumns.
        return "memberId" + Dao.INTEGER_TYPE + Dao.PRIMARY_KEY;
    }

    @Override
    public String getPrimaryKeyName() {
        // The bare column name without a type, matching getPrimaryKey and the key set in
        // convertToConstantValues.
        return "memberId";
    }

    @Override
    protected String getTableName() {
        return "Member";
    }
}
