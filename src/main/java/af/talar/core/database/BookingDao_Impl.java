/*
 * Room implementation of the bookings DAO over a single table. upsertAll writes a list inside one
 * transaction, and clear deletes every row. replaceAll runs the interface's default body inside a
 * database transaction. observeAll returns a Flow that queries again each time the bookings table
 * changes. All writes are suspending calls that Room runs off the caller's thread.
 */
package af.talar.core.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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

public final class BookingDao_Impl implements BookingDao {
  /**
   * Shared by every method to open transactions, prepare statements and watch the table for
   * invalidation.
   */
  private final RoomDatabase __db;

  /**
   * A reusable DELETE statement. Each use must acquire it and then release it so that other
   * callers can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Combines an insert adapter and an update adapter. Room's upsert tries the insert first and, if
   * that breaks a unique constraint, runs the update for the same entity instead.
   */
  private final EntityUpsertionAdapter<BookingEntity> __upsertionAdapterOfBookingEntity;

  public BookingDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookings";
        return _query;
      }
    };
    this.__upsertionAdapterOfBookingEntity = new EntityUpsertionAdapter<BookingEntity>(new EntityInsertionAdapter<BookingEntity>(__db) {
      @Override
      protected String createQuery() {
        // The sixteen placeholders follow the column order listed here, so the bind indexes below
        // must stay in the same order.
        return "INSERT INTO `bookings` (`id`,`hallId`,`hallNameJson`,`eventType`,`date`,`dateJalali`,`shift`,`guestCount`,`status`,`totalMinor`,`paidMinor`,`balanceMinor`,`depositDueMinor`,`currency`,`contractId`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final BookingEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getHallId());
        statement.bindString(3, entity.getHallNameJson());
        statement.bindString(4, entity.getEventType());
        statement.bindString(5, entity.getDate());
        statement.bindString(6, entity.getDateJalali());
        statement.bindString(7, entity.getShift());
        statement.bindLong(8, entity.getGuestCount());
        statement.bindString(9, entity.getStatus());
        statement.bindLong(10, entity.getTotalMinor());
        statement.bindLong(11, entity.getPaidMinor());
        statement.bindLong(12, entity.getBalanceMinor());
        statement.bindLong(13, entity.getDepositDueMinor());
        statement.bindString(14, entity.getCurrency());
        // contractId is the only column checked for null. A null value is written as SQL NULL, and
        // every other column is bound without a check.
        if (entity.getContractId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContractId());
        }
        statement.bindLong(16, entity.getUpdatedAt());
      }
    }, new EntityDeletionOrUpdateAdapter<BookingEntity>(__db) {
      @Override
      protected String createQuery() {
        // There are seventeen parameters: sixteen for the SET list and one more for the WHERE id.
        return "UPDATE `bookings` SET `id` = ?,`hallId` = ?,`hallNameJson` = ?,`eventType` = ?,`date` = ?,`dateJalali` = ?,`shift` = ?,`guestCount` = ?,`status` = ?,`totalMinor` = ?,`paidMinor` = ?,`balanceMinor` = ?,`depositDueMinor` = ?,`currency` = ?,`contractId` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final BookingEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getHallId());
        statement.bindString(3, entity.getHallNameJson());
        statement.bindString(4, entity.getEventType());
        statement.bindString(5, entity.getDate());
        statement.bindString(6, entity.getDateJalali());
        statement.bindString(7, entity.getShift());
        statement.bindLong(8, entity.getGuestCount());
        statement.bindString(9, entity.getStatus());
        statement.bindLong(10, entity.getTotalMinor());
        statement.bindLong(11, entity.getPaidMinor());
        statement.bindLong(12, entity.getBalanceMinor());
        statement.bindLong(13, entity.getDepositDueMinor());
        statement.bindString(14, entity.getCurrency());
        if (entity.getContractId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContractId());
        }
        statement.bindLong(16, entity.getUpdatedAt());
        // Index 17 binds id again for the WHERE clause. The row updated is the one whose id equals
        // the entity's id, and that id is also written back unchanged.
        statement.bindString(17, entity.getId());
      }
    });
  }

  @Override
  public Object replaceAll(final List<BookingEntity> bookings,
      final Continuation<? super Unit> $completion) {
    // Any DAO calls made by the default body join this one transaction, so they all commit or all
    // roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> BookingDao.DefaultImpls.replaceAll(BookingDao_Impl.this, bookings, __cont), $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    // Passing true runs the callable through Room's transaction path and suspends the caller until
    // the callable finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is released in the outer finally, so it goes back to the pool even if the
        // delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marking the transaction successful before endTransaction commits the delete. If
            // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<BookingEntity> bookings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is upserted in one transaction, so a failure on any element rolls back
          // the entire batch. An empty list commits without changing any row.
          __upsertionAdapterOfBookingEntity.upsert(bookings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<BookingEntity>> observeAll() {
    // Dates are compared as stored text. The order is oldest-first only if the stored format sorts
    // chronologically as a string.
    final String _sql = "SELECT * FROM bookings ORDER BY date ASC";
    // The query has no bind arguments, so zero is passed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the bookings table and calls the callable again after each write to it,
    // emitting a new list each time. Passing false means the read does not open its own
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bookings"}, new Callable<List<BookingEntity>>() {
      @Override
      public List<BookingEntity> call() throws Exception {
        // Column positions are looked up by name once per query run. A missing column throws an
        // exception instead of reading the wrong field.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHallId = CursorUtil.getColumnIndexOrThrow(_cursor, "hallId");
          final int _cursorIndexOfHallNameJson = CursorUtil.getColumnIndexOrThrow(_cursor, "hallNameJson");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateJalali = CursorUtil.getColumnIndexOrThrow(_cursor, "dateJalali");
          final int _cursorIndexOfShift = CursorUtil.getColumnIndexOrThrow(_cursor, "shift");
          final int _cursorIndexOfGuestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "guestCount");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTotalMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMinor");
          final int _cursorIndexOfPaidMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinor");
          final int _cursorIndexOfBalanceMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceMinor");
          final int _cursorIndexOfDepositDueMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "depositDueMinor");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Sizes the list to the row count so that adding rows does not make it grow.
          final List<BookingEntity> _result = new ArrayList<BookingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookingEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHallId;
            _tmpHallId = _cursor.getString(_cursorIndexOfHallId);
            final String _tmpHallNameJson;
            _tmpHallNameJson = _cursor.getString(_cursorIndexOfHallNameJson);
            final String _tmpEventType;
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpDateJalali;
            _tmpDateJalali = _cursor.getString(_cursorIndexOfDateJalali);
            final String _tmpShift;
            _tmpShift = _cursor.getString(_cursorIndexOfShift);
            final int _tmpGuestCount;
            _tmpGuestCount = _cursor.getInt(_cursorIndexOfGuestCount);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpTotalMinor;
            _tmpTotalMinor = _cursor.getLong(_cursorIndexOfTotalMinor);
            final long _tmpPaidMinor;
            _tmpPaidMinor = _cursor.getLong(_cursorIndexOfPaidMinor);
            final long _tmpBalanceMinor;
            _tmpBalanceMinor = _cursor.getLong(_cursorIndexOfBalanceMinor);
            final long _tmpDepositDueMinor;
            _tmpDepositDueMinor = _cursor.getLong(_cursorIndexOfDepositDueMinor);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpContractId;
            // Matches the null handling in bind. A stored NULL is read back as a null contractId
            // instead of being passed to getString.
            if (_cursor.isNull(_cursorIndexOfContractId)) {
              _tmpContractId = null;
            } else {
              _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new BookingEntity(_tmpId,_tmpHallId,_tmpHallNameJson,_tmpEventType,_tmpDate,_tmpDateJalali,_tmpShift,_tmpGuestCount,_tmpStatus,_tmpTotalMinor,_tmpPaidMinor,_tmpBalanceMinor,_tmpDepositDueMinor,_tmpCurrency,_tmpContractId,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same query object is reused for every emission of the flow, so it cannot be released
        // after a single run. It is returned to the pool only when this callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * An empty list, because every column maps straight to a String, int or long and no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
