package com.selvolio.ifiremaintenance.bean;

/**
 * Detail record for one message, held under message_info in Message_Info_Bean. The type id sits in
 * xfb_msg_type.
 */
public class Message_Info {

    /**
     * "message_info": {
     * "send_time": "发送时间",
     * "status": 状态id,
     * "msg_type": 消息类型ID,
     * "id": 消息ID,
     * "content": "消息内容",
     * "sendee_id": 接收者ID,
     * "sendee_name": "接收者名称",
     * "sender_id": 发送者id,
     * "sender_name": "发送者名称",
     * "title": "消息标题"
     * }
     */
    public String send_time;
    public int status;
    public int xfb_msg_type;
    public int id;
    public String content;
    public int sendee_id;
    public String sendee_name;
    public int sender_id;
    public String sender_name;
    public String title;
    public int push_param_id;
}
