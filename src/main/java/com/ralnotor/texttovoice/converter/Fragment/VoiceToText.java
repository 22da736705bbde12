/*
 * Starts the platform speech recogniser with the free-form model when the button is pressed, then
 * writes the first match it returns into the text field. The request goes out through
 * startActivityForResult under SPEECH_INPUT, and onActivityResult takes the answer back.
 * cleanEditText empties the same field.
 */
package com.ralnotor.texttovoice.converter.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnotor.texttovoice.converter.R;

import java.util.ArrayList;

/**
 * Starts the system speech recogniser and shows the best match it returns.
 */
public class VoiceToText extends Fragment {

    /**
     * This request code links the recogniser's answer to this request. onActivityResult ignores
     * any other code.
     */
    private static final int SPEECH_INPUT = 10;
    EditText voice_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        voice_text = (EditText) view.findViewById(R.id.voice_text);
        view.findViewById(R.id.get_text_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The request is started from the fragment and not from its activity, so the
                // result comes back to this fragment's onActivityResult.
                startActivityForResult(intent, SPEECH_INPUT);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If recognition was cancelled, the request was a different one, or no intent came back,
        // the field is left as it was.
        if (requestCode == SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The recogniser lists its matches with the most likely first, so only the first
                // one is shown. An absent or empty list changes nothing.
                voice_text.setText(results.get(0));
            }
        }
    }

    /**
     * This does nothing when it is called before onCreateView has set the field.
     */
    public void cleanEditText() {
        if (voice_text != null) {
            voice_text.setText("");
        }
    }
}
