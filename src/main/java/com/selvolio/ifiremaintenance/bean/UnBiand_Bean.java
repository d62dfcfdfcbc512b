package com.selvolio.ifiremaintenance.bean;

/**
 * s1, s2 and s3 are text messages, not counts.
 */
public class UnBiand_Bean {

    /**
     * 
    success : 1
    message : 解绑设备成功
    s1 : 成功解绑0条设备数据
    s2 : 成功解绑0条巡检历史数据
    s3 : 成功解绑0条拓扑数据
     */

    public int success;
    public String message;
    public String s1;
    public String s2;
    public String s3;
}
