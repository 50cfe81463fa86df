/*
 * Keeps passenger selections in SQLite. Each selection row has a unique key and an optional option
 * pair. Item rows point at their selection through parent_id and are deleted with it. save swaps a
 * key's selection and its items inside one transaction.
 */
package com.ioki.feature.ride.creation.actions.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The passenger selections kept on the device, one per passenger type, with their passengers.
 */
class PassengerOptionsStore(context: Context) : SQLiteOpenHelper(context, "passenger_options.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE selection (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL UNIQUE, option_key TEXT, option_value TEXT)")
        // The cascade only takes effect because onConfigure turns foreign keys on.
        db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER NOT NULL REFERENCES selection(id) ON DELETE CASCADE, key TEXT NOT NULL, kind INTEGER NOT NULL, value TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * SQLite leaves foreign keys off by default. This runs on every open, before onCreate, so
     * cascades always apply.
     */
    override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

    /** Replaces the stored selection of the same passenger type and its passengers. */
    fun save(selection: PassengerSelectionData, items: List<PassengerSelectionItem>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // Deleting first avoids a conflict on the unique key, and the cascade removes the old
            // items.
            db.delete("selection", "key = ?", arrayOf(selection.key))
            val parentId = db.insertOrThrow("selection", null, ContentValues().apply {
                put("key", selection.key)
                put("option_key", selection.option?.key)
                put("option_value", selection.option?.value)
            })
            items.forEach { item ->
                db.insertOrThrow("item", null, ContentValues().apply {
                    put("parent_id", parentId)
                    put("key", item.key)
                    put("kind", item.value.kind)
                    put("value", item.value.value)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            // Without setTransactionSuccessful, for example after insertOrThrow throws, this rolls
            // back and the old selection stays.
            db.endTransaction()
        }
    }
}
