package de.melsatro.necronomicon.Constants;

import android.graphics.Typeface;

/**
 * Class storing the font and retrieving it.
 */

public class Fonts {

    public static final String YATAGHAN = "fonts/yataghan.ttf";
    /**
     * Null until MainActivity.onCreate or MainActivity.getMemory(Context) calls setFont.
     */
    private static Typeface font;

    public static Typeface getFont() {
        return font;
    }

    public static void setFont(Typeface font) {
        Fonts.font = font;
    }
}
