/*
 * ActiveAndroid model linking a polling record, identified by the pair time and deviceid, to a
 * stored Request_OffLine through requestid. The pair acts as the key: checksave replaces an
 * existing row with the same pair, and lookups take the first match. Deleting a log first deletes
 * its linked offline request, so both are removed together.
 */
package com.selvolio.ifiremaintenance.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.bean.Request_OffLine;

@Table(name = "DoPoling")
public class DoPoling_log extends Model {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "time")
    public long time;
    /**
     * Id of the Request_OffLine row this log points to, resolved through Request_OffLine.findById.
     */
    @Column(name = "requestid")
    public long requestid;
    @Column(name = "deviceid")
    public int deviceid;

    public static int size(){
        return select.from(DoPoling_log.class).count();
    }

    public static void deleteall(){
        delete.from(DoPoling_log.class).execute();
    }

    public static DoPoling_log getpolling_log(long time,int deviceid){
        return select.from(DoPoling_log.class).where("time = ? AND deviceid = ?",time,deviceid).executeSingle();
    }

    /**
     * Returns null when no log matches the pair; otherwise whatever findById gives for the stored
     * requestid.
     */
    public static Request_OffLine getrequet(long time,int deviceid){
        DoPoling_log dopoling_log = select.from(DoPoling_log.class).where("time = ? AND deviceid = ?",time,deviceid).executeSingle();
        if(dopoling_log != null){
            return Request_OffLine.findById(dopoling_log.requestid);
        }
        return null;
    }

    /**
     * The linked request is found by this log's own time and deviceid, so the first row with that
     * pair decides which request is deleted.
     */
    public void deleteone(){
        Request_OffLine request_offLine = DoPoling_log.getrequet(this.time,this.deviceid);
        if(request_offLine != null){
            request_offLine.deleteone();
        }
        this.delete();
    }

    /**
     * Static form of deleteone for callers holding only the key; each half is skipped when its row
     * is missing.
     */
    public static void delete(long time, int device ){
        Request_OffLine request_offLine = DoPoling_log.getrequet(time,device);
        if(request_offLine != null){
            request_offLine.deleteone();
        }
        DoPoling_log dopooling = DoPoling_log.getpolling_log(time,device);
        if(dopooling != null){
            dopooling.delete();
        }
    }

    /**
     * Number of logs recorded at exactly this time, across all devices.
     */
    public static int getover(long time){
        int count = select.from(DoPoling_log.class).where("time = ?",time).count();
        return count;
    }

    /**
     * Deletes an existing row with the same time and deviceid before saving, so saves through here
     * keep that pair to one row.
     */
    public void checksave(){
        DoPoling_log dopol = getpolling_log(this.time,this.deviceid);
        if(dopol != null){
            dopol.delete();
        }
        this.save();
    }
}
