package com.lanneto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's own rules: paging cursors, the like toggle, follow counts. */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void feedPagesDownFromThePostIdCursorAndFollowedFeedHoldsOnlyFollowedAccounts() throws IOException {
        String author = signUp("09120000001"), reader = signUp("09120000002");
        for (int i = 0; i < 12; i++)
            post("/post/create", "token", author, "body", "p" + i, "fieldId", "a", "imagePath", "");

        List<Integer> first = ints(post("/post/GetPosts", "token", reader, "postId", "0", "recoveryMechanism", "Down"), "PostId");
        assertEquals(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), first);
        assertEquals(List.of(2, 1), ints(post("/post/GetPosts", "token", reader, "postId", "3", "recoveryMechanism", "Down"), "PostId"));
        assertEquals(List.of(), ints(post("/post/GetPosts", "token", reader, "postId", "12", "recoveryMechanism", "up"), "PostId"));

        assertEquals("[]", post("/post/GetPostsFollow", "token", reader, "postId", "0", "recoveryMechanism", "up"));
        post("/account/AddFollow", "token", reader, "accountId", "1");
        assertEquals(10, ints(post("/post/GetPostsFollow", "token", reader, "postId", "0", "recoveryMechanism", "up"), "PostId").size());
    }

    @Test
    public void likeIsAToggle() throws IOException {
        String author = signUp("09120000001"), reader = signUp("09120000002");
        post("/post/create", "token", author, "body", "b", "fieldId", "a", "imagePath", "");

        assertEquals("{\"Status\":\"Liked\"}", post("/post/Like", "token", reader, "postId", "1"));
        String seen = get("/post/GetPost?token=" + reader + "&postId=1");
        assertEquals(List.of(1), ints(seen, "totalLiked"));
        assertEquals(List.of(1), ints(seen, "liked"));

        assertEquals("{\"Status\":\"UnLiked\"}", post("/post/Like", "token", reader, "postId", "1"));
        seen = get("/post/GetPost?token=" + reader + "&postId=1");
        assertEquals(List.of(0), ints(seen, "totalLiked"));
        assertEquals(List.of(0), ints(seen, "liked"));
    }

    @Test
    public void followCountsAndFollowedPagesAfterTheFollwIdCursor() throws IOException {
        String me = signUp("09120000000");
        for (int i = 1; i <= 11; i++) {
            signUp("0912" + (1000000 + i));
            post("/account/AddFollow", "token", me, "accountId", String.valueOf(i + 1));
        }
        assertTrue(post("/account/AddFollow", "token", me, "accountId", "2").contains("\"Result\":\"AlreadyFollowed\""));
        assertEquals(List.of(11), ints(post("/account/GetUserAccountInfo", "token", me, "accountId", "1"), "FollowedCount"));
        assertEquals(List.of(1), ints(post("/account/GetUserAccountInfo", "token", me, "accountId", "2"), "FollowersCount"));

        List<Integer> page = ints(post("/account/GetFollowed", "accountId", "1", "follwId", "0"), "FollowId");
        assertEquals(10, page.size());
        assertEquals(List.of(11), ints(post("/account/GetFollowed", "accountId", "1", "follwId", "" + page.get(9)), "FollowId"));

        assertEquals("{\"Result\":\"UnFollow\"}", post("/account/RemoveFollow", "token", me, "accountId", "2"));
        assertEquals(List.of(0), ints(post("/account/GetUserAccountInfo", "token", me, "accountId", "2"), "FollowersCount"));
    }

    /** The sign-up calls; returns the token. */
    private String signUp(String phone) throws IOException {
        String code = strings(post("/account/create", "mobileNumber", phone), "VerificationCode").get(0);
        return strings(post("/account/RegisterInfo", "mobileNumber", phone, "VerificationCode", code), "UserToken").get(0);
    }

    private String post(String path, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String get(String pathAndQuery) throws IOException {
        return new String(new URL(base() + pathAndQuery).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String base() {
        return "http://127.0.0.1:" + server.httpPort();
    }

    private static List<Integer> ints(String json, String key) {
        List<Integer> found = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
        while (m.find())
            found.add(Integer.parseInt(m.group(1)));
        return found;
    }

    private static List<String> strings(String json, String key) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        while (m.find())
            found.add(m.group(1));
        return found;
    }
}
