package com.calbedor.business.permission;

/** Stand-in for the host permission library's permission groups. */
public class Permission {

    public static class Group {
        public static final String[] CAMERA = {android.Manifest.permission.CAMERA};
        public static final String[] STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
