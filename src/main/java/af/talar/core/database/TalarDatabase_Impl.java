/*
 * Builds and opens the SQLite database behind TalarDatabase through Room's open helper, with three
 * tables: halls, bookings and outbox. createOpenHelper wires in a RoomOpenHelper delegate whose
 * callbacks create, drop and check the schema and pass lifecycle events on to the builder's
 * callbacks. onOpen stores the open connection and starts the invalidation tracker, which watches
 * the same three tables. clearAllTables empties the tables in one transaction, and each DAO getter
 * builds its DAO lazily, once per database object. The table SQL, the validation expectations and
 * the tracker's table list must describe the same schema, or opening fails or observers miss
 * changes.
 */
package af.talar.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of TalarDatabase: creates, drops and checks the halls, bookings and outbox
 * tables, and hands out one DAO of each kind. Room.databaseBuilder finds it by name.
 */
public final class TalarDatabase_Impl extends TalarDatabase {
  /**
   * Set lazily by hallDao(). It is volatile so that a thread skipping the lock still sees a fully
   * built DAO.
   */
  private volatile HallDao _hallDao;

  /**
   * Set once by bookingDao(), under the same double-checked lock as _hallDao.
   */
  private volatile BookingDao _bookingDao;

  /**
   * Set once by outboxDao(), under the same double-checked lock as _hallDao.
   */
  private volatile OutboxDao _outboxDao;

  /**
   * RoomDatabase calls this during init with the builder's configuration. On first open, the
   * RoomOpenHelper callback decides whether to create the tables, migrate them or validate them.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's version is DatabaseModule.DB_VERSION; the schema below is the entities'.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `halls` (`id` TEXT NOT NULL, `cityId` TEXT NOT NULL, `district` TEXT, `name` TEXT NOT NULL, `hallType` TEXT NOT NULL, `capacityTotal` INTEGER NOT NULL, `capacityMens` INTEGER NOT NULL, `capacityWomens` INTEGER NOT NULL, `minPricePerGuestMinor` INTEGER NOT NULL, `maxPricePerGuestMinor` INTEGER NOT NULL, `currency` TEXT NOT NULL, `ratingAvg` REAL NOT NULL, `ratingCount` INTEGER NOT NULL, `coverUrl` TEXT, `instantBooking` INTEGER NOT NULL, `depositPct` INTEGER NOT NULL, `amenitiesJson` TEXT NOT NULL, `refreshedAt` INTEGER NOT NULL, `isPromoted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This index must match the one expected in onValidateSchema: the same name, not unique,
        // on cityId ascending.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_halls_cityId` ON `halls` (`cityId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookings` (`id` TEXT NOT NULL, `hallId` TEXT NOT NULL, `hallNameJson` TEXT NOT NULL, `eventType` TEXT NOT NULL, `date` TEXT NOT NULL, `dateJalali` TEXT NOT NULL, `shift` TEXT NOT NULL, `guestCount` INTEGER NOT NULL, `status` TEXT NOT NULL, `totalMinor` INTEGER NOT NULL, `paidMinor` INTEGER NOT NULL, `balanceMinor` INTEGER NOT NULL, `depositDueMinor` INTEGER NOT NULL, `currency` TEXT NOT NULL, `contractId` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row. Outbox ids therefore
        // keep growing, even after clearAllTables deletes every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `outbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `idempotencyKey` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on the fixed id keeps a single row, so creating the schema again overwrites
        // the stored hash instead of adding a second row. The value must equal the identity hash
        // passed to the delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64abce3b6173a1607cabd519f6f1f006')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `halls`");
        db.execSQL("DROP TABLE IF EXISTS `bookings`");
        db.execSQL("DROP TABLE IF EXISTS `outbox`");
        // mCallbacks is read once into a local, so the loop works on one list. It can be null,
        // which means there is nothing to notify.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The connection is stored before the tracker is set up on it, and both happen before any
        // builder callback runs. A callback can therefore already query through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Runs before any Migration and clears FTS sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsHalls = new HashMap<String, TableInfo.Column>(19);
        // The arguments are the name, the declared type, the NOT NULL flag and the position in the
        // primary key (0 for columns outside the key). Here only id is key column 1.
        _columnsHalls.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("cityId", new TableInfo.Column("cityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // district and coverUrl are the only nullable halls columns, matching their CREATE
        // definitions without NOT NULL. Changing nullability on only one side fails validation.
        _columnsHalls.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("hallType", new TableInfo.Column("hallType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("capacityTotal", new TableInfo.Column("capacityTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("capacityMens", new TableInfo.Column("capacityMens", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("capacityWomens", new TableInfo.Column("capacityWomens", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("minPricePerGuestMinor", new TableInfo.Column("minPricePerGuestMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("maxPricePerGuestMinor", new TableInfo.Column("maxPricePerGuestMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("ratingAvg", new TableInfo.Column("ratingAvg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("ratingCount", new TableInfo.Column("ratingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("instantBooking", new TableInfo.Column("instantBooking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("depositPct", new TableInfo.Column("depositPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("amenitiesJson", new TableInfo.Column("amenitiesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("refreshedAt", new TableInfo.Column("refreshedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHalls.put("isPromoted", new TableInfo.Column("isPromoted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHalls = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHalls = new HashSet<TableInfo.Index>(1);
        // Must equal the index created in createAllTables, because TableInfo equality also
        // compares indices.
        _indicesHalls.add(new TableInfo.Index("index_halls_cityId", false, Arrays.asList("cityId"), Arrays.asList("ASC")));
        final TableInfo _infoHalls = new TableInfo("halls", _columnsHalls, _foreignKeysHalls, _indicesHalls);
        // When the table is missing, the read returns a description with no columns, so a missing
        // table also fails the equals check.
        final TableInfo _existingHalls = TableInfo.read(db, "halls");
        if (!_infoHalls.equals(_existingHalls)) {
          return new RoomOpenHelper.ValidationResult(false, "halls(af.talar.core.database.HallEntity).\n"
                  + " Expected:\n" + _infoHalls + "\n"
                  + " Found:\n" + _existingHalls);
        }
        final HashMap<String, TableInfo.Column> _columnsBookings = new HashMap<String, TableInfo.Column>(16);
        _columnsBookings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("hallId", new TableInfo.Column("hallId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("hallNameJson", new TableInfo.Column("hallNameJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("dateJalali", new TableInfo.Column("dateJalali", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("shift", new TableInfo.Column("shift", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("guestCount", new TableInfo.Column("guestCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("totalMinor", new TableInfo.Column("totalMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("paidMinor", new TableInfo.Column("paidMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("balanceMinor", new TableInfo.Column("balanceMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("depositDueMinor", new TableInfo.Column("depositDueMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // contractId is the only nullable bookings column.
        _columnsBookings.put("contractId", new TableInfo.Column("contractId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookings = new TableInfo("bookings", _columnsBookings, _foreignKeysBookings, _indicesBookings);
        final TableInfo _existingBookings = TableInfo.read(db, "bookings");
        if (!_infoBookings.equals(_existingBookings)) {
          return new RoomOpenHelper.ValidationResult(false, "bookings(af.talar.core.database.BookingEntity).\n"
                  + " Expected:\n" + _infoBookings + "\n"
                  + " Found:\n" + _existingBookings);
        }
        final HashMap<String, TableInfo.Column> _columnsOutbox = new HashMap<String, TableInfo.Column>(6);
        // The outbox id is an INTEGER and key column 1. TableInfo records no AUTOINCREMENT flag,
        // so this check passes whether or not the column has it.
        _columnsOutbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("idempotencyKey", new TableInfo.Column("idempotencyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutbox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutbox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutbox = new TableInfo("outbox", _columnsOutbox, _foreignKeysOutbox, _indicesOutbox);
        final TableInfo _existingOutbox = TableInfo.read(db, "outbox");
        if (!_infoOutbox.equals(_existingOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "outbox(af.talar.core.database.OutboxEntity).\n"
                  + " Expected:\n" + _infoOutbox + "\n"
                  + " Found:\n" + _existingOutbox);
        }
        // Reached only when all three tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "64abce3b6173a1607cabd519f6f1f006", "8206e81150e9b4bf1fb0e3918b7b4fa4");
    // The helper opens the file named in the builder's configuration. The builder's factory
    // chooses the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only the three named tables are watched. A
    // table left out of this list would never refresh observed queries.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "halls","bookings","outbox");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs as one transaction: either all three tables are emptied, or, if a DELETE fails, none
      // is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `halls`");
      _db.execSQL("DELETE FROM `bookings`");
      _db.execSQL("DELETE FROM `outbox`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction even when a DELETE threw. A FULL checkpoint writes the
      // write-ahead log back into the main file before VACUUM reclaims space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller holds an outer transaction, VACUUM
      // is skipped and the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type-converter classes its queries need, so Room can check them against
    // the converters supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HallDao.class, HallDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookingDao.class, BookingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OutboxDao.class, OutboxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and getAutoMigrations below returns an empty list, so
    // Room adds no migrations of its own.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HallDao hallDao() {
    // Double-checked locking: once the DAO exists, the unlocked read is the fast path. The second
    // null check under the lock stops two threads that both saw null from building two DAOs. For
    // example, threads A and B both read null; A takes the lock and builds the DAO; B then finds
    // it set and returns A's instance.
    if (_hallDao != null) {
      return _hallDao;
    } else {
      synchronized(this) {
        if(_hallDao == null) {
          _hallDao = new HallDao_Impl(this);
        }
        return _hallDao;
      }
    }
  }

  @Override
  public BookingDao bookingDao() {
    // Same double-checked pattern as hallDao(), locking on the same database object.
    if (_bookingDao != null) {
      return _bookingDao;
    } else {
      synchronized(this) {
        if(_bookingDao == null) {
          _bookingDao = new BookingDao_Impl(this);
        }
        return _bookingDao;
      }
    }
  }

  @Override
  public OutboxDao outboxDao() {
    // Same double-checked pattern as hallDao(), locking on the same database object.
    if (_outboxDao != null) {
      return _outboxDao;
    } else {
      synchronized(this) {
        if(_outboxDao == null) {
          _outboxDao = new OutboxDao_Impl(this);
        }
        return _outboxDao;
      }
    }
  }
}
