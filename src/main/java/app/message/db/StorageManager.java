/*
 * Process-wide singleton holding named cache entries, a single-thread executor and a pending task
 * list, together with database task types that run SQL against an entry. A DbTask's run reads the
 * context from a weak reference and checks the context, the entry and the path. It then wraps
 * itself in a DbTransactionTask and runs the lock config's callbacks while holding a FileLocker,
 * which is released in finally. Subclasses supply execute: insert, delete or a query collecting
 * column-0 longs. Tasks chain through next, and runNext hands getResult to the next task's
 * enqueue.
 */
package app.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.util.file.naming.FileNames;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StorageManager {

    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads never see a
     * partly built instance.
     */
    public static volatile StorageManager instance = null;

    /**
     * Keyed by name; getEntry reads it without taking the lock.
     */
    public final HashMap<String, CacheEntry> entries = new HashMap<>();

    /**
     * One core and one maximum thread with an unbounded queue, so work submitted here runs one
     * task at a time in submission order.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(
            /*corePoolSize*/1,
            /*maximumPoolSize*/1,
            /*keepAliveTime*/15, TimeUnit.SECONDS,
            /*workQueue*/new LinkedBlockingQueue<>());
    public final ArrayList<DbTask> pending = new ArrayList<>();
    public Context context;

    public StorageManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; the contexts passed on later calls are
     * ignored.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * No entry is ever added here: a missing name reaches throw null, which raises a
     * NullPointerException. The caller therefore gets either a stored entry or an exception.
     */
    public final CacheEntry getEntry(String name) {
        CacheEntry entry = entries.get(name);

        if (entry == null) {
            synchronized (entries) {
                if (entry == null) {
                    // no entry is created here; a missing entry fails
                    throw null;
                }
            }
        }
        return entry;
    }

    /**
     * Throws only when the task is null; any non-null task passes.
     */
    public void requireInit(DbTask task) {
        if (task == null) {
            throw new IllegalStateException("should exec init method first!");
        }
    }

    public static abstract class DbTask implements Runnable {

        /**
         * run returns without doing anything until entry and contextRef have both been set.
         */
        public CacheEntry entry = null;
        public WeakReference<Context> contextRef;
        public DbTask next;
        public String path;
        public String name;

        public DbTask(String name) {
            new Random();
            this.name = name;
            // path starts equal to the table name and is used by run to locate the lock file.
            this.path = name;
        }

        public final void run() {
            if (contextRef == null) {
                return;
            }
            Context context = contextRef.get();

            if (context == null || context.getFilesDir() == null || entry == null || TextUtils.isEmpty(path)) {
                return;
            }
            // The lock file sits in path's parent directory and is named from the absolute path by
            // FileNames.toFileName; for a bare name, getParentFile is null and the file is
            // resolved relative to the working directory.
            File parent = new File(path);
            File fileLock = new File(parent.getParentFile(), FileNames.toFileName(parent.getAbsolutePath()));
            DbTransactionTask transactionTask = new DbTransactionTask(this, context);
            LockerConfig config = new LockerConfig(context, fileLock, transactionTask);
            FileLocker locker = null;
            try {
                // If the config leaves dir null, the lock is taken on default_locker under the
                // app's files directory.
                if (config.dir == null) {
                    config.dir = new File(config.context.getFilesDir(), "default_locker");
                }
                locker = FileLocker.lock(config.context, config.dir);

                // onLock and then onUnlock both run while the lock is held.
                if (config.onLock != null) {
                    config.onLock.run();
                }
                if (config.onUnlock != null) {
                    config.onUnlock.run();
                }
            } catch (IOException e) {
                // An IOException from locking is printed and swallowed, and the callbacks after
                // the failing call are skipped.
                e.printStackTrace();
            } finally {
                if (locker != null) {
                    locker.release();
                }
            }
        }

        /**
         * Writable by default; QueryTask overrides this to use the readable database.
         */
        public SQLiteDatabase openDatabase() {
            return entry.getWritableDatabase();
        }

        /**
         * execute operation here.
         *
         * @param context  context
         * @param database database
         */
        public abstract void execute(Context context, SQLiteDatabase database);

        /**
         * The base result is null, so a chained task receives null unless a subclass overrides
         * this.
         */
        public Object getResult() {
            return null;
        }

        public void runNext(Context context) {
            if (next != null) {
                next.enqueue(context, getResult());
            }
        }

        public void enqueue(Context context, Object lastResult) {
            StorageManager.getInstance(context).requireInit(this);

        }
    }

    public static class InsertTask extends DbTask {

        public ContentValues values;

        public InsertTask(String name, ContentValues values) {
            super(name);
            this.values = values;
        }

        @Override
        public void execute(Context context, SQLiteDatabase database) {
            // A null nullColumnHack means an empty ContentValues cannot be inserted.
            database.insert(name, null, values);
        }
    }

    public static class DeleteTask extends DbTask {
        public String selection;
        public String[] selectionArgs;

        public DeleteTask(String name, String selection, String[] selectionArgs) {
            super(name);
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public void execute(Context context, SQLiteDatabase database) {
            // A null selection deletes every row of the table.
            database.delete(name, selection, selectionArgs);
        }
    }

    public static abstract class QueryTask<T> extends DbTask {
        public List<String> columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public int limit;

        public List<T> results = new ArrayList<T>();

        public QueryTask(String name, List<String> columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, int limit) {
            super(name);
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        @Override
        public void execute(Context context, SQLiteDatabase database) {
            // Cleared first so that running the same task again does not accumulate rows.
            results.clear();
            String[] columns = null;

            // A null or empty column list becomes a null array, which selects all columns.
            if (this.columns != null && this.columns.size() > 0) {
                columns = new String[this.columns.size()];
                this.columns.toArray(columns);
            }
            // A limit of 0 or less means no LIMIT clause; for example, a limit of 5 becomes "5".
            String limit = this.limit > 0 ? String.valueOf(this.limit) : null;
            Cursor cursor = database.query(
                    name/*tableName*/,
                    columns/*columns*/,
                    selection/*selection*/,
                    selectionArgs/*selectionArgs*/,
                    groupBy/*groupBy*/,
                    having/*having*/,
                    orderBy/*orderBy*/,
                    limit/*limit*/);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Only column 0 is read, as a long; the unchecked cast makes T effectively
                        // Long.
                        Long id = cursor.getLong(0);
                        if (id != null) {
                            results.add((T) id);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // the first value read is kept on the task
            IdQueryTask task = (IdQueryTask) this;
            // firstId changes only when at least one row came back; otherwise it keeps its
            // previous value.
            if (context != null && results != null && results.size() > 0) {
                task.firstId = (Long) results.get(0);
            }
        }

        @Override
        public SQLiteDatabase openDatabase() {
            return entry.getReadableDatabase();
        }
    }
}
