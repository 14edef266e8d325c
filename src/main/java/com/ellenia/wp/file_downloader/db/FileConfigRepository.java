package com.ellenia.wp.file_downloader.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps one FileConfigBuffer per file type, as JSON in SharedPreferences. */
public final class FileConfigRepository {
    private static final FileConfigRepository INSTANCE = new FileConfigRepository();
    private final Gson gson = new Gson();
    private SharedPreferences sp;

    public static FileConfigRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (sp == null && context != null) {
            sp = context.getApplicationContext().getSharedPreferences("file_config_buffer", Context.MODE_PRIVATE);
        }
    }

    public synchronized FileConfigBuffer findByFileType(String fileType) {
        if (sp == null || fileType == null) {
            return null;
        }
        String json = sp.getString(fileType, null);
        return json == null ? null : gson.fromJson(json, FileConfigBuffer.class);
    }

    public synchronized void save(FileConfigBuffer buffer) {
        if (sp == null || buffer == null || buffer.getFileType() == null) {
            return;
        }
        sp.edit().putString(buffer.getFileType(), gson.toJson(buffer)).apply();
    }

    public synchronized List<FileConfigBuffer> getAllBuffers() {
        List<FileConfigBuffer> list = new ArrayList<>();
        if (sp == null) {
            return list;
        }
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                list.add(gson.fromJson((String) e.getValue(), FileConfigBuffer.class));
            }
        }
        return list;
    }
}
