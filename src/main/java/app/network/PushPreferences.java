/*
 * Reads the pushNotification flag from the private "push" preferences file. A flag that was never
 * written counts as enabled.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
    public SharedPreferences preferences;

    public PushPreferences(Context context) {
        this.preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public boolean isPushEnabled()
    {
        return this.preferences.getBoolean("pushNotification", true);
    }
}
