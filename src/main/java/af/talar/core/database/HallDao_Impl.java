/*
 * Reads and writes hall rows one city at a time. upsertAll inserts each hall or updates it by id,
 * and pruneStale deletes a city's rows refreshed before a given time. replaceCity runs HallDao's
 * default body over these in one transaction. observeByCity returns a Flow that reruns its query
 * each time the halls table changes. Each suspending write runs through CoroutinesRoom.execute
 * inside its own transaction.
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

/**
 * Room-backed HallDao over the halls table. Booleans are stored as 0 or 1 in INTEGER columns.
 */
public final class HallDao_Impl implements HallDao {
  private final RoomDatabase __db;

  /**
   * One compiled DELETE, reused across pruneStale calls whenever no other call holds it.
   */
  private final SharedSQLiteStatement __preparedStmtOfPruneStale;

  /**
   * Inserts a hall and, when the insert clashes on an existing key, runs the UPDATE by id instead.
   */
  private final EntityUpsertionAdapter<HallEntity> __upsertionAdapterOfHallEntity;

  /**
   * Builds the DELETE statement and the upsert adapter once per DAO; their SQL is compiled when a
   * statement is first acquired.
   */
  public HallDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfPruneStale = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // cityId and refreshedAt are bound per call. The < is strict, so an olderThan of 1000
        // deletes a row stamped 999 and keeps one stamped 1000.
        final String _query = "DELETE FROM halls WHERE cityId = ? AND refreshedAt < ?";
        return _query;
      }
    };
    this.__upsertionAdapterOfHallEntity = new EntityUpsertionAdapter<HallEntity>(new EntityInsertionAdapter<HallEntity>(__db) {
      @Override
      protected String createQuery() {
        // Values are bound by position, 1 to 19, in the column order listed here, and bind below
        // must follow that order exactly.
        return "INSERT INTO `halls` (`id`,`cityId`,`district`,`name`,`hallType`,`capacityTotal`,`capacityMens`,`capacityWomens`,`minPricePerGuestMinor`,`maxPricePerGuestMinor`,`currency`,`ratingAvg`,`ratingCount`,`coverUrl`,`instantBooking`,`depositPct`,`amenitiesJson`,`refreshedAt`,`isPromoted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HallEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getCityId());
        // district and coverUrl are the only nullable columns; a null binds SQL NULL instead of a
        // string.
        if (entity.getDistrict() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDistrict());
        }
        // The entity's nameJson goes into the column named name.
        statement.bindString(4, entity.getNameJson());
        statement.bindString(5, entity.getHallType());
        statement.bindLong(6, entity.getCapacityTotal());
        statement.bindLong(7, entity.getCapacityMens());
        statement.bindLong(8, entity.getCapacityWomens());
        statement.bindLong(9, entity.getMinPricePerGuestMinor());
        statement.bindLong(10, entity.getMaxPricePerGuestMinor());
        statement.bindString(11, entity.getCurrency());
        statement.bindDouble(12, entity.getRatingAvg());
        statement.bindLong(13, entity.getRatingCount());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCoverUrl());
        }
        final int _tmp = entity.getInstantBooking() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getDepositPct());
        statement.bindString(17, entity.getAmenitiesJson());
        // refreshedAt is stored as a long, so pruneStale can compare it as a number.
        statement.bindLong(18, entity.getRefreshedAt());
        final int _tmp_1 = entity.isPromoted() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
      }
    }, new EntityDeletionOrUpdateAdapter<HallEntity>(__db) {
      @Override
      protected String createQuery() {
        // Positions 1 to 19 mirror the insert and the 20th is the WHERE id, so the update rewrites
        // every column of the row with that id.
        return "UPDATE `halls` SET `id` = ?,`cityId` = ?,`district` = ?,`name` = ?,`hallType` = ?,`capacityTotal` = ?,`capacityMens` = ?,`capacityWomens` = ?,`minPricePerGuestMinor` = ?,`maxPricePerGuestMinor` = ?,`currency` = ?,`ratingAvg` = ?,`ratingCount` = ?,`coverUrl` = ?,`instantBooking` = ?,`depositPct` = ?,`amenitiesJson` = ?,`refreshedAt` = ?,`isPromoted` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final HallEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getCityId());
        if (entity.getDistrict() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDistrict());
        }
        statement.bindString(4, entity.getNameJson());
        statement.bindString(5, entity.getHallType());
        statement.bindLong(6, entity.getCapacityTotal());
        statement.bindLong(7, entity.getCapacityMens());
        statement.bindLong(8, entity.getCapacityWomens());
        statement.bindLong(9, entity.getMinPricePerGuestMinor());
        statement.bindLong(10, entity.getMaxPricePerGuestMinor());
        statement.bindString(11, entity.getCurrency());
        statement.bindDouble(12, entity.getRatingAvg());
        statement.bindLong(13, entity.getRatingCount());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCoverUrl());
        }
        final int _tmp = entity.getInstantBooking() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getDepositPct());
        statement.bindString(17, entity.getAmenitiesJson());
        statement.bindLong(18, entity.getRefreshedAt());
        final int _tmp_1 = entity.isPromoted() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
        // The same id again, for WHERE; an id with no row updates nothing.
        statement.bindString(20, entity.getId());
      }
    });
  }

  /**
   * withTransaction suspends until the block finishes, and the DAO calls inside it nest in its
   * transaction instead of committing on their own.
   */
  @Override
  public Object replaceCity(final String cityId, final List<HallEntity> halls,
      final long refreshedAt, final Continuation<? super Unit> $completion) {
    // Runs HallDao's default replaceCity body inside one transaction, so the upsert and the prune
    // commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> HallDao.DefaultImpls.replaceCity(HallDao_Impl.this, cityId, halls, refreshedAt, __cont), $completion);
  }

  /**
   * Upserts the whole list in one transaction, so a failure on any hall rolls back the ones
   * written before it.
   */
  @Override
  public Object upsertAll(final List<HallEntity> halls,
      final Continuation<? super Unit> $completion) {
    // true asks Room to run the Callable on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction for the batch, so SQLite commits once instead of once per hall.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfHallEntity.upsert(halls);
          // Marked only after every upsert returns; if one throws, endTransaction in finally rolls
          // everything back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the city's rows whose refreshedAt is below olderThan and leaves other cities' rows
   * untouched.
   */
  @Override
  public Object pruneStale(final String cityId, final long olderThan,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Taken before binding and given back in the outer finally, whether the delete succeeds or
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPruneStale.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, cityId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, olderThan);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is dropped; the method only reports completion.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing lets the next pruneStale reuse this compiled statement.
          __preparedStmtOfPruneStale.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<HallEntity>> observeByCity(final String cityId) {
    // Promoted halls come first, and each group is then sorted by the stored name text as SQLite
    // compares strings. An unknown city gives an empty list, not an error.
    final String _sql = "SELECT * FROM halls WHERE cityId = ? ORDER BY isPromoted DESC, name ASC";
    // Acquired once for the life of the flow, because the query may run again on every change; it
    // is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cityId);
    // Reruns the Callable whenever Room marks the halls table invalidated, including by upsertAll
    // and pruneStale; false means it doesn't run inside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"halls"}, new Callable<List<HallEntity>>() {
      @Override
      public List<HallEntity> call() throws Exception {
        // Each run opens a new cursor, which the finally closes even if a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, and a missing column throws instead of
          // reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfNameJson = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHallType = CursorUtil.getColumnIndexOrThrow(_cursor, "hallType");
          final int _cursorIndexOfCapacityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "capacityTotal");
          final int _cursorIndexOfCapacityMens = CursorUtil.getColumnIndexOrThrow(_cursor, "capacityMens");
          final int _cursorIndexOfCapacityWomens = CursorUtil.getColumnIndexOrThrow(_cursor, "capacityWomens");
          final int _cursorIndexOfMinPricePerGuestMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minPricePerGuestMinor");
          final int _cursorIndexOfMaxPricePerGuestMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPricePerGuestMinor");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfRatingAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingAvg");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingCount");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfInstantBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "instantBooking");
          final int _cursorIndexOfDepositPct = CursorUtil.getColumnIndexOrThrow(_cursor, "depositPct");
          final int _cursorIndexOfAmenitiesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "amenitiesJson");
          final int _cursorIndexOfRefreshedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshedAt");
          final int _cursorIndexOfIsPromoted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPromoted");
          // Sized to the row count so the list doesn't grow while it fills.
          final List<HallEntity> _result = new ArrayList<HallEntity>(_cursor.getCount());
          // Rows arrive in the ORDER BY order, and the list keeps that order.
          while (_cursor.moveToNext()) {
            final HallEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCityId;
            _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
            final String _tmpDistrict;
            // Checked first because the entity accepts null here; the other string columns are
            // read directly.
            if (_cursor.isNull(_cursorIndexOfDistrict)) {
              _tmpDistrict = null;
            } else {
              _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
            }
            final String _tmpNameJson;
            _tmpNameJson = _cursor.getString(_cursorIndexOfNameJson);
            final String _tmpHallType;
            _tmpHallType = _cursor.getString(_cursorIndexOfHallType);
            final int _tmpCapacityTotal;
            _tmpCapacityTotal = _cursor.getInt(_cursorIndexOfCapacityTotal);
            final int _tmpCapacityMens;
            _tmpCapacityMens = _cursor.getInt(_cursorIndexOfCapacityMens);
            final int _tmpCapacityWomens;
            _tmpCapacityWomens = _cursor.getInt(_cursorIndexOfCapacityWomens);
            final long _tmpMinPricePerGuestMinor;
            _tmpMinPricePerGuestMinor = _cursor.getLong(_cursorIndexOfMinPricePerGuestMinor);
            final long _tmpMaxPricePerGuestMinor;
            _tmpMaxPricePerGuestMinor = _cursor.getLong(_cursorIndexOfMaxPricePerGuestMinor);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final double _tmpRatingAvg;
            _tmpRatingAvg = _cursor.getDouble(_cursorIndexOfRatingAvg);
            final int _tmpRatingCount;
            _tmpRatingCount = _cursor.getInt(_cursorIndexOfRatingCount);
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final boolean _tmpInstantBooking;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInstantBooking);
            // Any nonzero integer reads as true, not only 1.
            _tmpInstantBooking = _tmp != 0;
            final int _tmpDepositPct;
            _tmpDepositPct = _cursor.getInt(_cursorIndexOfDepositPct);
            final String _tmpAmenitiesJson;
            _tmpAmenitiesJson = _cursor.getString(_cursorIndexOfAmenitiesJson);
            final long _tmpRefreshedAt;
            _tmpRefreshedAt = _cursor.getLong(_cursorIndexOfRefreshedAt);
            final boolean _tmpIsPromoted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPromoted);
            _tmpIsPromoted = _tmp_1 != 0;
            // Passed by position in the constructor's order, so same-typed neighbours such as
            // capacityMens and capacityWomens must keep their places.
            _item = new HallEntity(_tmpId,_tmpCityId,_tmpDistrict,_tmpNameJson,_tmpHallType,_tmpCapacityTotal,_tmpCapacityMens,_tmpCapacityWomens,_tmpMinPricePerGuestMinor,_tmpMaxPricePerGuestMinor,_tmpCurrency,_tmpRatingAvg,_tmpRatingCount,_tmpCoverUrl,_tmpInstantBooking,_tmpDepositPct,_tmpAmenitiesJson,_tmpRefreshedAt,_tmpIsPromoted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs at garbage collection, so the statement stays held while the flow is alive.
      @Override
      protected void finalize() {
        // Gives the shared query back once the flow's Callable is collected, since the statement
        // must outlive each single run.
        _statement.release();
      }
    });
  }

  /**
   * Empty, because every column is a string, number or boolean, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
