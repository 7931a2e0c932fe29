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
 * Requests (form-encoded POST):
 * <ul>
 * <li>/channels: [{"id":101,"channel":1},{"id":102,"channel":2}]</li>
 * <li>/order/create (m_order_no, channel, channel_id): {"url": pay address}, a weixin:// address
 *     for WeChat, "&lt;base&gt;/alipay/h5pay?out_trade_no=&lt;order&gt;" for Alipay; 400 for a
 *     missing order number or a channel not in the list</li>
 * <li>/order/query (m_order_no): {"play":"1"} once marked paid, else {"play":"0"}; 404 for an
 *     order never created</li>
 * </ul>
 * Any other request, or one that fails, answers its status code alone.
 */
public class PayServer {

    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_ALIPAY = 2;

    /** The channels this server offers: id on this server and channel code. */
    private static final int[][] CHANNELS = {{101, CHANNEL_WECHAT}, {102, CHANNEL_ALIPAY}};

    /** Each created order's number and whether it is paid. */
    private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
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
        orders.put(orderNo, Boolean.TRUE);
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
            if ("/channels".equals(path)) {
                sendJson(exchange, channelsJson());
            } else if ("/order/create".equals(path)) {
                createOrder(exchange, params);
            } else if ("/order/query".equals(path)) {
                queryOrder(exchange, params);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void createOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        String orderNo = params.get("m_order_no");
        if (isEmpty(orderNo)) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        int channel = toInt(params.get("channel"));
        int channelId = toInt(params.get("channel_id"));
        if (!isOffered(channelId, channel)) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        orders.putIfAbsent(orderNo, Boolean.FALSE);
        String url = channel == CHANNEL_WECHAT
                ? "weixin://wxpay/bizpayurl?pr=" + encode(orderNo)
                : getBaseUrl() + "/alipay/h5pay?out_trade_no=" + encode(orderNo);
        sendJson(exchange, "{\"url\":\"" + url + "\"}");
    }

    private void queryOrder(HttpExchange exchange, Map<String, String> params) throws IOException {
        String orderNo = params.get("m_order_no");
        if (isEmpty(orderNo)) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        Boolean paid = orders.get(orderNo);
        if (paid == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String play = paid ? "1" : "0";
        sendJson(exchange, "{\"play\":\"" + play + "\"}");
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
            json.append("{\"id\":").append(CHANNELS[i][0])
                    .append(",\"channel\":").append(CHANNELS[i][1]).append('}');
        }
        return json.append(']').toString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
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

    /** Starts a server on args[0] (or 8099) and prints its base URL; it runs until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        PayServer payServer = start(port);
        System.out.println("Pay server at " + payServer.getBaseUrl());
        Thread.currentThread().join();
    }
}
