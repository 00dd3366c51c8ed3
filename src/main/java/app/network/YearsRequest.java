package app.network;

import java.util.Map;

import f1.p_2;
import g1.j_2;

/**
 * Form-encoded request whose body does not depend on any input.
 */
public class YearsRequest extends j_2
{
    public YearsRequest(ApiClient host, int verb, String str, p_2.b_2 onSuccess, p_2.a_2 onError)
    {
        super(verb, str, onSuccess, onError);
    }

    @Override
    public Map<String, String> j()
    {
        return v1.a_2.a(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> k()
    {
        // The only field is what=years, and the constructor adds nothing to it.
        return v1.a_2.a("what", "years");
    }
}
