package com.ellenia.wp.file_downloader.bean;

import com.ellenia.wp.file_downloader.db.FileConfigBuffer;

import java.util.ArrayList;
import java.util.List;

/** File configs split into those to download at once and those to queue. */
public class CompositeFileConfigBuffer {
    public List<FileConfigBuffer> urgentList = new ArrayList<>();
    public List<FileConfigBuffer> normalList = new ArrayList<>();
}
