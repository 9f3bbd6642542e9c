package com.lorritia.common;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        /**
         * String resource for save image to system's album.
         * <p>
         * This value=2131165214
         */
        public static final int msg_save_to_album=0x7f07001e;
		 
		public static final int msg_no_album_app=0x7f07001c;
		public static final int msg_no_camera=0x7f07001a;
		public static final int msg_no_camera_app=0x7f07001b;
		public static final int msg_save_image_error=0x7f07001d;
    }
}
