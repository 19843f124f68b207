/*
 * Saves, clears and reads server records in the SQLite table tblservers through Room. The
 * constructor builds two reusable statements on the given RoomDatabase: an insert-or-replace that
 * binds eight ServersDataObj properties in column order, and a delete of every row.
 * clearCachedServers and insertServer run synchronously, each in its own transaction, and must not
 * be called inside a suspending transaction. getServers runs its query through CoroutinesRoom and
 * delivers the list through the supplied Continuation. The column order in the insert query, in
 * bind and in the read loop must stay aligned.
 */
package dallevik.repository.servers;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dallevik.data.ServersDataObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ServersDatabase_Impl implements ServersDatabase {
  /**
   * Every query and transaction in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insertServer call; it supplies the SQL from createQuery and
   * the values from bind.
   */
  private final EntityInsertionAdapter<ServersDataObj> __insertionAdapterOfServersDataObj;

  /**
   * Acquired and released on each clearCachedServers call, so concurrent callers do not share one
   * bound statement at the same moment.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCachedServers;

  public ServersDatabase_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServersDataObj = new EntityInsertionAdapter<ServersDataObj>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ServersDataObj entity) {
        // Bind indexes start at 1 and follow the column list in createQuery. A null property is
        // bound as SQL NULL rather than skipped, so every placeholder keeps its position.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        if (entity.getConfig() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getConfig());
        }
        if (entity.getIp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIp());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCountry());
        }
        if (entity.getCcode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCcode());
        }
        // vip is stored as an integer, true as 1 and false as 0. getServers reverses this with a
        // != 0 test, so any nonzero stored value reads back as true.
        final int _tmp = entity.getVip() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // ping is a boxed Integer. Null becomes SQL NULL, and any other value is widened to long
        // for bindLong.
        if (entity.getPing() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getPing());
        }
        if (entity.getEndServer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEndServer());
        }
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that collides with an existing row on a unique constraint
        // overwrite that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `tblservers` (`name`,`config`,`ip`,`country`,`ccode`,`vip`,`ping`,`endServer`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfClearCachedServers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every cached server row is removed.
        final String _query = "DELETE FROM tblservers";
        return _query;
      }
    };
  }

  /**
   * Every column maps directly to a string, an integer or a boolean, so no type converters are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearCachedServers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCachedServers.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction commits the delete. If executeUpdateDelete throws,
        // this line is skipped and endTransaction rolls the delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released in an outer finally so it goes back to the pool even when the
      // transaction fails.
      __preparedStmtOfClearCachedServers.release(_stmt);
    }
  }

  @Override
  public Object getServers(final Continuation<? super List<ServersDataObj>> continuation) {
    final String _sql = "SELECT * from tblservers";
    // The query has no placeholders, so the bind argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the query is not wrapped in a transaction. The cancellation signal lets the
    // query stop if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ServersDataObj>>() {
      @Override
      public List<ServersDataObj> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. If a column is missing,
          // getColumnIndexOrThrow throws before any row is read.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCcode = CursorUtil.getColumnIndexOrThrow(_cursor, "ccode");
          final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
          final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
          final int _cursorIndexOfEndServer = CursorUtil.getColumnIndexOrThrow(_cursor, "endServer");
          // The list is sized to the row count up front, so it is not regrown as rows are added.
          final List<ServersDataObj> _result = new ArrayList<ServersDataObj>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpConfig;
            if (_cursor.isNull(_cursorIndexOfConfig)) {
              _tmpConfig = null;
            } else {
              _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            }
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpCcode;
            if (_cursor.isNull(_cursorIndexOfCcode)) {
              _tmpCcode = null;
            } else {
              _tmpCcode = _cursor.getString(_cursorIndexOfCcode);
            }
            final boolean _tmpVip;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfVip);
            _tmpVip = _tmp != 0;
            final Integer _tmpPing;
            // The null check keeps a NULL ping as null instead of reading it as 0.
            if (_cursor.isNull(_cursorIndexOfPing)) {
              _tmpPing = null;
            } else {
              _tmpPing = _cursor.getInt(_cursorIndexOfPing);
            }
            final String _tmpEndServer;
            if (_cursor.isNull(_cursorIndexOfEndServer)) {
              _tmpEndServer = null;
            } else {
              _tmpEndServer = _cursor.getString(_cursorIndexOfEndServer);
            }
            // The constructor arguments follow the same column order that bind writes.
            _result.add(new ServersDataObj(_tmpName,_tmpConfig,_tmpIp,_tmpCountry,_tmpCcode,_tmpVip,_tmpPing,_tmpEndServer));
          }
          return _result;
        } finally {
          // The cursor is closed and the query object returned to its pool even when reading
          // throws. After release, _statement must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public void insertServer(final ServersDataObj serversDataObj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the surrounding transaction, which endTransaction commits only if the insert
      // returned without throwing.
      __insertionAdapterOfServersDataObj.insert(serversDataObj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
