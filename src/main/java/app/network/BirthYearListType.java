package app.network;

import com.melrefen.app.Models.bYear;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for parsing a JSON array into a List of {@link bYear}.
 */
public class BirthYearListType extends TypeToken<List<bYear>> {
    /**
     * Subclassing keeps List<bYear> in the generic superclass. The listener argument is not
     * stored.
     */
    public BirthYearListType(ListResponseListener listener) {
    }
}
