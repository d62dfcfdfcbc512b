/*
 * Saves every work order in a server response inside one ActiveAndroid transaction.
 */
package com.selvolio.ifiremaintenance.bean.maintenance;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class KeepResponse extends BaseResponse {
    public List<Keep> task_hash;

    public void save() {

        if (task_hash != null) {
            //保存工单下的点位信息
            ActiveAndroid.beginTransaction();
            try {
                // If any saveone throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back every order written so far.
                for (Keep mKeep : task_hash) {
                    mKeep.saveone();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

        }
    }
}
