package de.melsatro.necronomicon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.melsatro.necronomicon.Constants.Fonts;
import de.melsatro.necronomicon.MainActivity;
import de.melsatro.necronomicon.R;

/**
 * Adapter for the listview of chapter names. It also shows the current page of each
 * chapter and emphasises the last open book.
 */
public class ChapterlistAdapter extends BaseAdapter {

    Context context;
    String [] titles;
    LayoutInflater inflater;
    /**
     * List position to highlight; -1 from Memory.getBook matches no row.
     */
    int lastbook;

    /**
     * LayoutInflater creates the view of a chapter/book.
     * @param context
     * @param titles
     * @param lastbook
     */
    public ChapterlistAdapter(Context context, String [] titles, int lastbook) {
        this.context = context;
        this.titles = titles;
        this.lastbook = lastbook;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Items have no objects; callers read entries through getText or by position.
        return null;
    }

    /**
     * Items have no ids
     * @param position
     * @return 0
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getter for items
     * @param i
     * @return entry
     */
    public String getText(int i) {return titles[i];}

    /**
     * method creating the view to show on the listview
     * @param i position of the array
     * @param view
     * @param viewGroup
     * @return the created view to show in the listview in the correct position
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so the highlight
        // below never needs resetting.
        view = inflater.inflate(R.layout.listview_books, null);

        //set identifier of book from selection screen
        String name = view.getResources().getStringArray(R.array.chapterlist_strings)[i];
        // Entry i of chapterlist_strings must name an array resource for the same book as
        // titles[i]. If no such array exists, getIdentifier gives 0 and the getStringArray call
        // below throws.
        int bookID = view.getResources().getIdentifier(name, "array", MainActivity.getMemory().getContext().getPackageName());

        //Find out how many pages are in the book and which page the user is at
        int page = MainActivity.getMemory().getPage(i) + 1;
        // The stored page is 0-based and shown 1-based. For example, stored page 4 in a 10-entry
        // book array shows "5/10".
        int lastpage = view.getResources().getStringArray(bookID).length;

        //Set font
        Typeface font = Typeface.createFromAsset(MainActivity.getMemory().getContext().getAssets(), Fonts.YATAGHAN);

        //Set title of book
        TextView txtBookTitle = view.findViewById(R.id.txtBooklist_book);
        // The font is loaded again from assets for every row instead of using Fonts.getFont.
        txtBookTitle.setTypeface(font);

        //Set pages read
        TextView txtPage = view.findViewById(R.id.txtBooklist_page);
        txtPage.setText(view.getResources().getString(R.string.page) + " " + page + "/" + lastpage);
        txtPage.setTypeface(font);

        //emphasise the last book open
        if (i == lastbook) {
            txtBookTitle.setBackgroundColor(Color.DKGRAY);
            txtPage.setBackgroundColor(Color.DKGRAY);
        }

        txtBookTitle.setText(titles[i]);
        return view;
    }
}
