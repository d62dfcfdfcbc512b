/*
 * ActiveAndroid table model for messages stored on the device, with static query helpers built on
 * one shared Delete and one shared Select. Each row is keyed by a unique message_id, and its read
 * state and message type are stored as the int codes declared below. getTimeSum reads the newest
 * stored time and size counts the rows. The finders filter by type or read state and return rows
 * in ascending message_id order.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "message")
public class Message_bean extends Model {
    /**
     * One Delete and one Select instance serve every helper in this class.
     */
    private static Delete delete = new Delete();
    private static Select select = new Select();

    public static final int STATE_UNREAD = 0;
    public static final int STATE_ENREAD = 1;

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_REPORT = 1;
    public static final int TYPE_REPAIR = 2;
    public static final int TYPE_VISIT = 3;



    /**
     * The column is unique, so a second row with the same message_id conflicts; deletedByMessageid
     * can clear the old row first.
     */
    @Column(name = "message_id", notNull = true, unique = true)
    public int message_id;
    @Column(name = "project_name", notNull = true)
    public String project_name;

    @Deprecated
    public String describe;
    @Column(name = "content", notNull = true)
    public String content;
    @Column(name = "time", notNull = true)
    public long time;
    @Column(name = "message_type", notNull = true)
    public int message_type;
    @Column(name = "read_state", notNull = true)
    public int read_state;
    @Column(name = "receive", notNull = true)
    public String receive;
    @Column(name = "send", notNull = true)
    public String send;
    @Column(name = "title", notNull = true)
    public String title;
    @Column(name = "end_time", notNull = true)
    public long end_time;
    @Column(name = "execute_id")
    public int execute_id;


    /**
     * Static, so the row found by the last getTimeSum call is shared by every caller.
     */
    private static Message_bean maxtime;

    public static int size(){
        return select.from(Message_bean.class).count();
    }

    /**
     * Although this is an instance method, it deletes every row in the message table, not just
     * this one.
     */
    public  void deleteall(){
        delete.from(Message_bean.class).execute();
    }
    public static void deletedByMessageid(int message_id) {
        delete.from(Message_bean.class).where("message_id = ?", message_id).execute();
    }

    public static long getTimeSum() {
        maxtime = select.from(Message_bean.class).orderBy("time DESC").limit(1).executeSingle();
        // An empty table gives 1 rather than a stored time.
        return maxtime == null ? 1 : maxtime.time;
    }


    public static Message_bean getMessage_beanByMessageid(int message_id) {
        return select.from(Message_bean.class).where("message_id = ?", message_id).executeSingle();
    }

    /**
     * Pages add up: the limit is pagenum * pagesize and there is no offset, so pagenum 3 with
     * pagesize 10 returns the first 30 matching rows, and pagenum 0 gives LIMIT 0.
     */
    public static List<Message_bean> getMessage_beansByType(int msg_type,int pagenum,int pagesize) {
        return select
                .from(Message_bean.class)
                .where("message_type = ?", msg_type)
                .orderBy("message_id ASC")
                .limit(pagenum * pagesize)
                .execute();
    }
    public static List<Message_bean> getMessage_beansByState(int state) {
        return select
                .from(Message_bean.class)
                .where("read_state = ?", state)
                .orderBy("message_id ASC")
                .execute();
    }
}
