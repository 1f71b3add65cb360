/*
 * Tests the helpers that wrap Android services: reading a CSV asset, reverse geocoding, saving to
 * MediaStore and speech recognition. The Geocoder is replaced by a shadow that returns whatever
 * list sits in a static field, and each case sets that field before it builds an mdlAddress.
 * Gallery saving is driven through the shadowed external storage state, and the rows inserted into
 * the content resolver are then inspected. Recognition events are fired through the shadow
 * SpeechRecognizer, and the activity itself records each callback in the order it arrives.
 */
package com.syvenia.mdlutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.syvenia.mdlExtension.mdlBitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The helpers over Android services: assets, Geocoder, MediaStore and SpeechRecognizer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    /** A Geocoder that answers what the test sets, as the device's would: places, none, or null. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * This field is static because Robolectric creates the shadow instance itself, so the test
         * can only reach it through a static field; it is shared by every lookup that follows.
         */
        static List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so every lookup returns this list as
            // set, including an empty list or null.
            return places;
        }
    }

    public static class Listening extends Activity implements mdlListener.InterfaceListener {
        /**
         * The results list and the times list are filled in the same order, so index i in one
         * pairs with index i in the other.
         */
        final List<ArrayList<String>> results = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        public void callbackListenerResult(ArrayList<String> result, long time) {
            results.add(result);
            times.add(time);
        }
    }

    @Test
    public void csvReaderReadsAnAssetLineByLine() {
        mdlCsvManager csv = new mdlCsvManager();
        csv.reader(RuntimeEnvironment.getApplication(), "test_data.csv");
        assertEquals(3, csv.getLineCount());
        // The line at index 2 is split at its commas into three string fields.
        assertArrayEquals(new String[] {"2", "second", "17"}, csv.getLineData(2));
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void addressLooksUpThePlaceItIsMadeFor() throws Exception {
        Address place = new Address(Locale.JAPAN);
        place.setAddressLine(0, "日本、東京都千代田区千代田1-1");
        place.setAdminArea("東京都");
        place.setLocality("千代田区");
        place.setSubLocality("千代田");
        place.setPremises("1-1");
        place.setPostalCode("100-0001");
        KnownPlace.places = List.of(place);

        // This constructor runs the lookup immediately; the later cases use the context-only
        // constructor and then call create.
        mdlAddress address = new mdlAddress(RuntimeEnvironment.getApplication(), 35.68, 139.75);
        assertEquals("100-0001", address.getPostalCode());
        assertEquals("東京都", address.getAdminArea());
        // The thoroughfare was never set, and its getter gives an empty string rather than null.
        assertEquals("", address.getThoroughfare());
        // The town address joins the locality and the sub-locality: 千代田区 + 千代田.
        assertEquals("千代田区千代田", address.getTownAddress());

        KnownPlace.places = new ArrayList<>();
        // An empty result and a null result both make create return false.
        assertFalse(new mdlAddress(RuntimeEnvironment.getApplication()).create(0, 0));
        KnownPlace.places = null;
        assertFalse(new mdlAddress(RuntimeEnvironment.getApplication()).create(0, 0));
    }

    @Test
    public void galleryStoresAnImageThroughMediaStoreOnlyWhenMounted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = mdlBitmapFactory.makeBitmap(Color.RED, 8, 8);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the save fails, and no row is inserted.
        assertFalse(mdlGalleryManager.saveImage(context, "stages", mdlGalleryManager.TYPE_GALLERY_PICTURES, bitmap, mdlGalleryManager.TYPE_IMAGE_PNG, "a.png"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(mdlGalleryManager.saveImage(context, "stages", mdlGalleryManager.TYPE_GALLERY_DCIM, bitmap, mdlGalleryManager.TYPE_IMAGE_JPG, "b.jpg"));
        // Index 0 holds the JPG save, which confirms that the failed PNG save inserted nothing.
        ContentValues values = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("b.jpg", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The DCIM type maps to the DCIM directory, and the folder name given is appended to it as
        // a subfolder.
        assertEquals(Environment.DIRECTORY_DCIM + "/stages", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void recognizerAsksInItsLanguageAndHandsOnResultsOrAnEmptyListOnError() {
        Listening screen = Robolectric.setupActivity(Listening.class);
        mdlRecognizer recognizer = new mdlRecognizer(screen);
        recognizer.setLanguage(mdlRecognizer.LANGUAGE_ENGLISH);
        recognizer.startListening(3);
        SpeechRecognizer speech = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The max-results count passed to startListening and the chosen language both reach the
        // recognizer intent.
        assertEquals(3, shadowOf(speech).getLastRecognizerIntent().getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        assertEquals(Locale.ENGLISH.toString(), shadowOf(speech).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("next", "neck")));
        shadowOf(speech).triggerOnReadyForSpeech(new Bundle());
        // A result bundle is forwarded as its string list with a time of zero or more, while an
        // error is forwarded as an empty list with a time of -1.
        shadowOf(speech).triggerOnResults(results);
        shadowOf(speech).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(List.of(List.of("next", "neck"), List.of()), screen.results);
        assertTrue(screen.times.get(0) >= 0);
        assertEquals(-1L, (long) screen.times.get(1));

        recognizer.stopListening();
        // Stopping destroys the recognizer, so the next start has to create a new one.
        assertTrue(shadowOf(speech).isDestroyed());
        recognizer.startListening(1);
        assertTrue(ShadowSpeechRecognizer.getLatestSpeechRecognizer() != speech);
    }
}
