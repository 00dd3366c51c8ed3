package app.network;

import com.melrefen.app.Models.Provinces;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for parsing a JSON array into a List of {@link Provinces}.
 */
public class ProvincesListTypeB extends TypeToken<List<Provinces>> {
    /**
     * The same token as ProvincesListType, bound to CitiesListener. Subclassing keeps
     * List<Provinces> past erasure.
     */
    public ProvincesListTypeB(ApiClient.CitiesListener listener) {
    }
}
