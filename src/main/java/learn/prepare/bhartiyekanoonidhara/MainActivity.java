/*
 * Builds the launcher screen in code. It reads the topics under parent "0" from the shared
 * database helper and keeps their titles in the order returned. It then shows them as plain text
 * rows in a ListView.
 */
package learn.prepare.bhartiyekanoonidhara;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The launcher screen: lists the titles of the top-level topics of the bundled database.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> titles = new ArrayList<>();

        for (NotesMcq notesMcq : DataBaseHelper.getInstance(this).getNotesMcqs("0")) {
            titles.add(notesMcq.getTitle());
        }

        ListView listView = new ListView(this);
        // No layout file gives this view an id, so the framework list id is set here; callers such
        // as the test find the list by it.
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));

        setContentView(listView);
    }
}
