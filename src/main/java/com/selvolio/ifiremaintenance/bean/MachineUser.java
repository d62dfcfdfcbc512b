/*
 * Response with a code, a message and a nested record of user name, password and role id.
 */
package com.selvolio.ifiremaintenance.bean;

public class MachineUser {
    public int code;
    public String msg;
    public MachineUserinfo user_info; //用户信息


    public class MachineUserinfo {
        public String user_name;
        public String user_password;
        public int role_id;
    }
}
