/*
 * ActiveAndroid table model for key/value parameters grouped under a request_id, each tagged with
 * an int type. The static helpers delete or fetch all rows for one request_id, or read every row
 * and the row count.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "parameter")
public class Parameter extends Model {
    private static Delete delete = new Delete();
    private static Select select = new Select();
    @Column(name = "request_id", notNull = true)
    public long request_id;
    @Column(name = "parameter_type", notNull = true)
    public int parameter_type;
    @Column(name = "parameter_key", notNull = true)
    public String parameter_key;
    @Column(name = "parameter_values", notNull = true)
    public String parameter_values;

    /**
     * No-argument constructor that ActiveAndroid needs to build objects from query results.
     */
    public Parameter() {
        super();
    }

    /**
     * request_id is not set here and stays 0 until it is assigned, so a row saved without it is
     * grouped under request 0.
     */
    public Parameter(int parameter_type, String parameter_key, String parameter_values) {
        super();
        this.parameter_type = parameter_type;
        this.parameter_key = parameter_key;
        this.parameter_values = parameter_values;
    }

    /**
     * Removes the whole group at once, for example every parameter saved under request 42.
     */
    public static void deleteByRequestId(long request_id) {
        delete.from(Parameter.class)
                .where("request_id = ?", request_id).execute();
    }


    public static List<Parameter> findByRequestId(long request_id) {
        return select.from(Parameter.class)
                .where("request_id = ?", request_id)
                .execute();
    }

    public static List<Parameter> getall() {
        return select.from(Parameter.class)
                .execute();
    }

    public static  int getsize() {
        return select.from(Parameter.class)
                .count();
    }
}
