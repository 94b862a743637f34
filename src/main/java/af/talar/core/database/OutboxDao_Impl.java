/*
 * Stores pending requests in the outbox table and hands them out in creation order. enqueue
 * inserts a row and returns its id, and oldestBatch reads up to 50 rows, oldest first. update
 * rewrites a row by id and remove deletes it by id. observeCount emits the row count again after
 * each change to the table. Every write runs in its own transaction.
 */
package af.talar.core.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed OutboxDao over the outbox table. An id of 0 is inserted as NULL, so SQLite assigns
 * the next autoincrement id.
 */
public final class OutboxDao_Impl implements OutboxDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OutboxEntity> __insertionAdapterOfOutboxEntity;

  private final EntityDeletionOrUpdateAdapter<OutboxEntity> __deletionAdapterOfOutboxEntity;

  private final EntityDeletionOrUpdateAdapter<OutboxEntity> __updateAdapterOfOutboxEntity;

  public OutboxDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutboxEntity = new EntityInsertionAdapter<OutboxEntity>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on the primary key or any unique index is deleted
        // and the new one written, so a nonzero id overwrites that row.
        return "INSERT OR REPLACE INTO `outbox` (`id`,`kind`,`payloadJson`,`idempotencyKey`,`attempts`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final OutboxEntity entity) {
        // Bound as is, because the swap from 0 to NULL happens in the SQL; enqueueing an id of 0
        // returns a fresh id, such as 8 when 7 is the largest id used so far.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getKind());
        statement.bindString(3, entity.getPayloadJson());
        statement.bindString(4, entity.getIdempotencyKey());
        statement.bindLong(5, entity.getAttempts());
        statement.bindLong(6, entity.getCreatedAt());
      }
    };
    this.__deletionAdapterOfOutboxEntity = new EntityDeletionOrUpdateAdapter<OutboxEntity>(__db) {
      @Override
      protected String createQuery() {
        // Matches on id alone, so the entity's other fields are ignored, and an id with no row
        // deletes nothing.
        return "DELETE FROM `outbox` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final OutboxEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfOutboxEntity = new EntityDeletionOrUpdateAdapter<OutboxEntity>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint clash throws and undoes the statement, and the transaction
        // in update then ends without success.
        return "UPDATE OR ABORT `outbox` SET `id` = ?,`kind` = ?,`payloadJson` = ?,`idempotencyKey` = ?,`attempts` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final OutboxEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getKind());
        statement.bindString(3, entity.getPayloadJson());
        statement.bindString(4, entity.getIdempotencyKey());
        statement.bindLong(5, entity.getAttempts());
        statement.bindLong(6, entity.getCreatedAt());
        // The id appears twice, once to set and once in WHERE, so the row keeps its id.
        statement.bindLong(7, entity.getId());
      }
    };
  }

  @Override
  public Object enqueue(final OutboxEntity item, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId gives the rowid of the row just written, which is the id the caller
          // gets back.
          final Long _result = __insertionAdapterOfOutboxEntity.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object remove(final OutboxEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of deleted rows, which is dropped here.
          __deletionAdapterOfOutboxEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes every column from item, so any stale field in item overwrites the stored value.
   */
  @Override
  public Object update(final OutboxEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An item whose id matches no row changes nothing and raises no error.
          __updateAdapterOfOutboxEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object oldestBatch(final Continuation<? super List<OutboxEntity>> $completion) {
    // Oldest first by createdAt, at most 50 rows per call; rows that share a createdAt come back
    // in no guaranteed order.
    final String _sql = "SELECT * FROM outbox ORDER BY createdAt ASC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false makes this a plain read, not run on the transaction executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() throws Exception {
        // false means the rows aren't copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payloadJson");
          final int _cursorIndexOfIdempotencyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idempotencyKey");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            final String _tmpIdempotencyKey;
            _tmpIdempotencyKey = _cursor.getString(_cursorIndexOfIdempotencyKey);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new OutboxEntity(_tmpId,_tmpKind,_tmpPayloadJson,_tmpIdempotencyKey,_tmpAttempts,_tmpCreatedAt);
            _result.add(_item);
          }
          // An empty outbox gives an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
          // Released right after its single run, unlike the flow queries, which keep theirs until
          // finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> observeCount() {
    final String _sql = "SELECT COUNT(*) FROM outbox";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recounts whenever the outbox table is invalidated, including by enqueue, update and remove.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"outbox"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row; the else branch only guards an empty cursor and gives
          // 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Given back once the flow's Callable is garbage collected, since the statement serves
        // every recount.
        _statement.release();
      }
    });
  }

  /**
   * Empty, because every column is a string or number, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
