package com.mylhyl.acp;

/** Stand-in for the unserved Acp library (AcpOptions): the permissions to request. */
public class AcpOptions {

    final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    /** AcpOptions.Builder: setPermissions(String...), build(). */
    public static class Builder {

        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
