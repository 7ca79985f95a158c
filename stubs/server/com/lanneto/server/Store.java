// Stands in for the data store of the app's server (social network and messenger): everything is
// kept in memory while the server runs. The HTTP side (HttpApi) and the socket side share it; both
// lock on this object while they read or change it.
package com.lanneto.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class Store {

    /** Group member codes, as ChatGroup and MemberStatusAdapter read them. */
    public static final String MEMBER = "1000", LEFT = "2001", INVITED = "2002", ALREADY_MEMBER = "2003",
            REJECTED = "2004", REMOVED = "2005", BLOCKED = "3000";

    public static class Account {
        public int id;
        public String phone, token;
        public String firstName = "", lastName = "", email = "", birthDate = "", job = "", aboutMe = "", imagePath = "";
        public int gender, height, weight, city, education;
        /** Normalised numbers from this account's phone book (Chat/SyncContact). */
        public final Set<String> phoneBook = new HashSet<>();

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    public static class Follow {
        public int id, from, to;
    }

    public static class Post {
        public int id, accountId, visits;
        public String body, fieldId, imagePath, created;
        /** likeId → accountId, in like order. */
        public final LinkedHashMap<Integer, Integer> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        public final Set<Integer> reporters = new HashSet<>();
    }

    public static class Comment {
        public int id, postId, accountId;
        public String body, created;
    }

    public static class Notice {
        public int actor;
        public String type, description, created;
    }

    public static class Group {
        public int id, admin;
        public String name, created;
        /** accountId → member code, in joining order. */
        public final LinkedHashMap<Integer, String> codes = new LinkedHashMap<>();

        public String code(int accountId) {
            return codes.get(accountId);
        }
    }

    /** What the socket side is told of changes made over HTTP; the socket server sets it. */
    public interface Events {
        /** command: CONTACT_JOINED (a new account) or CHANGED_IMAGE_PATH. */
        void account(String command, Account a);

        /** command: the client's group packet name; by: who did it; ids: the accounts it was done to. */
        void group(String command, Group g, int by, List<Integer> ids);
    }

    public Events events = new Events() {
        public void account(String command, Account a) {
        }

        public void group(String command, Group g, int by, List<Integer> ids) {
        }
    };

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** phone number → the verification code last sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    /** blocker → the accounts it blocked. */
    public final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    public final TreeMap<Integer, Post> posts = new TreeMap<>();
    /** recipient → notices not fetched yet. */
    public final Map<Integer, List<Notice>> notices = new HashMap<>();
    public final TreeMap<Integer, Group> groups = new TreeMap<>();
    /** stored uploads: relative path → bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** content tabs by id (S/tab/get). */
    public final Map<String, Map<String, Object>> tabs = new HashMap<>();

    private int nextAccount = 1, nextFollow = 1, nextPost = 1, nextLike = 1, nextComment = 1, nextGroup = 1, nextFile = 1;

    public Store() {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("Title", "مناسبتی");
        tab.put("ShortDescription", "مطالب مناسبتی");
        tab.put("LongDescription", "مطالب مناسبت های این روزها را اینجا بفرستید.");
        tab.put("IconPath", "/Images/_Tabs/8/Icon.png");
        tab.put("BackgroundImagePath", "/Images/_Tabs/8/Background.jpg");
        tabs.put("8", tab);
    }

    public static String now() {
        return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date());
    }

    public Account byToken(String token) {
        for (Account a : accounts.values())
            if (a.token.equals(token))
                return a;
        return null;
    }

    public Account byPhone(String phone) {
        for (Account a : accounts.values())
            if (a.phone.equals(phone))
                return a;
        return null;
    }

    public Account newAccount(String phone) {
        Account a = new Account();
        a.id = nextAccount++;
        a.phone = phone;
        a.token = UUID.randomUUID().toString();
        accounts.put(a.id, a);
        return a;
    }

    public Follow follow(int from, int to) {
        for (Follow f : follows)
            if (f.from == from && f.to == to)
                return f;
        return null;
    }

    public Follow addFollow(int from, int to) {
        Follow f = new Follow();
        f.id = nextFollow++;
        f.from = from;
        f.to = to;
        follows.add(f);
        return f;
    }

    public int followersCount(int id) {
        int n = 0;
        for (Follow f : follows)
            if (f.to == id)
                n++;
        return n;
    }

    public int followedCount(int id) {
        int n = 0;
        for (Follow f : follows)
            if (f.from == id)
                n++;
        return n;
    }

    public boolean blocked(int blocker, int other) {
        Set<Integer> s = blocks.get(blocker);
        return s != null && s.contains(other);
    }

    public Post addPost(int accountId, String body, String fieldId, String imagePath) {
        Post p = new Post();
        p.id = nextPost++;
        p.accountId = accountId;
        p.body = body;
        p.fieldId = fieldId;
        p.imagePath = imagePath;
        p.created = now();
        posts.put(p.id, p);
        return p;
    }

    public int addLike(Post p, int accountId) {
        int id = nextLike++;
        p.likes.put(id, accountId);
        return id;
    }

    public Comment addComment(Post p, int accountId, String body) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.postId = p.id;
        c.accountId = accountId;
        c.body = body;
        c.created = now();
        p.comments.add(c);
        return c;
    }

    /** Queues a notice for the recipient, unless the recipient caused it. */
    public void notice(int recipient, int actor, String type, String description) {
        if (recipient == actor)
            return;
        Notice n = new Notice();
        n.actor = actor;
        n.type = type;
        n.description = description;
        n.created = now();
        notices.computeIfAbsent(recipient, k -> new ArrayList<>()).add(n);
    }

    public Group addGroup(String name, int admin) {
        Group g = new Group();
        g.id = nextGroup++;
        g.name = name;
        g.admin = admin;
        g.created = now();
        g.codes.put(admin, MEMBER);
        groups.put(g.id, g);
        return g;
    }

    /** Keeps an upload and returns its relative path; the extension of the sent file name is kept. */
    public String addFile(String fileName, byte[] data) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String path = "/Images/Uploads/" + nextFile++ + ext;
        files.put(path, data);
        return path;
    }

    /** "+98 912-345 6789", "00989123456789" and "9123456789" all become "09123456789". */
    public static String normalizePhone(String number) {
        String d = number.replaceAll("[^0-9]", "");
        if (d.startsWith("0098"))
            d = d.substring(4);
        else if (d.startsWith("98") && d.length() == 12)
            d = d.substring(2);
        if (d.length() == 10 && d.startsWith("9"))
            d = "0" + d;
        return d;
    }
}
