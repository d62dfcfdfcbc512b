/*
 * ActiveAndroid model for ordered entries, each with a unique Actual_id and a feedback_type that
 * the static helpers use as the main lookup key. Every helper shares one static Delete and one
 * static Select builder, and each call starts a new query with from(...). save replaces any row
 * that has the same feedback_type, and updateTag also looks rows up by feedback_type.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class Actual extends Model {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "Feedback_type")
    public int feedback_type;

    @Column(name = "Actual_id", notNull = true ,unique = true)
    public int Actual_id;

    @Column(name = "Actual_tag", notNull = true  )
    public int Actual_tag;

    @Column(name = "Series")
    public int Series;

    @Column(name = "message", notNull = true)
    public String message;

    @Column(name = "Actual_name", notNull = true)
    public String Actual_name;

    @Column(name = "Actual_class")
    public String Actual_class;

    @Column(name = "permission")
    public int permission;

    @Column(name = "Actual_ImageId", notNull = true)
    public int Actual_ImageID;

    /**
     * Not a column, so it is never stored and is 0 on rows loaded from the table.
     */
    public int size;


    public static void deleteall(){
        delete.from(Actual.class).execute();
    }

    public static void deleteall(int Actual_id){
        delete.from(Actual.class).where("Actual_id = ?" ,Actual_id).execute();
    }

    /**
     * 更改模式
     */
    public static void updateTag(int Actual,int is_true ){
        // The argument is matched against Feedback_type, not Actual_id; if no row matches, nothing
        // changes.
        Actual bb = Feedback_type(Actual);
        if(bb  != null){
            bb.Actual_tag = is_true;
            bb.save();
        }
    }

    /**
     * 根据Actual_id获取对象
     */
    public static Actual Actual_id(int Actual_id) {
        return select.from(Actual.class).where("Actual_id = ?" ,Actual_id).executeSingle();

    }

    /**
     * 获取所有项目列表，按顺序
     */
    public static List<Actual> sellectAll(){
        return select.from(Actual.class).orderBy("Series ASC") .execute();
    }

    /**
     * 获取所有现有真实反馈，按顺序
     */
    public static List<Actual> sellect_anable(){
        // Runs the same query as sellectAll and returns every row ordered by Series, with no
        // filter.
        return select.from(Actual.class).orderBy("Series ASC") .execute();
    }
    /**
     * 根据Feedback_type 获取对象
     */
    public static Actual Feedback_type(int Feedback_type) {
        // executeSingle returns the first matching row, or null when none match.
        return select.from(Actual.class).where("Feedback_type = ?" ,Feedback_type).executeSingle();

    }

    /**
     * 获取在使用的反馈地址 一条！！！！！！！！可能为空
     */
    public static Actual is_Have() {
        // Returns the first row whose feedback_type is positive, or null if there is none.
        return select.from(Actual.class).where("Feedback_type > 0").executeSingle();

    }

    /**
     * 获取该项目没有使用的反馈地址 一条！！！！！！！！可能为空
     */
    public static Actual no_Have() {
        // Returns the first row whose feedback_type is exactly 0, or null.
        return select.from(Actual.class).where("Feedback_type = 0").executeSingle();

    }


    public static void save(int Actual_id, int Feedback_type, int Actual_tag,int Series, String message,String Actual_name, String Actual_class,int permission,int Actual_ImageID){

        // Example: save(5, 2, ...) first deletes the row with feedback_type 2, if one exists, then
        // inserts a new row with Actual_id 5.
        Actual aa = Feedback_type(Feedback_type);
        if(aa  != null){
            aa.delete();
        }
        Actual actual = new Actual();
        actual.Actual_id = Actual_id;
        actual.feedback_type = Feedback_type;
        actual.Actual_tag = Actual_tag;
        actual.Series = Series;
        actual.message = message;
        actual.Actual_name = Actual_name;
        actual.Actual_class = Actual_class;
        actual.permission = permission;
        actual.Actual_ImageID = Actual_ImageID;
        actual.save();

    }
}
