package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.utils.AesCrypto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Requests built and read as AppUtils.encryptJson / AppUtils.decrypt do, sent to the stand-in on a free port. */
public class ApiStandInTest {
    private static ApiStandIn server;

    @BeforeClass
    public static void start() throws Exception {
        server = ApiStandIn.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String encrypt(String s) {
        try {
            return AesCrypto.encrypt(s);
        } catch (Exception e) {
            return s;
        }
    }

    private static String decrypt(String s) {
        try {
            return AesCrypto.decrypt(s);
        } catch (Exception e) {
            return s;
        }
    }

    private static JSONObject call(Object... fields) throws Exception {
        JSONObject req = new JSONObject(true);
        for (int i = 0; i < fields.length; i += 2) req.put((String) fields[i], fields[i + 1]);
        JSONObject envelope = new JSONObject();
        envelope.put("s", encrypt(req.toJSONString()));
        envelope.put("o", "");
        envelope.put("u", encrypt(""));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "iRecruitApiV103/Api/N").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) body.write(b);
        }
        return JSON.parseObject(decrypt(JSON.parseObject(body.toString("UTF-8")).getString("r")));
    }

    @Test
    public void loginChecksTheStoredPassword() throws Exception {
        assertEquals("0", call("Func", "AccountIII-AccountLogin", "Account", "zhangwei", "Password", "nope").getString("Status"));
        JSONObject ok = call("Func", "AccountIII-AccountLogin", "Account", "zhangwei", "Password", "Pass1234");
        assertEquals("1", ok.getString("Status"));
        assertEquals("10001", ok.getString("AccountId"));
    }

    @Test
    public void encryptedWithASixteenByteIv() throws Exception {
        byte[] iv = AesCrypto.iv;
        AesCrypto.iv = new byte[16];
        try {
            assertEquals("1", call("Func", "AccountIII-AccountLogin", "Account", "lina", "Password", "Lina2024").getString("Status"));
        } finally {
            AesCrypto.iv = iv;
        }
    }

    @Test
    public void tabsNameTheAppsFragments() throws Exception {
        String tabs = call("Func", "Frame-GetTablebar", "UserNo", "10001", "Site", "45").getJSONArray("List").toJSONString();
        assertTrue(tabs, tabs.contains("com.zentaria.irecruit.frg.FrgHome") && tabs.contains("com.zentaria.irecruit.frg.FrgMy"));
    }

    @Test
    public void registerWithTheIssuedCodeThenLogIn() throws Exception {
        java.io.PrintStream old = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true));
        String id;
        try {
            id = call("Func", "AccountIII-GetDynamicPassword", "Telephone", "13900000009").getString("Id");
        } finally {
            System.setOut(old);
        }
        Matcher m = Pattern.compile("code for 13900000009: (\\d{6})").matcher(log.toString());
        assertTrue(log.toString(), m.find());
        assertEquals("0", call("Func", "AccountIII-RegisterNewAccount", "Telephone", "13900000009", "Id", id, "Dpassword", "x", "UserPwd", "Secret99").getString("IsOK"));
        assertEquals("1", call("Func", "AccountIII-RegisterNewAccount", "Telephone", "13900000009", "Id", id, "Dpassword", m.group(1), "UserPwd", "Secret99").getString("IsOK"));
        assertEquals("1", call("Func", "AccountIII-AccountLogin", "Account", "13900000009", "Password", "Secret99").getString("Status"));
    }

    @Test
    public void whatIsSavedIsReadBackAndUnknownFuncsFail() throws Exception {
        call("Func", "SocialRecruit-SaveEduExperience", "UserId", "10002", "ResumeId", "R7", "SchoolName", "Riverside College");
        JSONObject read = call("Func", "SocialRecruit-GetEduExperience", "UserId", "10002", "ResumeId", "R7");
        assertEquals("Riverside College", read.getJSONArray("List").getJSONObject(0).getString("SchoolName"));
        assertEquals("0", call("Func", "Nothing-Here").getString("IsOK"));
    }
}
