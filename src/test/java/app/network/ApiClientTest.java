/*
 * Exercises ApiClient's login, province, city and member-data calls against the backend. Each test
 * seeds members with member(...), makes a call with a fresh Reply and blocks in awaited() until a
 * callback fires. It then checks which path the answer took (onResponse with success true or
 * false, or onError) and the parsed result.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.melrefen.app.BackendTestCase;
import com.melrefen.app.Models.Provinces;
import com.melrefen.app.Models.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ApiClient and its listeners against the backend stand-in. */
public class ApiClientTest extends BackendTestCase {
    /**
     * Exact refusal text expected for both a wrong password and an unknown username; it is
     * compared verbatim.
     */
    private static final String BAD_LOGIN = "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";

    /**
     * One client is shared by every call in a test; each call gets its own Reply, so answers
     * cannot mix.
     */
    private final ApiClient api = new ApiClient();

    /** What reached the callback: "ok" or "refused" with the result, or "error" with the message. */
    private static class Reply implements ApiClient.ResponseCallback {
        String outcome;
        Object result;

        @Override
        public void onResponse(boolean success, Object result) {
            outcome = success ? "ok" : "refused";
            this.result = result;
        }

        @Override
        public void onError(String message) {
            outcome = "error";
            result = message;
        }

        /**
         * ApiClient answers asynchronously, so outcome stays null until a callback runs; reading
         * it before this wait returns would fail.
         */
        Reply awaited() {
            await(() -> outcome != null);
            return this;
        }
    }

    @Test
    public void loginIsAcceptedWithTheRightPasswordOnly() throws Exception {
        member("sara", "secret", "2", false);

        Reply accepted = new Reply();
        api.login("sara", "secret", context, accepted);
        assertEquals("ok", accepted.awaited().outcome);

        Reply wrongPassword = new Reply();
        api.login("sara", "guess", context, wrongPassword);
        assertEquals("refused", wrongPassword.awaited().outcome);
        // A wrong password reaches onResponse with success false, not onError, and carries the
        // refusal text as its result.
        assertEquals(BAD_LOGIN, wrongPassword.result);

        Reply unknown = new Reply();
        api.login("nobody", "secret", context, unknown);
        assertEquals("refused", unknown.awaited().outcome);
        // An unknown username gets the same outcome and the same message as a wrong password.
        assertEquals(BAD_LOGIN, unknown.result);
    }

    @Test
    public void citiesOfAChosenProvinceAreParsedIntoModels() {
        Reply provinces = new Reply();
        api.getProvinces(context, provinces);
        assertEquals("ok", provinces.awaited().outcome);
        // The result is held as Object, hence the unchecked cast; the second province in the list
        // is expected to have id "2".
        Provinces isfahan = ((List<Provinces>) provinces.result).get(1);
        assertEquals("2", isfahan.getId());

        Reply cities = new Reply();
        // The city list is asked for by the province id just read, so this step depends on the
        // province call succeeding first.
        api.getCities(isfahan.getId(), context, cities);
        assertEquals("ok", cities.awaited().outcome);
        List<String> titles = new ArrayList<>();
        // Cities come back as Provinces models too, so only their titles are compared.
        for (Provinces city : (List<Provinces>) cities.result)
            titles.add(city.getTitle());
        // Both the titles and their order must match.
        assertEquals(List.of("\u0627\u0635\u0641\u0647\u0627\u0646", "\u06a9\u0627\u0634\u0627\u0646"), titles);
    }

    @Test
    public void personDataGivesTheMemberAndAnUnknownOneReachesOnError() throws Exception {
        member("sara", "secret", "2", false);
        member("ali", "pass", "1", false);

        Reply known = new Reply();
        api.getPersonData("sara", "secret", "ali", context, known);
        assertEquals("ok", known.awaited().outcome);
        assertEquals("ali", ((User) known.result).getUsername());

        Reply unknown = new Reply();
        api.getPersonData("sara", "secret", "nobody", context, unknown);
        // Unlike a refused login, a missing member goes to onError, and the expected message is
        // the result.
        assertEquals("error", unknown.awaited().outcome);
        assertEquals("\u06a9\u0627\u0631\u0628\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f", unknown.result);
    }
}
