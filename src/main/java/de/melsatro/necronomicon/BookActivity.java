package de.melsatro.necronomicon;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import de.melsatro.necronomicon.Constants.Fonts;

/**
 * Reader showing one page of the selected book. The user may turn the pages
 * and let the page be read aloud. The page shown is saved in the memory.
 */
public class BookActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private TextView txtPage;
    private Button btnPrevious, btnNext, btnReadAloud;
    private Memory memory;
    private TextToSpeech tts;
    private String[] pages;
    private int book, page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        //get the selected book, its pages and the page the user was at
        memory = MainActivity.getMemory(BookActivity.this);
        book = Memory.getBookPosition();
        String name = getResources().getStringArray(R.array.chapterlist_strings)[book];
        pages = getResources().getStringArray(getResources().getIdentifier(name, "array", getPackageName()));
        page = memory.getPage(book);

        //initialize the views and the voice
        txtPage = findViewById(R.id.txtBook_page);
        btnPrevious = findViewById(R.id.btnBook_previous);
        btnNext = findViewById(R.id.btnBook_next);
        btnReadAloud = findViewById(R.id.btnBook_readAloud);
        tts = new TextToSpeech(BookActivity.this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //set the font and the text size the user has set
        txtPage.setTypeface(Fonts.getFont());
        String size = getResources().getStringArray(R.array.settings_font_size)[memory.getTextSizeSetting()];
        txtPage.setTextSize(Float.parseFloat(size));
        txtPage.setText(pages[page]);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnPage(-1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnPage(1);
            }
        });
        btnReadAloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tts.speak(pages[page], TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });
    }

    /**
     * Turns the page within the book and saves the page shown.
     */
    private void turnPage(int step) {
        page = Math.max(0, Math.min(pages.length - 1, page + step));
        memory.setPage(book, page);
        txtPage.setText(pages[page]);
    }

    /**
     * Sets the voice the user has chosen once the speech engine is ready.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setVoice(new Voice(memory.getVoiceSetting(), Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        }
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
