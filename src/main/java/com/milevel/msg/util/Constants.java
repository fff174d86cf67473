/*
 * Groups the app's integer and string codes into nested holder classes, each its own namespace, so
 * one number can mean different things in different groups. For example, 2 is MESSAGE in NavType
 * and DownloadItemType but FAVORITES in ListType and MsgType. Callers must therefore compare a
 * value only against constants of the group it came from.
 */
package com.milevel.msg.util;

/**
 * Constants class, contains all the constants for the application.
 */
public final class Constants {

    /**
     * Private and empty so the holder is never instantiated; only its static members are used.
     */
    private Constants() {

    }

    /**
     * Values are distinct within each group, so a switch over one group never has two matching
     * cases.
     */
    public static class NavType {
        public static final int IMAGE = 1;
        public static final int MESSAGE = 2;
        public static final int SETTINGS = 3;
        public static final int NEW_ITEMS = 4;
        public static final int FAV = 5;
    }

    public static class DownloadItemType {
        public static final int IMAGE = 1;
        public static final int MESSAGE = 2;
    }

    public static class ListType {
        public static final int NORMAL = 1;
        public static final int FAVORITES = 2;
        public static final int TOP100 = 3;
    }

    public static class MsgType {
        public static final int CATEGORY = 1;
        public static final int FAVORITES = 2;
        public static final int TOP10 = 3;
        public static final int NEW_ITEMS = 4;
        public static final int RECENT = 5;
        public static final int FILTERED = 6;
        public static final int VACATIONS = 7;
    }


    public static class Config {
		/**
		 * Compile-time constant, so the compiler can drop any branch that tests it.
		 */
		public static final boolean DEVELOPER_MODE = false;
        public static final String TAG = "MessageTemplate";
    }

    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }
}
