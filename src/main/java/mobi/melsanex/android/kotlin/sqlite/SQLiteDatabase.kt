/*
 * Runs a block inside one database transaction and reports whether it was committed;
 * transactConditional also lets the block veto the commit by returning false.
 */
package mobi.melsanex.android.kotlin.sqlite

import android.database.sqlite.SQLiteDatabase
import mobi.melsanex.android.log.LBLog

inline fun SQLiteDatabase.transact(method: (SQLiteDatabase) -> (Unit)): Boolean {
    beginTransaction()
    try {
        method(this)
        setTransactionSuccessful()
        return true
    } catch(e: Exception) {
        // Any exception from the block rolls back, because endTransaction in finally sees no
        // success flag, and the caller gets false.
        LBLog.e("Transaction failed", e)
        return false
    } finally {
        endTransaction()
    }
}

inline fun SQLiteDatabase.transactConditional(method: (SQLiteDatabase) -> (Boolean)): Boolean {
    beginTransaction()
    try {
        val success = method(this)
        if(success) {
            setTransactionSuccessful()
        }
        return success
    } catch(e: Exception) {
        LBLog.e("Transaction failed", e)
        return false
    } finally {
        endTransaction()
    }
}
