package com.pelvezo;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string, scoped under the com.pelvezo package prefix.
         */
        public static final java.lang.String JPUSH_MESSAGE = "com.pelvezo.permission.JPUSH_MESSAGE";
    }
}
