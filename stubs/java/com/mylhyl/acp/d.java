package com.mylhyl.acp;

/** Stand-in for the unserved Acp library (obfuscated AcpOptions): the permissions to request. */
public class d {

    final String[] permissions;

    private d(String[] permissions) {
        this.permissions = permissions;
    }

    /** Obfuscated AcpOptions.Builder: a(String...) = the permissions, a() = build. */
    public static class a_2 {

        private String[] permissions = new String[0];

        public a_2 a(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public d a() {
            return new d(permissions);
        }
    }
}
