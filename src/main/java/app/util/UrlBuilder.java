package app.util;

/**
 * Joins the base URL and an endpoint name.
 */
public final class UrlBuilder {

    public static String build(StringBuilder builder, String baseUrl, String endpoint) {
        return builder.append(baseUrl).append(endpoint).toString();
    }
}
