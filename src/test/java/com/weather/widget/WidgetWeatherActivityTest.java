/*
 * Checks under Robolectric that the weather screen reads a saved city from shared preferences,
 * asks ExampleServer for that city's weather and shows the parsed temperature and condition. The
 * server starts in the temporary folder before each test and is closed after it, so each test has
 * its own served files and request list.
 */
package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welrovan.oreo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetWeatherActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ExampleServer server;

    @Before
    public void setUp() throws Exception {
        server = ExampleServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void savedCityAsksTheServerAndShowsTheParsedWeather() throws Exception {
        // The reply is served for host weather.example and path /weather/onecall; the assertions
        // expect the temp "21.37" to show as "21°" and the description "clear sky" to show as
        // "Clear sky".
        Files.writeString(server.file("weather.example", "/weather/onecall").toPath(),
                "{\"current\":{\"sunrise\":\"1700000000\",\"sunset\":\"1700040000\",\"temp\":\"21.37\","
                        + "\"humidity\":\"40\",\"wind_speed\":\"3\",\"weather\":[{\"id\":800,\"description\":\"clear sky\"}]}}");
        // commit() writes synchronously, so the city, latitude and longitude are stored before the
        // activity is built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(LiuDigtalClock.PREFS_NAME, 0).edit()
                .putString(LiuDigtalClock.KEY_CITY_NAME, "Oslo").putString(LiuDigtalClock.KEY_CITY_LAT, "59.9")
                .putString(LiuDigtalClock.KEY_CITY_LON, "10.7").commit();

        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        TextView temp = activity.findViewById(R.id.weather_temp);
        // Polls up to 500 times at 20 ms (about 10 s) and idles the main looper between checks, so
        // a result posted from a background load reaches the view; it stops once the text is
        // non-empty.
        for (int i = 0; i < 500 && temp.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("21°", temp.getText().toString());
        assertEquals("Clear sky", ((TextView) activity.findViewById(R.id.weather_condition)).getText().toString());
        // Only the first recorded request is checked, and its query must carry the latitude that
        // was saved in the preferences.
        assertTrue(server.requests.get(0).query.contains("lat=59.9"));
    }
}
