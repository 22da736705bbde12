/*
 * Checks the second tab's speech input. Pressing its button must start the platform recogniser
 * with the free-form model, and the answer sent back fills the field. recognise takes the intent
 * the screen started and returns a result with the given code and matches, as the recogniser
 * would.
 */
package com.ralnotor.texttovoice.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralnotor.texttovoice.converter.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    private MainActivity activity;

    /** Presses the second tab's button and answers the recogniser's request with the result. */
    private void recognise(int resultCode, String... matches) {
        // Each call presses the button again, so getNextStartedActivity returns this press's
        // request.
        activity.findViewById(R.id.get_text_voice).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(matches)));
        // The result is delivered to the activity, which passes it to the fragment that made the
        // request.
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    @Test
    public void recognisedSpeechFillsTheSecondTabAndCancelKeepsIt() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        EditText field = (EditText) activity.findViewById(R.id.voice_text);

        // With two matches only the first is shown, and each new result replaces the earlier text.
        recognise(Activity.RESULT_OK, "hello world", "hollow world");
        assertEquals("hello world", field.getText().toString());
        recognise(Activity.RESULT_OK, "good bye");
        assertEquals("good bye", field.getText().toString());
        // A cancelled result leaves the text as it was, even though matches come with it.
        recognise(Activity.RESULT_CANCELED, "ignored");
        assertEquals("good bye", field.getText().toString());
    }
}
