package orderserver;

import com.daltetec.http.entity.SignParam;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.hammer.config.UrlConfig;
import com.talvavia.hammer.net.JBSignInterceptor;
import com.talvavia.hammer.net.ResponseCode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's order server, which is not here. It listens at UrlConfig.HOST and
 * answers {code, message, data}:
 * - create: a new order id for the user;
 * - check: finished 1 only for an order that the channel's notification marked paid, with the
 *   user's coin;
 * - notify (the channel's pay notification, order_id and price): marks the order paid and adds
 *   the price to the user's coin.
 * create and check are refused (ResponseCode.ERROR) unless their sign is JBSignInterceptor's.
 */
public class OrderServer implements HttpHandler {
    private final Map<String, String> orderUsers = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> coins = new ConcurrentHashMap<>();
    private HttpServer server;

    public OrderServer start() throws IOException {
        URI host = URI.create(UrlConfig.HOST);
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext(URI.create(UrlConfig.ORDER_KEY_API).getPath(), this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String api = UrlConfig.HOST + exchange.getRequestURI().getPath();
        HashMap<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        JsonObject data = new JsonObject();
        String orderId = params.get("order_id");
        String sign = params.remove("sign");
        int code = ResponseCode.SUCCESS;
        String message = "ok";
        if (api.equals(UrlConfig.OPPO_PAY_NOTIFY) && orderUsers.containsKey(orderId)) {
            paidOrders.add(orderId);
            coins.merge(orderUsers.get(orderId), Integer.parseInt(params.get("price")), Integer::sum);
        } else if (!new JBSignInterceptor().doSign(new SignParam(api, params)).equals(sign)) {
            code = ResponseCode.ERROR;
            message = "sign error";
        } else if (api.equals(UrlConfig.CREATE_ORDER_API)) {
            orderId = UUID.randomUUID().toString();
            orderUsers.put(orderId, params.get("uid"));
            data.addProperty("order_id", orderId);
        } else if (api.equals(UrlConfig.CHECK_ORDER_FINISHED) && orderUsers.containsKey(orderId)) {
            data.addProperty("finished", paidOrders.contains(orderId) ? 1 : 0);
            data.addProperty("coin", coins.getOrDefault(orderUsers.get(orderId), 0));
        } else {
            code = ResponseCode.ERROR;
            message = "unknown order or api";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
