/*
 * Serves the app's backend endpoints from memory, dispatched by path, with data seeded from
 * /backend/seed.json.
 */
package backend;

/*
 * Stand-in for the app's backend logic (behind IServiceApi): every endpoint, in memory. Also the
 * stand-ins of the outside services it talks to: the SMS gateway (codes are logged and kept), WeChat
 * sign-in (a code maps to a WeChat user without a phone) and the two payment services (orders are
 * created and never marked paid). Envelope {code, msg, data}: "000000" success, "999999" a refusal,
 * "100001" an unknown userToken.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Function;

class Api {
    static final String OK = "000000", REFUSED = "999999", BAD_TOKEN = "100001";
    static final String[] USER_FIELDS = {"userName", "address", "work", "position", "sex", "marriage"};

    static class Req {
        final Map<String, String> q = new HashMap<>();
        JsonObject json = new JsonObject();
        final List<Upload> files = new ArrayList<>();

        String s(String k) {
            if (q.containsKey(k)) return q.get(k);
            JsonElement e = json.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    static class Upload {
        final String name, fileName;
        final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final String base;
    final JsonObject seed;
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), wechat = new HashMap<>(), shares = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<Integer, JsonObject> commentById = new HashMap<>();
    private final Map<Integer, List<JsonObject>> replies = new HashMap<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, JsonObject> soldiers = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>(), feedbacks = new ArrayList<>(), contacts = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private String note;

    Api(String base) {
        this.base = base;
        String text = new Scanner(Api.class.getResourceAsStream("/backend/seed.json"), "UTF-8").useDelimiter("\\A").next();
        seed = new Gson().fromJson(text.replace("{base}", base), JsonObject.class);
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(i(u, "userId"), u.getAsJsonObject());
        for (JsonElement v : seed.getAsJsonArray("soldiers")) soldiers.put(i(v, "userId"), v.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray rs = c.remove("replys").getAsJsonArray();
            JsonObject made = addComment(c.get("target").getAsString(), i(c, "userId"), s(c, "content"));
            for (JsonElement r : rs) addReply(made, i(r, "userId"), i(r, "replyUserId"), s(r, "content"));
        }
        routes();
    }

    JsonObject call(String path, Req r) {
        Function<Req, Object> f = routes.get(path);
        if (f == null) return null;
        JsonObject env = new JsonObject();
        note = "成功";
        try {
            env.add("data", new Gson().toJsonTree(f.apply(r)));
            env.addProperty("code", OK);
            env.addProperty("msg", note);
        } catch (Refusal e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
        }
        return env;
    }

    String page(String key) {
        JsonElement p = seed.getAsJsonObject("pages").get(key);
        return p == null ? null : "<html><head><meta charset=\"utf-8\"></head><body>" + p.getAsString() + "</body></html>";
    }

    private void routes() {
        routes.put("/system/sendSmsVerifyCode", r -> {
            String phone = need(r.s("phoneNo"), "请填写正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(phone, code);
            System.out.println("[sms stand-in] code " + code + " sent to " + phone);
            return null;
        });
        routes.put("/system/smsVerifyCodeLogin", r -> {
            String phone = checkCode(r);
            JsonObject u = find(users.values(), "phoneNo", phone);
            if (u == null) u = newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            return obj("loginUser", login(u));
        });
        routes.put("/system/wechatLogin", r -> {
            String code = need(r.s("code"), "微信授权失败");
            Integer id = wechat.get(code);
            if (id == null) wechat.put(code, id = i(newUser("", "微信用户"), "userId"));
            return obj("loginUser", login(users.get(id)));
        });
        routes.put("/system/bindPhoneNo", r -> {
            JsonObject u = user(r);
            String phone = checkCode(r);
            JsonObject other = find(users.values(), "phoneNo", phone);
            if (other != null && other != u) throw refuse("该手机号已绑定其他账号");
            u.addProperty("phoneNo", phone);
            return null;
        });
        routes.put("/system/logout", r -> {
            tokens.values().removeIf(id -> id == r.i("userId"));
            return null;
        });
        routes.put("/system/checkVersion", r -> obj("version", seed.get("version")));
        routes.put("/user/getUserDetail", r -> obj("user", out(user(r), r.s("userToken"))));
        routes.put("/user/updateUser", r -> {
            JsonObject u = user(r);
            for (String k : USER_FIELDS) if (r.json.has(k)) u.add(k, r.json.get(k));
            return obj("user", out(u, r.s("userToken")));
        });
        routes.put("/upload/avatar", r -> {
            JsonObject u = user(r);
            if (r.files.isEmpty()) throw refuse("请选择头像");
            u.addProperty("avatar", keep(r.files.get(0)));
            return obj("user", out(u, r.s("userToken")));
        });
        routes.put("/user/getUserGiveVipPage", r -> {
            int id = i(user(r), "userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement g : seed.getAsJsonArray("giveVips"))
                if (i(g, "userId") == id && i(g, "status") == r.i("status")) list.add(g.getAsJsonObject());
            return page(r, "userGiveVips", list);
        });
        routes.put("/user/useUserGiveVip", r -> {
            int id = i(user(r), "userId");
            String phone = need(r.s("phoneNo"), "请填写亲友手机号！");
            JsonObject card = find(seed.getAsJsonArray("giveVips"), "userGiveVipId", r.s("userGiveVipId"));
            if (card == null || i(card, "userId") != id || i(card, "status") != 1) throw refuse("亲友卡不可用");
            JsonObject friend = find(users.values(), "phoneNo", phone);
            if (friend == null) friend = newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            Calendar end = Calendar.getInstance();
            String old = s(friend, "vipEndTime");
            if (i(friend, "isVip") == 1 && old != null && old.compareTo(day(end.getTime())) > 0)
                end.setTime(parseDay(old));
            end.add(Calendar.YEAR, 1);
            friend.addProperty("isVip", 1);
            friend.addProperty("vipEndTime", day(end.getTime()));
            card.addProperty("status", 2);
            card.addProperty("phoneNo", phone);
            return null;
        });
        routes.put("/index/getIndexData", r -> {
            user(r);
            JsonObject d = new JsonObject();
            for (String k : new String[]{"banners", "showrooms", "dynastys"}) d.add(k, seed.get(k));
            return d;
        });
        routes.put("/showroom/getShowroomPage", r -> {
            user(r);
            return page(r, "showrooms", where("showrooms", "dynasty", r.i("dynasty")));
        });
        routes.put("/showroom/getShowroomCollectionPage", r -> {
            JsonObject u = user(r);
            JsonObject room = need(find(seed.getAsJsonArray("showrooms"), "showroomId", r.s("showroomId")), "展厅不存在");
            JsonObject p = page(r, "collections", where("collections", "showroomId", r.i("showroomId")));
            p.addProperty("isVisitAuthority", access(u, room));
            return p;
        });
        routes.put("/showroom/getShowroomCollectionDetail", r -> {
            JsonObject u = user(r);
            JsonObject c = need(find(seed.getAsJsonArray("collections"), "collectionId", r.s("collectionId")), "藏品不存在");
            JsonObject info = c.deepCopy();
            String key = "col:" + r.s("collectionId");
            JsonObject d = firstComments(key, info, u, r);
            d.addProperty("showroomId", i(c, "showroomId"));
            d.addProperty("isVisitAuthority", access(u, c));
            d.add("collectionInfo", info);
            return d;
        });
        routes.put("/news/getNewsPage", r -> {
            user(r);
            String node = r.s("nodeTime") == null ? time(System.currentTimeMillis()) : time(Long.parseLong(r.s("nodeTime")));
            List<JsonObject> list = where("news", null, 0);
            list.removeIf(n -> s(n, "createTime").compareTo(node) > 0);
            list.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            return page(r, "newss", list);
        });
        routes.put("/news/getNewsDetail", r -> {
            JsonObject u = user(r);
            JsonObject info = need(find(seed.getAsJsonArray("news"), "newsId", r.s("newsId")), "资讯不存在").deepCopy();
            JsonObject d = firstComments("news:" + r.s("newsId"), info, u, r);
            d.add("newsInfo", info);
            return d;
        });
        routes.put("/news/getNewsCommentPage", r -> commentPage("news:" + r.s("newsId"), r));
        routes.put("/collection/getCollectionCommentPage", r -> commentPage("col:" + r.s("collectionId"), r));
        routes.put("/news/getNewsReplyPage", this::replyPage);
        routes.put("/collection/getCollectionReplyPage", this::replyPage);
        routes.put("/news/addNewsLike", r -> like("news:" + r.s("newsId"), r));
        routes.put("/collection/addCollectionLike", r -> like("col:" + r.s("collectionId"), r));
        routes.put("/news/addNewsComment", r -> comment("news:" + r.s("newsId"), r));
        routes.put("/collection/addCollectionComment", r -> comment("col:" + r.s("collectionId"), r));
        routes.put("/news/addNewsReply", this::reply);
        routes.put("/collection/addCollectionReply", this::reply);
        routes.put("/news/addNewsShare", r -> {
            user(r);
            JsonObject n = need(find(seed.getAsJsonArray("news"), "newsId", r.s("newsId")), "资讯不存在");
            shares.merge("news:" + r.s("newsId"), 1, Integer::sum);
            JsonObject d = obj("shareUrl", n.get("linkUrl"));
            d.add("shareTile", n.get("title"));
            d.addProperty("shareDesc", s(n, "title"));
            d.add("shareIcon", n.get("image1"));
            return d;
        });
        routes.put("/payment/getPaymentProductsAndRemarkList", r -> {
            user(r);
            JsonObject d = new JsonObject();
            d.add("productss", new Gson().toJsonTree(where("products", "type", r.i("type"))));
            d.add("remarks", new Gson().toJsonTree(where("remarks", "type", r.i("type"))));
            return d;
        });
        routes.put("/payment/getRechargeAlipayPay", r -> {
            JsonObject o = order(r, "alipay");
            // Returns a plain query string with a fixed app_id and no signature, whereas an Alipay
            // app-payment order string carries an RSA signature that the Alipay SDK checks.
            return obj("sign", "app_id=stand-in&out_trade_no=" + s(o, "orderNo") + "&total_amount=" + s(o, "amount"));
        });
        routes.put("/payment/getRechargeWechatPay", r -> {
            JsonObject o = order(r, "wechat");
            JsonObject d = obj("wechatResult", true);
            // The app id, partner id and sign are fixed strings, whereas WeChat Pay checks a sign
            // computed over these fields with the merchant key.
            d.addProperty("wechatAppId", "YOUR_WECHAT_APP_ID");
            d.addProperty("wechatPartnerId", "stand-in");
            d.addProperty("wechatPrepayId", s(o, "orderNo"));
            d.addProperty("wechatPackage", "Sign=WXPay");
            d.addProperty("wechatNonceStr", Integer.toHexString(random.nextInt()));
            d.addProperty("wechatTimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("wechatSign", "stand-in");
            return d;
        });
        routes.put("/payment/getVipBillPage", r -> page(r, "vipBills", where("vipBills", "userId", i(user(r), "userId"))));
        routes.put("/soldier/getSoldierDetail", r -> obj("soldier", soldiers.get(i(user(r), "userId"))));
        routes.put("/soldier/addSoldier", r -> {
            JsonObject s = form(r, user(r));
            s.addProperty("status", 10);
            soldiers.put(i(s, "userId"), s);
            note = "提交成功，请等待审核";
            return null;
        });
        routes.put("/userFeedback/addUserFeedback", r -> {
            feedbacks.add(form(r, user(r)));
            note = "提交成功";
            return null;
        });
        routes.put("/userContact/addUserContact", r -> {
            contacts.add(form(r, user(r)));
            note = "提交成功";
            return null;
        });
    }

    // ---- users

    private JsonObject user(Req r) {
        Integer id = tokens.get(r.s("userToken"));
        if (id == null) throw new Refusal(BAD_TOKEN, "登录已失效，请重新登录");
        return users.get(id);
    }

    private JsonObject newUser(String phone, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", ++nextId);
        u.addProperty("phoneNo", phone);
        u.addProperty("userName", name);
        u.addProperty("avatar", base + "/img/B0A090-200x200.png");
        u.addProperty("isVip", 0);
        users.put(nextId, u);
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, i(u, "userId"));
        return out(u, token);
    }

    private static JsonObject out(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        o.addProperty("userToken", token);
        return o;
    }

    private String checkCode(Req r) {
        String phone = need(r.s("phoneNo"), "请填写正确的手机号");
        String code = sms.get(phone);
        if (code == null || !code.equals(r.s("verifyCode"))) throw refuse("验证码错误");
        sms.remove(phone);
        return phone;
    }

    private static int access(JsonObject u, JsonObject item) {
        return i(item, "type") != 1 || i(u, "isVip") == 1 ? 1 : 0;
    }

    // ---- comments, replies, likes

    private JsonObject addComment(String key, int userId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", ++nextId);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("time", System.currentTimeMillis());
        comments.computeIfAbsent(key, k -> new ArrayList<>()).add(0, c);
        commentById.put(nextId, c);
        replies.put(nextId, new ArrayList<>());
        return c;
    }

    private JsonObject addReply(JsonObject c, int userId, int replyUserId, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("replyUserId", replyUserId == i(c, "userId") ? -1 : replyUserId);
        r.addProperty("content", content);
        replies.get(i(c, "commentId")).add(r);
        return r;
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject u = users.get(i(c, "userId")), o = new JsonObject();
        o.add("commentId", c.get("commentId"));
        o.add("userId", c.get("userId"));
        o.add("userName", u.get("userName"));
        o.add("avatar", u.get("avatar"));
        o.add("content", c.get("content"));
        o.addProperty("createTime", s(c, "time"));
        JsonArray rs = new JsonArray();
        List<JsonObject> all = replies.get(i(c, "commentId"));
        for (int k = 0; k < Math.min(3, all.size()); k++) rs.add(replyOut(all.get(k)));
        o.add("replys", rs);
        o.addProperty("limitRow", rs.size());
        return o;
    }

    private JsonObject replyOut(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("userName", users.get(i(r, "userId")).get("userName"));
        if (i(r, "replyUserId") != -1) o.add("replyUserName", users.get(i(r, "replyUserId")).get("userName"));
        return o;
    }

    /** Fills the counts and first comments into a detail and returns its paging part. */
    private JsonObject firstComments(String key, JsonObject info, JsonObject u, Req r) {
        r.q.put("startRow", "0");
        r.q.put("nodeTime", String.valueOf(System.currentTimeMillis()));
        JsonObject p = commentPage(key, r);
        info.add("comments", p.remove("comments"));
        info.addProperty("isLike", likes.getOrDefault(key, new HashSet<>()).contains(i(u, "userId")) ? 1 : 0);
        info.addProperty("likeCount", likes.getOrDefault(key, new HashSet<>()).size());
        info.addProperty("commentCount", comments.getOrDefault(key, new ArrayList<>()).size());
        info.addProperty("shareCount", shares.getOrDefault(key, 0));
        return p;
    }

    private JsonObject commentPage(String key, Req r) {
        user(r);
        String node = r.s("nodeTime") == null ? String.valueOf(System.currentTimeMillis()) : r.s("nodeTime");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.getOrDefault(key, new ArrayList<>()))
            if (c.get("time").getAsLong() <= Long.parseLong(node)) list.add(commentOut(c));
        JsonObject p = page(r, "comments", list);
        p.addProperty("nodeTime", node);
        return p;
    }

    private Object replyPage(Req r) {
        user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : need(replies.get(r.i("commentId")), "评论不存在")) list.add(replyOut(x));
        return page(r, "replys", list);
    }

    private Object like(String key, Req r) {
        int id = i(user(r), "userId");
        known(key);
        Set<Integer> set = likes.computeIfAbsent(key, k -> new HashSet<>());
        if (r.i("likeType") == 1) set.add(id);
        else set.remove(id);
        return obj("isLike", set.contains(id) ? 1 : 0);
    }

    private Object comment(String key, Req r) {
        int id = i(user(r), "userId");
        known(key);
        JsonObject o = commentOut(addComment(key, id, need(r.s("content"), "请输入评论内容")));
        o.addProperty("createTime", time(System.currentTimeMillis()));
        return obj("comment", o);
    }

    private Object reply(Req r) {
        int id = i(user(r), "userId");
        JsonObject c = need(commentById.get(r.i("commentId")), "评论不存在");
        if (r.s("replyUserId") != null && !users.containsKey(r.i("replyUserId"))) throw refuse("用户不存在");
        int to = r.s("replyUserId") == null ? i(c, "userId") : r.i("replyUserId");
        return obj("reply", replyOut(addReply(c, id, to, need(r.s("content"), "请输入回复内容"))));
    }

    private void known(String key) {
        String[] k = key.split(":");
        boolean news = k[0].equals("news");
        need(find(seed.getAsJsonArray(news ? "news" : "collections"), news ? "newsId" : "collectionId", k[1]),
                news ? "资讯不存在" : "藏品不存在");
    }

    // ---- payment and forms

    private JsonObject order(Req r, String channel) {
        JsonObject u = user(r);
        JsonObject p = need(find(seed.getAsJsonArray("products"), "productsId", r.s("productsId")), "套餐不存在");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "SI" + (++nextId));
        o.add("userId", u.get("userId"));
        o.add("productsId", p.get("productsId"));
        o.add("amount", p.get("amount"));
        o.addProperty("channel", channel);
        o.addProperty("paid", false);
        o.addProperty("newSource", r.s("newSource"));
        orders.add(o);
        return o;
    }

    private JsonObject form(Req r, JsonObject u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.q.entrySet()) o.addProperty(e.getKey(), e.getValue());
        o.remove("userToken");
        o.add("userId", u.get("userId"));
        for (Upload f : r.files) o.addProperty(f.name, o.has(f.name) ? s(o, f.name) + "," + keep(f) : keep(f));
        return o;
    }

    private String keep(Upload f) {
        String name = (++nextId) + "_" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, f.bytes);
        return base + "/files/" + name;
    }

    // ---- helpers

    private JsonObject page(Req r, String key, List<JsonObject> all) {
        int start = Math.max(0, r.i("startRow")), size = r.i("pageSize") > 0 ? r.i("pageSize") : 10;
        List<JsonObject> part = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        JsonObject p = new JsonObject();
        p.add(key, new Gson().toJsonTree(part));
        p.addProperty("startRow", start + part.size());
        p.addProperty("pageSize", size);
        return p;
    }

    private List<JsonObject> where(String list, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) if (key == null || i(e, key) == value) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) if (value != null && value.equals(s(e, key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    private static <T> T need(T value, String reason) {
        if (value == null || "".equals(value)) throw refuse(reason);
        return value;
    }

    private static Refusal refuse(String reason) {
        return new Refusal(REFUSED, reason);
    }

    private static String s(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonElement o, String k) {
        String v = s(o, k);
        return v == null ? 0 : (int) Double.parseDouble(v);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parseDay(String d) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(d);
        } catch (java.text.ParseException e) {
            throw refuse("日期错误");
        }
    }
}
