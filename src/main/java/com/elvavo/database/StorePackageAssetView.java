/*
 * Creates and drops StorePackageAssetView; creating skips a view that exists and dropping ignores
 * a missing one.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The StorePackageAssetView view.
 */
class StorePackageAssetView {

    /**
     * The view shows every row and column of StoreItemAsset.
     */
    private static final String SELECT = "SELECT * FROM StoreItemAsset";

    static void createView(SQLiteDatabase db) {
        TableSchema.createView(db, ElvavoTable.StorePackageAssetView, SELECT);
    }

    static void dropView(SQLiteDatabase db) {
        TableSchema.dropView(db, ElvavoTable.StorePackageAssetView);
    }
}
