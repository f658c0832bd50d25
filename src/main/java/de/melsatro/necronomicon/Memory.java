package de.melsatro.necronomicon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to save data of the app.
 * It uses SharedPreferences as storage.
 */
public class Memory {

    //constants to identifiy the data
    public static final String SHARED_PREFERENCES = "alkhemeiabooksnecronomicon";
    /**
     * Stored alone under this key; getBook reads it with -1 as the default.
     */
    public static final String BOOK = "book";
    /**
     * Not used alone: setPage and getPage put the book number in front, so book 2 uses the key
     * "2page".
     */
    public static final String PAGE = "page";
    public static final String TEXT_SIZE = "textsizesetting";
    public static final String VOICE = "voicesetting";
    public static final String VOICE_STRING_FEMALE = "en-us-x-sfg#female_1-local";
    public static final String VOICE_STRING_MALE = "en-us-x-sfg#male_1-local";

    //position of selected book
    private static int bookPosition;
    /**
     * Every preferences access goes through this context, and ChapterlistAdapter uses it for the
     * package name and assets.
     */
    private Context context;

    public Memory(Context context) {
        this.context = context;
    }

    /**
     * saves the page number of the book with each position
     * @param book
     * @param page
     */
    public void setPage(int book, int page) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(Integer.toString(book) + PAGE, page);
        // commit writes to disk before it returns, on the calling thread; its success result is
        // ignored.
        spe.commit();
    }

    /**
     * returns the last page the user was at of a certain book
     * @param book position
     * @return page the user was at or 0 if the book was not opened yet
     */
    public int getPage(int book) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        // A book that was never stored gives 0, which ChapterlistAdapter shows as page 1.
        return sp.getInt(Integer.toString(book) + PAGE, 0);
    }

    /**
     * stores the book position of the book the user is about to open
     * @param book
     */
    public void setBook(int book) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(BOOK, book);
        spe.commit();
    }

    /**
     * returns the stored book the user had open. used to restore the book when going back to selection
     * @return
     */
    public int getBook() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        // -1 when no book was stored yet, so it matches no list position.
        return sp.getInt(BOOK, -1);
    }

    /**
     * stores the user selected text size setting
     * @param size
     */
    public void setTextSizeSetting(int size) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(TEXT_SIZE, size);
        spe.commit();
    }

    /**
     * returns the stored text size setting
     * @return selected text size, default is 3
     */
    public int getTextSizeSetting() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        // SettingsActivity stores the spinner position here, so the default 3 is an index into
        // settings_font_size, not a point size.
        return sp.getInt(TEXT_SIZE, 3);
    }

    /**
     * stores the user selected voice gender
     * @param voice
     */
    public void setVoiceSetting(String voice) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(VOICE, voice);
        spe.commit();
    }

    /**
     * returns the saved voice setting
     * @return selected voice, default is female voice
     */
    public String getVoiceSetting() {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES, context.MODE_PRIVATE);
        // Without a stored value the female voice string is returned, so the female entry is the
        // default.
        return sp.getString(VOICE, VOICE_STRING_FEMALE);
    }

    /**
     * Kept only in memory and not in the preferences: 0 until setBookPosition is called, and
     * lost when the process ends.
     */
    public static int getBookPosition() {
        return bookPosition;
    }

    public static void setBookPosition(int bookPosition) {
        Memory.bookPosition = bookPosition;
    }

    public Context getContext() {
        return context;
    }
}
