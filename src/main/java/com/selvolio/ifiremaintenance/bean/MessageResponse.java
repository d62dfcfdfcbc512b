package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Server reply listing messages. Each message_list element is read into an Auto_Bean.
 */
public class MessageResponse extends BaseResponse {

    /**
     * "message_list": [
     {
     "status": 状态id,
     "nfc_code": 编号,
     "xfb_msg_type": 消息类型,
     "send_time": "发送时间",
     "id": 消息ID,
     "sendee_id": 接收者用户ID,
     "sender_id": 送否ID,
     "user_name": "送否名称",
     "title": "消息标题",
     "body": {…}
     }
     ]
     */

    public List<Auto_Bean> message_list;
}
