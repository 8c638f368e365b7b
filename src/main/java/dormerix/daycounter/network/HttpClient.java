/*
 * Sends a GET with HttpURLConnection and reads the whole body into an HttpResponse, choosing the
 * input or error stream by status.
 */
package dormerix.daycounter.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient
{
    /**
     * Any status comes back as a response; a connection that fails throws.
     */
    public static HttpResponse get(String url) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
        // Connect and read each wait at most 15 seconds before throwing.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try
        {
            HttpResponse response = new HttpResponse();
            response.statusCode = conn.getResponseCode();
            // From status 400 up, getInputStream throws, so the error stream is read instead; it
            // may be null, which leaves the body empty.
            InputStream in = response.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            response.body = out.toString("UTF-8");
            return response;
        }
        finally
        {
            conn.disconnect();
        }
    }
}
