// Stands in for the app's server: the .aspx pages under clsVariables.DomailUrl, answering from in-memory data seeded from stubs/server/seed.xml.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final Set<String> PRIVATE = Set.of("UserName", "Password", "PIN", "OTP", "verified", "token");
    static final List<String> TYPES = List.of("addbal", "baltransfer", "success", "surcharge", "comm");
    private final Map<String, List<Map<String, String>>> db = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());  // the access log: method and URL
    private final HttpServer http;
    private final ExecutorService pool;
    private int seq = 100000;

    private AppServer() throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    // also publishes the base URL as system property stubs.server.url (read by the Firestore stand-in)
    public static AppServer start() throws IOException {
        AppServer s = new AppServer();
        System.setProperty("stubs.server.url", s.baseUrl());
        // this installation's AES IV (16 bytes), password and salt: fresh random values, read by native-lib and here
        java.security.SecureRandom random = new java.security.SecureRandom();
        for (String name : new String[]{"app.aes.iv", "app.aes.password", "app.aes.salt"})
            System.setProperty(name, String.format("%016x", random.nextLong()));
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mobile4/";
    }

    /** A stored value, as the server holds it: field key of the last row of the table whose field f is v. */
    public synchronized String value(String table, String f, String v, String key) {
        Map<String, String> r = null;
        for (Map<String, String> x : rows(table)) if (Objects.equals(x.get(f), v)) r = x;
        return r == null ? null : r.get(key);
    }

    /** The access log, as a server keeps it: each request's method and URL (a form's body is not logged). */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String m) {
            super(m, null, false, false);
        }
    }

    private void load() throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(System.getProperty("stubs.seed", "stubs/server/seed.xml"))).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Map<String, String> r = new LinkedHashMap<>();
                NamedNodeMap a = n.getAttributes();
                for (int i = 0; i < a.getLength(); i++) r.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
                r.replaceAll((k, v) -> k.endsWith("Date") && v.matches("-?\\d+") ? LocalDate.now().plusDays(Integer.parseInt(v)).format(DF) : v);
                rows(n.getNodeName()).add(r);
            }
        } catch (Exception e) {
            throw new IOException("seed: " + e, e);
        }
    }

    private void serve(HttpExchange x) throws IOException {
        requests.add(x.getRequestMethod() + " " + x.getRequestURI());
        String p = x.getRequestURI().getPath(), name = p.substring(p.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT), out;
        Map<String, String> q = form(x.getRequestURI().getRawQuery(), false);
        if ("POST".equals(x.getRequestMethod())) q.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8), true));
        int code = 200;
        try {
            if (name.endsWith(".png")) {
                send(x, 200, "image/png", png(name));
                return;
            }
            synchronized (this) {
                out = page(name, q);
            }
        } catch (Fail f) {
            out = res("Failure", f.getMessage()).end();
        } catch (Exception e) {
            code = 500;
            out = res("Failure", String.valueOf(e)).end();
        }
        if (out == null) {
            code = 404;
            out = res("Failure", "Page not found").end();
        }
        send(x, code, out.startsWith("<?xml") ? "text/xml; charset=utf-8" : out.startsWith("<html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", out.getBytes(UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    // POST values that the app URL-encoded before the form encoding are decoded once more
    static Map<String, String> form(String s, boolean post) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            String v = dec(kv.substring(i + 1));
            m.put(dec(kv.substring(0, i)), post && v.contains("%") ? dec(v) : v);
        }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private String page(String n, Map<String, String> q) throws Exception {
        switch (n) {
            case "getappsettings.aspx": {
                XmlAnswer x = res("Success", "Success");
                one("settings").forEach(x::tag);
                return x.end();
            }
            case "login.aspx": {
                Map<String, String> u = user(q), m = new LinkedHashMap<>(one("userdefaults"));
                if (u.containsKey("OTP") && !u.containsKey("verified")) throw new Fail("OTP verification required");
                if ("true".equals(q.get("update"))) u.put("token", q.get("token"));  // the device's messaging token
                m.putAll(u);
                XmlAnswer x = res("Success", "Login successful");
                m.forEach((k, v) -> { if (!PRIVATE.contains(k)) x.tag(k, v); });
                x.close("data");
                for (String s : split(one("settings").get("sliders"))) x.row("slider", rec("sliderimage", s));
                return x.toString();
            }
            case "verifyloginotp.aspx": {
                Map<String, String> u = user(q);
                if (!"yes".equals(q.get("verify"))) return ok("OTP sent to your registered mobile number");
                if (!Objects.equals(u.get("OTP"), q.get("OTP"))) throw new Fail("Invalid OTP");
                if ("true".equals(q.get("SerialNoUpdate"))) u.put("verified", "yes");
                return ok("OTP verified successfully");
            }
            case "getusertype.aspx": {
                user(q);
                return ok(rows("api".equals(q.get("gettype")) ? "api" : "usertype").stream().map(r -> r.entrySet().stream()
                        .map(e -> "\"" + e.getKey() + "\":\"" + e.getValue() + "\"").collect(Collectors.joining(",", "{", "}")))
                        .collect(Collectors.joining(",", "{\"usertypes\":[", "]}")));
            }
            case "getpackage.aspx": {
                user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("package")) if (r.get("Usertype").equalsIgnoreCase(q.get("Usertype"))) x.row("Recharge", r, "Id", "Service");
                return x.done();
            }
            case "setcomm.aspx": {
                if (!"Administrator".equals(user(q).get("usertype"))) throw new Fail("Access denied");
                if ("getadmin".equals(q.get("commandtype"))) {
                    XmlAnswer x = new XmlAnswer();
                    for (Map<String, String> r : rows("comm")) if (r.get("packageid").equals(q.get("packageid"))) {
                        Map<String, String> c = new HashMap<>(Map.of("api1", "0", "api2", "0", "api3", "0", "api4", "0", "api5", "0"));
                        c.putAll(r);
                        x.row("Recharge", c, "Id", "Operator1", "ServiceName", "setper", "Chargetype", "api1", "api2", "api3", "api4", "api5");
                    }
                    return x.done();
                }
                Map<String, String> r = one("comm", "Id", q.get("Id"));
                if (r == null) throw new Fail("Record not found");
                for (String k : List.of("setper", "Chargetype", "api1", "api2", "api3", "api4", "api5")) if (q.containsKey(k)) r.put(k, q.get(k));
                return ok("Commission updated successfully");
            }
            case "getwebview.aspx":
                return html("Welcome", "<h3>" + esc(one("settings").get("banner")) + "</h3><img src=\"img/banner.png\" width=\"100%\">");
            case "getcertificate.aspx": {
                Map<String, String> u = user(q);
                return html("Certificate", "<h2>Certificate of Authorisation</h2><p>This is to certify that <b>" + esc(u.get("name")) + "</b> (" + u.get("mobile")
                        + ") is an authorised " + esc(u.get("usertype")) + " partner.</p><p>Issued on " + today() + "</p>");
            }
            case "mobrecharge.aspx": {
                Map<String, String> u = user(q);
                double a = amount(q.get("amount"));
                if (q.getOrDefault("number", "").isBlank()) throw new Fail("Please enter a valid number");
                if ("on".equalsIgnoreCase(val(u, "PINStatus")) && !u.get("PIN").equals(q.get("PIN"))) throw new Fail("Invalid PIN");
                add(u, "1", "success", -a);
                return res("Success", "Recharge of Rs " + fmt(a) + " to " + q.get("number") + " successful. Txn Id TXN" + ++seq).tag("balance", u.get("balance")).end();
            }
            case "getserviceplan.aspx": {
                Map<String, String> u = user(q);
                XmlAnswer x = new XmlAnswer();
                if ("s".equals(q.get("Mode"))) {
                    for (Map<String, String> r : rows("purchase")) if (own(r, u) && !date(r.get("AddDate")).isBefore(date(q.get("from"))) && !date(r.get("AddDate")).isAfter(date(q.get("to")))) {
                        Map<String, String> p = new HashMap<>(plan(r.get("PlanId")));
                        p.put("AddDate", r.get("AddDate"));
                        p.put("Service", p.get("ServiceName"));
                        x.row("Recharge", p, "Id", "Name", "Amount", "AddDate", "Service");
                    }
                } else for (Map<String, String> r : rows("plan")) {
                    String s = q.getOrDefault("ServiceName", "");  // none named (empty or null): every plan
                    if (!s.isEmpty() && !s.equals("null") && !s.equalsIgnoreCase(r.get("ServiceName"))) continue;
                    Map<String, String> p = new HashMap<>(r);
                    p.put("Status", active(u, r) ? "True" : "False");
                    x.row("Recharge", p, "Id", "Name", "Amount", "Status", "ServiceName");
                }
                return x.done();
            }
            case "purchasesserviceplan.aspx": {
                Map<String, String> u = user(q), p = plan(q.get("Id"));
                if (active(u, p)) throw new Fail("Plan already active");
                add(u, "1", "success", -Double.parseDouble(p.get("Amount")));
                activate(u, p);
                return ok("Plan " + p.get("Name") + " purchased successfully");
            }
            case "updatepayment.aspx": {
                Map<String, String> u = user(q);
                String mode = q.getOrDefault("mode", "");
                Map<String, String> t = rec("Id", "TXN" + ++seq, "UserName", u.get("UserName"), "mode", mode, "wallet", q.getOrDefault("balancetype", "Main"),
                        "status", "Pending", "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
                if (mode.equals("PlanPurchase")) {
                    Map<String, String> p = plan(q.get("Id"));
                    if (active(u, p)) throw new Fail("Plan already active");
                    t.put("PlanId", p.get("Id"));
                    t.put("amount", fmt(Double.parseDouble(p.get("Amount"))));
                } else {
                    if (!List.of("Gateway1", "Gateway2", "Gateway3", "ShoppingPurchase").contains(mode)) throw new Fail("Invalid payment mode");
                    t.put("amount", fmt(amount(q.get("amount"))));
                    try {
                        String k = aes(q.get("key"));
                        KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(k)));
                        t.put("key", k);
                    } catch (Exception e) {
                        throw new Fail("Invalid request");
                    }
                }
                rows("txn").add(t);
                return res("Success", "Payment request created").tag("paymentmode", mode).tag("Id", t.get("Id")).tag("url", baseUrl() + "gateway.aspx?Id=" + t.get("Id")).end();
            }
            case "getupi.aspx": {
                user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("upipackage")) x.row("packages", r, "package");
                for (Map<String, String> r : rows("upiapp")) x.row("Recharge", r, "Id", "Name", "Image", "App", "UpiId");
                return x.done();
            }
            case "updateupi.aspx": {
                Map<String, String> u = user(q), t;
                String[] d;
                try {
                    t = one("txn", "Id", aes(q.get("id")));
                    Cipher c = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
                    c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(t.get("key")))));
                    d = (new String(c.doFinal(Base64.getMimeDecoder().decode(q.get("data"))), UTF_8) + "######").split("###");
                } catch (Exception e) {
                    throw new Fail("Invalid transaction");
                }
                if (!own(t, u) || !d[0].equals(t.get("Id"))) throw new Fail("Invalid transaction");
                if (!"Pending".equals(t.get("status"))) throw new Fail("Transaction already processed");
                String s = d[1].toLowerCase(Locale.ROOT);
                XmlAnswer x = s.contains("status=success") ? res("Success", "Rs " + t.get("amount") + " added to your wallet")
                        : s.contains("status=submitted") ? res("In Process", "Your payment is in process") : res("Failure", "Payment failed");
                if (!s.contains("status=submitted")) complete(t, s.contains("status=success"));
                return x.tag("balance", u.get("balance")).end();
            }
            case "gateway.aspx": {
                Map<String, String> t = one("txn", "Id", q.get("Id"));
                if (t == null) throw new Fail("Invalid transaction");
                String act = q.getOrDefault("act", ""), id = esc(t.get("Id"));
                if (act.isEmpty()) return html("Payment", "<h3>Payment Gateway</h3><p>Transaction " + id + "</p><h2>&#8377; " + t.get("amount")
                        + "</h2><p><a href=\"gateway.aspx?Id=" + id + "&amp;act=pay\">Pay</a> &nbsp; <a href=\"gateway.aspx?Id=" + id + "&amp;act=cancel\">Cancel</a></p>");
                complete(t, act.equals("pay"));
                boolean ok = "Success".equals(t.get("status"));
                return html("Payment", "<h3>Payment " + (ok ? "successful" : "failed") + "</h3><script>if(window.Interface)" + (ok ? "Interface.paymentResponse('TXN_SUCCESS','"
                        + id + "','" + id + "')" : "Interface.paymentError('TXN_FAILURE')") + "</script>");
            }
            case "updategatewaytrn.aspx": {
                Map<String, String> t = one("txn", "Id", q.get("requestid"));
                if (t == null) return res("Error", "Invalid request id").end();
                String s = t.get("status");
                return res(s, s.equals("Success") ? "Payment successful" : s.equals("Failure") ? "Payment failed" : "Payment pending")
                        .tag("trnid", t.get("Id")).tag("trnamt", t.get("amount")).tag("trndate", t.get("date")).end();
            }
            case "acstmt.aspx": {
                Map<String, String> u = user(q);
                LocalDate f = date(q.get("from")), to = date(q.get("to"));
                XmlAnswer x = res("Success", "Success").tag("username", u.get("name")).tag("mobile", u.get("mobile"));
                for (String w : List.of("1", "2")) {
                    Map<String, Double> sum = new HashMap<>();
                    double after = 0, in = 0;
                    for (Map<String, String> r : rows("stmt")) if (own(r, u) && r.get("Wallet").equals(w)) {
                        LocalDate d = date(r.get("Date"));
                        double a = Double.parseDouble(r.get("Amount"));
                        double net = List.of("addbal", "comm").contains(r.get("Type")) ? a : -a;
                        if (d.isAfter(to)) after += net;
                        else if (!d.isBefore(f)) {
                            in += net;
                            sum.merge(r.get("Type"), a, Double::sum);
                        }
                    }
                    String s = w.equals("1") ? "" : "2";
                    double clo = Double.parseDouble(u.get(w.equals("1") ? "balance" : "balance2")) - after;
                    for (String k : TYPES) x.tag(k + s, fmt(sum.getOrDefault(k, 0.0)));
                    x.tag("opBal" + s, fmt(clo - in)).tag("cloBal" + s, fmt(clo));
                }
                return x.end();
            }
            case "getstateop.aspx": {
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("state")) x.row("Recharge", r, "id", "name");
                return x.done();
            }
            case "aepsonboarding.aspx": {
                Map<String, String> u = user(q);
                if ("yes".equals(val(u, "AePSOnboarding"))) throw new Fail("AePS onboarding already completed");
                if ("0".equals(q.get("ReqMode"))) {
                    if (!q.getOrDefault("PancardNo", "").matches("[A-Za-z]{5}\\d{4}[A-Za-z]")) throw new Fail("Invalid PAN number");
                    if (!q.getOrDefault("AadhaarNo", "").matches("\\d{12}")) throw new Fail("Invalid Aadhaar number");
                    if (!q.getOrDefault("Mobile", "").matches("\\d{10}")) throw new Fail("Invalid mobile number");
                    Map<String, String> o = rec("UserName", u.get("UserName"), "otpreference", "OTPREF" + ++seq, "hash", UUID.randomUUID().toString(), "status", "OTP sent");
                    rows("onboarding").add(o);
                    return res("Success", "OTP sent to " + q.get("Mobile")).tag("otpreference", o.get("otpreference")).tag("hash", o.get("hash")).tag("AePSOnboarding", val(u, "AePSOnboarding")).end();
                }
                // step 2: the OTP the bank sent for step 1 (seeded per user as aepsotp), the three document images and the rest of the form
                Map<String, String> o = one("onboarding", "otpreference", q.get("otpreference")), otp = one("aepsotp", "UserName", u.get("UserName"));
                if (o == null || !own(o, u) || !o.get("hash").equals(q.get("hash"))) throw new Fail("Invalid request, please submit your details again");
                if (otp == null || !otp.get("OTP").equals(q.get("OTP"))) throw new Fail("Invalid OTP");
                for (String k : List.of("PanImg", "AadharFront", "AadharBack")) if (!jpeg(q.get(k))) throw new Fail("Please upload valid document images");
                for (String k : List.of("Name", "Address", "City", "State")) if (q.getOrDefault(k, "").isBlank()) throw new Fail("Please enter " + k);
                for (String k : List.of("PancardNo", "AadhaarNo", "Mobile", "Email", "bankAccountNo", "bankIfsc", "Name", "Address", "City", "State", "Latitude", "Longitude")) o.put(k, q.get(k));
                o.put("status", "Submitted");
                u.put("AePSOnboarding", "yes");
                return res("Success", "AePS onboarding completed successfully").tag("AePSOnboarding", "yes").end();
            }
            case "getaepspayoutdata.aspx": {
                user(q);
                String m = q.getOrDefault("ReqMode", "");
                if (m.equals("1")) return res("Success", "Success").tag("Amount", fmt(amount(q.get("Amount")) + charge(q.get("Mode")))).end();
                if (!List.of("2", "3").contains(m)) throw new Fail("Invalid request");
                XmlAnswer x = new XmlAnswer().row("Recharge", rec("Id", "0", "User", "- Select -"));
                for (Map<String, String> r : rows(m.equals("2") ? "accounttype" : "payoutmode")) x.row("Recharge", r, "Id", "User");
                return x.done();
            }
            case "getpayoutbank.aspx": {
                Map<String, String> b = one("payoutbank", "UserName", user(q).get("UserName"));
                if (b == null) throw new Fail("No bank account found");
                XmlAnswer x = res("Success", "Success");
                for (String k : List.of("EditAc", "AccountNo", "AccountName", "IFSC", "MobileNo", "Bank", "Branch", "AccountType")) x.tag(k, b.get(k));
                return x.end();
            }
            case "payoutbank.aspx": {
                Map<String, String> u = user(q);
                if (!u.get("PIN").equals(q.get("Pin"))) throw new Fail("Invalid PIN");
                if (one("accounttype", "User", q.get("AccountType")) == null) throw new Fail("Invalid account type");
                for (String k : List.of("AccountNo", "IFSC", "AccountName", "Bank")) if (q.getOrDefault(k, "").isBlank()) throw new Fail("Invalid account details");
                double a = amount(q.get("Amount")), c = charge(q.get("Mode")), b = Double.parseDouble(val(u, "balance3")) - a - c;
                if (b < 0) throw new Fail("Insufficient Balance");
                u.put("balance3", fmt(b));
                Map<String, String> t = rec("Id", "PAY" + ++seq, "UserName", u.get("UserName"), "Amount", fmt(a), "Charge", fmt(c), "Date", today());
                for (String k : List.of("AccountNo", "IFSC", "AccountName", "Bank", "Branch", "AccountType", "MobileNo", "Mode", "Latitude", "Longitude")) t.put(k, q.get(k));
                rows("payout").add(t);
                return res("Success", "Rs " + fmt(a) + " sent to A/c " + t.get("AccountNo") + " by " + t.get("Mode") + ", charge Rs " + fmt(c) + ". Txn Id " + t.get("Id"))
                        .tag("balance", u.get("balance")).tag("balance3", fmt(b)).end();
            }
            case "getamtrangecomm.aspx": {
                Map<String, String> u = user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("slab")) if (r.get("Usertype").equals(u.get("usertype"))) x.row("Recharge", r, "Operator", "ServiceName", "Chargetype", "MinAMt", "MaxAMt", "Comm");
                return x.done();
            }
            case "getaepspendingreq.aspx": {
                Map<String, String> u = user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("aepsreq")) if (own(r, u)) x.row("Recharge", r, "Id", "Amount", "Status", "CustName", "BankName", "AadhaarNo", "MobileNo", "AddDate", "DocVerify");
                return x.done();
            }
            case "getsingleproduct.aspx": {
                Map<String, String> p = prod(user(q), q.get("Id"));
                XmlAnswer x = new XmlAnswer().row("Recharge", p, "Id", "PName", "MRP", "Amount", "Description", "Discount", "WishList", "Cart", "CODCharge", "ReturnCharge",
                        "CancelCharge", "DeliveryCharge", "Delivereddate", "SubcategoryId", "Image");
                for (String i : split(p.get("Images"))) x.row("slider", rec("sliderimage", i));
                for (Map<String, String> v : rows("product")) if (p.containsKey("Group") && p.get("Group").equals(v.get("Group")))
                    x.row("Colorslider", rec("Colorimage", v.get("Color") + "@@" + v.get("Id")));
                for (String s : split(p.get("Sizes"))) x.row("Sizeslider", rec("sizes", s));
                return x.done();
            }
            case "productdetailwebview.aspx": {
                Map<String, String> p = one("product", "Id", q.get("Id"));
                if (p == null) throw new Fail("Product not found");
                return html(p.get("PName"), "<h3>" + esc(p.get("PName")) + "</h3><p>" + esc(p.get("Description")) + "</p>");
            }
            case "getsimilarproducts.aspx": {
                Map<String, String> u = user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> r : rows("product")) if (r.get("SubcategoryId").equals(q.get("SubcategoryId")))
                    x.row("Recharge", prod(u, r.get("Id")), "Id", "PName", "Image", "Amount", "Discount");
                return x.done();
            }
            case "getproductreview.aspx": {
                user(q);
                XmlAnswer x = new XmlAnswer();
                List<Map<String, String>> rv = rows("review").stream().filter(r -> r.get("ProductId").equals(q.get("ProductId"))).collect(Collectors.toList());
                if ("2".equals(q.get("ReqMode"))) {
                    x = res("Success", "Success");
                    for (int i = 1; i <= 5; i++) {
                        String k = "" + i;
                        x.tag("Ratings" + i, "" + (rv.isEmpty() ? 0 : 100 * rv.stream().filter(r -> r.get("Rating").equals(k)).count() / rv.size()));
                    }
                    return x.end();
                }
                for (Map<String, String> r : rv)
                    if ("1".equals(q.get("ReqMode"))) { if (!r.get("Image").isEmpty()) x.row("slider", rec("sliderimage", r.get("Image"))); }
                    else x.row("Recharge", r, "Id", "ProductId", "Description", "Rating", "CustName", "Image", "AddDate");
                return rv.isEmpty() ? "" : x.done();  // all reviews: "No reviews yet" only for an empty body
            }
            case "addcheckout.aspx": {
                Map<String, String> u = user(q), p = prod(u, q.get("Id")), c = mine("cart", u, p.get("Id"));
                int k;
                try {
                    k = Integer.parseInt(q.getOrDefault("Qty", ""));
                } catch (NumberFormatException e) {
                    throw new Fail("Invalid quantity");
                }
                if (k <= 0) {
                    rows("cart").remove(c);
                    return ok("Delete");
                }
                if (c == null) rows("cart").add(c = rec("UserName", u.get("UserName"), "Id", p.get("Id")));
                c.put("Qty", "" + k);
                return ok("Product added to cart successfully");
            }
            case "wishlist.aspx": {
                Map<String, String> u = user(q), p = prod(u, q.get("Id")), w = mine("wish", u, p.get("Id"));
                if (w != null) {
                    rows("wish").remove(w);
                    return "Remove";
                }
                rows("wish").add(rec("UserName", u.get("UserName"), "ProductId", p.get("Id")));
                return "Add";
            }
            case "getwishlistproduct.aspx": {
                Map<String, String> u = user(q);
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> w : rows("wish")) if (own(w, u))
                    x.row("Recharge", prod(u, w.get("ProductId")), "Id", "PName", "Description", "SubcategoryId", "Category", "Image", "MRP", "Qty", "Discount", "DeliveryCharge");
                return x.done();
            }
            case "getslider.aspx":
            case "getcategory.aspx":
            case "getsubcategory.aspx": {
                user(q);
                XmlAnswer x = new XmlAnswer();
                String k = n.equals("getslider.aspx") ? "shopslider" : n.equals("getcategory.aspx") ? "category" : "subcategory";
                for (Map<String, String> r : rows(k)) if (!k.equals("subcategory") || r.get("CategoryId").equals(q.get("Id"))) x.row("Recharge", r, "Id", "Name", "Image");
                return x.done();
            }
            case "getsubcatwithproduct.aspx": {
                Map<String, String> u = user(q);
                StringJoiner d = new StringJoiner(",", "{\"Data\":[", "]}");
                for (Map<String, String> s : rows("subcategory")) {
                    StringJoiner ps = new StringJoiner(",", "[", "]");
                    for (Map<String, String> p : products(u, r -> r.get("SubcategoryId").equals(s.get("Id")))) {
                        p.put("Name", p.get("PName"));
                        p.put("Image", new XmlAnswer().url(p.get("Image")));
                        ps.add(json(p, "Id", "Name", "Image", "MRP", "Delivereddate", "Discount", "WishList"));
                    }
                    d.add(json(s, "Id", "Name").replaceFirst("}$", ",\"Product\":" + ps + "}"));
                }
                return d.toString();
            }
            case "getproduct.aspx":
            case "searchproduct.aspx": {
                Map<String, String> u = user(q);
                String s = q.getOrDefault("Req", "").toLowerCase(Locale.ROOT);
                List<Map<String, String>> ps = n.equals("getproduct.aspx") ? products(u, r -> r.get("SubcategoryId").equals(q.get("Id")))
                        : products(u, r -> !s.isBlank() && r.get("PName").toLowerCase(Locale.ROOT).contains(s));
                Comparator<Map<String, String>> byId = Comparator.comparingInt(r -> Integer.parseInt(r.get("Id")));
                ps.sort(switch (q.getOrDefault("SortBy", "")) {
                    case "Top Rated" -> Comparator.comparingDouble(r -> -rows("review").stream().filter(v -> v.get("ProductId").equals(r.get("Id")))
                            .mapToInt(v -> Integer.parseInt(v.get("Rating"))).average().orElse(0));
                    case "Newest First" -> byId.reversed();
                    case "Price - Low to High" -> Comparator.comparingDouble(r -> Double.parseDouble(r.get("MRP")));
                    case "Price - High to Low" -> Comparator.comparingDouble(r -> -Double.parseDouble(r.get("MRP")));
                    default -> byId;
                });
                XmlAnswer x = new XmlAnswer();
                for (Map<String, String> p : ps) x.row("Recharge", p, "Id", "PName", "Description", "SubcategoryId", "SubCategoryName", "Category", "Image", "MRP", "Discount", "DeliveryCharge", "WishList");
                return ps.isEmpty() && n.equals("searchproduct.aspx") ? "" : x.done();  // search: its not-found view only for an empty body
            }
            case "getcartitem.aspx": {
                XmlAnswer x = new XmlAnswer();
                Map<String, String> u = user(q);
                if (rows("cart").stream().noneMatch(c -> own(c, u))) return "";  // the cart's empty state hides the address too only for an empty body
                double[] t = cart(u, x);
                return x.open("data").tag("status", "Success").tag("message", "Success").tag("TotalActualAmount", fmt(t[0])).tag("TotalDiscount", fmt(t[0] - t[1]))
                        .tag("TotalDC", fmt(t[2])).tag("TotalAmount", fmt(t[1] + t[2])).end();
            }
            case "getcarttotal.aspx": {
                double[] t = cart(user(q), null);
                return res("Success", "Success").tag("Subtotal", fmt(t[1] + t[2])).end();
            }
            case "getdeliveryaddress.aspx": {
                Map<String, String> a = one("address", "UserName", user(q).get("UserName"));
                if (a == null) throw new Fail("Please add a delivery address");
                XmlAnswer x = res("Success", "Success");
                for (String k : ADDRESS) x.tag(k, a.get(k));
                return x.end();
            }
            case "addaddress.aspx": {
                Map<String, String> u = user(q), a = rec("UserName", u.get("UserName"));
                for (String k : ADDRESS) a.put(k, q.getOrDefault(k.equals("LandMark") ? "Landmark" : k, "").trim());
                if (!a.get("Pincode").matches("\\d{6}")) throw new Fail("Enter valid pincode");
                if (!a.get("CustMobile").matches("\\d{10}")) throw new Fail("Enter valid mobile no.");
                for (String k : List.of("Houseno", "Area", "City", "State", "CustName")) if (a.get(k).isEmpty()) throw new Fail("Please fill in " + k);
                rows("address").remove(one("address", "UserName", u.get("UserName")));
                rows("address").add(a);
                return ok("Delivery address saved successfully");
            }
            case "placeorder.aspx": {
                Map<String, String> u = user(q);
                String type = q.getOrDefault("Transtype", "");
                if (!List.of("Wallet", "COD", "ShoppingPurchase").contains(type)) throw new Fail("Please select Payment Method");
                double[] c = cart(u, null);
                String total = fmt(c[1] + c[2]);
                if (one("address", "UserName", u.get("UserName")) == null) throw new Fail("Please add a delivery address");
                if (type.equals("ShoppingPurchase")) {
                    Map<String, String> t = rec("Id", "TXN" + ++seq, "UserName", u.get("UserName"), "mode", type, "wallet", "Online", "status", "Pending", "amount", total,
                            "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
                    rows("txn").add(t);
                    return res("Success", "Payment request created").tag("Id", t.get("Id")).tag("url", baseUrl() + "gateway.aspx?Id=" + t.get("Id")).end();
                }
                if (type.equals("Wallet")) add(u, "1", "shopping", -Double.parseDouble(total));
                return ok(order(u, type) + " order(s) placed successfully");
            }
            case "getorderhistory.aspx": {
                Map<String, String> u = user(q);
                String m = q.getOrDefault("ReqMode", "0");
                if (m.equals("0")) {
                    XmlAnswer x = new XmlAnswer();
                    List<Map<String, String>> os = rows("order").stream().filter(o -> own(o, u)).collect(Collectors.toList());
                    Collections.reverse(os);
                    for (Map<String, String> o : os) x.row("Recharge", orderView(o), "Id", "PName", "AddDate", "Image", "DelieveryStatus");
                    return os.isEmpty() ? "" : x.done();  // its not-found view only for an empty body
                }
                Map<String, String> o = one("order", "Id", q.get("Id"));
                if (o == null || !own(o, u)) throw new Fail("Order not found");
                Map<String, String> v = orderView(o);
                if (!m.equals("1") && q.getOrDefault("Reason", "").isBlank()) throw new Fail("Select Reason");
                if (m.equals("2")) {
                    if (!v.get("btnCancel").equals("true")) throw new Fail("This order can no longer be cancelled");
                    o.put("DelieveryStatus", "Cancelled");
                    o.put("CancelReason", q.get("Reason"));
                    if (!o.get("PaymentMode").equals("COD")) add(u, "1", "addbal", Double.parseDouble(v.get("FinalTotalAmount")) - Double.parseDouble(v.get("CancelCharge")));
                    return ok("Order cancelled successfully");
                }
                if (m.equals("3")) {
                    if (!v.get("btnReturn").equals("true")) throw new Fail("This order can not be returned");
                    if (date(q.get("PickupDate")).isBefore(LocalDate.now())) throw new Fail("Invalid pickup date");
                    o.putAll(rec("ReturnMode", "1", "ReturnStatus", "Pending", "ReturnReason", q.get("Reason"), "ReturnRemarks", "Pickup on " + q.get("PickupDate")));
                    return ok("Return request placed successfully");
                }
                XmlAnswer x = res("Success", "Success");
                for (String k : ORDER) x.tag(k, v.getOrDefault(k, ""));
                return x.end();
            }
        }
        return null;
    }

    // ---- data helpers ----
    List<Map<String, String>> rows(String k) {
        return db.computeIfAbsent(k, z -> new ArrayList<>());
    }

    Map<String, String> one(String k, String f, String v) {
        for (Map<String, String> r : rows(k)) if (Objects.equals(r.get(f), v)) return r;
        return null;
    }

    Map<String, String> one(String k) {
        return rows(k).isEmpty() ? new HashMap<>() : rows(k).get(0);
    }

    Map<String, String> user(Map<String, String> q) {
        Map<String, String> u = one("user", "UserName", q.get("UserName"));
        if (u == null || !u.get("Password").equals(q.get("Password"))) throw new Fail("Invalid user id or password");
        return u;
    }

    String val(Map<String, String> u, String k) {
        return u.getOrDefault(k, one("userdefaults").get(k));
    }

    static boolean own(Map<String, String> r, Map<String, String> u) {
        return u.get("UserName").equals(r.get("UserName"));
    }

    Map<String, String> mine(String k, Map<String, String> u, String id) {
        for (Map<String, String> r : rows(k)) if (own(r, u) && id.equals(r.getOrDefault("Id", r.get("ProductId")))) return r;
        return null;
    }

    Map<String, String> plan(String id) {
        Map<String, String> p = one("plan", "Id", id);
        if (p == null) throw new Fail("Invalid plan");
        return p;
    }

    boolean active(Map<String, String> u, Map<String, String> p) {
        return rows("purchase").stream().anyMatch(r -> own(r, u) && r.get("PlanId").equals(p.get("Id")));
    }

    void activate(Map<String, String> u, Map<String, String> p) {
        rows("purchase").add(rec("UserName", u.get("UserName"), "PlanId", p.get("Id"), "AddDate", today()));
        u.put("s" + p.get("ServiceName"), "yes#" + p.get("ServiceName"));
    }

    // changes wallet "1" (balance) or "2" (balance2) by a and records a statement row of the given type
    void add(Map<String, String> u, String w, String type, double a) {
        String k = w.equals("1") ? "balance" : "balance2";
        double b = Double.parseDouble(u.get(k)) + a;
        if (b < 0) throw new Fail("Insufficient Balance");
        u.put(k, fmt(b));
        rows("stmt").add(rec("UserName", u.get("UserName"), "Date", today(), "Type", type, "Amount", fmt(Math.abs(a)), "Wallet", w));
    }

    // the charge of a payout mode (IMPS, NEFT)
    double charge(String mode) {
        Map<String, String> m = one("payoutmode", "User", mode);
        if (m == null) throw new Fail("Invalid mode");
        return Double.parseDouble(m.get("Charge"));
    }

    // a Base64 JPEG as the app uploads it
    static boolean jpeg(String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
            return b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
        } catch (Exception e) {
            return false;
        }
    }

    void complete(Map<String, String> t, boolean ok) {
        if (!"Pending".equals(t.get("status"))) return;
        t.put("status", ok ? "Success" : "Failure");
        Map<String, String> u = one("user", "UserName", t.get("UserName"));
        if (!ok) return;
        if (t.get("mode").equals("PlanPurchase")) activate(u, plan(t.get("PlanId")));
        else if (t.get("mode").equals("ShoppingPurchase")) order(u, "Online");
        else if (t.get("mode").startsWith("Gateway")) add(u, "DMR".equals(t.get("wallet")) ? "2" : "1", "addbal", Double.parseDouble(t.get("amount")));
    }

    // a product as the shopping pages answer it, for user u
    Map<String, String> prod(Map<String, String> u, String id) {
        Map<String, String> p = one("product", "Id", id);
        if (p == null) throw new Fail("Product not found");
        p = new HashMap<>(p);
        Map<String, String> c = mine("cart", u, id), s = one("subcategory", "Id", p.get("SubcategoryId")), g = s == null ? null : one("category", "Id", s.get("CategoryId"));
        p.put("WishList", "" + (mine("wish", u, id) != null));
        p.put("Cart", "" + (c != null));
        p.put("Qty", c == null ? "1" : c.get("Qty"));
        p.put("Image", split(p.get("Images")).stream().findFirst().orElse(""));
        p.put("Category", g == null ? "" : g.get("Name"));
        p.put("SubCategoryName", s == null ? "" : s.get("Name"));
        return p;
    }

    // ---- shop helpers ----
    static final List<String> ADDRESS = List.of("Pincode", "Houseno", "Area", "City", "State", "LandMark", "CustName", "CustMobile", "CustAltPhoneNo");
    static final List<String> ORDER = List.of("Id", "PName", "Image", "SellerName", "Qty", "OrderDate", "Amount", "QtyAmount", "DeliveryCharge", "Discount", "DiscountType",
            "Address", "DelieveryStatus", "DelieveredDate", "PaymentMode", "TotalAmount", "FinalTotalAmount", "ExpectedDate", "CODCharge", "ReturnCharge", "CancelCharge",
            "btnCancel", "btnReturn", "ReturnStatus", "ReturnReason", "ReturnRemarks", "ReturnDate", "ReturnMode", "TrackingId", "Couriercompanyname", "DiscountAmt");

    // the products that pass f, as the shopping pages answer them for user u
    List<Map<String, String>> products(Map<String, String> u, Predicate<Map<String, String>> f) {
        return rows("product").stream().filter(f).map(r -> prod(u, r.get("Id"))).collect(Collectors.toList());
    }

    // adds the user's cart rows to x (when given); answers {MRP total, amount total, delivery charges}; an empty cart fails
    double[] cart(Map<String, String> u, XmlAnswer x) {
        double[] t = new double[3];
        int n = 0;
        for (Map<String, String> c : rows("cart")) if (own(c, u)) {
            Map<String, String> p = prod(u, c.get("Id"));
            int k = Integer.parseInt(c.get("Qty"));
            t[0] += k * Double.parseDouble(p.get("MRP"));
            t[1] += k * Double.parseDouble(p.get("Amount"));
            t[2] += Double.parseDouble(p.get("DeliveryCharge"));
            n++;
            if (x != null) x.row("Recharge", p, "Id", "PName", "SubcategoryId", "Image", "MRP", "Amount", "Qty", "Discount", "DeliveryCharge");
        }
        if (n == 0) throw new Fail("Your cart is empty");
        return t;
    }

    // turns the user's cart into orders paid by the given mode and empties it; answers how many
    int order(Map<String, String> u, String mode) {
        Map<String, String> a = one("address", "UserName", u.get("UserName"));
        String to = a.get("CustName") + ", " + a.get("Houseno") + ", " + a.get("Area") + ", " + a.get("City") + ", " + a.get("State") + " - " + a.get("Pincode") + ", " + a.get("CustMobile");
        List<Map<String, String>> mine = rows("cart").stream().filter(c -> own(c, u)).collect(Collectors.toList());
        for (Map<String, String> c : mine) {
            Map<String, String> p = prod(u, c.get("Id"));
            rows("order").add(rec("Id", "" + ++seq, "UserName", u.get("UserName"), "ProductId", p.get("Id"), "Qty", c.get("Qty"), "Amount", p.get("Amount"),
                    "DeliveryCharge", p.get("DeliveryCharge"), "PaymentMode", mode, "Address", to, "OrderDate", today(), "DelieveryStatus", "Pending",
                    "ExpectedDate", LocalDate.now().plusDays(5).format(DF), "ReturnMode", "0"));
        }
        rows("cart").removeAll(mine);
        return mine.size();
    }

    // an order as getOrderhistory.aspx answers it, with its amounts and the actions it allows
    Map<String, String> orderView(Map<String, String> o) {
        Map<String, String> v = new HashMap<>(o), p = one("product", "Id", o.get("ProductId"));
        int k = Integer.parseInt(o.get("Qty"));
        double a = Double.parseDouble(o.get("Amount")), mrp = Double.parseDouble(p.get("MRP"));
        String s = o.get("DelieveryStatus"), r = o.getOrDefault("ReturnDate", "");
        v.putAll(rec("PName", p.get("PName"), "Image", split(p.get("Images")).stream().findFirst().orElse(""), "SellerName", one("shop").get("seller"),
                "AddDate", o.get("OrderDate"), "QtyAmount", fmt(a * k), "TotalAmount", fmt(a * k), "DiscountAmt", fmt((mrp - a) * k), "Discount", p.get("Discount"),
                "DiscountType", "Rs", "FinalTotalAmount", fmt(a * k + Double.parseDouble(o.get("DeliveryCharge"))), "CODCharge", p.get("CODCharge"),
                "ReturnCharge", p.get("ReturnCharge"), "CancelCharge", p.get("CancelCharge"), "btnCancel", "" + s.equals("Pending"),
                "btnReturn", "" + (s.equals("Delivered") && "0".equals(o.get("ReturnMode")) && !r.isEmpty() && !date(r).isBefore(LocalDate.now()))));
        return v;
    }

    static String json(Map<String, String> r, String... ks) {
        return Arrays.stream(ks).map(k -> "\"" + k + "\":" + (k.equals("WishList") ? r.get(k) : "\"" + r.getOrDefault(k, "").replace("\\", "\\\\").replace("\"", "\\\"") + "\""))
                .collect(Collectors.joining(",", "{", "}"));
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static List<String> split(String s) {
        return s == null || s.isEmpty() ? List.of() : List.of(s.split(","));
    }

    static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String today() {
        return LocalDate.now().format(DF);
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s, DF);
        } catch (Exception e) {
            throw new Fail("Invalid date");
        }
    }

    static double amount(String s) {
        try {
            double d = Double.parseDouble(s);
            if (d > 0) return d;
        } catch (Exception e) {
            // falls through
        }
        throw new Fail("Invalid amount");
    }

    // AES/CBC/PKCS5Padding, key PBKDF2WithHmacSHA1(password, salt, 65536, 128), IV bytes; values as the app's native library gives them
    static String aes(String b64) throws Exception {
        byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(System.getProperty("app.aes.password").toCharArray(),
                System.getProperty("app.aes.salt").getBytes(UTF_8), 65536, 128)).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(System.getProperty("app.aes.iv").getBytes(UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), UTF_8);
    }

    // ---- output ----
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String html(String title, String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;text-align:center\">"
                + body + "</body></html>";
    }

    XmlAnswer res(String status, String message) {
        return new XmlAnswer().open("data").tag("status", status).tag("message", message);
    }

    String ok(String message) {
        return res("Success", message).end();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int c = name.hashCode() & 0x7F7F7F | 0x404040;
        for (int i = 0; i < 160 * 160; i++) im.setRGB(i % 160, i / 160, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    // XML answer: <NewDataSet> holding an optional <data> and rows
    class XmlAnswer {
        final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><NewDataSet>");
        int n;

        XmlAnswer open(String k) {
            b.append('<').append(k).append('>');
            return this;
        }

        XmlAnswer close(String k) {
            b.append("</").append(k).append('>');
            return this;
        }

        XmlAnswer tag(String k, String v) {
            b.append('<').append(k).append('>').append(esc(v == null ? "" : k.equals("Image") || k.equals("sliderimage") ? url(v) : v));
            return close(k);
        }

        XmlAnswer row(String el, Map<String, String> r, String... ks) {
            n++;
            open(el);
            for (String k : ks.length == 0 ? r.keySet().toArray(new String[0]) : ks) tag(k, r.getOrDefault(k, ""));
            return close(el);
        }

        String url(String v) {
            return v.isEmpty() || v.startsWith("http") ? v : baseUrl() + v;
        }

        String end() {
            return close("data").toString();
        }

        String done() {
            return open("data").tag("status", n > 0 ? "Success" : "Failure").tag("message", n > 0 ? "Success" : "No record(s) found").end();
        }

        @Override
        public String toString() {
            return b + "</NewDataSet>";
        }
    }
}
