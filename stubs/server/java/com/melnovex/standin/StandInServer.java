// Stand-in for the app's remote API (its real server can't be had here): serves every ApiService method
// over HTTP on 127.0.0.1, keeps the state in memory, seeded from standin/seed.json on the class path.
package com.melnovex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SEP = "&&&";

    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String signedIn;
    private int seq = 2000;
    private HttpServer http;

    public StandInServer() {
        reset();
    }

    /** Drops every write: the state is the seed again. */
    public synchronized void reset() {
        db.clear();
        uploads.clear();
        JsonObject seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        signedIn = s(seed, "signedIn");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                db.put(e.getKey(), rows);
            }
        }
        for (JsonObject d : db.get("doctors")) {
            JsonObject h = find("hospitals", "id", s(d, "hospitalId"));
            d.addProperty("hospitalType", s(h, "type"));
            d.addProperty("hospitalName", s(h, "name"));
            d.addProperty("parentAreaCode", s(h, "parentAreaCode"));
            d.addProperty("countryCode", s(h, "areaCode"));
            d.addProperty("deptName", s(dept(h, s(d, "deptId")), "deptName"));
        }
        for (JsonObject p : db.get("patients")) {
            fillPatient(p, s(p, "medicalType"));
        }
        for (JsonObject r : db.get("referrals")) {
            r.addProperty("arriveDate", millis(s(r, "arriveDate")));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        StandInServer server = new StandInServer().start(port);
        System.out.println("API stand-in at " + server.baseUrl() + " ; signed-in doctor: " + server.loginDoctorJson());
    }

    public synchronized StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The signed-in doctor as the sign-in stand-in stores it (SharedPreferences "login", key "doctor"). */
    public String loginDoctorJson() {
        return doctorJson(signedIn);
    }

    public synchronized String doctorJson(String doctorId) {
        return GSON.toJson(pick(need(find("doctors", "doctorId", doctorId)), "doctorId", "name", "hospitalType", "type",
                "deptId", "hospitalId", "parentAreaCode", "countryCode"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("images/")) {
            serveImage(ex, path.substring("images/".length()));
            return;
        }
        JsonElement body;
        int status = 200;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(params(new String(raw, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                body = route(path, q, type, raw);
            }
            if (body == null) {
                status = 404;
                body = resp(404, "没有这个接口：" + path, null);
            }
        } catch (NoSuchElementException e) {
            body = resp(404, e.getMessage(), null);
        } catch (RuntimeException e) {
            body = resp(500, String.valueOf(e), null);
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String path, Map<String, String> q, String contentType, byte[] raw) {
        switch (path) {
            // patients
            case "patient/list":
                return ok(page(filter("patients", p -> has(q.get("doctorId")) && inArray(p, "doctorIds", q.get("doctorId"))), q, this::patientOut));
            case "patient/search": {
                String kw = q.get("keyword");
                JsonArray rows = page(filter("patients", p -> like(s(p, "name"), kw) || like(s(p, "idCard"), kw)
                        || like(s(p, "oneCard"), kw)), q, this::patientOut);
                return rows.size() == 0 ? resp(201, "未找到该患者", null) : ok(rows);
            }
            case "patient/add":
                return ok(patientOut(addPatient(q)));
            case "patient/records": {
                Predicate<JsonObject> mine = o -> same(s(o, "patientId"), q.get("patientId"));
                if ("01".equals(q.get("serviceType"))) {
                    return ok(page(sorted(filter("triages", mine), "triageDate"), q, this::triageOut));
                }
                return ok(page(sorted(filter("referrals", mine), "referralDate"), q, r -> referralRow(r, true)));
            }
            case "patient/serviceInfo": {
                Predicate<JsonObject> mine = o -> same(s(o, "patientId"), q.get("patientId"));
                JsonArray a = new JsonArray();
                a.add(obj("serviceType", "01", "serviceNum", filter("triages", mine).size()));
                a.add(obj("serviceType", "02", "serviceNum", filter("referrals", mine).size()));
                return ok(a);
            }
            case "patient/illnessHistory": {
                String h = s(need(find("patients", "patientId", q.get("patientId"))), "illnessHistory");
                return ok(has(h) ? obj("illnessHistory", h) : null);
            }
            case "medicalType":
                return ok(page(db.get("medicalTypes"), null, m -> pick(m, "value", "label")));
            case "location":
                return page(filter("regions", l -> eq(s(l, "level"), q.get("level"))
                        && eq(s(l, "parent"), has(q.get("code")) ? q.get("code") : null)), null, l -> pick(l, "code", "name"));

            // triage
            case "subject/list":
                return ok(page(db.get("subjects"), null, x -> pick(x, "subjectName", "subjectCode")));
            case "disease/list":
                return ok(page(filter("diseases", d -> (!has(q.get("subCode")) || same(s(d, "subjectCode"), q.get("subCode")))
                        && matches(d, "symptoms", q.get("mainSymptom")) && matches(d, "signs", q.get("sign"))), q, this::diseaseOut));
            case "disease/search":
                return ok(page(filter("diseases", d -> like(s(d, "susptDiagnsName"), q.get("illnessName"))), q, this::diseaseOut));
            case "triage/condition":
                return ok(page(filter("triageConditions", c -> same(s(c, "susptDiagnsId"), q.get("susptDiagnsId"))), null,
                        c -> with(pick(c, "triageAdvise", "accessorySymp", "complication"),
                                "triageAdviseName", triageAdviceLabel(s(c, "triageAdvise")))));
            case "triage/advice":
                need(find("doctors", "doctorId", q.get("doctorId")));
                return ok(page(db.get("triageAdvice"), null, a -> pick(a, "key", "value")));
            case "triage/save":
                return ok(obj("triageId", s(saveTriage(q), "id")));
            case "triage/list":
                return ok(page(sorted(filter("triages", t -> same(s(t, "doctorId"), q.get("doctorId"))), "triageDate"), q, this::triageOut));
            case "triage/detail": {
                JsonObject t = need(triage(q.get("triageId")));
                return ok(obj("patientInfo", patientOut(find("patients", "patientId", s(t, "patientId"))), "triageInfo", triageOut(t)));
            }
            case "triage/toReferral": {
                JsonObject t = need(triage(q.get("triageId")));
                String own = s(need(find("doctors", "doctorId", q.get("doctorId"))), "hospitalType");
                String code = s(t, "triageSuggestCode");
                JsonArray a = new JsonArray();
                a.add(obj("key", code, "value", code.compareTo(own) > 0 ? "1" : "2"));
                return ok(a);
            }

            // referral
            case "illness/list":
                return ok(page(filter("illnesses", i -> (!has(q.get("subCode")) || same(s(i, "subjectCode"), q.get("subCode")))
                        && like(s(i, "illName"), q.get("illnessName"))), q, i -> pick(i, "id", "illName")));
            case "illness/referralCondition": {
                JsonArray rows = page(filter("referralConditions", c -> same(s(c, "illnessId"), q.get("illnessId"))
                        && (!has(q.get("upDown")) || same(s(c, "upDown"), q.get("upDown")))
                        && (!has(s(c, "doctorType")) || same(s(c, "doctorType"), q.get("doctorType")))), null,
                        c -> with(pick(c, "refCond", "refAdvise"), "refAdviseName", transferLabel(s(c, "refAdvise"))));
                return rows.size() == 0 ? resp(201, "暂无转诊条件", null) : ok(rows);
            }
            case "referral/advice": {
                String own = s(need(find("doctors", "doctorId", q.get("doctorId"))), "hospitalType");
                boolean up = "1".equals(q.get("upDown"));
                return ok(page(filter("transferAdvice", a -> same(s(a, "upDown"), q.get("upDown"))
                        && (up ? s(a, "key").compareTo(own) >= 0 : s(a, "key").compareTo(own) < 0)), null, a -> pick(a, "key", "value")));
            }
            case "hospital/list":
                return ok(page(filter("hospitals", hospitalFilter(q)), q, this::hospitalOut));
            case "hospital/depts": {
                JsonObject h = need(find("hospitals", "id", q.get("hospitalId")));
                List<JsonObject> depts = new ArrayList<>();
                for (JsonElement d : h.getAsJsonArray("depts")) {
                    if (!has(q.get("type")) || inArray(d.getAsJsonObject(), "types", q.get("type"))) {
                        depts.add(d.getAsJsonObject());
                    }
                }
                return ok(page(depts, null, d -> pick(d, "id", "deptName")));
            }
            case "hospital/recommend": {
                String subject = s(need(find("illnesses", "id", q.get("illnessId"))), "subjectCode");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject h : filter("hospitals", hospitalFilter(q))) {
                    for (JsonElement e : h.getAsJsonArray("depts")) {
                        JsonObject d = e.getAsJsonObject();
                        if (same(s(d, "subjectCode"), subject) && (!has(q.get("type")) || inArray(d, "types", q.get("type")))) {
                            rows.add(with(pick(h, "hospId=id", "name", "address", "photoUrl"), "id", s(d, "id"), "deptName", s(d, "deptName")));
                        }
                    }
                }
                return ok(page(rows, q, Function.identity()));
            }
            case "doctor/subjects":
                return ok(page(db.get("subjects"), null, x -> with(pick(x, "subjectName", "subjectCode"), "baseDoctorProfsList",
                        page(arr(x, "profs"), null, p -> pick(p, "profsName", "profsCode")))));
            case "doctor/county":
                return ok(page(filter("doctors", d -> (!has(q.get("subjectCode")) || same(s(d, "subjectCode"), q.get("subjectCode")))
                        && (!has(q.get("profsCode")) || same(s(d, "profsCode"), q.get("profsCode"))) && doctorLike(d, q.get("keyword"))),
                        q, this::receiptDoctor));
            case "doctor/info": {
                JsonObject d = need(find("doctors", "doctorId", q.get("id")));
                return ok(with(pick(d, "photoUrl", "name", "deptName", "profTitle", "hospitalName", "goodProfs", "doctorDetail"),
                        "baseDocroutSvpackList", page(strings(d, "svpacks"), null, p -> obj("svpackageDetail", p))));
            }
            case "doctor/all":
                return docs(page(db.get("doctors"), q, this::recommendDoctor));
            case "doctor/search":
                return docs(page(filter("doctors", d -> doctorLike(d, q.get("search"))), q, this::recommendDoctor));
            case "doctor/recommend": {
                String subject = s(need(find("illnesses", "id", q.get("illnessId"))), "subjectCode");
                return docs(page(filter("doctors", d -> same(s(d, "subjectCode"), subject)), q, this::recommendDoctor));
            }
            case "doctor/detail": {
                JsonObject d = find("doctors", "doctorId", has(q.get("id")) ? q.get("id") : q.get("doctorId"));
                return ok(with(pick(need(d), "id=doctorId", "realName=name", "userHspWorkName=hospitalName", "deptId1=deptId",
                        "deptid1Name=deptName", "mobile=telphone", "titleName=profTitle", "skill=goodProfs", "intro=doctorDetail"),
                        "headPic", absolute(s(d, "photoUrl"))));
            }
            case "referral/save":
                return resp(200, "转诊单已提交", pick(saveReferral(q), "id", "referralOrderNo"));
            case "referral/history":
                return ok(page(sorted(filter("referrals", r -> same(s(r, "referDoctorId"), q.get("doctorId"))
                        && (!has(q.get("status")) || eq(s(r, "referralStatus"), q.get("status"))) && patientLike(r, q.get("search"))),
                        "referralDate"), q, r -> referralRow(r, false)));
            case "referral/detail":
                return ok(referralDetail(need(referral(q.get("referralId")))));
            case "referral/revoke":
                revoke(need(referral(q.get("referralOrderNo"))));
                return ok(null);

            // reception
            case "reception/waitList":
                return ok(page(sorted(filter("referrals", r -> (same(s(r, "recepDeptId"), q.get("deptId")) || same(s(r, "doctorId"), q.get("doctorId")))
                        && same(s(r, "referralStatus"), q.get("status"))), "updateDate"), q, this::waitRow));
            case "reception/waitDetail":
                return ok(waitDetail(need(referral(q.get("receiptId"))), SEP));
            case "reception/detail":
                return ok(waitDetail(need(referral(q.get("receiptId"))), ","));
            case "reception/history":
                return ok(page(sorted(filter("referrals", r -> same(s(r, "recepDoctorId"), q.get("doctorId"))
                        && patientLike(r, q.get("search"))), "updateDate"), q, this::waitRow));
            case "reception/confirm": {
                JsonObject r = need(referral(q.get("receiptId")));
                r.addProperty("referralStatus", "01");
                r.addProperty("arriveDate", millis(q.get("arriveDate")));
                r.addProperty("arriveTime", q.get("arriveTime"));
                received(r, q);
                return ok(null);
            }
            case "reception/finish": {
                JsonObject r = need(referral(q.get("receiptId")));
                r.addProperty("referralStatus", "02");
                received(r, q);
                return ok(null);
            }
            case "upload":
                return ok(obj("fileUrl", upload(contentType, raw)));
            default:
                return null;
        }
    }

    // ---- writes ----

    private JsonObject addPatient(Map<String, String> q) {
        JsonObject p = pick(toJson(q), "name", "idCard", "oneCard", "phone", "proviceCode", "cityCode", "countryCode",
                "streetCode", "address");
        p.addProperty("patientId", "p" + (++seq));
        p.addProperty("avatar", "");
        p.add("doctorIds", new JsonArray());
        fillPatient(p, q.get("medicalType"));
        db.get("patients").add(0, p);
        return p;
    }

    private JsonObject saveTriage(Map<String, String> q) {
        int n = ++seq;
        JsonObject t = pick(toJson(q), "patientId", "doctorId", "suspectedDiag=susptDiagnsName", "suspectedDiagId=susptDiagnsId",
                "subjectCode", "triageSuggestCode=advice", "majorSymp=mainSymptom", "bodySign=sign", "accessorySymp=help",
                "complication", "doctorSuggest=triageAdvice", "doctorSuggestUrl=uploadedUrls");
        t.addProperty("id", "t" + n);
        t.addProperty("orderId", "FZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + n);
        t.addProperty("triageDate", now());
        t.addProperty("isReferral", "0");
        db.get("triages").add(t);
        attend(q.get("patientId"), q.get("doctorId"));
        return t;
    }

    private JsonObject saveReferral(Map<String, String> q) {
        int n = ++seq;
        JsonObject r = pick(toJson(q), "triageId", "patientId", "referDoctorId", "doctorId", "outDoctorId", "illnessId",
                "referralDiagName=illnessName", "referralCondition=refCond", "referralSuggest=refAdvise", "treatmentType=treatType",
                "referralDoctorSuggest=treatment", "referralDoctorSuggestUrl=url", "referralType", "referralMold=upDown",
                "illnessHistory", "arriveTime=time", "lastRefrralOrderNo");
        String hospitalId = q.get("hospitalId");
        String deptId = q.get("deptId");
        if (!has(hospitalId)) {
            JsonObject d = need(find("doctors", "doctorId", q.get("doctorId")));
            hospitalId = s(d, "hospitalId");
            deptId = has(q.get("doctorDeptId")) ? q.get("doctorDeptId") : s(d, "deptId");
        }
        r.addProperty("recepHospitalId", hospitalId);
        r.addProperty("recepDeptId", deptId);
        r.addProperty("id", "r" + n);
        r.addProperty("referralOrderNo", "ZZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + n);
        r.addProperty("referralStatus", "04");
        r.addProperty("isReferral", "0");
        r.addProperty("arriveDate", millis(q.get("date")));
        r.addProperty("referralDate", now());
        r.addProperty("updateDate", now());
        db.get("referrals").add(r);
        attend(q.get("patientId"), q.get("referDoctorId"));
        JsonObject t = triage(q.get("triageId"));
        if (t != null) {
            t.addProperty("isReferral", "1");
        }
        JsonObject last = referral(q.get("lastRefrralOrderNo"));
        if (last != null) {
            last.addProperty("isReferral", "1");
        }
        if (has(q.get("illnessHistory"))) {
            JsonObject p = find("patients", "patientId", q.get("patientId"));
            if (p != null) {
                p.addProperty("illnessHistory", q.get("illnessHistory").trim().replace("\n", SEP));
            }
        }
        return r;
    }

    private void revoke(JsonObject r) {
        db.get("referrals").remove(r);
        JsonObject t = triage(s(r, "triageId"));
        if (t != null) {
            t.addProperty("isReferral", "0");
        }
        JsonObject last = referral(s(r, "lastRefrralOrderNo"));
        if (last != null) {
            last.addProperty("isReferral", "0");
        }
    }

    private void received(JsonObject r, Map<String, String> q) {
        r.addProperty("recepDoctorId", q.get("doctorId"));
        r.addProperty("updateDate", now());
        if (q.containsKey("receptionSuggest")) {
            r.addProperty("receptionSuggest", q.get("receptionSuggest"));
        }
        if (q.containsKey("receptionSuggestUrl")) {
            r.addProperty("receptionSuggestUrl", q.get("receptionSuggestUrl"));
        }
    }

    private String upload(String contentType, byte[] raw) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, end);
            String ext = "jpg";
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                if (name.lastIndexOf('.') >= 0) {
                    ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                }
            } else if (head.contains("image/png")) {
                ext = "png";
            }
            String path = "up/" + (++seq) + "." + ext;
            uploads.put(path, part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        throw new IllegalArgumentException("没有名为 file 的上传内容");
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(path);
        }
        if (bytes == null && !path.contains("..")) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/images/" + path)) {
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", bytes);
        }
    }

    // ---- shapes ----

    private JsonObject patientOut(JsonObject p) {
        return pick(p, "patientId", "name", "age", "sex", "avatar", "phone", "medicalType", "oneCard", "idCard");
    }

    private JsonObject diseaseOut(JsonObject d) {
        return pick(d, "susptDiagnsId", "susptDiagnsName", "subjectCode");
    }

    private JsonObject hospitalOut(JsonObject h) {
        return pick(h, "id", "name", "address", "photoUrl", "type");
    }

    private JsonObject receiptDoctor(JsonObject d) {
        return d == null ? null : pick(d, "id=doctorId", "name", "hospitalName", "deptId", "deptName", "telphone", "photoUrl", "profTitle");
    }

    private JsonObject recommendDoctor(JsonObject d) {
        return with(pick(d, "id=doctorId", "realName=name", "deptid1Name=deptName", "titleName=profTitle",
                "userHspWorkName=hospitalName"), "headPic", absolute(s(d, "photoUrl")), "sex", Integer.parseInt(s(d, "sex")));
    }

    /** Copies the patient's display fields onto a triage, referral or reception row. */
    private JsonObject withPatient(JsonObject row, String patientId) {
        JsonObject p = find("patients", "patientId", patientId);
        if (p != null) {
            with(row, "patientName", s(p, "name"), "patientAge", s(p, "age"), "sex", s(p, "sex"),
                    "medicalType", s(p, "medicalType"), "avatar", s(p, "avatar"), "photo", s(p, "avatar"));
        }
        return row;
    }

    private JsonObject triageOut(JsonObject t) {
        String label = triageAdviceLabel(s(t, "triageSuggestCode"));
        return withPatient(with(pick(t, "id", "orderId", "suspectedDiag", "suspectedDiagId", "triageDate", "triageSuggestCode",
                "majorSymp", "bodySign", "accessorySymp", "complication", "doctorSuggest", "doctorSuggestUrl", "isReferral"),
                "triageSuggest", label, "triageSuggestLabel", label), s(t, "patientId"));
    }

    /** A referral list row; the patient-record screen shows status and advice as they come, so it gets the labels. */
    private JsonObject referralRow(JsonObject r, boolean asText) {
        String status = statusLabel(s(r, "referralStatus"));
        String advice = transferLabel(s(r, "referralSuggest"));
        JsonObject row = with(pick(r, "id", "orderId=referralOrderNo", "referralDiagName", "referralDate", "treatmentType",
                "referralSuggest", "referralStatus"), "referralStatusLabel", status, "referralSuggestLabel", advice);
        if (asText) {
            with(row, "referralStatus", status, "referralSuggest", advice);
        }
        return withPatient(row, s(r, "patientId"));
    }

    private JsonObject waitRow(JsonObject r) {
        return withPatient(with(pick(r, "id", "referralType", "referralStatus", "referralMold", "isReferral", "receptionSuggest",
                "referralDiagName", "updateDate", "treatmentType"), "referralStatusLabel", statusLabel(s(r, "referralStatus"))),
                s(r, "patientId"));
    }

    private JsonObject referralInfo(JsonObject r, String sep) {
        JsonObject info = pick(r, "id", "triageId", "referralOrderNo", "referralStatus", "referralMold", "referralType",
                "isReferral", "referralSuggest", "receptionSuggest", "referralDoctorSuggest", "referralDiagName", "treatmentType",
                "referralCondition", "illnessHistory", "arriveDate", "arriveTime");
        String urls = s(r, "referralDoctorSuggestUrl");
        String recepUrls = s(r, "receptionSuggestUrl");
        JsonObject p = find("patients", "patientId", s(r, "patientId"));
        return with(info, "referralSuggestLabel", transferLabel(s(r, "referralSuggest")),
                "referralOfficeName", s(dept(find("hospitals", "id", s(r, "recepHospitalId")), s(r, "recepDeptId")), "deptName"),
                "patientAge", s(p, "age"),
                "referralDoctorSuggestUrl", urls == null ? null : urls.replace(SEP, sep),
                "receptionSuggestUrl", recepUrls == null ? null : recepUrls.replace(SEP, sep));
    }

    private JsonObject waitDetail(JsonObject r, String sep) {
        JsonObject t = triage(s(r, "triageId"));
        JsonObject referrer = find("doctors", "doctorId", s(r, "referDoctorId"));
        JsonObject h = find("hospitals", "id", s(referrer, "hospitalId"));
        return obj("receptionInfo", referralInfo(r, sep), "triageInfo", t == null ? null : triageOut(t),
                "patientInfo", patientOut(find("patients", "patientId", s(r, "patientId"))),
                "referDoctor", receiptDoctor(referrer), "transferHospital", h == null ? null : hospitalOut(h));
    }

    private JsonObject referralDetail(JsonObject r) {
        JsonObject t = triage(s(r, "triageId"));
        JsonObject outDoctor = receiptDoctor(find("doctors", "doctorId", s(r, "outDoctorId")));
        return obj("referralInfo", referralInfo(r, SEP), "triageInfo", t == null ? null : triageOut(t),
                "patientInfo", patientOut(find("patients", "patientId", s(r, "patientId"))),
                "outDoctorYyq", outDoctor == null ? null : with(outDoctor, "photoUrl", absolute(s(outDoctor, "photoUrl"))),
                "recepHospital", pick(find("hospitals", "id", s(r, "recepHospitalId")), "name", "photoUrl", "address"),
                "recepDoctor", receiptDoctor(find("doctors", "doctorId", s(r, "recepDoctorId"))));
    }

    /** The doctor directory (the outside platform) gives whole picture URLs, not stored paths. */
    private String absolute(String path) {
        return has(path) ? baseUrl() + "images/" + path : path;
    }

    private String triageAdviceLabel(String key) {
        return s(find("triageAdvice", "key", key), "value");
    }

    private String transferLabel(String key) {
        return s(find("transferAdvice", "key", key), "value");
    }

    private static String statusLabel(String status) {
        return "04".equals(status) ? "待确认" : "01".equals(status) ? "待就诊" : "02".equals(status) ? "已就诊" : status;
    }

    // ---- lookups and filters ----

    private JsonObject triage(String id) {
        for (JsonObject t : db.get("triages")) {
            if (has(id) && (id.equals(s(t, "id")) || id.equals(s(t, "orderId")))) {
                return t;
            }
        }
        return null;
    }

    private JsonObject referral(String id) {
        for (JsonObject r : db.get("referrals")) {
            if (has(id) && (id.equals(s(r, "id")) || id.equals(s(r, "referralOrderNo")))) {
                return r;
            }
        }
        return null;
    }

    private Predicate<JsonObject> hospitalFilter(Map<String, String> q) {
        JsonObject doctor = find("doctors", "doctorId", q.get("doctorId"));
        return h -> !eq(s(h, "id"), s(doctor, "hospitalId"))
                && (!has(q.get("refAdvise")) || eq(s(h, "type"), q.get("refAdvise")))
                && (same(s(h, "parentAreaCode"), q.get("parentAreaCode")) || same(s(h, "areaCode"), q.get("countryCode")))
                && like(s(h, "name"), q.get("search"));
    }

    private boolean doctorLike(JsonObject d, String kw) {
        return like(s(d, "name"), kw) || like(s(d, "hospitalName"), kw) || like(s(d, "deptName"), kw);
    }

    private boolean patientLike(JsonObject row, String kw) {
        JsonObject p = find("patients", "patientId", s(row, "patientId"));
        return !has(kw) || p != null && (like(s(p, "name"), kw) || like(s(p, "idCard"), kw));
    }

    /** A chief-complaint text matches a disease when one of its words occurs in the text, or the text in it. */
    private static boolean matches(JsonObject d, String key, String text) {
        if (!has(text)) {
            return true;
        }
        for (String word : strings(d, key)) {
            if (text.contains(word) || word.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void attend(String patientId, String doctorId) {
        JsonObject p = find("patients", "patientId", patientId);
        if (p != null && has(doctorId) && !inArray(p, "doctorIds", doctorId)) {
            p.getAsJsonArray("doctorIds").add(doctorId);
        }
    }

    /** Fills the label of the insurance type, and age and sex from the ID card number. */
    private void fillPatient(JsonObject p, String medicalTypeValue) {
        p.addProperty("medicalTypeValue", medicalTypeValue);
        p.addProperty("medicalType", s(find("medicalTypes", "value", medicalTypeValue), "label"));
        String id = s(p, "idCard");
        if (id != null && id.length() == 18) {
            int year = Integer.parseInt(id.substring(6, 10));
            String birthday = id.substring(10, 14);
            String today = new SimpleDateFormat("MMdd").format(new Date());
            int age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - year - (today.compareTo(birthday) < 0 ? 1 : 0);
            p.addProperty("age", age);
            p.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        }
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonObject o : db.get(coll)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject dept(JsonObject hospital, String deptId) {
        if (hospital != null) {
            for (JsonElement d : hospital.getAsJsonArray("depts")) {
                if (eq(s(d.getAsJsonObject(), "id"), deptId)) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private List<JsonObject> filter(String coll, Predicate<JsonObject> p) {
        return db.get(coll).stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String dateKey) {
        rows.sort((a, b) -> String.valueOf(s(b, dateKey)).compareTo(String.valueOf(s(a, dateKey))));
        return rows;
    }

    /** One page (1-based page, pageSize) of the rows in their output shape; q null means all rows. */
    private static <T> JsonArray page(List<T> rows, Map<String, String> q, Function<T, JsonObject> shape) {
        int from = 0;
        int to = rows.size();
        if (q != null && q.containsKey("page")) {
            int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
            from = Math.min(rows.size(), (Integer.parseInt(q.get("page")) - 1) * size);
            to = Math.min(rows.size(), from + size);
        }
        JsonArray a = new JsonArray();
        for (T row : rows.subList(from, to)) {
            a.add(shape.apply(row));
        }
        return a;
    }

    // ---- JSON helpers ----

    private static JsonObject resp(int code, String info, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.add("result", result);
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return resp(200, "成功", result);
    }

    private static JsonObject docs(JsonArray docs) {
        return ok(obj("docs", docs));
    }

    private static <T> T need(T found) {
        if (found == null) {
            throw new NoSuchElementException("记录不存在");
        }
        return found;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean has(String v) {
        return v != null && !v.isEmpty();
    }

    private static boolean eq(String a, String b) {
        return Objects.equals(a, b);
    }

    /** a equals the request value b, which must be given. */
    private static boolean same(String a, String b) {
        return has(b) && b.equals(a);
    }

    private static boolean like(String value, String kw) {
        return !has(kw) || value != null && value.contains(kw);
    }

    private static boolean inArray(JsonObject o, String key, String value) {
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(String.valueOf(value)));
    }

    private static List<JsonObject> arr(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** Copies keys from src; "out=in" renames. Absent and null values are left out. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] names = k.split("=");
            JsonElement v = src == null ? null : src.get(names[names.length - 1]);
            if (v != null && !v.isJsonNull()) {
                o.add(names[0], v.deepCopy());
            }
        }
        return o;
    }

    /** Adds key/value pairs (String, Number, JsonElement or null) to o and returns it. */
    private static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    private static JsonObject toJson(Map<String, String> q) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** "yyyy/MM/dd" to epoch milliseconds as a string (local midnight). */
    private static String millis(String day) {
        try {
            return has(day) ? String.valueOf(new SimpleDateFormat("yyyy/MM/dd").parse(day).getTime()) : null;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("日期格式应为 yyyy/MM/dd：" + day);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (has(raw)) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
