package app.network;

import com.melrefen.app.Models.Plan;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Captures the generic list type used when parsing the response data.
public class PlanListType extends TypeToken<List<Plan>>
{
    /**
     * ListResponseHandler creates one of these and reads the captured type with getType().
     */
    public PlanListType(ListResponseHandler listener)
    {
    }
}
