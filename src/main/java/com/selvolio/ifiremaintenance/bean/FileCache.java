/*
 * Records network URLs in the filecache table with at most one row per distinct URL. Static
 * helpers list, count, look up and clear the rows through one shared Select and Delete pair.
 */
package com.selvolio.ifiremaintenance.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "filecache")
public class FileCache extends Model {

   /**
    * Declared not null, so every stored row carries a URL.
    */
   @Column(name = "neturl",notNull = true)
   public String NetUrl;

   // 数据操作
   private static Delete delete = new Delete();
   private static Select select = new Select();

   public static List<FileCache> getall() {
      return select.from(FileCache.class).execute();
   }
   /**
    * Matches the stored URL exactly and returns the first matching row, or null when there is
    * none.
    */
   public static FileCache getbyurl(String url) {
      return select.from(FileCache.class).where("neturl = ?", url).executeSingle();
   }
   public static int getsize() {
      return select.from(FileCache.class).count();
   }
   public static void deleteall() {
      delete.from(FileCache.class).execute();
   }


   /**
    * Inserts only when getbyurl finds nothing. Calling this twice with the same URL leaves one
    * row, and an existing row is left untouched.
    */
   public static void saveone( String url) {
      FileCache fc = FileCache.getbyurl(url);
      if (fc == null) {
         fc = new FileCache();
         fc.NetUrl = url;
         fc.save();
      }
   }
}
