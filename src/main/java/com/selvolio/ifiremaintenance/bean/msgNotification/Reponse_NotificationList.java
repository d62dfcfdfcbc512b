/*
 * Response holding a list of notification messages and writing them to the cache inside one
 * database transaction.
 */
package com.selvolio.ifiremaintenance.bean.msgNotification;

import com.activeandroid.ActiveAndroid;
import com.selvolio.ifiremaintenance.bean.BaseResponse;

import java.util.List;

public class Reponse_NotificationList extends BaseResponse {
    public List<MsgNotification> message_list;

    public void saveAll(){
        ActiveAndroid.beginTransaction();
        try {
            ActiveAndroid.setTransactionSuccessful();
            // A null list saves nothing; the transaction still opens and closes.
            if (message_list != null) {
                for (MsgNotification msgn: message_list) {
                   // Each message replaces any cached row with the same msg_id.
                   msgn.saveone();
                }
            }
        } catch (Exception e) {
            // failures while saving are ignored
        } finally {
            // Runs on every path, so the transaction is always closed.
            ActiveAndroid.endTransaction();
        }
    }
}
