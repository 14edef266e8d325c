package cn.zenverex.wp.upgrademanager.releasenote;

/** Answer of a release note request, on the main thread. */
public interface ReleaseNoteListener {
    /** The notes of the installed version, one per line. */
    void onSuccess(String response);

    void onFail();
}
