package de.melsatro.necronomicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import de.melsatro.necronomicon.adapter.ChapterlistAdapter;

/**
 * Screen listing the books with the page the user is at in each of them.
 * Selecting a book opens it in the BookActivity, the settings button opens the SettingsActivity.
 */
public class SelectionActivity extends AppCompatActivity {

    private ListView listBooks;
    private Button btnSettings;
    private Memory memory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        //get the shared memory instance
        memory = MainActivity.getMemory(SelectionActivity.this);

        //initialize the list of books and the settings button
        listBooks = findViewById(R.id.lvSelection_books);
        btnSettings = findViewById(R.id.btnSelection_settings);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //set the adapter anew, so the pages and the last open book are up to date
        String[] titles = getResources().getStringArray(R.array.chapterlist_titles);
        listBooks.setAdapter(new ChapterlistAdapter(SelectionActivity.this, titles, memory.getBook()));

        //if a book is selected then it is remembered and opened
        listBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memory.setBook(position);
                Memory.setBookPosition(position);
                startActivity(new Intent(SelectionActivity.this, BookActivity.class));
            }
        });

        //if the settings button is clicked then the settings screen is loaded
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this, SettingsActivity.class));
            }
        });
    }
}
