/*
 * Checks the database helper under Robolectric against the bundled sample data. It covers topic
 * lists by parent id, note text, quiz questions, options and answers, and saving, listing and
 * removing bookmarks.
 */
package learn.prepare.bhartiyekanoonidhara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private DataBaseHelper dataBaseHelper;

    /**
     * The static instance outlives each test's application, so it is dropped for a fresh copy.
     */
    @Before
    public void setUp() throws Exception {
        // The field is looked up by the name "instance", so renaming that static field in
        // DataBaseHelper makes every test fail here with NoSuchFieldException.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target object is null because the field is static.
        instance.set(null, null);

        dataBaseHelper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void topicsUnderParentComeWithTitlesAndTypes() {
        ArrayList<NotesMcq> topics = dataBaseHelper.getNotesMcqs("1");

        assertEquals(2, topics.size());
        assertEquals(3, topics.get(0).getId());
        assertEquals("Fundamental Rights", topics.get(0).getTitle());
        assertFalse(topics.get(0).isType());
        assertEquals(4, topics.get(1).getId());
        assertTrue(topics.get(1).isType());

        // A parent id with no children gives an empty list, not null.
        assertTrue(dataBaseHelper.getNotesMcqs("99").isEmpty());
    }

    @Test
    public void noteTextIsReadAndEmptyWithoutNote() {
        assertTrue(dataBaseHelper.getNotesData("3").startsWith("Part III of the Constitution"));
        // Topic 1 has no note, and the helper returns empty text rather than null.
        assertEquals("", dataBaseHelper.getNotesData("1"));
    }

    @Test
    public void quizServesQuestionsOptionsAndAnswers() {
        ArrayList<IdValueData> questions = dataBaseHelper.getQuestions("4");
        // The questions are sorted by id first, so the checks do not depend on the order in which
        // the helper returns them.
        questions.sort(Comparator.comparingInt(IdValueData::getId));
        assertEquals(2, questions.size());
        assertEquals("Which article abolishes untouchability?", questions.get(0).getValue());
        assertEquals(2, questions.get(1).getId());

        ArrayList<IdValueData> options = dataBaseHelper.getOptions("1");
        assertEquals(4, options.size());
        // Options are checked by list position, so this line depends on the order in which the
        // helper returns them.
        assertEquals("Article 17", options.get(1).getValue());

        IdValueData answer = dataBaseHelper.getAnswer("1");
        assertEquals(2, answer.getId());
        assertEquals("Article 17 abolishes untouchability.", answer.getValue());

        // Question 2's answer has an option id but no explanation, and the missing explanation
        // comes back as empty text.
        IdValueData withoutExplanation = dataBaseHelper.getAnswer("2");
        assertEquals(5, withoutExplanation.getId());
        assertEquals("", withoutExplanation.getValue());

        // When there is no answer row, the result is still an object, holding the default id 0 and
        // a null value, rather than null.
        IdValueData noAnswer = dataBaseHelper.getAnswer("99");
        assertEquals(0, noAnswer.getId());
        assertNull(noAnswer.getValue());
    }

    @Test
    public void savedBookmarkIsListedAndOneRemoveDropsDuplicates() {
        dataBaseHelper.saveBookmark(3, 0);
        dataBaseHelper.saveBookmark(4, 1);
        // Saving the same bookmark twice stores it twice, so three rows are listed; a single
        // remove call for topic 4 then clears both copies.
        dataBaseHelper.saveBookmark(4, 1);

        assertTrue(dataBaseHelper.checkInBookmarks(3));
        ArrayList<NotesMcq> bookmarks = dataBaseHelper.getBookmarks();
        assertEquals(3, bookmarks.size());
        // Bookmarks are listed in the order they were saved, so topic 3 comes first.
        assertEquals("Fundamental Rights", bookmarks.get(0).getTitle());

        dataBaseHelper.removeFromBookmark(4);

        assertFalse(dataBaseHelper.checkInBookmarks(4));
        assertEquals(1, dataBaseHelper.getBookmarks().size());
    }

    @Test
    public void bookmarkWithoutTopicIsSkipped() {
        dataBaseHelper.saveBookmark(3, 0);
        // Topic 99 does not exist, so its bookmark is left out of the list, and the other two keep
        // their saved order.
        dataBaseHelper.saveBookmark(99, 0);
        dataBaseHelper.saveBookmark(4, 1);

        ArrayList<NotesMcq> bookmarks = dataBaseHelper.getBookmarks();

        assertEquals(2, bookmarks.size());
        assertEquals(3, bookmarks.get(0).getId());
        assertEquals(4, bookmarks.get(1).getId());
    }
}
