// Stand-in for the app's own server FHADMINM, which can't be had: its calls and its data, kept in
// memory and seeded from seed.json and pics/ beside this file. Two outside services stand in here
// too: mail (the code is written to the log, System.out, and kept for FakeServer.lastMailTo) and
// machine translation (the text comes back marked with the target language, e.g. "[de] text").
package fhadminm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Store {

    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    // 不需要 token 和 sign 的接口
    private static final List<String> OPEN = Arrays.asList("appMember/sendMail.do", "appMember/sendEmailForAlterPwd.do",
            "appMember/regMember.do", "appLogin/login.do", "appMember/getBackPwd.do", "appversion/getAppVersion.do");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final Map<String, Mem> members = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String[]> follows = new ArrayList<>();   // {who, whom}, oldest first
    private final List<String[]> requests = new ArrayList<>();  // friend requests {from, to}
    private final List<String[]> visits = new ArrayList<>();    // {visitor, visited}
    private final List<String[]> given = new ArrayList<>();     // gifts {giftId, from, to, time}
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 10000;
    String prefix;

    /** Field names are the app's bean fields; transient ones stay on the server. */
    static class Mem {
        String memberId, mName, mEmail, mSex, mPic = "", mSign, mCountry, mBir, mLanguages, mHobby, mWeight,
                mHeight, mJob, vipTime;
        int freeTran;
        transient String pwd, token, vipLevel = "0", signDay;
        transient double balance;
        transient int vipCount, payCount;
        transient Set<String> friends = new LinkedHashSet<>();
        transient List<String> album = new ArrayList<>();  // uploaded and posted pictures, oldest first
    }

    static class Post {
        String id, memberId, text, time;
        List<String> pics = new ArrayList<>();
        List<String> likes = new ArrayList<>();  // member ids, newest first
        List<JsonObject> comments = new ArrayList<>();
    }

    /** An error answer: result = code */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            this.code = code;
        }
    }

    Store(Path dir) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        try (DirectoryStream<Path> pics = Files.newDirectoryStream(dir.resolve("pics"))) {
            for (Path f : pics) {
                files.put("pics/" + f.getFileName(), Files.readAllBytes(f));
            }
        }
        for (JsonElement g : seed.getAsJsonArray("gifts")) {
            JsonObject o = g.getAsJsonObject();
            o.addProperty("gDetailUrl", "appGift/giftDetail.do?giftId=" + o.get("giftId").getAsString());
        }
        Mem service = gson.fromJson(seed.get("service"), Mem.class);
        members.put(service.memberId, service);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized String mailCode(String email) {
        return mailCodes.get(email);
    }

    JsonObject gift(String id) {
        return find(seed.getAsJsonArray("gifts"), "giftId", id);
    }

    /** One call of the app; null when the path is unknown. */
    synchronized String call(String path, Map<String, String> p, List<FakeServer.Part> parts) {
        JsonObject r = new JsonObject();
        r.addProperty("result", "01");
        try {
            Mem me = OPEN.contains(path) ? null : auth(p, !path.equals("appPay/googlePay.do"));
            Mem t;
            Post post;
            switch (path) {
                case "appMember/sendMail.do":
                    if (byEmail(need(p, "M_EMAIL")) != null) {
                        throw new Fail("02");
                    }
                    mail(p.get("M_EMAIL"));
                    break;
                case "appMember/sendEmailForAlterPwd.do":
                    if (byEmail(need(p, "M_EMAIL")) == null) {
                        throw new Fail("04");
                    }
                    mail(p.get("M_EMAIL"));
                    break;
                case "appMember/regMember.do":
                    t = new Mem();
                    t.mName = need(p, "M_NAME");
                    t.mEmail = need(p, "M_EMAIL");
                    t.pwd = need(p, "M_PWD");
                    if (byEmail(t.mEmail) != null) {
                        throw new Fail("02");
                    }
                    checkCode(t.mEmail, p.get("CODE"));
                    t.memberId = String.valueOf(++lastId);
                    t.mCountry = p.get("M_COUNTRY");
                    t.mLanguages = p.get("M_LANGUAGES");
                    t.balance = seed.get("registGold").getAsDouble();
                    t.freeTran = seed.get("freeChars").getAsInt();
                    members.put(t.memberId, t);
                    befriend(t, members.get("service"));
                    r.addProperty("registGold", seed.get("registGold").getAsString());
                    break;
                case "appLogin/login.do":
                    t = byEmail(need(p, "M_EMAIL"));
                    if (t == null) {
                        throw new Fail("04");
                    }
                    if (!t.pwd.equals(p.get("M_PWD"))) {
                        throw new Fail("05");
                    }
                    t.token = UUID.randomUUID().toString().replace("-", "");
                    JsonObject m = member(t, t);
                    m.addProperty("token", t.token);
                    r.add("member", m);
                    break;
                case "appMember/getBackPwd.do":
                    t = byEmail(need(p, "M_EMAIL"));
                    String pwd = need(p, "M_PWD");
                    if (t == null) {
                        throw new Fail("04");
                    }
                    checkCode(t.mEmail, p.get("vailCode"));
                    t.pwd = pwd;
                    break;
                case "appversion/getAppVersion.do":
                    r.add("version", seed.get("version"));
                    break;
                case "appMember/checkCanAlterPwd.do":
                    r.addProperty("flag", me.pwd.equals(p.get("M_PWD")) ? "1" : "0");
                    break;
                case "appMember/alterPwd.do":
                    me.pwd = need(p, "M_PWD");
                    break;
                case "appMember/selectIsSign.do":
                    r.addProperty("isSign", LocalDate.now().toString().equals(me.signDay) ? "1" : "0");
                    break;
                case "appMember/sign.do":
                    if (LocalDate.now().toString().equals(me.signDay)) {
                        throw new Fail("08");
                    }
                    me.signDay = LocalDate.now().toString();
                    me.balance = round(me.balance + seed.get("signGold").getAsDouble());
                    r.addProperty("signGold", seed.get("signGold").getAsString());
                    break;
                case "appFriend/getRecentFriend.do":
                    JsonArray recent = new JsonArray();
                    for (String id : need(p, "TARGET_ID").split(",")) {
                        if ((t = members.get(id.trim())) != null) {
                            JsonObject o = new JsonObject();
                            o.addProperty("memberId", t.memberId);
                            o.addProperty("mName", t.mName);
                            o.addProperty("mPic", t.mPic);
                            recent.add(o);
                        }
                    }
                    r.add("recentFriends", recent);
                    break;
                case "appMember/findMemberById.do":
                    r.add("member", member(me, me));
                    break;
                case "appMember/findOtherMemberById.do":
                    t = member(p, "TARGET_MEMBER_ID");
                    if (t != me) {
                        visits.add(new String[]{me.memberId, t.memberId});
                    }
                    r.add("member", member(t, me));
                    break;
                case "appMember/updateMemberInfo.do":
                    updateMember(me, p);
                    break;
                case "appMember/uploadPic.do":
                    if (parts.isEmpty()) {
                        throw new Fail("00");
                    }
                    me.mPic = save(parts.get(0));
                    me.album.add(me.mPic);
                    for (Map.Entry<String, JsonElement> e : member(me, me).entrySet()) {
                        r.add(e.getKey(), e.getValue());
                    }
                    break;
                case "appMember/findPicture.do":
                    page(r, "picList", album(member(p, "TARGET_ID")), p);
                    break;
                case "appMember/selectMemberByPageNo.do":
                    List<Mem> list = new ArrayList<>();
                    for (Mem o : members.values()) {
                        if (o != me && o.mSex != null && o.mSex.equals(p.get("M_SEX"))) {
                            list.add(0, o);
                        }
                    }
                    if ("1".equals(p.get("TYPE"))) {  // 推荐: most followed first; 最新: newest first
                        list.sort(Comparator.comparingInt(o -> -followers(o.memberId).size()));
                    }
                    page(r, "memberList", members(list, me), p);
                    break;
                case "appMember/findMemberByContion.do":
                    page(r, "list", members(search(me, p), me), p);
                    break;
                case "appFollow/save.do":
                    t = member(p, "FOLLOW_MEM_ID");
                    if (!following(me.memberId).contains(t.memberId)) {
                        follows.add(new String[]{me.memberId, t.memberId});
                    }
                    break;
                case "appFollow/delete.do":
                    String unfollowed = member(p, "FOLLOW_MEM_ID").memberId;
                    follows.removeIf(f -> f[0].equals(me.memberId) && f[1].equals(unfollowed));
                    break;
                case "appFollow/findFollow.do":
                    page(r, "list", members(byIds(following(me.memberId)), me), p);
                    break;
                case "appFollow/findFollowMe.do":
                    page(r, "list", members(byIds(followers(member(p, "FOLLOW_MEM_ID").memberId)), me), p);
                    break;
                case "appFollow/findFollowAndFollowMe.do":
                    List<String> both = following(me.memberId);
                    both.retainAll(followers(me.memberId));
                    page(r, "list", members(byIds(both), me), p);
                    break;
                case "appFriend/applyForFriends.do":
                    t = member(p, "TARGET_ID");
                    String state = state(me, t);
                    if (t == me || "2".equals(state) || "3".equals(state)) {
                        throw new Fail(t == me ? "00" : "10");
                    }
                    if ("1".equals(state)) {  // 对方已申请：直接成为好友
                        befriend(me, t);
                    } else {
                        requests.add(new String[]{me.memberId, t.memberId});
                    }
                    break;
                case "appFriend/passFriend.do":
                    t = member(p, "TARGET_ID");
                    if (!"1".equals(state(me, t))) {
                        throw new Fail("00");
                    }
                    befriend(me, t);
                    break;
                case "appFriend/refuseFriend.do":
                    String refused = member(p, "TARGET_ID").memberId;
                    requests.removeIf(q -> q[0].equals(refused) && q[1].equals(me.memberId));
                    break;
                case "appFriend/findFriend.do":
                    List<String> applicants = new ArrayList<>();
                    for (String[] q : requests) {
                        if (q[1].equals(me.memberId)) {
                            applicants.add(0, q[0]);
                        }
                    }
                    r.add("list", gson.toJsonTree(members(byIds(me.friends), me)));
                    r.add("applyFriendList", gson.toJsonTree(members(byIds(applicants), me)));
                    break;
                case "appVisitor/getVisitors.do":
                    Set<String> visitors = new LinkedHashSet<>();
                    for (int i = visits.size() - 1; i >= 0; i--) {
                        if (visits.get(i)[1].equals(me.memberId)) {
                            visitors.add(visits.get(i)[0]);
                        }
                    }
                    page(r, "visitorList", members(byIds(visitors), me), p);
                    break;
                case "appFriendcircle/getFriendCircle.do":
                    Set<String> authors = null;  // 广场: everyone; 朋友圈: me, my friends and those I follow
                    if ("2".equals(p.get("TYPE"))) {
                        authors = new LinkedHashSet<>(me.friends);
                        authors.addAll(following(me.memberId));
                        authors.add(me.memberId);
                    }
                    page(r, "fcs", posts(authors, me), p);
                    break;
                case "appFriendcircle/getFriendCircleById.do":
                    page(r, "fcs", posts(Collections.singleton(member(p, "TARGET_ID").memberId), me), p);
                    break;
                case "appFriendcircle/editFriendCircle.do":
                    post = new Post();
                    post.text = p.containsKey("FC_CONTEXT") ? p.get("FC_CONTEXT") : "";
                    if (post.text.isEmpty() && parts.isEmpty()) {
                        throw new Fail("00");
                    }
                    post.id = UUID.randomUUID().toString();
                    post.memberId = me.memberId;
                    post.time = LocalDateTime.now().format(FC_TIME);
                    for (FakeServer.Part part : parts) {
                        post.pics.add(save(part));
                    }
                    me.album.addAll(post.pics);
                    posts.add(post);
                    break;
                case "appFriendcircle/saveLikeId.do":
                    post = post(p);
                    if (!post.likes.contains(me.memberId)) {
                        post.likes.add(0, me.memberId);
                    }
                    break;
                case "appFriendcircle/deleteLikeId.do":
                    post(p).likes.remove(me.memberId);
                    break;
                case "appFriendcircle/reportComment.do":
                    post = post(p);
                    JsonObject c = new JsonObject();
                    c.addProperty("name", me.mName);
                    c.addProperty("memberId", me.memberId);
                    c.addProperty("content", need(p, "CONTEXT"));
                    post.comments.add(c);
                    break;
                case "appFcTranslate/translate.do":
                    String query = need(p, "QUERY");
                    translate(me, query.length());
                    r.addProperty("s", "[" + need(p, "LANGUAGE") + "] " + query);
                    break;
                case "appTranslatepackage/getTranslatePackage.do":
                    JsonObject pack = new JsonObject();
                    pack.addProperty("vipCount", me.vipCount);
                    pack.addProperty("isVip", isVip(me));
                    pack.addProperty("freeCount", me.freeTran);
                    pack.addProperty("payCount", me.payCount);
                    r.add("translatePackage", pack);
                    r.add("translatePriceList", seed.get("translatePriceList"));
                    break;
                case "appVipprice/getVipPrice.do":
                    r.add("commonPriceList", seed.get("commonPriceList"));
                    r.add("advancedPriceList", seed.get("advancedPriceList"));
                    break;
                case "appGift/listGift.do":
                    List<JsonElement> gifts = new ArrayList<>();
                    for (JsonElement g : seed.getAsJsonArray("gifts")) {
                        if (g.getAsJsonObject().get("gType").getAsString().equals(p.get("G_TYPE"))) {
                            gifts.add(g);
                        }
                    }
                    page(r, "list", gifts, p);
                    break;
                case "appGivegift/getGiftInfo.do":
                    List<JsonObject> info = new ArrayList<>();
                    for (String[] g : given) {
                        if (g[2].equals(me.memberId)) {
                            Mem giver = members.get(g[1]);
                            JsonObject o = new JsonObject();
                            o.addProperty("giveMemberId", giver.memberId);
                            o.addProperty("giveMemberName", giver.mName);
                            o.addProperty("mPic", giver.mPic);
                            o.addProperty("giveTime", g[3]);
                            o.addProperty("giftName", gift(g[0]).get("gNameEn").getAsString());
                            o.addProperty("giftPic", gift(g[0]).get("gPic").getAsString());
                            info.add(0, o);
                        }
                    }
                    page(r, "giftInfo", info, p);
                    break;
                case "appBalance/getMBalance.do":
                    r.addProperty("mBalance", me.balance);
                    break;
                case "appBalance/saveBalance.do":
                    t = member(p, "TARGET_ID");
                    double price = price(p.get("PAY_TYPE"), p.get("TYPE_ID"));
                    if (me.balance < price) {
                        throw new Fail("06");
                    }
                    me.balance = round(me.balance - price);
                    apply(p.get("PAY_TYPE"), p.get("TYPE_ID"), me, t);
                    break;
                case "appPay/pay.do":
                    member(p, "TARGET_ID");
                    if ("6".equals(p.get("PAY_TYPE"))) {
                        Double.parseDouble(need(p, "PAY_AMOUNT"));
                    } else {
                        price(p.get("PAY_TYPE"), p.get("TYPE_ID"));
                    }
                    r.addProperty("payUrl", prefix + "appPay/paypal.do");
                    break;
                case "appPay/googlePay.do":
                    // Only reached after a paid purchase; its "sign" is the purchase's data signature
                    t = member(p, "TARGET_ID");
                    String typeId = need(p, "TYPE_ID");
                    JsonElement sku = new JsonParser().parse(need(p, "payResult")).getAsJsonObject().get("productId");
                    if (sku == null || !typeId.equals(sku.getAsString())) {
                        throw new Fail("00");
                    }
                    if ("6".equals(p.get("PAY_TYPE"))) {  // 充值: the amount ends the product id, e.g. ...recharge.20
                        t.balance = round(t.balance + Double.parseDouble(typeId.substring(typeId.lastIndexOf('.') + 1)));
                    } else {
                        price(p.get("PAY_TYPE"), typeId);
                        apply(p.get("PAY_TYPE"), typeId, me, t);
                    }
                    break;
                default:
                    return null;
            }
        } catch (Fail f) {
            r = new JsonObject();
            r.addProperty("result", f.code);
        } catch (RuntimeException e) {  // a parameter that doesn't parse
            e.printStackTrace();
            r = new JsonObject();
            r.addProperty("result", "00");
        }
        return gson.toJson(r);
    }

    private Mem auth(Map<String, String> p, boolean checkSign) {
        Mem me = members.get(p.get("MEMBER_ID"));
        if (me == null || me.token == null || !me.token.equals(p.get("token"))) {
            throw new Fail("07");
        }
        long minute = System.currentTimeMillis() / 1000 / 60;
        if (checkSign && !sign(me, minute).equals(p.get("sign")) && !sign(me, minute - 1).equals(p.get("sign"))) {
            throw new Fail("12");
        }
        return me;
    }

    private static String sign(Mem me, long minute) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((me.memberId + minute + me.token + "dating").getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte b : d) {
                s.append(String.format("%02X", b));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail("00");
        }
        return v;
    }

    /** The member named by p[key]; "04" when there is none. */
    private Mem member(Map<String, String> p, String key) {
        Mem m = members.get(need(p, key));
        if (m == null) {
            throw new Fail("04");
        }
        return m;
    }

    private Mem byEmail(String email) {
        for (Mem m : members.values()) {
            if (email.equalsIgnoreCase(m.mEmail)) {
                return m;
            }
        }
        return null;
    }

    /** 邮件替身：验证码写进日志 */
    private void mail(String email) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        mailCodes.put(email, code);
        System.out.println("FHADMINM mail to " + email + ": your verification code is " + code);
    }

    private void checkCode(String email, String code) {
        if (code == null || !code.equals(mailCodes.get(email))) {
            throw new Fail("03");
        }
        mailCodes.remove(email);
    }

    private void updateMember(Mem me, Map<String, String> p) {
        String sex = p.get("M_SEX");
        if (sex != null && !sex.isEmpty()) {
            if (me.mSex != null && !me.mSex.equals(sex)) {  // 性别只能设置一次
                throw new Fail("11");
            }
            me.mSex = sex;
        }
        String v;
        if ((v = p.get("M_NAME")) != null) me.mName = v;
        if ((v = p.get("M_SIGN")) != null) me.mSign = v;
        if ((v = p.get("M_JOB")) != null) me.mJob = v;
        if ((v = p.get("M_BIR")) != null) me.mBir = v;
        if ((v = p.get("M_HEIGHT")) != null) me.mHeight = v;
        if ((v = p.get("M_WEIGHT")) != null) me.mWeight = v;
        if ((v = p.get("M_COUNTRY")) != null) me.mCountry = v;
        if ((v = p.get("M_LANGUAGES")) != null) me.mLanguages = v;
        if ((v = p.get("M_HOBBY")) != null) me.mHobby = v;
    }

    private String save(FakeServer.Part part) {
        int dot = part.fileName.lastIndexOf('.');
        String path = "upload/" + UUID.randomUUID() + (dot >= 0 ? part.fileName.substring(dot) : ".jpg");
        files.put(path, part.data);
        return path;
    }

    /** A member as the viewer sees it: profile, counts, VIP, latest post, album and the relation to the viewer. */
    private JsonObject member(Mem m, Mem viewer) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        if (m == viewer) {
            o.addProperty("mBalance", String.valueOf(m.balance));
        } else {
            o.remove("mEmail");
        }
        o.addProperty("isVip", isVip(m));
        o.addProperty("followCount", following(m.memberId).size());
        o.addProperty("friendCount", m.friends.size());
        int gifts = 0;
        for (String[] g : given) {
            if (g[2].equals(m.memberId)) {
                gifts++;
            }
        }
        o.addProperty("giftCount", gifts);
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post last = posts.get(i);
            if (last.memberId.equals(m.memberId)) {
                o.addProperty("fcContext", last.text);
                if (!last.pics.isEmpty()) {
                    o.addProperty("picUrl", last.pics.get(0));
                }
                break;
            }
        }
        List<JsonObject> album = album(m);
        o.add("picList", gson.toJsonTree(album.subList(0, Math.min(4, album.size()))));
        o.addProperty("isFollow", following(viewer.memberId).contains(m.memberId) ? "1" : "0");
        o.addProperty("isFriend", viewer.friends.contains(m.memberId) ? "1" : "0");
        o.addProperty("state", state(viewer, m));
        return o;
    }

    private List<JsonObject> members(List<Mem> list, Mem viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Mem m : list) {
            out.add(member(m, viewer));
        }
        return out;
    }

    private List<Mem> byIds(Iterable<String> ids) {
        List<Mem> out = new ArrayList<>();
        for (String id : ids) {
            out.add(members.get(id));
        }
        return out;
    }

    /** By nickname or ID (TARGET_MEMBER_ID), or by language and age (M_LANGUAGES, BEGINAGE, ENDAGE); newest first. */
    private List<Mem> search(Mem me, Map<String, String> p) {
        String target = p.get("TARGET_MEMBER_ID");
        String lang = p.get("M_LANGUAGES");
        int from = 0, to = 0;
        if (target == null) {
            from = Integer.parseInt(need(p, "BEGINAGE"));
            to = Integer.parseInt(need(p, "ENDAGE"));
        }
        List<Mem> out = new ArrayList<>();
        for (Mem m : members.values()) {
            boolean match;
            if (target != null) {
                match = m.memberId.equals(target) || (m.mName != null && m.mName.toLowerCase().contains(target.toLowerCase()));
            } else {
                int age = m.mBir == null || m.mBir.isEmpty() ? -1
                        : LocalDate.now().getYear() - Integer.parseInt(m.mBir.split("-")[0]);
                match = (lang == null || lang.isEmpty() || lang.equals(m.mLanguages)) && age >= from && age <= to;
            }
            if (m != me && match) {
                out.add(0, m);
            }
        }
        return out;
    }

    /** ids followed by id, latest first */
    private List<String> following(String id) {
        List<String> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[0].equals(id)) {
                out.add(follows.get(i)[1]);
            }
        }
        return out;
    }

    /** ids following id, latest first */
    private List<String> followers(String id) {
        List<String> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[1].equals(id)) {
                out.add(follows.get(i)[0]);
            }
        }
        return out;
    }

    /** "0" can ask, "1" asked me, "2" friends, "3" waiting for them */
    private String state(Mem me, Mem t) {
        if (me.friends.contains(t.memberId)) {
            return "2";
        }
        for (String[] q : requests) {
            if (q[0].equals(me.memberId) && q[1].equals(t.memberId)) {
                return "3";
            }
            if (q[0].equals(t.memberId) && q[1].equals(me.memberId)) {
                return "1";
            }
        }
        return "0";
    }

    private void befriend(Mem a, Mem b) {
        requests.removeIf(q -> (q[0].equals(a.memberId) && q[1].equals(b.memberId)) || (q[0].equals(b.memberId) && q[1].equals(a.memberId)));
        a.friends.add(b.memberId);
        b.friends.add(a.memberId);
    }

    /** the member's pictures, newest first */
    private List<JsonObject> album(Mem m) {
        List<JsonObject> out = new ArrayList<>();
        for (String pic : m.album) {
            out.add(0, pic(pic));
        }
        return out;
    }

    private static JsonObject pic(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("picUrl", path);
        o.addProperty("thumbUrl", path);
        return o;
    }

    private Post post(Map<String, String> p) {
        String id = need(p, "FC_ID");
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        throw new Fail("00");
    }

    /** posts of these authors (all when null), newest first */
    private List<JsonObject> posts(Set<String> authors, Mem viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (authors != null && !authors.contains(post.memberId)) {
                continue;
            }
            Mem a = members.get(post.memberId);
            JsonObject o = new JsonObject();
            o.addProperty("friendCircleId", post.id);
            o.addProperty("fcTime", post.time);
            o.addProperty("isLike", post.likes.contains(viewer.memberId) ? "1" : "0");
            o.addProperty("memberId", a.memberId);
            o.addProperty("mName", a.mName);
            o.addProperty("mPic", a.mPic);
            o.addProperty("fcContext", post.text);
            JsonArray pics = new JsonArray();
            for (String pic : post.pics) {
                pics.add(pic(pic));
            }
            o.add("pics", pics);
            JsonArray likes = new JsonArray();
            for (String id : post.likes) {
                JsonObject like = new JsonObject();
                like.addProperty("mPic", members.get(id).mPic);
                like.addProperty("memberId", id);
                likes.add(like);
            }
            o.add("likeIds", likes);
            o.add("comments", gson.toJsonTree(post.comments));
            out.add(o);
        }
        return out;
    }

    private void page(JsonObject r, String key, List<? extends JsonElement> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(need(p, "currentPage")));
        r.add(key, gson.toJsonTree(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE))));
        r.addProperty("currentPage", page);
        r.addProperty("totalPage", Math.max(1, (all.size() + PAGE - 1) / PAGE));
    }

    /** "0" none, "1" advanced, "2" VIP */
    private static String isVip(Mem m) {
        return m.vipTime != null && LocalDateTime.parse(m.vipTime, TIME).isAfter(LocalDateTime.now()) ? m.vipLevel : "0";
    }

    /** Uses free, then VIP (while a VIP), then paid characters; "09" when together they are not enough. */
    private static void translate(Mem me, int n) {
        int vip = "0".equals(isVip(me)) ? 0 : me.vipCount;
        if (me.freeTran + vip + me.payCount < n) {
            throw new Fail("09");
        }
        int take = Math.min(n, me.freeTran);
        me.freeTran -= take;
        n -= take;
        take = Math.min(n, vip);
        me.vipCount -= take;
        me.payCount -= n - take;
    }

    private JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("00");
    }

    private JsonObject vip(String id) {
        JsonArray all = new JsonArray();
        all.addAll(seed.getAsJsonArray("commonPriceList"));
        all.addAll(seed.getAsJsonArray("advancedPriceList"));
        return find(all, "vippriceId", id);
    }

    /** The price of TYPE_ID by PAY_TYPE: 7 gift, 9 VIP (per month × months), 10 translation pack */
    private double price(String payType, String typeId) {
        if ("7".equals(payType)) {
            return gift(typeId).get("gPrice").getAsDouble();
        } else if ("9".equals(payType)) {
            JsonObject v = vip(typeId);
            return round(v.get("vipPrice").getAsDouble() * v.get("vipTime").getAsInt());
        } else if ("10".equals(payType)) {
            return find(seed.getAsJsonArray("translatePriceList"), "translatePriceId", typeId).get("translatePrice").getAsDouble();
        }
        throw new Fail("00");
    }

    /** What was bought goes to the target: the gift, the VIP months (and their characters), the characters. */
    private void apply(String payType, String typeId, Mem from, Mem to) {
        if ("7".equals(payType)) {
            given.add(new String[]{typeId, from.memberId, to.memberId, LocalDateTime.now().format(TIME)});
        } else if ("9".equals(payType)) {
            JsonObject v = vip(typeId);
            int months = v.get("vipTime").getAsInt();
            boolean wasVip = !"0".equals(isVip(to));
            LocalDateTime start = wasVip ? LocalDateTime.parse(to.vipTime, TIME) : LocalDateTime.now();
            to.vipTime = start.plusMonths(months).format(TIME);
            if (seed.getAsJsonArray("advancedPriceList").contains(v)) {
                to.vipLevel = "1";
            } else if (!wasVip) {
                to.vipLevel = "2";
            }
            to.vipCount += months * seed.get("vipCharsPerMonth").getAsInt();
        } else {
            to.payCount += find(seed.getAsJsonArray("translatePriceList"), "translatePriceId", typeId).get("translateCount").getAsInt();
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
