// Stand-in for the channel SDK's pay API server (the real service is not reachable here): a small
// HTTP server on 127.0.0.1 that lists pay channels, creates orders with a pay address, and reports
// an order's state, unpaid unless a test's own call marks it paid.
//
// Start by hand: java -cp <classes> payserver.PayServer [port]   (port defaults to 8099; it prints
// the base URL to give AppConfig.setPayApiUrl).
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests (form-encoded POST, or GET with a query):
 * <ul>
 * <li>/channels: [{"id":101,"channel":1,"name":"WeChat"},{"id":102,"channel":2,"name":"Alipay"}]</li>
 * <li>/order/create (m_order_no, channel, channel_id): {"url": pay address}, a weixin:// address
 *     for WeChat, "&lt;base&gt;/alipay/h5pay?out_trade_no=&lt;order&gt;" for Alipay; 400 for a
 *     missing order number or a channel not in the list</li>
 * <li>/order/query (m_order_no): {"play":"1"} once marked paid, else {"play":"0"}; 404 for an
 *     order never created</li>
 * <li>/alipay/h5pay?out_trade_no=: a small page naming the order (the Alipay address)</li>
 * </ul>
 */
public class PayServer {

    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_ALIPAY = 2;

    /** The channels this server offers: id on this server and channel code. */
    private static final int[][] CHANNELS = {{101, CHANNEL_WECHAT}, {102, CHANNEL_ALIPAY}};

    private static final class Order {
        final String orderNo;
        final String amount;
        final int channel;

        Order(String orderNo, String amount, int channel) {
            this.orderNo = orderNo;
            this.amount = amount;
            this.channel = channel;
        }
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    private final Map<String, Boolean> paidOrders = new ConcurrentHashMap<String, Boolean>();
    private final HttpServer server;
    private final ExecutorService executor;

    private PayServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
    public static PayServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pay-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final PayServer payServer = new PayServer(httpServer, executor);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                payServer.handle(exchange);
            }
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        return payServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;", the pay API's base address. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Test hook: the order now reads as paid. Returns false, and marks nothing, for an order
     * this server never created.
     */
    public boolean markPaid(String orderNo) {
        if (orderNo == null || !orders.containsKey(orderNo)) {
            return false;
        }
        paidOrders.put(orderNo, Boolean.TRUE);
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                params.putAll(parseForm(readBody(exchange.getRequestBody())));
            }
            if ("/channels".equals(path)) {
                sendJson(exchange, 200, channelsJson());
            } else if ("/order/create".equals(path)) {
                createOrder(exchange, params);
            } else if ("/order/query".equals(path)) {
                queryOrder(exchange, params);
            } else if ("/alipay/h5pay".equals(path)) {
                alipayPage(exchange, params);
            } else {
                sendJson(exchange, 404, errorJson("no such path: " + path));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, errorJson(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void createOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        String orderNo = params.get("m_order_no");
        if (isEmpty(orderNo)) {
            sendJson(exchange, 400, errorJson("missing m_order_no"));
            return;
        }
        int channel = toInt(params.get("channel"));
        int channelId = toInt(params.get("channel_id"));
        if (!isOffered(channelId, channel)) {
            sendJson(exchange, 400, errorJson("unknown channel " + params.get("channel")
                    + " / " + params.get("channel_id")));
            return;
        }
        orders.put(orderNo, new Order(orderNo, params.get("amt"), channel));
        String url = channel == CHANNEL_WECHAT
                ? "weixin://wxpay/bizpayurl?pr=" + encode(orderNo)
                : getBaseUrl() + "/alipay/h5pay?out_trade_no=" + encode(orderNo);
        sendJson(exchange, 200, "{\"url\":" + quote(url) + "}");
    }

    private void queryOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        String orderNo = params.get("m_order_no");
        if (isEmpty(orderNo)) {
            sendJson(exchange, 400, errorJson("missing m_order_no"));
            return;
        }
        if (!orders.containsKey(orderNo)) {
            sendJson(exchange, 404, errorJson("no such order: " + orderNo));
            return;
        }
        String play = paidOrders.containsKey(orderNo) ? "1" : "0";
        sendJson(exchange, 200, "{\"play\":" + quote(play) + "}");
    }

    private void alipayPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        Order order = orders.get(String.valueOf(params.get("out_trade_no")));
        if (order == null || order.channel != CHANNEL_ALIPAY) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such Alipay order");
            return;
        }
        String state = paidOrders.containsKey(order.orderNo) ? "paid" : "unpaid";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Alipay</title></head>"
                + "<body><h3>Alipay order " + escapeHtml(order.orderNo) + "</h3>"
                + "<p>Amount: " + escapeHtml(String.valueOf(order.amount)) + "</p>"
                + "<p>State: " + state + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html);
    }

    private static boolean isOffered(int channelId, int channel) {
        for (int[] offered : CHANNELS) {
            if (offered[0] == channelId && offered[1] == channel) {
                return true;
            }
        }
        return false;
    }

    private static String channelsJson() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < CHANNELS.length; i++) {
            if (i > 0) {
                json.append(',');
            }
            String name = CHANNELS[i][1] == CHANNEL_WECHAT ? "WeChat" : "Alipay";
            json.append("{\"id\":").append(CHANNELS[i][0])
                    .append(",\"channel\":").append(CHANNELS[i][1])
                    .append(",\"name\":").append(quote(name)).append('}');
        }
        return json.append(']').toString();
    }

    private static String errorJson(String message) {
        return "{\"error\":" + quote(message) + "}";
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text)
            throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String part : form.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    private static String escapeHtml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Starts a server on args[0] (or 8099) and prints its base URL; it runs until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        PayServer payServer = start(port);
        System.out.println("Pay server at " + payServer.getBaseUrl());
        Thread.currentThread().join();
    }
}
