/*
 * Saves a parsed building list in a single ActiveAndroid transaction so that every building is
 * merged or none is.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class Choose_Buildings {
    public int code;
    public String msg;
    public List<Building> building_hash;

    public void save() {
        // If any saveone throws, or building_hash is null, setTransactionSuccessful is never
        // reached and endTransaction rolls back every row saved so far.
        ActiveAndroid.beginTransaction();
        try {
            for (Building building2 : building_hash) {
                building2.saveone();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }
}
