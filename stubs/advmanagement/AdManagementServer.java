// Stand-in for the ad-management SOAP service: answers get_advdetail with the numbers it was
// started with, and with a SOAP fault when it was started with none.
// Run: java -cp target/classes advmanagement.AdManagementServer PORT PARAM1 PARAM2 VARIANT
package advmanagement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdManagementServer {
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";
    private final HttpServer server;
    private final String[] numbers;

    /** Listens on loopback; port 0 takes a free one. */
    public AdManagementServer(int port, String... numbers) throws IOException {
        this.numbers = numbers;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body;
        int status = HttpURLConnection.HTTP_OK;
        if (request.contains("get_advdetail") && numbers.length > 0) {
            StringBuilder result = new StringBuilder();
            for (String number : numbers) {
                result.append("<string>").append(number).append("</string>");
            }
            body = "<get_advdetailResponse xmlns=\"ns_advmanagement\"><get_advdetailResult>" + result
                    + "</get_advdetailResult></get_advdetailResponse>";
        } else {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>no advertisement details</faultstring></soap:Fault>";
        }
        byte[] reply = String.format(ENVELOPE, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        String[] numbers = java.util.Arrays.copyOfRange(args, 1, args.length);
        AdManagementServer server = new AdManagementServer(Integer.parseInt(args[0]), numbers);
        System.out.println("ad-management stand-in on 127.0.0.1:" + server.port());
    }
}
