/*
 * Robolectric tests that drive the app the way a user does: each starts from the package's launch
 * intent, and each following screen is built from the intent the previous screen last started, so
 * a test walks from MainActivity to SelectionActivity and on to BookActivity or SettingsActivity.
 * The Memory returned by MainActivity.getMemory() is the state the tests share with the screens.
 * They write to it before a screen is opened, because the screens read it in onCreate or onStart,
 * and they read it afterwards to check what a click saved.
 */
package de.melsatro.necronomicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import de.melsatro.necronomicon.Constants.Fonts;

/**
 * Runs the app's jobs as a user does: from the launcher activity, screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Expected values are taken from the same resources the app reads, so the tests do not
     * hard-code titles or page texts.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * The cast is unchecked because the activity class is only known at run time, from the
     * intent's component name. setup() runs onCreate, onStart and onResume before returning, so
     * the click listeners set in onStart are already in place.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given screen has started last. */
    private static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent out of the queue of started intents, so each
        // call returns a newer start or null.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The app as its launcher starts it. */
    private static Activity startApp() throws Exception {
        // The launch intent resolves to whichever activity is declared as launcher; the first test
        // checks that this is MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.melsatro.necronomicon");
        return start(launcher);
    }

    /**
     * A click on the cover makes MainActivity start the list of books.
     */
    private static Activity openList() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.ivMainActivity_cover).performClick();
        return next(main);
    }

    /**
     * The view is null and the id is 0 because SelectionActivity's listener only uses the
     * position: it saves it as the book, sets the static book position and starts BookActivity.
     */
    private static Activity openBook(Activity list, int book) throws Exception {
        ((ListView) list.findViewById(R.id.lvSelection_books)).performItemClick(null, book, 0);
        return next(list);
    }

    /**
     * The row is built anew from the adapter with no view to reuse, so it reflects the adapter set
     * in the list's latest onStart.
     */
    private static TextView row(Activity list, int book, int id) {
        ListView books = list.findViewById(R.id.lvSelection_books);
        return books.getAdapter().getView(book, null, books).findViewById(id);
    }

    /**
     * The lookup mirrors BookActivity: the book index picks a name from chapterlist_strings, and
     * the array resource of that name holds the pages.
     */
    private String[] pages(int book) {
        String name = res.getStringArray(R.array.chapterlist_strings)[book];
        return res.getStringArray(res.getIdentifier(name, "array", "de.melsatro.necronomicon"));
    }

    /**
     * assertSame checks that the info text uses the very Typeface object held by Fonts, not merely
     * an equal one.
     */
    @Test
    public void startShowsCoverAndInfoInBookFont() throws Exception {
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        assertNotNull(((ImageView) main.findViewById(R.id.ivMainActivity_cover)).getDrawable());
        TextView info = main.findViewById(R.id.txtMainActivity_info);
        assertEquals(res.getString(R.string.info), info.getText().toString());
        assertNotNull(Fonts.getFont());
        assertSame(Fonts.getFont(), info.getTypeface());
    }

    /**
     * Each click is checked on its own, because the started intent is taken from the queue before
     * the next click.
     */
    @Test
    public void coverAndInfoOpenTheBookList() throws Exception {
        Activity main = startApp();
        for (int id : new int[]{R.id.ivMainActivity_cover, R.id.txtMainActivity_info}) {
            main.findViewById(id).performClick();
            assertEquals(SelectionActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backOnCoverClosesTheApp() throws Exception {
        Activity main = startApp();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Memory is written before the list opens, since its onStart passes memory.getBook() to the
     * adapter. Saved pages count from zero and the rows show them from one: page 2 of book 1 reads
     * "Page 3/…", and book 0 with no saved page reads "Page 1/…".
     */
    @Test
    public void listShowsTitlesPagesAndLastBook() throws Exception {
        startApp();
        MainActivity.getMemory().setPage(1, 2);
        MainActivity.getMemory().setBook(1);
        Activity list = openList();
        String[] titles = res.getStringArray(R.array.chapterlist_titles);
        assertEquals(titles.length, ((ListView) list.findViewById(R.id.lvSelection_books)).getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = row(list, i, R.id.txtBooklist_book);
            assertEquals(titles[i], title.getText().toString());
            assertNotNull(title.getTypeface());
            ColorDrawable background = (ColorDrawable) title.getBackground();
            if (i == 1) assertEquals(Color.DKGRAY, background.getColor());
            else assertNull(background);
        }
        assertEquals("Page 1/" + pages(0).length, row(list, 0, R.id.txtBooklist_page).getText().toString());
        assertEquals("Page 3/" + pages(1).length, row(list, 1, R.id.txtBooklist_page).getText().toString());
    }

    /**
     * With no book opened in this test, none of the rows is expected to have a background.
     */
    @Test
    public void noBookIsHighlightedBeforeOneWasOpened() throws Exception {
        Activity list = openList();
        for (int i = 0; i < res.getStringArray(R.array.chapterlist_titles).length; i++) {
            assertNull(row(list, i, R.id.txtBooklist_book).getBackground());
        }
    }

    /**
     * A book with no saved page opens on its first page.
     */
    @Test
    public void tappingABookRemembersAndOpensIt() throws Exception {
        Activity list = openList();
        Activity reader = openBook(list, 2);
        assertEquals(2, MainActivity.getMemory().getBook());
        assertTrue(reader instanceof BookActivity);
        assertEquals(pages(2)[0], ((TextView) reader.findViewById(R.id.txtBook_page)).getText().toString());
    }

    /**
     * The page is saved before the book opens, since BookActivity reads it in onCreate. turnPage
     * clamps to the book's range: with 5 pages, five clicks on next from page 1 give 2, 3, 4, 4,
     * 4, and five clicks back end on 0. One more next saves 1 for book 1 while book 0 stays at 0,
     * so pages are stored per book.
     */
    @Test
    public void readerTurnsAndSavesPagesWithinTheBook() throws Exception {
        Activity list = openList();
        MainActivity.getMemory().setPage(1, 1);
        Activity reader = openBook(list, 1);
        String[] pages = pages(1);
        TextView page = reader.findViewById(R.id.txtBook_page);
        assertEquals(pages[1], page.getText().toString());

        View next = reader.findViewById(R.id.btnBook_next);
        View previous = reader.findViewById(R.id.btnBook_previous);
        for (int i = 0; i < pages.length; i++) next.performClick();
        assertEquals(pages[pages.length - 1], page.getText().toString());
        assertEquals(pages.length - 1, MainActivity.getMemory().getPage(1));
        for (int i = 0; i < pages.length; i++) previous.performClick();
        assertEquals(pages[0], page.getText().toString());
        next.performClick();
        assertEquals(1, MainActivity.getMemory().getPage(1));
        assertEquals(0, MainActivity.getMemory().getPage(0));

        // back in the list, it shows the saved page
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(list);
        // Running the list's onStart again rebuilds its adapter, so the row shows the page saved
        // from the reader, 1, as "Page 2/…".
        assertEquals("Page 2/" + pages.length, row(list, 1, R.id.txtBooklist_page).getText().toString());
    }

    /**
     * getTextSize returns pixels; dividing by scaledDensity gives the sp value taken from the
     * settings_font_size entry at the chosen index, first at the default index and then at index
     * 5.
     */
    @Test
    public void readerTextTakesTheSizeFromSettings() throws Exception {
        Activity list = openList();
        TextView page = openBook(list, 0).findViewById(R.id.txtBook_page);
        float sp = res.getDisplayMetrics().scaledDensity;
        assertEquals(14f, page.getTextSize() / sp, 0.01f);
        assertSame(Fonts.getFont(), page.getTypeface());

        MainActivity.getMemory().setTextSizeSetting(5);
        // Clicking the book again builds a new BookActivity, whose onStart reads the changed
        // setting.
        page = openBook(list, 0).findViewById(R.id.txtBook_page);
        assertEquals(20f, page.getTextSize() / sp, 0.01f);
    }

    /**
     * The speech engine is not started under Robolectric, so onInit is called by hand with SUCCESS
     * to make BookActivity set the voice. Reading aloud after one click on next must speak the
     * page at index 1.
     */
    @Test
    public void readAloudSpeaksThePageInTheChosenVoice() throws Exception {
        Activity list = openList();
        MainActivity.getMemory().setVoiceSetting(Memory.VOICE_STRING_MALE);
        Activity reader = openBook(list, 0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        reader.findViewById(R.id.btnBook_next).performClick();
        reader.findViewById(R.id.btnBook_readAloud).performClick();
        assertEquals(pages(0)[1], shadowOf(tts).getLastSpokenText());
        assertEquals(Memory.VOICE_STRING_MALE, shadowOf(tts).getCurrentVoice().getName());
    }

    /**
     * Each spinner opens at the stored position, the male voice being position 1. setSelection
     * delivers its choice through the main looper, so the looper is idled before Memory is
     * checked.
     */
    @Test
    public void settingsShowAndSaveTextSizeAndVoice() throws Exception {
        Activity list = openList();
        Memory memory = MainActivity.getMemory();
        memory.setTextSizeSetting(1);
        memory.setVoiceSetting(Memory.VOICE_STRING_MALE);
        list.findViewById(R.id.btnSelection_settings).performClick();
        Activity settings = next(list);
        Spinner size = settings.findViewById(R.id.spinnerSettingsFontSize);
        Spinner voice = settings.findViewById(R.id.spinnerSettingsVoice);
        assertEquals(1, size.getSelectedItemPosition());
        assertEquals(1, voice.getSelectedItemPosition());

        // a choice in one spinner leaves the other setting as it is
        size.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, memory.getTextSizeSetting());
        assertEquals(Memory.VOICE_STRING_MALE, memory.getVoiceSetting());
        voice.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Memory.VOICE_STRING_FEMALE, memory.getVoiceSetting());
        assertEquals(4, memory.getTextSizeSetting());

        // Back on the settings screen is expected to start the list rather than only finish.
        settings.onBackPressed();
        assertEquals(SelectionActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clearing the static memory field and the font stands for a new process in which only
     * SettingsActivity is recreated. It must then get Memory and the font by itself, and the text
     * size written before must still be found.
     */
    @Test
    public void settingsOpenAfterTheAppWasRestoredOnThem() throws Exception {
        startApp();
        MainActivity.getMemory().setTextSizeSetting(2);
        // the process ended, so MainActivity.onCreate does not run again
        java.lang.reflect.Field memory = MainActivity.class.getDeclaredField("memory");
        memory.setAccessible(true);
        memory.set(null, null);
        Fonts.setFont(null);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(2, ((Spinner) settings.findViewById(R.id.spinnerSettingsFontSize)).getSelectedItemPosition());
        assertNotNull(((TextView) settings.findViewById(R.id.txtSettings_headline)).getTypeface());
    }
}
