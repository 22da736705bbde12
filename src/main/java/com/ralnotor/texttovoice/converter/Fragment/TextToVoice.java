/*
 * Speaks the text typed in an EditText through Android's TextToSpeech. onCreateView builds the
 * engine, whose onInit callback applies the saved language and speaks; onDestroyView shuts it
 * down. The speak button checks for input, then for a network or the English setting, before
 * speaking. The floating button opens SMSActivity, and the message picked there returns through
 * OnePersonSMSAdapter.getMessage, which onResume copies into the input. Speech rate and volume are
 * read from CommonMethod settings on each call, and speaking stops in onPause.
 */
package com.ralnotor.texttovoice.converter.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnotor.texttovoice.converter.Activity.SMSActivity;
import com.ralnotor.texttovoice.converter.Adapter.OnePersonSMSAdapter;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;
import com.ralnotor.texttovoice.converter.R;

import java.util.HashMap;
import java.util.Locale;

public class TextToVoice extends Fragment implements TextToSpeech.OnInitListener {

    Button get_voice_text;
    /**
     * Request code for the SMS picker. The picked text comes back through the static getMessage
     * read in onResume, not through a result intent.
     */
    private int GET_SMS = 9;
    /**
     * Both are static, so every instance of this fragment shares them, and each onCreateView
     * replaces them.
     */
    public static EditText input_text;
    public static TextToSpeech textToSpeech;
    /**
     * Starts as SUCCESS before the engine reports, then holds whatever status onInit last
     * received.
     */
    private int initValue=TextToSpeech.SUCCESS;
    FloatingActionButton floatingActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        // onInit runs when the engine finishes starting, and it speaks at that point if the input
        // already holds text.
        textToSpeech = new TextToSpeech(getActivity(), this);
        input_text = (EditText) view.findViewById(R.id.input_text);
        get_voice_text = (Button) view.findViewById(R.id.get_voice_text);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.provide_voice);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), SMSActivity.class), GET_SMS);
            }
        });

        get_voice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (input_text != null && !input_text.getText().toString().isEmpty()) {

                    if (CommonMethod.isNetworkAvailable(getActivity())) {
                        // When the engine started, onInit with the stored status reapplies the
                        // language and speaks. convertTextToSpeech then speaks again with
                        // QUEUE_FLUSH, which replaces the first request, so the text restarts from
                        // the beginning once.
                        onInit(initValue);
                        convertTextToSpeech();
                    } else {
                        String getCountry = CommonMethod.getCountry(getActivity());

                        // Offline speech is only offered for English
                        if (CommonMethod.getAllCountry[1].equalsIgnoreCase(getCountry)) {
                            onInit(initValue);
                            convertTextToSpeech();
                        } else {
                            Toast.makeText(getActivity(), "Set language english or,\nEnable your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }

                }

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each visible resume replaces the input with the last picked message; before any pick
        // getMessage is empty, so the field is cleared.
        if(getUserVisibleHint()){
            input_text.setText("" + OnePersonSMSAdapter.getMessage);
            setSelection();
        }

    }

    @Override
    public void onInit(int i) {
        initValue = i;
        // With missing data or an unsupported language nothing is spoken; any other result,
        // including the fallback from setLanguage, speaks.
        if (i == TextToSpeech.SUCCESS) {
            int result = setLanguage();
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

            } else {
                convertTextToSpeech();
            }
        }
    }

    public void cleanEditText() {
        if (input_text != null) {
            input_text.setText("");
        }
    }


    public void stopSpeak() {
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops speech when the fragment leaves the foreground; stopSpeak skips the call if
        // nothing is being spoken.
        stopSpeak();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine made in onCreateView goes with its view; the next onCreateView makes another.
        textToSpeech.shutdown();
    }

    // Speaks the selected text if any, otherwise the whole input
    private void convertTextToSpeech() {

        String text = input_text.getText().toString();

        // A non-empty selection wins over the whole input. After a visible resume, setSelection
        // puts the cursor at the end, so the full text is spoken.
        if (selectionText() != null && !selectionText().isEmpty()) {
            text = selectionText();
        }

        if (text != null && !text.isEmpty()) {

            if (text == null || "".equals(text)) {
                text = "Please give some input.";
            }
            float val = setSpeed();
            textToSpeech.setSpeechRate(val);

            // QUEUE_FLUSH drops anything still queued or speaking before this text.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, setSpeakerVolume());

        }
    }

    /*----------------------SET VOLUME LEVEL----------------------------*/
    private HashMap<String, String> setSpeakerVolume() {

        HashMap<String, String> params = new HashMap<String, String>();

        // The stored volume is scaled to a fraction, so a stored 75 becomes 0.75, which is passed
        // as a string under KEY_PARAM_VOLUME.
        float getVolumeLevel = CommonMethod.getVolume(getActivity()) / 100f;
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "" + getVolumeLevel);
        return params;
    }

    /*--------------------SET LANGUAGE-----------------------------------*/
    private int setLanguage() {
        // If no country matches, this returns TextToSpeech.LANG_AVAILABLE, so onInit still speaks
        // with the engine's current language.
        int result = TextToSpeech.LANG_AVAILABLE;
        String getCountry = CommonMethod.getCountry(getActivity());

        // Indexes 0 to 10 of getAllCountry map in order to these locales. A null or unknown
        // setting fails every equalsIgnoreCase and keeps the default.
        if (CommonMethod.getAllCountry[0].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.CHINESE);
        } else if (CommonMethod.getAllCountry[1].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.ENGLISH);
        } else if (CommonMethod.getAllCountry[2].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.CANADA);
        } else if (CommonMethod.getAllCountry[3].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.UK);
        } else if (CommonMethod.getAllCountry[4].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.US);
        } else if (CommonMethod.getAllCountry[5].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.FRENCH);
        } else if (CommonMethod.getAllCountry[6].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.GERMANY);
        } else if (CommonMethod.getAllCountry[7].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.ITALIAN);
        } else if (CommonMethod.getAllCountry[8].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.JAPANESE);
        } else if (CommonMethod.getAllCountry[9].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.KOREAN);
        } else if (CommonMethod.getAllCountry[10].equalsIgnoreCase(getCountry)) {
            result = textToSpeech.setLanguage(Locale.TAIWAN);
        }

        return result;
    }

    /*----------------------SET SPEED-------------------------------------*/
    private float setSpeed() {
        float val = 0;

        String getVoiceSpeed = CommonMethod.getVoiceSpeed(getActivity());
        // The six entries of getAllSpeed map in order to rates 0.25 to 2.5, where 1 is the
        // engine's normal rate; an unmatched setting leaves val at 0.
        if (CommonMethod.getAllSpeed[0].equalsIgnoreCase(getVoiceSpeed)) {
            val = 0.25f;
        } else if (CommonMethod.getAllSpeed[1].equalsIgnoreCase(getVoiceSpeed)) {
            val = .5f;
        } else if (CommonMethod.getAllSpeed[2].equalsIgnoreCase(getVoiceSpeed)) {
            val = 1;
        } else if (CommonMethod.getAllSpeed[3].equalsIgnoreCase(getVoiceSpeed)) {
            val = 1.5f;
        } else if (CommonMethod.getAllSpeed[4].equalsIgnoreCase(getVoiceSpeed)) {
            val = 2;
        } else if (CommonMethod.getAllSpeed[5].equalsIgnoreCase(getVoiceSpeed)) {
            val = 2.5f;
        }
        return val;
    }

    private void setSelection() {

        if (input_text != null) {
            int pos = input_text.getText().length();
            // Puts the cursor after the last character with nothing selected, so selectionText
            // returns an empty string.
            input_text.setSelection(pos);
        }
    }

    private String selectionText() {
        String selectedText = "";
        // Example: a selection dragged from 7 back to 2 gives start 7 and end 2, and min and max
        // turn this into substring(2, 7). With only a cursor, start and end are equal and the
        // result is empty.
        int startSelection = input_text.getSelectionStart();
        int endSelection = input_text.getSelectionEnd();
        // A backwards selection has its start after its end
        selectedText = input_text.getText().toString().substring(Math.min(startSelection, endSelection), Math.max(startSelection, endSelection));

        return selectedText;
    }

}
