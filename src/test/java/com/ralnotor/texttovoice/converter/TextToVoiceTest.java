/*
 * These Robolectric tests cover the first tab. It speaks typed text through the static
 * TextToVoice.textToSpeech engine, using the language, speed and volume stored by CommonMethod. A
 * test starts the main screen, writes into the static input_text field and presses get_voice_text,
 * then reads what Robolectric's shadow engine last spoke. A null result means nothing was spoken.
 * The cases cover stored speed and volume, a recreated screen, selections and empty text, the
 * offline rule, and the settings panel storing choices that the next start shows again.
 */
package com.ralnotor.texttovoice.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ralnotor.texttovoice.converter.Activity.MainActivity;
import com.ralnotor.texttovoice.converter.Adapter.OnePersonSMSAdapter;
import com.ralnotor.texttovoice.converter.Fragment.TextToVoice;
import com.ralnotor.texttovoice.converter.Others.CommonMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextToVoiceTest {

    private MainActivity activity;

    @Before
    public void start() {
        // The message picked from a conversation is static. Clearing it stops an earlier test's
        // pick from replacing the typed text when the screen resumes.
        OnePersonSMSAdapter.getMessage = "";
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the text, presses the speak button and returns what the engine last spoke. */
    private String speak(String text) {
        // The last spoken text is cleared first, so a null result proves this press spoke nothing
        // instead of reporting older text.
        shadowOf(TextToVoice.textToSpeech).clearLastSpokenText();
        TextToVoice.input_text.setText(text);
        activity.findViewById(R.id.get_voice_text).performClick();
        return shadowOf(TextToVoice.textToSpeech).getLastSpokenText();
    }

    @Test
    public void speaksTypedTextWithStoredSpeedAndVolume() {
        CommonMethod.setVoiceSpeed(RuntimeEnvironment.getApplication(), "Fast");
        CommonMethod.setVolume(RuntimeEnvironment.getApplication(), 75);
        launch();

        assertEquals("Good morning", speak("Good morning"));
        // The stored volume of 75 per cent reaches the speak call as 0.75 in its parameter bundle.
        assertEquals(0.75f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0.001f);
        Bundle engineParams = ReflectionHelpers.getField(TextToVoice.textToSpeech, "mParams");
        // Fast, the fourth speed label, is applied as a rate of 1.5. The engine keeps the rate in
        // mParams as a percentage, so 1.5 becomes 150.
        assertEquals(150, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals("Good night", speak("Good night"));
    }

    @Test
    public void recreatedScreenShutsTheOldEngineDownAndSpeaksWithTheNewOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The engine is held in a static, so the first one is captured before recreate replaces
        // it.
        TextToSpeech first = TextToVoice.textToSpeech;
        activity = controller.recreate().get();

        // After recreation the old engine is shut down, and the static now refers to a new engine
        // that still speaks.
        assertTrue(shadowOf(first).isShutdown());
        assertEquals("Hello", speak("Hello"));
    }

    @Test
    public void speaksOnlyTheSelectionAndNothingForEmptyText() {
        launch();
        TextToVoice.input_text.setText("Hello brave world");
        // Characters 6 to 11 select "brave". When a selection exists, only that part is spoken.
        TextToVoice.input_text.setSelection(6, 11);
        activity.findViewById(R.id.get_voice_text).performClick();
        assertEquals("brave", shadowOf(TextToVoice.textToSpeech).getLastSpokenText());

        // Empty text speaks nothing.
        assertNull(speak(""));
    }

    @Test
    public void offlineSpeaksOnlyEnglish() {
        launch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CommonMethod.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);

        CommonMethod.setCountry(activity, "French(France)");
        // When offline, French is refused with a toast and nothing is spoken. The plain English
        // label is still spoken.
        assertNull(speak("Bonjour"));
        assertEquals("Set language english or,\nEnable your internet connection", ShadowToast.getTextOfLatestToast());

        CommonMethod.setCountry(activity, "English");
        assertEquals("Hello", speak("Hello"));
    }

    @Test
    public void settingsPanelStoresChoicesAndShowsThemOnNextStart() {
        launch();
        Spinner language = (Spinner) activity.findViewById(R.id.spinner);
        Spinner speed = (Spinner) activity.findViewById(R.id.spinne2);
        SeekBar volume = (SeekBar) activity.findViewById(R.id.seekBar1);
        // Nothing is stored yet, so the panel shows the defaults: English, Normal and 100.
        assertEquals("English", language.getSelectedItem());
        assertEquals("Normal", speed.getSelectedItem());
        assertEquals(100, volume.getProgress());

        // The help menu entry opens the settings panel.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_window).getVisibility());
        // Index 7 of getAllCountry is Italian(Italy) and index 4 of getAllSpeed is Very Fast.
        // Spinner selection callbacks are posted, so the looper is idled before the stored values
        // are read.
        language.setSelection(7);
        speed.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals("Italian(Italy)", CommonMethod.getCountry(activity));
        assertEquals("Very Fast", CommonMethod.getVoiceSpeed(activity));
        volume.setProgress(40);
        // Closing the panel with its icon hides it, and by then the volume of 40 has been stored.
        activity.findViewById(R.id.icon_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.popup_window).getVisibility());
        assertEquals(40, CommonMethod.getVolume(activity));

        // A new start reads the stored choices back into both spinners and the volume bar.
        launch();
        assertEquals("Italian(Italy)", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("Very Fast", ((Spinner) activity.findViewById(R.id.spinne2)).getSelectedItem());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
    }
}
