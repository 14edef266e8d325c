package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.DownloadedApk;
import cn.zenverex.wp.upgrademanager.UpgradeError;

import java.util.concurrent.CopyOnWriteArraySet;

/** Passes each download event to every listener added, once per listener. */
public class CompositeDownloadListener implements DownloadListener<DownloadedApk> {
    private final CopyOnWriteArraySet<DownloadListener<DownloadedApk>> listeners = new CopyOnWriteArraySet<>();

    public void addListener(DownloadListener<DownloadedApk> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onProgressChanged(int progress) {
        for (DownloadListener<DownloadedApk> l : listeners) {
            l.onProgressChanged(progress);
        }
    }

    @Override
    public void onDownloadCancelled() {
        for (DownloadListener<DownloadedApk> l : listeners) {
            l.onDownloadCancelled();
        }
    }

    @Override
    public void onDownloadFailure(UpgradeError error) {
        for (DownloadListener<DownloadedApk> l : listeners) {
            l.onDownloadFailure(error);
        }
    }

    @Override
    public void onDownloadSuccess(DownloadedApk file) {
        for (DownloadListener<DownloadedApk> l : listeners) {
            l.onDownloadSuccess(file);
        }
    }
}
