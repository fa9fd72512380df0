// Stands in for the app's backend server: start-up config, sign-in, registration, codes, passwords and the profile.
package server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static server.Req.*;

/**
 * Registers the sign-in and account actions in the given map under their action names. Each action
 * reads request parameters, reads or changes the server's in-memory users, verification codes and
 * sessions, then returns a JSON answer or throws Fail with a numeric code. Sign-in and
 * registration end in profile, which copies the user without its password, stores a random session
 * token and counts sign-ins, so only the first one is flagged as first. Passwords are stored as
 * MD5 hex, and hash keeps a 32-hex-digit input unchanged. init throws 511 when the app's version
 * is older by dotted numeric comparison: 1.2 against 1.10 compares 2 with 10, so it is older.
 */
class Account {
    static void register(Map<String, StubServer.Action> m) {
        m.put("init", r -> {
            JsonObject c = r.cfg(), up = c.getAsJsonObject("update");
            JsonObject d = o("sysConfig", c.get("sysConfig"), "sysCodeDictList", c.get("dicts"), "emailMsg", str(c, "emailMsg"), "smsMsg", str(c, "smsMsg"));
            // The app sends no version: the one it shows (config appVersion) stands for it.
            if (older(r.s("appVersion").isEmpty() ? str(c, "appVersion") : r.s("appVersion"), str(up, "version"))) {
                d.add("update", up);
                throw new Fail(511, "Version " + str(up, "version") + " is available", d);
            }
            return d;
        });
        m.put("signin", r -> {
            JsonObject u;
            if (r.s("userName").isEmpty() && !r.s("facebookId").isEmpty()) {
                u = r.srv.find("users", "facebookId", r.s("facebookId"));
                if (u == null) throw new Fail(772, "This Facebook account is not linked to an account yet");
            } else {
                u = account(r, r.need("userName"));
                if (u == null) throw new Fail(1, "Unknown account " + r.s("userName"));
                if (!r.s("verifyCode").isEmpty()) {
                    r.checkCode(r.s("userName"), r.s("verifyCode"));
                    r.srv.codes.remove(r.s("userName"));
                } else if (!passwordOk(u, r.need("password"))) {
                    throw new Fail(1, "Wrong password");
                }
                // A phone sign-in from a Facebook login sends the Facebook id as openId.
                String fb = r.s("facebookId").isEmpty() && "facebook".equalsIgnoreCase(r.s("thirdPlatform")) ? r.s("openId") : r.s("facebookId");
                if (!fb.isEmpty()) link(r.as(u), fb);
            }
            return profile(r.as(u));
        });
        m.put("appUserRegister", r -> {
            String acc = r.s("account").isEmpty() ? r.need("mobile") : r.s("account"), pw = r.need("password");
            if (account(r, acc) != null) throw new Fail(1, acc + " is already registered");
            boolean mail = acc.contains("@");
            if (!mail) {
                r.checkCode(acc, r.s("verifyCode"));
                r.srv.codes.remove(acc);
            }
            JsonObject u = r.cfg().getAsJsonObject("newUser").deepCopy(), c = r.srv.find("countries", "id", r.s("countryId"));
            merge(u, o("userId", r.srv.newId("u"), "userName", acc, "password", hash(pw), "mobile", mail ? "" : acc, "email", mail ? acc : "",
                    "nickName", r.s("nickName").isEmpty() ? acc : r.s("nickName")));
            if (c != null) merge(u, o("countryId", str(c, "id"), "countryName", str(c, "name")));
            r.srv.all("users").add(u);
            return profile(r.as(u));
        });
        m.put("genMobileVerifyCode", r -> {
            String to = r.need("mobile");
            int type = r.i("type", 0);
            JsonObject u = account(r, to);
            if (type == 3) {
                if (u == null) throw new Fail(773, "Unknown account " + to);
                if (str(u, "mobile").isEmpty() || n(u, "mobileVerified") == 0) throw new Fail(665, "No verified phone number is linked to " + to);
                to = str(u, "mobile");
            } else {
                phone(to);
                if (type == 4 && u != null) throw new Fail(1, to + " is already registered");
                if (type == 1 && u == null) throw new Fail(1, "Unknown account " + to);
            }
            r.newCode(to);
            return o("mobile", to);
        });
        m.put("genMobileVerCode", r -> {
            r.newCode(phone(r.need("mobile")));
            return null;
        });
        m.put("mobileValidate", r -> {
            String to = r.need("mobile");
            JsonObject other = account(r, to);
            r.checkCode(to, r.s("verifyCode"));
            if (other != null && other != r.user()) throw new Fail(1, to + " belongs to another account");
            merge(r.user(), o("mobile", to, "mobileVerified", "1"));
            return null;
        });
        m.put("mobileValidateV2", r -> {
            r.checkCode(r.need("mobile"), r.s("verifyCode"));
            r.srv.codes.put("valid:" + r.s("mobile"), r.s("verifyCode"));
            return null;
        });
        m.put("checkeMobileValidatePass", r -> o("pass", n(r.user(), "mobileVerified")));
        m.put("phoneChange", r -> {
            String to = phone(r.need("mobile"));
            JsonObject other = account(r, to);
            if (other != null && other != r.user()) throw new Fail(1, to + " belongs to another account");
            merge(r.user(), o("mobile", to, "callingCode", r.s("callingCode")));
            return null;
        });
        m.put("passChange", r -> {
            if (!passwordOk(r.user(), r.need("oldPassword"))) throw new Fail(1, "Wrong old password");
            r.user().addProperty("password", hash(r.need("newPassword")));
            return null;
        });
        m.put("passReset", r -> {
            JsonObject u = known(r, r.need("userName"));
            boolean mail = r.yes("isMail");
            String to = r.need(mail ? "email" : "mobile");
            if (!to.equalsIgnoreCase(str(u, mail ? "email" : "mobile"))) throw new Fail(1, (mail ? "The email" : "The phone number") + " does not match the account");
            u.addProperty("password", md5(r.newCode(to)));
            return o("userId", str(u, "userId"), "msg", "A new password was sent to " + to);
        });
        m.put("userPasswordResetV2", r -> {
            String to = r.need("mobile");
            JsonObject u = known(r, to);
            if (r.srv.codes.remove("valid:" + to) == null) throw new Fail(1, "Please verify " + to + " first");
            u.addProperty("password", hash(r.need("password")));
            r.srv.codes.remove(to);
            return null;
        });
        m.put("sendForgetPasswordMail", r -> {
            JsonObject u = known(r, r.need("userName"));
            if (str(u, "email").isEmpty()) throw new Fail(1, "No email address is linked to " + r.s("userName"));
            r.newCode(str(u, "email"));
            return null;
        });
        m.put("resetForgetPassword", r -> {
            JsonObject u = known(r, r.need("userName"));
            r.checkCode(str(u, "email"), r.s("verifyCode"));
            u.addProperty("password", hash(r.need("password")));
            r.srv.codes.remove(str(u, "email"));
            return null;
        });
        m.put("thirdAccountList", r -> o("accountList", arr(java.util.Collections.singletonList(
                o("thirdPlatform", "facebook", "bindingStatus", str(r.user(), "facebookId").isEmpty() ? 0 : 1)))));
        m.put("bindingThirdAccount", r -> {
            link(r, r.need("facebookId"));
            return null;
        });
        m.put("unbindingThirdAccount", r -> {
            if (!"facebook".equalsIgnoreCase(r.need("thirdPlatform"))) throw new Fail(1, "Unknown platform " + r.s("thirdPlatform"));
            if (str(r.user(), "facebookId").isEmpty()) throw new Fail(1, "No Facebook account is linked");
            r.user().addProperty("facebookId", "");
            return null;
        });
        m.put("getUserInfo4YTL", r -> {
            JsonObject u = r.user();
            return o("brithday", str(u, "birthday"), "licenseExpiryDate", str(u, "licenseExpiryDate"), "location", str(u, "location"),
                    "nickName", str(u, "nickName"), "sex", str(u, "sex"), "signature", str(u, "signature"));
        });
        m.put("updateUserInfo4YTL", r -> {
            date(r.s("birthday"));
            date(r.s("licenseExpiryDate"));
            // The app sends the picked city's id as location, and no location when none was picked.
            JsonObject city = Misc.city(r, r.s("location"));
            String location = city != null ? str(city, "cityName") : r.p.containsKey("location") ? r.s("location") : str(r.user(), "location");
            merge(r.user(), o("nickName", r.need("nickName"), "sex", r.s("sex"), "birthday", r.s("birthday"), "location", location,
                    "signature", r.s("signature"), "licenseExpiryDate", r.s("licenseExpiryDate")));
            return null;
        });
        StubServer.Action birthday = r -> {
            if (r.s("birthday").isEmpty() && r.s("sex").isEmpty()) throw new Fail(1, "birthday must not be empty");
            if (!r.s("birthday").isEmpty()) r.user().addProperty("birthday", date(r.s("birthday")));
            if (!r.s("sex").isEmpty()) r.user().addProperty("sex", r.s("sex"));
            return null;
        };
        m.put("birthdayChange", birthday);
        m.put("sexChange", birthday);
        m.put("cityChange", r -> {
            JsonObject city = Misc.city(r, r.need("cityId"));
            if (city == null) throw new Fail(1, "Unknown city " + r.s("cityId"));
            merge(r.user(), o("cityId", str(city, "cityId"), "cityName", str(city, "cityName"), "provinceId", str(city, "provinceId"), "provinceName", str(city, "provinceName")));
            return null;
        });
        m.put("getUserPicURL", r -> o("picURL", str(r.user(), "picURL"), "picUrl", str(r.user(), "picURL"), "facebookId", str(r.user(), "facebookId")));
        m.put("getfacebookPic", r -> {
            String fb = str(r.user(), "facebookId");
            if (fb.isEmpty()) throw new Fail(1, "No Facebook account is linked");
            return o("picUrl", "{base}/img/fb/" + fb + ".png", "facebookId", fb);
        });
        m.put("saveFile", r -> {
            r.user();
            byte[] b = Base64.getMimeDecoder().decode(r.need("file").replace('-', '+').replace('_', '/'));
            if (b.length == 0) throw new Fail(1, "The file is empty");
            String id = r.srv.newId("f") + ".png";
            r.srv.files.put(id, b);
            return o("fileUrl", "{base}/files/" + id);
        });
        m.put("saveUserPicURL", r -> {
            r.user().addProperty("picURL", r.need("fileUrl"));
            return o("fileUrl", r.s("fileUrl"));
        });
        m.put("getUserBackgroundImg", r -> o("backgroundImg", str(r.user(), "backgroundImg")));
        m.put("saveOrUpdateUserBackgroundImg", r -> {
            r.user().addProperty("backgroundImg", r.need("fileUrl"));
            return null;
        });
        m.put("getUserBannerImgs", r -> o("bannerImgs", str(r.user(), "bannerImgs")));
        m.put("saveOrUpdateUserBannerImgs", r -> {
            r.user().addProperty("bannerImgs", r.need("fileUrl"));
            return null;
        });
        m.put("syncPushId", r -> {
            r.user().addProperty("pushId", r.s("pushId"));
            return null;
        });
        m.put("signout", r -> {
            r.user();
            r.srv.sessions.remove(r.s("token"));
            return null;
        });
    }

    /** The account whose user name, phone number or email is name. */
    static JsonObject account(Req r, String name) {
        for (JsonObject u : r.srv.where("users"))
            if (name.equalsIgnoreCase(str(u, "userName")) || name.equals(str(u, "mobile")) || name.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    static JsonObject known(Req r, String name) {
        JsonObject u = account(r, name);
        if (u == null) throw new Fail(1, "Unknown account " + name);
        return u;
    }

    /** The signed-in answer: the account's details with a new session token. */
    static JsonObject profile(Req r) {
        JsonObject u = r.user(), d = u.deepCopy(), v = r.srv.find("vehicles", "objId", str(u, "defaultPrivObjId"));
        String token = UUID.randomUUID().toString().replace("-", "");
        r.srv.sessions.put(token, r.uid());
        d.remove("password");
        merge(d, o("loginToken", token, "isFirstSignin", n(u, "signins") == 0 ? "1" : "0", "privLpno", str(v, "lpno"), "privIdName", str(v, "idName"),
                "isBind", str(v, "deviceCode").isEmpty() ? "0" : "1", "demo", "demo".equalsIgnoreCase(str(u, "userName")) ? "1" : "0",
                "hasDailyAttendence", String.valueOf(r.done(r.srv.find("tasks", "key", "DAILY_ATTENDENCE")) > 0)));
        u.addProperty("signins", n(u, "signins") + 1);
        return d;
    }

    static void link(Req r, String facebookId) {
        JsonObject other = r.srv.find("users", "facebookId", facebookId);
        if (other != null && other != r.user()) throw new Fail(1, "This Facebook account is linked to another account");
        r.user().addProperty("facebookId", facebookId);
        r.task("bindFacebook");
    }

    /** The app sends an MD5 of the password, except from a few screens that send it plain. */
    static boolean passwordOk(JsonObject u, String p) { return p.equals(str(u, "password")) || md5(p).equals(str(u, "password")); }

    static String hash(String p) { return p.matches("[0-9a-f]{32}") ? p : md5(p); }

    static String phone(String s) {
        if (!s.matches("\\+?\\d{5,15}")) throw new Fail(1, "Invalid phone number " + s);
        return s;
    }

    static String date(String s) {
        if (!s.isEmpty() && !s.matches("\\d{4}-\\d\\d-\\d\\d")) throw new Fail(1, "Invalid date " + s);
        return s;
    }

    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
