/*
 * Server reply listing the roles held by a mobile number, as Role names, with a verifyRemote flag.
 * verifyRemote is a boxed Boolean, so it is null when absent, and testing it directly in an if
 * throws.
 */
package com.valratia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class UserRoleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mobile;

    private List<Role> roleList;

    private Boolean verifyRemote;

    public String getMobile() {
        return mobile;
    }

    public List<Role> getRoleList() {
        return roleList;
    }

    public Boolean getVerifyRemote() {
        return verifyRemote;
    }

    /**
     * A static nested type, so Gson builds each list entry on its own.
     */
    public static class Role implements Serializable {
        private static final long serialVersionUID = 1L;

        private String roleName;

        public String getRoleName() {
            return roleName;
        }
    }
}
