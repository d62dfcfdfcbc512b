/*
 * Response wrapper that adds one Message_Info detail object to the fields inherited from
 * BaseResponse.
 */
package com.selvolio.ifiremaintenance.bean;

public class Message_Info_Bean extends BaseResponse {

    /**
     * "message_info": 消息详情
     */
    public Message_Info message_info;


}
