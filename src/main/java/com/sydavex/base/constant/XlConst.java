package com.sydavex.base.constant;

public interface XlConst {
    Long longDelay = 1000L;

    Long shortDelay = 500L;

    class WaitAnimation {

        public static final Double millisPerSecond = Double.valueOf(1000.0d);

        /** The name the waiting animations read millisPerSecond by. */
        public static final Double double1000 = millisPerSecond;

        public static final Double unitScale = Double.valueOf(1.0d);

        public static final Long timeout3000 = 3000L;

        public static final Long timeout30000 = 30000L;

        public static final Long delayNone = 0L;

        public static final Long delay700 = 700L;

        /**
         * Unlike the final constants above, loopCount and the delays below are mutable statics. A
         * change made by any caller applies process-wide.
         */
        public static int loopCount = 5;

        /** Shown count of nearby drivers while waiting; starts at the same 5 as the stored "driverNum". */
        public static int maxRetryCount = 5;

        public static Long delay500 = 500L;

        public static Long delay150 = 150L;

        public static Long delay200 = 200L;

        public static Long delay1100 = 1100L;

        public static Long delay1350 = 1350L;

        public static Long delay2000 = 2000L;
    }
}
