package mobi.melsanex.android.kotlin.sqlite

import android.database.sqlite.SQLiteDatabase

inline fun SQLiteDatabase.transact(method: (SQLiteDatabase) -> (Unit)): Boolean {
    beginTransaction()
    try {
        method(this)
        setTransactionSuccessful()
        return true
    } catch(e: Exception) {
        return false
    } finally {
        endTransaction()
    }
}

inline fun SQLiteDatabase.transactConditional(method: (SQLiteDatabase) -> (Boolean)): Boolean {
    beginTransaction()
    try {
        val success = method(this)
        // Returning false rolls back without needing an exception.
        if(success) {
            setTransactionSuccessful()
        }
        return success
    } catch(e: Exception) {
        return false
    } finally {
        endTransaction()
    }
}
