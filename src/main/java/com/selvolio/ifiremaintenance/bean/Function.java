/*
 * Stores app function entries in the ActiveAndroid table function, keyed by the unique
 * Function_id, with display data such as name, class name, icon id, color, and list and grid
 * positions. The list queries keep only enabled rows whose permission value appears in the text
 * from Permission.getids(), which is concatenated into the IN clause. save_updata merges server
 * data into an existing row or a new one, and the two save overloads persist the result.
 */
package com.selvolio.ifiremaintenance.bean;

import android.graphics.Color;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvolio.ifiremaintenance.bean.db.Permission;

import java.util.List;

@Table(name = "function")
public class Function extends Model {

    /**
     * Unique, so one row per function id; save_updata looks up by this column to update instead of
     * insert.
     */
    @Column(name = "Function_id", unique = true, notNull = true)
    public int Function_id;

    @Column(name = "Function_tag", notNull = true)
    public int Function_tag;

    @Column(name = "Function_name", notNull = true)
    public String Function_name;

    @Column(name = "Function_class")
    public String Function_class;

    // 图标id
    @Column(name = "Function_ImageId", notNull = true)
    public int Function_ImageID;

    // 颜色
    @Column(name = "Fuction_color", notNull = true)
    public int Fuction_color = Color.BLACK;

    // 列表中的位置
    @Column(name = "List_Series", notNull = true)
    public int List_Series;

    // 是否选定
    @Column(name = "Function_choose", notNull = true)
    public boolean Function_choose;

    // 是否可用
    @Column(name = "enable", notNull = true)
    public boolean Enable;

    // 图标位置
    @Column(name = "Grid_Series", notNull = true)
    public int Grid_Series;

    // 权限
    @Column(name = "permission")
    public int permission;



    // 数据操作
    private static Delete delete = new Delete();
    private static Select select = new Select();

    /**
     * Counts enabled rows without the permission filter, so it can be larger than the size of
     * findall.
     */
    public static int size() {
        return select.from(Function.class).where("enable = ?", true).count();
    }
    /**
     * Chosen functions come first, then List_Series ascending; a chosen entry at series 5 precedes
     * an unchosen one at series 0.
     */
    public static List<Function> findall() {
        return select.from(Function.class).where("enable = ? AND permission IN ("+ Permission.getids() + ")", true).orderBy("Function_choose DESC , List_Series ASC").execute();
    }
    public static void deleteall() {
        delete.from(Function.class).execute();
    }

    /**
     * Ignores enable, so save_updata also reaches disabled rows and reuses them rather than adding
     * a row with the same unique id.
     */
    private static Function Fuction_id( int Fuction_id) {
        Function function = select.from(Function.class).where("Function_id = ?",Fuction_id).executeSingle();
        return function;
    }
    public static Function FindByFuction_id(int Fuction_id) {
        return select.from(Function.class).where("Function_id = ? AND enable = ?",Fuction_id,true).executeSingle();
    }
    public static List<Function> unchoose() {
        return select.from(Function.class).where("Function_choose = ? AND enable = ? AND permission IN ("+ Permission.getids() + ")",false, true).orderBy("List_Series ASC").execute();
    }
    /**
     * Counts the same rows enchoose returns.
     */
    public static int enchoosesize() {
        return select.from(Function.class).where("Function_choose = ? AND enable = ? AND permission IN ("+ Permission.getids() + ")",true, true).orderBy("List_Series ASC").count();
    }
    public static List<Function> enchoose() {
        return select.from(Function.class).where("Function_choose = ? AND enable = ? AND permission IN ("+ Permission.getids() + ")",true, true).orderBy("List_Series ASC").execute();
    }
    /**
     * Grid order follows Grid_Series, which save_updata sets only when it creates a row.
     */
    public static List<Function> GridAllFunction() {
        return select.from(Function.class).where("enable = ? AND permission IN ("+ Permission.getids() + ")",true).orderBy("Grid_Series ASC").execute();
    }



    // 保存
    public static void save(int function_id,int function_tag,String function_name,String function_class,int function_ImageID,boolean enable , boolean choose,int permission,int Grid_Series,int color) {
        // Merges first and then sets the color, so this overload always overwrites the stored
        // color.
        Function function = save_updata(function_id, function_tag, function_name, function_class, function_ImageID, enable, choose,permission,Grid_Series);
        function.Fuction_color = color;
        function.save();
    }
    /**
     * Leaves the color alone: an existing row keeps its stored color and a new one gets the black
     * default.
     */
    public static void save(int function_id,int function_tag,String function_name,String function_class,int function_ImageID,boolean enable , boolean choose ,int permission,int Grid_Series) {
        Function function = save_updata(function_id, function_tag, function_name, function_class, function_ImageID, enable, choose,permission,Grid_Series);
        function.save();
    }

    /**
     * Does not save. For a new row, the choice flag, List_Series 0 and Grid_Series are set from
     * here. An existing row keeps its stored choice, List_Series and Grid_Series; only id, tag,
     * name, class, icon, enable and permission are overwritten. For example, a stored row with
     * List_Series 3 stays at 3 after a re-sync.
     */
    public static Function save_updata (int function_id,int function_tag,String function_name,String function_class,int function_ImageID,boolean enable , boolean choose ,int permission,int Grid_Series) {
        Function fuction = Fuction_id(function_id);
        if (fuction == null) {
            fuction = new Function();
            fuction.Function_choose = choose;
            fuction.List_Series = 0;
            fuction.Grid_Series = Grid_Series;
        }
        fuction.Enable = enable;
        fuction.permission = permission;
        fuction.Function_id = function_id;
        fuction.Function_tag = function_tag;
        fuction.Function_name = function_name;
        fuction.Function_class = function_class;
        fuction.Function_ImageID = function_ImageID;
        return fuction;
    }

}
