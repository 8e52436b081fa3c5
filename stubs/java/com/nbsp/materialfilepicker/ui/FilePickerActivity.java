// Stand-in for the MaterialFilePicker library (not available here): lists a folder (parent entry,
// folders, files matching the filter); a folder opens, a file answers RESULT_OK with its path in
// "result_file_path".
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {
    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String ARG_ROOT_PATH = "arg_root_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_FILTER_DIRECTORIES = "arg_filter_directories";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    public static final String ARG_CLOSEABLE = "arg_closeable";
    public static final String ARG_TITLE = "arg_title";

    private File root;
    private Pattern filter;
    private boolean filterDirectories;
    private boolean showHidden;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String rootPath = intent.getStringExtra(ARG_ROOT_PATH);
        root = new File(rootPath != null ? rootPath : Environment.getExternalStorageDirectory().getAbsolutePath());
        String regex = intent.getStringExtra(ARG_FILTER);
        filter = regex != null ? Pattern.compile(regex) : null;
        filterDirectories = intent.getBooleanExtra(ARG_FILTER_DIRECTORIES, false);
        showHidden = intent.getBooleanExtra(ARG_SHOW_HIDDEN, false);
        CharSequence title = intent.getCharSequenceExtra(ARG_TITLE);
        if (title != null) {
            setTitle(title);
        }
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(list);
        show(root);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(ARG_CLOSEABLE, false)) {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "关闭").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each folder replaces the list in place, with no back stack of folders. Back therefore leaves
     * the picker with RESULT_CANCELED from any depth, while the library's Back first climbs to the
     * parent folder.
     */
    private void show(File dir) {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int pass = 0; pass < 2; pass++) {
                for (File file : files) {
                    if (file.isDirectory() != (pass == 0) || (!showHidden && file.isHidden())) {
                        continue;
                    }
                    boolean filtered = filter != null && (!file.isDirectory() || filterDirectories);
                    if (filtered && !filter.matcher(file.getPath()).matches()) {
                        continue;
                    }
                    entries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
