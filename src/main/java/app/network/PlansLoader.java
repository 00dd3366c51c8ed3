package app.network;

import com.melrefen.app.Models.Plan;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type used when parsing the response data.
public class PlansLoader extends TypeToken<List<Plan>>
{
    /**
     * ListResponseHandler creates one of these and reads the captured type from field b.
     */
    public PlansLoader(ListResponseHandler responseProcessor)
    {
    }
}
