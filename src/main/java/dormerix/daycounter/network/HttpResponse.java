/*
 * Plain data holder that HttpClient.get fills in.
 */
package dormerix.daycounter.network;

/**
 * The status code and the text of one answer.
 */
public class HttpResponse
{
    public int statusCode;
    public String body;
}
