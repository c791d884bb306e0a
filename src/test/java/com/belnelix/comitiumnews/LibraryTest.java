/*
 * Robolectric tests that call the data helpers and the page engine's PageContext directly, with no
 * activity started. The two session tests end one AppSession with term() and open another with
 * init() on the same application context, so they show which values outlast the in-memory session:
 * parameters, the device id and the login. The other tests pin the fallback rules of StringUtils
 * and JsonUtils for null, empty, missing and wrongly typed input, and the rules of PageContext for
 * repeated names, defaults and clone().
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnelix.comitiumnews.data.AppSession;
import com.belnelix.comitiumnews.data.JsonUtils;
import com.belnelix.comitiumnews.data.MCrypt;
import com.belnelix.comitiumnews.data.StringUtils;
import com.google.gson.JsonObject;
import com.raltaro.pageengine.PageContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** The data helpers and the page context that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The application Robolectric builds for each test; every AppSession.init here is handed this
     * same context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionKeepsParametersPerUserParametersAndTheDeviceId() {
        AppSession session = AppSession.init(context);
        // A parameter that was never set reads back as the empty string, not null.
        assertEquals("", session.getParam("P:TourDone"));
        session.setParam("P:TourDone", "done");
        // User parameters are keyed by user id as well as by name, so "tema" set for user "7"
        // gives "" for user "8".
        session.setUserParam("7", "tema", "oscuro");
        assertEquals("oscuro", session.getUserParam("7", "tema"));
        assertEquals("", session.getUserParam("8", "tema"));
        String deviceId = session.deviceId;
        assertTrue(deviceId.startsWith("AND-"));

        // After term() and a new init(), the value "done" and the same device id are read back, so
        // both are kept outside the session object.
        AppSession.term();
        AppSession next = AppSession.init(context);
        assertEquals("done", next.getParam("P:TourDone"));
        assertEquals(deviceId, next.deviceId);
        // clearParam returns a parameter to the empty-string default, not to a stored empty value.
        next.clearParam("P:TourDone");
        assertEquals("", next.getParam("P:TourDone"));
    }

    @Test
    public void loginIsKeptAcrossSessionsAndTokensExistOnlyWhileLoggedIn() throws Exception {
        AppSession session = AppSession.init(context);
        assertFalse(session.isLoggedIn());
        // With no login, genToken gives null instead of a token.
        assertNull(session.genToken());

        JsonObject info = new JsonObject();
        info.addProperty("email", "ana@example.org");
        info.addProperty("segment", "prémium");
        session.loggedIn(AppSession.LOGGED_EMAIL, 7, "auth", info);
        // Restarting the session checks that the login, user id 7 and the info object are
        // restored.
        AppSession.term();
        session = AppSession.init(context);
        assertTrue(session.isLoggedIn());
        assertEquals("ana@example.org", session.userInfo().email);
        assertEquals(7, session.userInfo().userId);

        String token = session.genToken();
        // The token is MCrypt-encrypted JSON; decoding the bytes as UTF-8 keeps "prémium" intact,
        // and trim() drops whitespace around the text before it is parsed.
        String json = new String(new MCrypt().decrypt(token), StandardCharsets.UTF_8).trim();
        JsonObject decoded = JsonUtils.parseJson(json).getAsJsonObject();
        assertEquals("prémium", decoded.get("segment").getAsString());
        long now = System.currentTimeMillis() / 1000;
        // The token's timestamp is in seconds, like now here, and may differ from now by less than
        // 60.
        assertTrue(Math.abs(now - decoded.get("timestamp").getAsLong()) < 60);

        session.loggedOut();
        assertFalse(session.isLoggedIn());
        assertNull(session.genToken());
        // A fresh init after loggedOut() is also logged out, so the logout is kept too.
        assertFalse(AppSession.init(context).isLoggedIn());
    }

    @Test
    public void stringUtilsRules() {
        assertEquals("", StringUtils.capitalize(null));
        assertEquals("", StringUtils.capitalize(""));
        // Only the first letter is raised; "galaxy" stays lower case.
        assertEquals("Samsung galaxy", StringUtils.capitalize("samsung galaxy"));
        assertEquals("Pixel", StringUtils.capitalize("Pixel"));

        assertTrue(StringUtils.isValidEmail("ana@example.org"));
        assertFalse(StringUtils.isValidEmail("ana@"));
        assertFalse(StringUtils.isValidEmail(""));

        // A timestamp of 0 formats as "", not as a 1970 date.
        assertEquals("", StringUtils.formatDateRelativeOneLine(0));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        // A time on today's date shows only hours and minutes, e.g. 9:05 gives "09:05"; the
        // argument is in seconds, hence the division by 1000.
        assertEquals("09:05", StringUtils.formatDateRelativeOneLine(today.getTimeInMillis() / 1000));
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        // A date a year back shows day-month-year before the time; the expectation is built from
        // the same Calendar, so it follows the default time zone.
        String expected = String.format("%02d-%02d-%04d 09:05", lastYear.get(Calendar.DAY_OF_MONTH),
                lastYear.get(Calendar.MONTH) + 1, lastYear.get(Calendar.YEAR));
        assertEquals(expected, StringUtils.formatDateRelativeOneLine(lastYear.getTimeInMillis() / 1000));

        assertEquals("", StringUtils.formatDate(0L));
        // formatMoneyInteger drops the decimals without rounding: 12.99 gives "12 €"; a
        // non-breaking space before the sign is turned into a plain one before comparing.
        assertEquals("12 €", StringUtils.formatMoneyInteger(12.99).replace('\u00a0', ' '));
        // Dot groups the thousands, comma marks the decimals and two decimals are always shown:
        // 1234.5 gives "1.234,50 €".
        assertEquals("1.234,50 €", StringUtils.formatMoney(1234.5).replace('\u00a0', ' '));
    }

    @Test
    public void jsonUtilsFallBackOnMissingNullAndWrongTypes() {
        // One value of each JSON kind, so every getter meets both the right type and a wrong one.
        JsonObject obj = JsonUtils.parseJson(
                "{\"s\":\"x\",\"n\":3,\"b\":true,\"nul\":null,\"o\":{\"k\":1},\"a\":[{\"i\":1},{\"i\":2}]}")
                .getAsJsonObject();
        assertEquals("x", JsonUtils.getString(obj, "s"));
        assertEquals("", JsonUtils.getString(obj, "missing"));
        // An explicit JSON null, an object where a string is wanted and a null parent object all
        // give the default.
        assertEquals("def", JsonUtils.getString(obj, "nul", "def"));
        assertEquals("def", JsonUtils.getString(obj, "o", "def"));
        assertEquals("def", JsonUtils.getString(null, "s", "def"));
        assertEquals(3, JsonUtils.getInt(obj, "n"));
        assertEquals(0, JsonUtils.getInt(obj, "missing"));
        assertTrue(JsonUtils.getBoolean(obj, "b"));
        // getBoolean treats a JSON null as false.
        assertFalse(JsonUtils.getBoolean(obj, "nul"));
        assertEquals(1, JsonUtils.getObject(obj, "o").get("k").getAsInt());
        // getObject on an array and getArray on an object both give null rather than throwing.
        assertNull(JsonUtils.getObject(obj, "a"));
        assertNull(JsonUtils.getArray(obj, "o"));
        // Array elements come back as objects in order, so index 1 holds "i" = 2.
        assertEquals(2, JsonUtils.arrayListFromJsonArray(JsonUtils.getArray(obj, "a")).get(1).get("i").getAsInt());
        assertEquals(2, JsonUtils.getArrayList(obj, "a").size());
        // For a missing key getArrayList gives null, not an empty list.
        assertNull(JsonUtils.getArrayList(obj, "missing"));
        assertNull(JsonUtils.asObject(JsonUtils.getArray(obj, "a")));
    }

    @Test
    public void pageContextRules() {
        // addParam chains, and when a name is added twice the later value wins, so "sectionUrl"
        // reads "b".
        PageContext context = new PageContext().addParam("sectionUrl", "a").addParam("sectionUrl", "b")
                .addParam("pagerPosition", 2).addParam("ts", 5L);
        context.cachePage = true;
        assertEquals("b", context.paramByName("sectionUrl"));
        assertEquals("", context.paramByName("missing"));
        assertEquals("def", context.paramByName("missing", "def"));
        // A parameter added as an int is read back by intParamByName; when it is missing, the
        // given default 7 is returned.
        assertEquals(2, context.intParamByName("pagerPosition", 0));
        assertEquals(7, context.intParamByName("missing", 7));
        assertEquals(5L, context.longParamByName("ts"));
        // isBack is true only after an "isBack" parameter of "1" is added.
        assertFalse(context.isBack());
        assertTrue(context.clone().addParam("isBack", "1").isBack());

        PageContext copy = context.clone();
        // clone() does not carry cachePage over, and adding to the copy leaves the original's
        // "sectionUrl" at "b".
        assertFalse(copy.cachePage);
        copy.addParam("sectionUrl", "c");
        assertEquals("b", context.paramByName("sectionUrl"));
    }
}
