/*
 * Builds a sorted list of saved replay folder names and shows it in a plain ListView with the
 * built-in one-line row.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bokecc.dwlivedemo.download.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线回放列表：下载目录下每个保存的回放（含 replay.json 的文件夹）一行
 */
public class DownloadListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> replays = new ArrayList<>();
        File[] dirs = new File(FileUtil.getCCDownLoadPath(this)).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; the list then stays
        // empty.
        if (dirs != null) {
            for (File dir : dirs) {
                if (new File(dir, "replay.json").isFile()) {
                    replays.add(dir.getName());
                }
            }
        }
        // Names are sorted as text, so "10" comes before "9".
        Collections.sort(replays);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, replays));
        setContentView(list);
    }
}
