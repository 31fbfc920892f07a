package com.garrilix.yundong.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Replacement for the app server, which cannot be reached from here, on a free 127.0.0.1 port.
 * Keeps the users of a seed file (users.json beside this file) and the withdrawals in memory:
 * /Users/wxLogin, /Users/info, /Users/withdraw and /Call/Api/tx_log, each answering
 * {"status":..,"message":..,"result":..}. It also stands in for WeChat's two OAuth calls
 * (/sns/oauth2/access_token, /sns/userinfo): the code "account.nonce" that the WeChat SDK stand-in hands out
 * becomes that account's openid and unionid.
 */
public class StubServer {
    /** The new-user red packet: 10000 coins, 1 元. */
    static final int NEW_USER_GOLD = 10000;
    static final int PAGE_SIZE = 20;

    private final HttpServer http;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> withdrawals = new ArrayList<>();

    public StubServer(String seedFile) throws IOException, JSONException {
        JSONArray seed = new JSONArray(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        for (int i = 0; i < seed.length(); i++) {
            users.put(seed.getJSONObject(i).getString("sid"), seed.getJSONObject(i));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server and gives its address, e.g. http://127.0.0.1:41234 */
    public String start() {
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        for (String form : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params).toString();
        } catch (JSONException | RuntimeException e) {
            answer = "{\"status\":400,\"message\":\"参数错误\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject reply(int status, Object message, JSONObject result) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("result", result);
    }

    synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            // Only code is read here; the appid, secret and grant_type that WeChat's access_token
            // call requires are ignored, and the reply lacks WeChat's expires_in, refresh_token
            // and scope fields.
            case "/sns/oauth2/access_token": {
                String code = p.getOrDefault("code", "");
                if (code.lastIndexOf('.') <= 0) {
                    return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
                }
                String account = code.substring(0, code.lastIndexOf('.'));
                return new JSONObject().put("access_token", "at." + account).put("openid", "o_" + account);
            }
            // WeChat's userinfo call also checks the access_token and returns province, country
            // and privilege; here the openid alone decides the answer.
            case "/sns/userinfo": {
                String openid = p.getOrDefault("openid", "");
                String account = openid.substring(2);
                return new JSONObject().put("openid", openid).put("nickname", account).put("sex", 1)
                        .put("city", "").put("headimgurl", "").put("unionid", "u_" + account);
            }
            case "/Users/wxLogin": {
                String unionid = p.getOrDefault("unionid", "");
                if (unionid.isEmpty()) return reply(400, "缺少 unionid", null);
                for (JSONObject user : users.values()) {
                    if (unionid.equals(user.getString("unionid"))) {
                        return reply(200, "登录成功", new JSONObject().put("sid", user.get("sid")).put("is_new", "0"));
                    }
                }
                String sid = UUID.randomUUID().toString();
                users.put(sid, new JSONObject().put("sid", sid).put("unionid", unionid).put("nickname", p.get("uname"))
                        .put("pic", p.get("pic")).put("phone", "").put("gold", NEW_USER_GOLD)
                        .put("today_gold", NEW_USER_GOLD).put("step", 0).put("is_tx", "0"));
                return reply(200, "登录成功", new JSONObject().put("sid", sid).put("is_new", "1"));
            }
            case "/Users/info": {
                JSONObject user = users.get(p.get("uid"));
                return user == null ? reply(401, "请重新登录", null) : reply(200, "成功", user);
            }
            case "/Users/withdraw": {
                JSONObject user = users.get(p.get("uid"));
                if (user == null) return reply(401, "请重新登录", null);
                int cashes = Integer.parseInt(p.get("cashes"));
                if (cashes == 1 && "1".equals(user.getString("is_tx"))) return reply(400, "只有新用户才能提现一元", null);
                if (cashes * 10000 > user.getInt("gold")) return reply(400, "余额不足", null);
                user.put("gold", user.getInt("gold") - cashes * 10000).put("is_tx", "1");
                withdrawals.add(new JSONObject().put("phone", user.getString("phone")).put("cashes", cashes)
                        .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return reply(200, "提现成功", null);
            }
            case "/Call/Api/tx_log": {
                String phone = p.getOrDefault("from", "");
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                JSONArray list = new JSONArray();
                int skip = (page - 1) * PAGE_SIZE;
                for (int i = withdrawals.size() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
                    JSONObject record = withdrawals.get(i);
                    if (!phone.isEmpty() && phone.equals(record.getString("phone")) && skip-- <= 0) list.put(record);
                }
                return list.length() == 0 ? reply(201, "暂无数据", null) : reply(200, list, null);
            }
            default:
                return reply(404, "没有这个接口", null);
        }
    }
}
