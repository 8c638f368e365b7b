/*
 * Stand-in for the public events server that PublicEventsLoader asks
 * (http://api.example/daycounterpublic?lang=xx), which cannot be had. The app reaches it through
 * the JVM's proxy properties: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 *
 * /daycounterpublic?lang=xx answers the JSON the loader reads, built from <datadir>/events-xx.txt
 * (events-en.txt when xx has none): lines starting with # are skipped, the first other line is
 * the update date, each further line one event: name|date|url|photo|owner.
 * Any other path /.../<file> serves <datadir>/<file> (the events' photos); a missing file is 404.
 *
 * Start: java -cp target/classes eventserver.PublicEventsServer <port, 0 for any> <datadir>
 */
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PublicEventsServer
{
    private static final String[] KEYS = {"name", "date", "url", "photo", "owner"};

    public static HttpServer start(int port, File dir) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dir) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/daycounterpublic"))
        {
            String lang = "";
            for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&"))
            {
                if (param.startsWith("lang="))
                    lang = param.substring(5);
            }
            File file = new File(dir, "events-" + lang + ".txt");
            if (!file.isFile())
                file = new File(dir, "events-en.txt");
            if (file.isFile())
                body = toJson(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        else
        {
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile())
                body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            if (body != null)
                out.write(body);
        }
    }

    private static String toJson(List<String> lines)
    {
        StringBuilder json = new StringBuilder();
        for (String line : lines)
        {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            if (json.length() == 0)
            {
                json.append("{\"updatedate\":").append(quote(line.trim())).append(",\"events\":[");
                continue;
            }
            String[] fields = line.split("\\|", -1);
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (int i = 0; i < KEYS.length; i++)
            {
                json.append(i == 0 ? "" : ",").append(quote(KEYS[i])).append(':')
                    .append(quote(i < fields.length ? fields[i].trim() : ""));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Public events server on " + server.getAddress());
    }
}
