/*
 * Formats a byte count as a short string with a unit from B to TB.
 */
package com.selvolio.ifiremaintenance.util;

import java.text.DecimalFormat;

public class DataScaleUtil {

    /**
     * 格式化流量大小
     *
     * @param size byte为单位
     * @return 格式化后的流量字符串
     */
    public static String format(float size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int level = 0;
        DecimalFormat df = new DecimalFormat("#.00");
        // The switch cases fall through, so a single pass divides by 1024 as many times as needed,
        // and the trailing break ends the loop after that pass. Kilobytes print with no decimals
        // and other units with two: 1536 gives "2KB", 3145728 gives "3.00MB", and 512 gives
        // "512.00B". Values under 1 print without a leading zero, as in ".50B".
        do {
            switch (level) {
                case 0:
                    if (size >= 1024){
                        size = size / 1024;
                        level++;
                        df = new DecimalFormat("#");
                    }else{
                        break;
                    }
                case 1:
                    if (size >= 1024){
                        size = size / 1024;
                        level++;
                        df = new DecimalFormat("#.00");
                    }else{
                        break;
                    }
                case 2:
                    if (size >= 1024){
                        size = size / 1024;
                        level++;
                        df = new DecimalFormat("#.00");
                    }
                case 3:
                    if (size >= 1024){
                        size = size / 1024;
                        level++;
                        df = new DecimalFormat("#.00");
                    }
            }
            // TB is the last unit, so a size of 1024 TB or more prints as a larger TB count.
            break;
        } while (size >= 1024);
        return df.format(size) + units[level];
    }
}
