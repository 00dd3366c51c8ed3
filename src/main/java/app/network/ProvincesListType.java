package app.network;

import com.melrefen.app.Models.Provinces;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for parsing a JSON array into a List of {@link Provinces}.
 */
public class ProvincesListType extends TypeToken<List<Provinces>> {
    /**
     * The subclass keeps List<Provinces> in its generic superclass so that the element type
     * outlives erasure.
     */
    public ProvincesListType(ApiClient.ProvincesListener listener) {
    }
}
