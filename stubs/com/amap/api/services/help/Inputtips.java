// Stand-in for AMap search SDK Inputtips: keeps the query; the online suggestion service is not
// reachable here, so each request ends with an empty list and the no-connection code.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.SearchService;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public InputtipsQuery getQuery() {
        return query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        SearchService.post(() -> {
            if (l != null) l.onGetInputtips(new ArrayList<>(), SearchService.CODE_NO_CONNECTION);
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
