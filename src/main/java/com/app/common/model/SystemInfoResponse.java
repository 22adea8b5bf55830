/*
 * Reply shape of the system info, with name, contact and phone under data.
 */
package com.app.common.model;

public class SystemInfoResponse {
    public SystemInfo data;

    public static class SystemInfo {
        public String name;
        public String linker;
        public String phone;
    }
}
