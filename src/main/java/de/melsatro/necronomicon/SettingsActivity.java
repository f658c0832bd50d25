package de.melsatro.necronomicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.melsatro.necronomicon.Constants.Fonts;

/**
 * Activity for the settings page of the app. The user may change font size and
 * voice gender in this activity.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private TextView txtHeadline, txtTextSize, txtVoice;
    private Spinner spinnerFontSize, spinnerVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //make sure the shared memory and the font are set, also when the app was restored here
        MainActivity.getMemory(SettingsActivity.this);

        //initialize all the important views
        txtHeadline = findViewById(R.id.txtSettings_headline);
        txtTextSize = findViewById(R.id.txtSettings_textsize);
        txtVoice = findViewById(R.id.txtSettings_voice);
        spinnerFontSize = findViewById(R.id.spinnerSettingsFontSize);
        spinnerVoice = findViewById(R.id.spinnerSettingsVoice);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //set the font
        txtHeadline.setTypeface(Fonts.getFont());
        txtTextSize.setTypeface(Fonts.getFont());
        txtVoice.setTypeface(Fonts.getFont());


        /*
        set the adapter for the first spinner that
        offers the possibilities of text sizes
        */
        ArrayAdapter<CharSequence> fontAdapter = ArrayAdapter.createFromResource(this, R.array.settings_font_size, R.layout.spinner_item);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFontSize.setAdapter(fontAdapter);
        // The listener is set before the stored selection is applied, so restoring the selection
        // can call onItemSelected, which only saves the same value again.
        spinnerFontSize.setOnItemSelectedListener(this);

        //update the adapter to already show the text size the user has set
        spinnerFontSize.setSelection(MainActivity.getMemory().getTextSizeSetting());

        /*
        set the adapter for the second spinner that
        offers the possibilities of voice genders
         */
        ArrayAdapter<CharSequence> voiceAdapter = ArrayAdapter.createFromResource(this, R.array.settings_voice, R.layout.spinner_item);
        // The voice spinner uses the same listener as the font size spinner; onItemSelected tells
        // them apart only by item text.
        voiceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVoice.setAdapter(voiceAdapter);
        spinnerVoice.setOnItemSelectedListener(this);

        //update the adapter to already show the voice settings the user has set
        int selection = 0;
        // Assumes settings_voice has the male entry at position 1. The default female string and
        // any other stored value show position 0.
        if (MainActivity.getMemory().getVoiceSetting().equals(Memory.VOICE_STRING_MALE)) selection = 1;
        spinnerVoice.setSelection(selection);
    }

    /**
     * Return to selection screen upon pressing back button.
     */
    @Override
    public void onBackPressed() {
        // Returns to the SelectionActivity below and finishes this screen, so no screens pile up.
        Intent i = new Intent(this, SelectionActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Save the choices upon changing a setting.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //get the option the user has selected
        String selectedItem = parent.getItemAtPosition(position).toString();
        // An item counts as a text size only if its text exactly matches one of these values. Any
        // other item from either spinner is treated as a voice choice.
        boolean selectedTextSize =
                selectedItem.equals("8") || selectedItem.equals("10") || selectedItem.equals("12") || selectedItem.equals("14") || selectedItem.equals("18") || selectedItem.equals("20");

        //if the user has selected a text size then it is saved in the memory
        if (selectedTextSize) {
            // The position is stored, not the size, so changing the order of settings_font_size
            // changes what saved settings mean.
            MainActivity.getMemory().setTextSizeSetting(position);
        }
        //if the user has selected a gender for the voice then it is saved in the memory
        else {
            // Only an item starting with lowercase "m" selects the male voice; every other item
            // selects female. An empty item text would throw on charAt(0).
            String voice = selectedItem.charAt(0) == 'm' ? Memory.VOICE_STRING_MALE : Memory.VOICE_STRING_FEMALE;
            MainActivity.getMemory().setVoiceSetting(voice);
        }
    }

    /**
     * Nothing is saved when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
