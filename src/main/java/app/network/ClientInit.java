/*
 * Loads the client's API link from the context and returns an empty StringBuilder.
 */
package app.network;

import android.content.Context;

public final class ClientInit {

    public static StringBuilder prepareBuilder(ApiClient client, Context context) {
        client.loadApiLink(context);
        return new StringBuilder();
    }

}
