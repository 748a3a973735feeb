package com.jalralor.showcase;

public final class Manifest {
    public static final class permission {
        /**
         * This name is the application id, com.jalralor.WOPC, plus the permission suffix.
         */
        public static final String C2D_MESSAGE = "com.jalralor.WOPC.permission.C2D_MESSAGE";
    }
}
