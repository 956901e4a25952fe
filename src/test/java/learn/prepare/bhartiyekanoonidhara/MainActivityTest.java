/*
 * Starts MainActivity through its lifecycle, finds its list by the framework list id, and checks
 * that it shows the two top-level topic titles of the bundled database in order.
 */
package learn.prepare.bhartiyekanoonidhara;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsTopLevelTopicsOfBundledDatabase() {
        // setup() drives create, start and resume, so onCreate has filled the list before the
        // lookup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();

        assertEquals(2, adapter.getCount());
        assertEquals("Constitution", adapter.getItem(0));
        assertEquals("Criminal Law", adapter.getItem(1));
    }
}
