/*
 * Keeps the saved login accounts in one SQLite table, one row per user name, holding password,
 * login token, third-party platform, open id, access token and a Facebook id. The inherited mDb
 * handle must be open before any query or write, while the two static helpers open their own
 * instance, work on it and close it. Reads return rows newest login first, and insertOrUpdateUser
 * stamps the current time on each save, so the last saved account sorts to the top.
 * setFbIntoDataBase and queryFbToken both scan getAllUsers and match the user name ignoring case.
 */
package com.tordalia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class LoginUserDBHelper extends AbstractDatabaseHelper
{
    public final static String TABNAME = "loginusertable";
    
    public final static String ROW_ID = "_id";
    
    /**
     * The column is declared COLLATE NOCASE, so the username=? lookups in deleteUser and
     * insertOrUpdateUser also match names that differ only in letter case.
     */
    public final static String ROW_USERNAME = "username";
    public final static String ROW_PASSWORD = "password";
    public final static String ROW_TOKEN = "token";
    public final static String ROW_THIRD_PLATFORM = "third_platform";
    public final static String ROW_OPENID = "token_openid";
    
    public final static String ROW_FB_ID="facebookId";
    
    /**
     * Holds epoch milliseconds from System.currentTimeMillis even though the column is typed date,
     * and both read queries sort on it descending.
     */
    public final static String ROW_LOGINTIME = "logintime";
    /**
     * insertOrUpdateUser writes 0 here on every save.
     */
    public final static String ROW_ACTIVEUSER = "activeuser";
    
    public final static String ROW_ACCESS_TOKEN = "access_token";

    @Override
    protected String getDataBaseName()
    {
        return "loginuserdb";
    }

    @Override
    protected int getDatabaseVersion()
    {
        return 202;
    }

    @Override
    protected String getTag()
    {
        return "loginuserDbtag";
    }

    @Override
    protected String[] createDBTables()
    {
        // Returns a single statement; the if not exists clause leaves an existing table and its
        // rows as they are.
        return new String[] { "create table if not exists " + TABNAME + " (" + ROW_ID + " Integer primary key AUTOINCREMENT, " + ROW_USERNAME + " varchar COLLATE NOCASE," + ROW_PASSWORD + " varchar," + ROW_LOGINTIME + " date," + ROW_ACTIVEUSER
                         + " Integer," + ROW_TOKEN + " varchar," + ROW_THIRD_PLATFORM + " varchar," + ROW_OPENID + " varchar,"+ROW_FB_ID+" varchar,"+ROW_ACCESS_TOKEN+" varchar"+")" };
    }

    @Override
    protected String[] dropDBTables()
    {
        // Keep the old rows: rename, recreate, copy the old columns back, then drop the temporary table
        String tab = "tem_loginusertable";
        // The rename has to run first so that the create statement below finds no table of this
        // name and builds the new layout.
        executeBatch(new String[] { "ALTER TABLE " + TABNAME + " RENAME TO " + tab }, mDb);
        executeBatch(createDBTables(), mDb);
        // Only these four columns are carried over, so token, platform, open id, access token and
        // Facebook id are NULL in every copied row.
        String str = "username,password,logintime,activeuser";
        String sql2 = "INSERT INTO " + TABNAME + " (" + str + ")  " + "SELECT " + str + " FROM " + tab;
        executeBatch(new String[] { sql2 }, mDb);
        // The copy has already run when this returns, so the returned drop statement removes only
        // the temporary table.
        return new String[] { "Drop table if exists " + tab };
    }

    /**
     * Returns every stored account, latest login first; on an error the exception is printed and
     * the rows read so far are returned, which may be an empty list.
     */
    public ArrayList<LoginUserInfo> getAllUsers()
    {
        ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();
        Cursor c = null;
        try
        {
            c = mDb.query(TABNAME, new String[] { ROW_USERNAME, ROW_PASSWORD, ROW_TOKEN, ROW_THIRD_PLATFORM, ROW_OPENID,ROW_ACCESS_TOKEN,ROW_FB_ID }, null, null, null, null, ROW_LOGINTIME + " desc");
            while (c.moveToNext())
            {
                String tempusername = c.getString(c.getColumnIndex(ROW_USERNAME));
                String password = c.getString(c.getColumnIndex(ROW_PASSWORD));
                String token = c.getString(c.getColumnIndex(ROW_TOKEN));
                String platform = c.getString(c.getColumnIndex(ROW_THIRD_PLATFORM));
                String openid = c.getString(c.getColumnIndex(ROW_OPENID));
                String accessTocken = c.getString(c.getColumnIndex(ROW_ACCESS_TOKEN));
                String facebookId=c.getString(c.getColumnIndex(ROW_FB_ID));
                list.add(new LoginUserInfo(tempusername, password, token, platform, openid,accessTocken,facebookId));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return list;
    }
    
    /**
     * Reads only user name and password in the same newest-first order, and fills every other
     * field with an empty string instead of NULL.
     */
    public ArrayList<LoginUserInfo> getOldAllUsers()
    {
        ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();
        Cursor c = null;
        try
        {
            c = mDb.query(TABNAME, new String[] { ROW_USERNAME, ROW_PASSWORD}, null, null, null, null, ROW_LOGINTIME + " desc");
            while (c.moveToNext())
            {
                String tempusername = c.getString(c.getColumnIndex(ROW_USERNAME));
                String password = c.getString(c.getColumnIndex(ROW_PASSWORD));
                String facebookId="";
                list.add(new LoginUserInfo(tempusername, password, "", "","","",facebookId));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return list;
    }

    /**
     * Does nothing when the database is closed. endTransaction sits outside the try so the
     * transaction is closed even if delete throws, and then it rolls back because
     * setTransactionSuccessful was skipped.
     */
    public void deleteUser(String username)
    {
        if (!mDb.isOpen())
        {
            return;
        }

        try
        {
            mDb.beginTransaction();
            mDb.delete(TABNAME, " " + ROW_USERNAME + "=?", new String[] { username });
            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }

    /**
     * Deletes the rows of every account, not just one.
     */
    public void deleteAll()
    {
        if (!mDb.isOpen())
        {
            return;
        }

        try
        {
            mDb.beginTransaction();
            mDb.delete(TABNAME, null, null);
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by user name: a SELECT for _id decides between update and insert, and both run
     * inside one transaction so the check and the write commit together. A null user is ignored.
     */
    public void insertOrUpdateUser(LoginUserInfo user)
    {
        if (user == null)
        {
            return;
        }

        mDb.beginTransaction();

        Cursor cursor = null;
        try
        {
            cursor = mDb.query(TABNAME, new String[] { ROW_ID }, " " + ROW_USERNAME + "=?", new String[] { user.getUsername() }, null, null, null);

            ContentValues values = new ContentValues();
            values.put(ROW_USERNAME, user.getUsername());
            values.put(ROW_PASSWORD, user.getPassword());
            // Refreshing the time on each save moves this account to the front of getAllUsers.
            values.put(ROW_LOGINTIME, System.currentTimeMillis());
            values.put(ROW_ACTIVEUSER, 0);
            values.put(ROW_TOKEN, user.getLogintoken());
            values.put(ROW_THIRD_PLATFORM, user.getThirdPlatform());
            values.put(ROW_OPENID, user.getOpenId());
            values.put(ROW_ACCESS_TOKEN, user.getAccessToken());
            values.put(ROW_FB_ID, user.getFaceBookId());
            // A matching row, compared without case, is updated in all its columns; otherwise a
            // new row is inserted. Saving "Alice" while "alice" is stored updates that row, keeps
            // its _id and rewrites its name as "Alice".
            if (cursor.moveToFirst())
            {
                mDb.update(TABNAME, values, " " + ROW_USERNAME + "=?", new String[] { user.getUsername() });
            }
            else
            {
                mDb.insert(TABNAME, null, values);
            }

            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // Runs after the cursor is closed; if anything above threw, the missing success flag turns
        // this into a rollback.
        mDb.endTransaction();
    }
    
    /**
     * Sets the Facebook id and access token on the first account whose name equals userName
     * ignoring case and saves it through insertOrUpdateUser, which also refreshes its login time.
     * No row is created when the name is absent.
     */
    public static void setFbIntoDataBase(Context context,String facebookId,String accessToken,String userName)
    {
        LoginUserDBHelper dbHelper=new LoginUserDBHelper();
        dbHelper.open(context);
        ArrayList<LoginUserInfo> list=dbHelper.getAllUsers();
        for (LoginUserInfo loginUserInfo : list)
        {
            if (loginUserInfo.getUsername().equalsIgnoreCase(userName))
            {
                loginUserInfo.setFaceBookId(facebookId);
                loginUserInfo.setAccessToken(accessToken);
                dbHelper.insertOrUpdateUser(loginUserInfo);
                break;
            }
        }
        dbHelper.close();
    }
    
    /**
     * Returns the access token of the first account whose name matches ignoring case, or null when
     * none matches or the stored value is NULL.
     */
    public static String queryFbToken(Context context,String userName){
        String accessToken=null;
        LoginUserDBHelper dbHelper=new LoginUserDBHelper();
        dbHelper.open(context);
        ArrayList<LoginUserInfo> list=dbHelper.getAllUsers();
        for (LoginUserInfo loginUserInfo : list)
        {
            if (loginUserInfo.getUsername().equalsIgnoreCase(userName))
            {
                accessToken = loginUserInfo.getAccessToken();
                break;
            }
        }
        dbHelper.close();
        return accessToken;
    }
    
}
