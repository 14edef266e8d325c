// Stand-in for Timber (logging library, AAR only): hands each log call to the planted trees.
package timber.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Timber {
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<>();

    private static final Tree TREE_OF_SOULS = new Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            for (Tree tree : FOREST) {
                tree.log(priority, tag, message, t);
            }
        }
    };

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    public static Tree tag(String tag) {
        NEXT_TAG.set(tag);
        return TREE_OF_SOULS;
    }

    public static void d(String message, Object... args) {
        TREE_OF_SOULS.d(message, args);
    }

    public static void i(String message, Object... args) {
        TREE_OF_SOULS.i(message, args);
    }

    public static void w(String message, Object... args) {
        TREE_OF_SOULS.w(message, args);
    }

    public static void e(String message, Object... args) {
        TREE_OF_SOULS.e(message, args);
    }

    public static void e(Throwable t) {
        TREE_OF_SOULS.e(t);
    }

    public abstract static class Tree {
        private void prepare(int priority, Throwable t, String message, Object... args) {
            String tag = NEXT_TAG.get();
            NEXT_TAG.remove();
            String text = message == null ? "" : (args != null && args.length > 0 ? String.format(message, args) : message);
            if (t != null) {
                text = text.isEmpty() ? Log.getStackTraceString(t) : text + "\n" + Log.getStackTraceString(t);
            }
            log(priority, tag, text, t);
        }

        public void v(String message, Object... args) {
            prepare(Log.VERBOSE, null, message, args);
        }

        public void d(String message, Object... args) {
            prepare(Log.DEBUG, null, message, args);
        }

        public void i(String message, Object... args) {
            prepare(Log.INFO, null, message, args);
        }

        public void w(String message, Object... args) {
            prepare(Log.WARN, null, message, args);
        }

        public void e(String message, Object... args) {
            prepare(Log.ERROR, null, message, args);
        }

        public void e(Throwable t) {
            prepare(Log.ERROR, t, null);
        }

        public void e(Throwable t, String message, Object... args) {
            prepare(Log.ERROR, t, message, args);
        }

        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /** Writes to logcat, tagged with the given tag or the calling class. */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag != null ? tag : "Timber", message);
        }
    }
}
