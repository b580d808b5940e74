/*
 * Runs one queued database job: it opens the database through the task, runs the task's work
 * inside a transaction, and logs any exception instead of rethrowing it. Whether or not the work
 * succeeds, the finally block ends the transaction, closes the task's resource and calls runNext
 * so the queue moves on to the next task.
 */
package app.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbTransactionTask implements Runnable {
    
    public final DbTaskQueue.Task dbHelper;
    public final Context context;
    
    public DbTransactionTask(DbTaskQueue.Task dbHelper, Context context) {
        this.dbHelper = dbHelper;
        this.context = context;
    }
    
    @Override
    public void run() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            
            if (db != null && db.isOpen()) {
                db.beginTransaction();
                dbHelper.execute(context, db);
                // This line is reached only if execute returned normally, so endTransaction
                // commits; an exception skips it and the transaction is rolled back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            app.message.core.util.log.ErrorLog.log(e);
        } finally {
            // Always end the transaction, release the resource and hand over to the next task.
            try {
                if (db != null) {
                    db.endTransaction();
                }
                if (dbHelper.resource != null) {
                    dbHelper.resource.close();
                }
            } catch (Exception closeError) {
                app.message.core.util.log.ErrorLog.log(closeError);
            }
            // This call sits outside the inner try, so a failure while closing cannot stop the
            // chain of tasks.
            dbHelper.runNext(context);
        }
    }
}
