/*
 * ActiveAndroid model caching notification messages in the msgnotification table, with static
 * query helpers over shared Delete and Select builders. Messages are keyed by msg_id rather than
 * by the row id Model keeps, so saveone replaces a row already holding that msg_id instead of
 * adding another. Paging and the newest-timestamp lookup both order by updated_at descending.
 */
package com.selvolio.ifiremaintenance.bean.msgNotification;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "msgnotification")
public class MsgNotification extends Model {

    private static Delete delete = new Delete();
    private static Select select = new Select();
    /**
     * Rows per page in getMsgnByPageNum.
     */
    private static int pageSize = 15;

    @Column(name = "msg_id", notNull = true)
    public int id;//消息id

    @Column(name = "type")
    public int xfb_msg_type;//消息类型

    @Column(name = "state")
    public int status;//状态 0未读 1已读 2未处理 3已处理

    @Column(name = "title")
    public String title;//消息标题

    @Column(name = "describe")
    public String describe;//描述

    @Column(name = "updated_at")
    public long updated_at;

    @Column(name = "content")
    public String content;

    @Column(name = "view_time")
    public long view_time;//消息查看时间

    @Column(name = "send_time")
    public long send_time;//消息发送时间

    @Column(name = "push_param_id")
    public String push_param_id;
    
    public static void deleteAll() {
        delete.from(MsgNotification.class).execute();
    }

    /**
     * Clears the whole table; same effect as deleteAll.
     */
    public static void cacheclean() {
        deleteAll();
    }

    /**
     * First row with this msg_id, or null when none matches.
     */
    public static MsgNotification getMsgnById(int msg_id){
        return select.from(MsgNotification.class).where("msg_id = ?", msg_id).executeSingle();
    }

    public static List<MsgNotification> getMsgnByType(int type) {
        return select.from(MsgNotification.class).where("type = ?", type).execute();
    }

    /**
     * Pages are 1-based, newest updated_at first: pageNum 1 gives offset 0 and rows 1 to 15,
     * pageNum 3 gives offset 30 and rows 31 to 45.
     */
    public static List<MsgNotification> getMsgnByPageNum(int pageNum) {
        return select.from(MsgNotification.class).orderBy("updated_at DESC").limit(pageSize).offset(pageSize * (pageNum - 1)).execute();
    }

    /**
     * Newest updated_at in the cache, or 0 when the table is empty.
     */
    public static long getLasetTime() {
        MsgNotification msgn = select.from(MsgNotification.class).orderBy("updated_at DESC").executeSingle();
        if (msgn != null) {
            return msgn.updated_at;
        } else {
            return 0;
        }
    }

    /**
     * Upsert by msg_id: the stored row with the same msg_id is deleted before this instance is
     * saved, so saves through here keep one row per message id.
     */
    public void saveone(){
        MsgNotification msgn = MsgNotification.getMsgnById(this.id);
        if (msgn == null) {
            this.save();
        } else {
            msgn.delete();
            this.save();
        }
    }


}
