/*
 * Response holder whose nested inner class Version_info carries update fields such as is_forced
 * and download_url.
 */
package com.selvolio.ifiremaintenance.bean;

public class AppUpdate {

    public int code;
    public String msg;
    public Version_info version_info;

    public class Version_info {
        public int is_forced;
        public String content, version, version_code, download_url;
    }
}
