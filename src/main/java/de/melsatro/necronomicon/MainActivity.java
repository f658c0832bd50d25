package de.melsatro.necronomicon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.melsatro.necronomicon.Constants.Fonts;

/**
 * First screen that the user sees after app start. The only possibility at this point
 * is to open the book.
 * Upon entering the book the SelectionActivity is launched.
 * All data that can be saved is stored in the memory.
 */
public class MainActivity extends AppCompatActivity {

    private ImageView cover;
    private TextView info;
    /**
     * Set on every MainActivity.onCreate, or by getMemory(Context) on a screen the app was restored
     * on, and read by other screens through getMemory. It holds the application context only.
     */
    private static Memory memory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //set the shared memory instance
        memory = new Memory(getApplicationContext());

        //set the font
        Typeface font = Typeface.createFromAsset(getAssets(), Fonts.YATAGHAN);
        // Stored statically here so later screens can read it through Fonts.getFont.
        Fonts.setFont(font);

        //set the text view for the info text and the image
        info = findViewById(R.id.txtMainActivity_info);
        cover = findViewById(R.id.ivMainActivity_cover);
    }

    @Override
    protected void onStart() {
        super.onStart();

        info.setTypeface(Fonts.getFont());

        /*
        if the text view for the info text or the imageview is clicked
        then the selection screen is loaded
         */
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBook();
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBook();
            }
        });
    }

    /**
     * Closes the app if the back button is pressed.
     */
    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the same task, not just
        // this screen.
        this.finishAffinity();
    }


    /**
     * Loads the selection screen to finally enter the book.
     */
    private void openBook() {
        Intent i = new Intent(MainActivity.this, SelectionActivity.class);
        startActivity(i);
    }


    /**
     * Returns null if neither MainActivity.onCreate nor getMemory(Context) has run yet in this process.
     */
    public static Memory getMemory() {
        return memory;
    }

    /**
     * Returns the shared memory, and sets it and the font first when the app was restored on a
     * later screen, so MainActivity.onCreate did not run in this process.
     */
    public static Memory getMemory(Context context) {
        if (memory == null) {
            memory = new Memory(context.getApplicationContext());
            Fonts.setFont(Typeface.createFromAsset(context.getAssets(), Fonts.YATAGHAN));
        }
        return memory;
    }
}
