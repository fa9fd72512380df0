/*
 * Stores messages for users in one SQLite table and answers list, delete and count requests for
 * the account whose name MyApplication.getPref() holds. The list, count and bulk delete methods
 * all filter on that current user name, while deleteMsg and updateRead go by row _id alone and
 * insert writes whatever user the message carries. Each write runs in a transaction that is marked
 * successful only when no exception is thrown, so a failure rolls it back. The inherited mDb
 * handle must already be open.
 */
package com.tordalia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tordalia.app.MyApplication;

import java.util.ArrayList;

public class MessageDBHelper extends AbstractDatabaseHelper
{
    public final static String TABNAME = "messagetable";

    public final static String ROW_ID = "_id";
    public final static String ROW_USER = "user";
    public final static String ROW_MSGTYPE = "msgtype";
    public final static String ROW_ISREAD = "isread";

    public final static String ROW_MSGBODY = "msgbody";
    public final static String ROW_LOCALTIME = "localtime";

    @Override
    protected String getDataBaseName()
    {
        return "messagedb";
    }

    @Override
    protected int getDatabaseVersion()
    {
        return 200;
    }

    @Override
    protected String getTag()
    {
        return "messageDbtag";
    }

    @Override
    protected String[] createDBTables()
    {
        // Message type and read flag are Integer columns; localtime is stored as text exactly as
        // the caller supplies it.
        return new String[] { "create table if not exists " + TABNAME + " (" + ROW_ID + " Integer primary key AUTOINCREMENT, " + ROW_USER + " varchar(255)," + ROW_ISREAD + " Integer," + ROW_MSGTYPE + " Integer," + ROW_MSGBODY
                         + " varchar(255)," + ROW_LOCALTIME + " varchar(255))" };
    }

    @Override
    protected String[] dropDBTables()
    {
        // Drops the table outright, so all stored messages are lost when this statement runs.
        return new String[] { "Drop table if exists " + TABNAME };
    }

    /* --------------------数据库操作方法----------------- */

    /**
     * 获取当前用户的所有消息
     */
    public ArrayList<MessageInfo> getAllMessage()
    {
        Cursor cursor = null;
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        try
        {
            // Selects every column for the current user, newest first, since _id grows with each
            // insert.
            cursor = mDb.query(TABNAME, null, " " + ROW_USER + "=?", new String[] { MyApplication.getPref().username },null, null, ROW_ID + " desc");
            startManagingCursor(cursor);
            while (cursor.moveToNext())
            {
                MessageInfo msg = new MessageInfo();
                // _id is read as a string, the same form deleteMsg and updateRead bind back as a
                // selection argument.
                msg._id = cursor.getString(cursor.getColumnIndex(ROW_ID));
                msg.user = cursor.getString(cursor.getColumnIndex(ROW_USER));
                msg.msgbody = cursor.getString(cursor.getColumnIndex(ROW_MSGBODY));
                msg.msgtype = cursor.getInt(cursor.getColumnIndex(ROW_MSGTYPE));
                msg.isread = cursor.getInt(cursor.getColumnIndex(ROW_ISREAD));
                msg.localtime = cursor.getString(cursor.getColumnIndex(ROW_LOCALTIME));
                list.add(msg);
            }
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

        return list;
    }

    /**
     * 按类型获取消息
     */
    public ArrayList<MessageInfo> getTypeMessage(String type)
    {
        Cursor cursor = null;
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        try
        {
            // type is bound as text against the Integer msgtype column; SQLite applies numeric
            // affinity to it, so "2" matches rows stored as 2.
            cursor = mDb.query(TABNAME, null, " " + ROW_USER + "=? and "+ROW_MSGTYPE+"=?", new String[] { MyApplication.getPref().username,type }, null, null, ROW_ID + " desc");
            startManagingCursor(cursor);
            while (cursor.moveToNext())
            {
                MessageInfo msg = new MessageInfo();
                msg._id = cursor.getString(cursor.getColumnIndex(ROW_ID));
                msg.user = cursor.getString(cursor.getColumnIndex(ROW_USER));
                msg.msgbody = cursor.getString(cursor.getColumnIndex(ROW_MSGBODY));
                msg.msgtype = cursor.getInt(cursor.getColumnIndex(ROW_MSGTYPE));
                msg.isread = cursor.getInt(cursor.getColumnIndex(ROW_ISREAD));
                msg.localtime = cursor.getString(cursor.getColumnIndex(ROW_LOCALTIME));
                list.add(msg);
            }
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
        return list;
    }

    /**
     * 删除消息
     * 
     * @param id
     *            消息id
     */
    public void deleteMsg(String id)
    {
        // Returns silently if the database is closed.
        if (!mDb.isOpen())
        {
            return;
        }

        try
        {
            mDb.beginTransaction();
            // Deletes by _id with no user filter; an id that matches no row changes nothing.
            mDb.delete(TABNAME, " " + ROW_ID + "=?", new String[] { id });
            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Called outside the try so the transaction is always closed; without the success flag a
        // failed delete rolls back.
        mDb.endTransaction();
    }
    
    /**
     * 清空
     */
    public void deleteAll()
    {
        if (!mDb.isOpen())
        {
            return;
        }

        mDb.beginTransaction();
        try
        {
            // Removes only the current user's messages; rows of other users stay.
            mDb.delete(TABNAME, " " + ROW_USER + "=?", new String[] { MyApplication.getPref().username });
            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }
    
    /**
     * 根据type删除消息
     */
    public void deleteMsgType(String msgtype)
    {
        if (!mDb.isOpen())
        {
            return;
        }

        mDb.beginTransaction();
        try
        {
            // Removes every message of one type for the current user and leaves the other types.
            mDb.delete(TABNAME, " " + ROW_USER + "=? and "+ROW_MSGTYPE+"=?", new String[] { MyApplication.getPref().username, msgtype });
            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }

    public void insert(MessageInfo msg)
    {
        if (msg == null)
        {
            return;
        }
        mDb.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(ROW_USER, msg.user);
            values.put(ROW_MSGTYPE, msg.msgtype);
            values.put(ROW_ISREAD, msg.isread);
            values.put(ROW_MSGBODY, msg.msgbody);
            values.put(ROW_LOCALTIME, msg.localtime);
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, and here
            // that value is only logged.
            long rowId = mDb.insert(TABNAME, null, values);
            mDb.setTransactionSuccessful();
            Log.e("MessageService", "dbhelp insert---" + rowId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }

    /**
     * 修改消息isread状态
     * 
     * @param msg
     *            消息
     * @param isread
     *            0未读，1已读
     */
    public void updateRead(MessageInfo msg, int isread)
    {
        if (msg == null)
        {
            return;
        }
        mDb.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(ROW_ISREAD, isread);
            // Matches by the message's _id alone and writes only the isread column; other fields
            // of msg are not saved.
            mDb.update(TABNAME, values, ROW_ID + "=?", new String[] { msg._id });
            mDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }
    
    /**
     * 获取全部未读的数量
     */
    public int queryUnread()
    {
        // Returns 0 without querying when the user name is null or empty.
        if (MyApplication.getPref().username == null || MyApplication.getPref().username.equals(""))
        {
            return 0;
        }
        Cursor cursor = null;
        int num = 0;
        try
        {
            // Counts through getCount on an all-column cursor; "0" is bound as text and compared
            // numerically with the Integer isread column, so it matches unread rows stored as 0.
            cursor = mDb.query(TABNAME, null, " " + ROW_ISREAD + "=? and " + ROW_USER + "=?", new String[] { "0", MyApplication.getPref().username }, null, null, null);
            num = cursor.getCount();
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
        return num;
    }
    
    /**
     * 获取某一类别未读的数量
     */
    public int queryUnread(String msgtype)
    {
        // Same guard as the overload above: no current user means a count of 0.
        if (MyApplication.getPref().username == null || MyApplication.getPref().username.equals(""))
        {
            return 0;
        }
        Cursor cursor = null;
        int num = 0;
        try
        {
            // Narrows the unread count to one type, so msgtype "3" counts only unread rows of type
            // 3 for the current user.
            cursor = mDb.query(TABNAME, null, " " + ROW_ISREAD + "=? and " + ROW_USER + "=? and "+ROW_MSGTYPE+"=?", new String[] { "0", MyApplication.getPref().username,msgtype }, null, null, null);
            num = cursor.getCount();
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
        return num;
    }

    /**
     * 根据消息类型，获取消息数量
     */
    public int queryTypeCount(String msgtype)
    {
        if (MyApplication.getPref().username == null || MyApplication.getPref().username.equals(""))
        {
            return 0;
        }
        Cursor cursor = null;
        int num = 0;
        try
        {
            // Counts read and unread messages alike for the current user and the given type.
            cursor = mDb.query(TABNAME, null, " " + ROW_USER + "=? and "+ROW_MSGTYPE+"=?", new String[] { MyApplication.getPref().username,msgtype }, null, null, null);
            num = cursor.getCount();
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
        return num;
    }
}
