/*
 * Response carrying Standard_Equip_Error items that save() writes in one database transaction.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_Error;

import java.util.List;

public class Equip_workError_Respone extends BaseResponse {
    public List<Standard_Equip_Error> error_hash;

    /**
     * A null list is skipped. If any saveone throws, endTransaction runs without the success mark
     * and the whole batch rolls back.
     */
    public void save() {
        if (error_hash!=null) {
            ActiveAndroid.beginTransaction();
            try {
                for(Standard_Equip_Error error:error_hash){
                    error.saveone();
                }
                ActiveAndroid.setTransactionSuccessful();
            }
            finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
