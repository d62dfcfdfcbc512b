/*
 * Response wrapper carrying the details of a single notification message.
 */
package com.selvolio.ifiremaintenance.bean.msgNotification;

import com.selvolio.ifiremaintenance.bean.BaseResponse;

public class Reponse_NotificationInfo extends BaseResponse {
    public MessageInfo message_info;
}
