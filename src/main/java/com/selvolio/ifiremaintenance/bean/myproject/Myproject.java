/*
 * ActiveAndroid model caching projects in the myproject table, each tied to a username. Static
 * helpers share one Select and one Delete builder to count rows, clear the table and look rows up
 * by project_id or username.
 */
package com.selvolio.ifiremaintenance.bean.myproject;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "myproject")
public class Myproject extends Model implements Serializable {

    private static Delete delete = new Delete();
    private static Select select = new Select();

    @Column(name = "project_name",notNull = true)
    public String name; // 项目名称

    @Column(name = "project_id",notNull = true)
    public int id; //项目号

    @Column(name = "username")
    public String username; //用户名

    /**
     * Not annotated with Column, so it is not stored and stays unset on rows loaded from the
     * database.
     */
    public List<Integer> keep_ids;

    public static int getsize(){
        return select.from(Myproject.class).count();
    }

    public static void deleteall(){
        // The count check skips the delete statement when the table is already empty.
        int count = getsize();
        if(count != 0){
            delete.from(Myproject.class).execute();
        }
    }

    /**
     * First row with this project_id, or null.
     */
    public static Myproject getById(int project_id){
        Myproject myproject = select.from(Myproject.class).where("project_id = ?", project_id).executeSingle();
        return myproject;
    }
    
    /**
     * All cached projects whose username column equals the given name.
     */
    public static List<Myproject> getProjectByuser(String username){
        List<Myproject> myprojectlist = select.from(Myproject.class).where("username = ?",username).execute();

        return myprojectlist;
    }

}
