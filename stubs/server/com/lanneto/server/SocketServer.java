// Stands in for the messenger's socket server of the app's server: login, relaying messages with
// their receipts, typing, likes, presence, packets kept for accounts that are offline, the clients'
// commands, and the group / contact events of changes made over HTTP (Store.Events).
//
// Framing (the app's SocketClient): each packet is Base64 of its UTF-8 text followed by ","; "#" is
// the keep-alive, sent as "#," every 10 s (the app reconnects after 30 s of silence, and only
// handles what it has read once a read ends in ",", so the keep-alive carries an empty packet).
// The packet text is the app's OutgoingMessage form: form-encoded fields type, id, address, body,
// info, mediaPath, sticker, location, destroyTime, createDateTime, name, phone, linkFlag.
package com.lanneto.server;

import com.lanneto.server.Store.Account;
import com.lanneto.server.Store.Group;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SocketServer implements Store.Events {
    private static final String[] KEYS = {"type", "id", "address", "body", "info", "mediaPath", "sticker",
            "location", "destroyTime", "createDateTime", "name", "phone", "linkFlag"};

    private final Store s;
    private final ServerSocket server;
    private final ScheduledExecutorService keepAlive = Executors.newSingleThreadScheduledExecutor();
    /** the logged-in connection of each account */
    private final Map<Integer, Conn> online = new HashMap<>();
    /** packets for accounts that were offline, sent at their next login */
    private final Map<Integer, List<String>> kept = new HashMap<>();
    /** account → when it went offline */
    private final Map<Integer, String> lastSeen = new HashMap<>();
    /** "sender|id" → the time the message got when first relayed (a resent message keeps it) */
    private final Map<String, String> sentTimes = new HashMap<>();
    /** "recipient|G:<group>|id" → the sender, so a group message's receipts find their way back */
    private final Map<String, Integer> groupSenders = new HashMap<>();
    /** packets sent so far; one without an id (the server's own) is numbered with it */
    private long lastId;

    private final class Conn {
        final Socket socket;
        final OutputStream out;
        Account account;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = socket.getOutputStream();
        }

        synchronized void write(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    SocketServer(Store store, int port) throws IOException {
        s = store;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        synchronized (s) {
            s.events = this;
        }
        Thread accept = new Thread(this::acceptAll, "socket-accept");
        accept.setDaemon(true);
        accept.start();
        keepAlive.scheduleAtFixedRate(() -> {
            List<Conn> all;
            synchronized (s) {
                all = new ArrayList<>(online.values());
            }
            for (Conn c : all)
                c.write("#,");
        }, 10, 10, TimeUnit.SECONDS);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        keepAlive.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (s) {
            for (Conn c : online.values())
                c.close();
        }
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Conn c = new Conn(socket);
                Thread t = new Thread(() -> read(c), "socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Splits the stream on "," and handles each non-blank piece as a packet. */
    private void read(Conn c) {
        try (InputStream in = c.socket.getInputStream()) {
            ByteArrayOutputStream piece = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b != ',') {
                    piece.write(b);
                    continue;
                }
                String text = piece.toString(StandardCharsets.US_ASCII).replaceAll("[#\\s\\x00]", "");
                piece.reset();
                if (!text.isEmpty())
                    synchronized (s) {
                        handle(c, parse(new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8)));
                    }
            }
        } catch (IOException | RuntimeException e) {
            // a broken connection or packet ends this connection, as on the app's side
        } finally {
            c.close();
            synchronized (s) {
                if (c.account != null && online.get(c.account.id) == c) {
                    online.remove(c.account.id);
                    lastSeen.put(c.account.id, Store.now());
                }
            }
        }
    }

    // ---------------------------------------------------------------- packets

    static Map<String, String> parse(String text) {
        Map<String, String> p = new HashMap<>();
        for (String pair : text.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static String serialize(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (String key : KEYS) {
            String v = p.getOrDefault(key, key.equals("type") || key.equals("id") || key.equals("destroyTime")
                    || key.equals("linkFlag") ? "0" : "");
            b.append(b.length() > 0 ? "&" : "").append(key).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    /** A packet from keys and values. */
    static Map<String, String> packet(String... keysAndValues) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        return p;
    }

    private static String frame(Map<String, String> p) {
        return Base64.getEncoder().encodeToString(serialize(p).getBytes(StandardCharsets.UTF_8)) + ",";
    }

    /** Sends now, or keeps it for the account's next login; typing is only sent now. */
    private void send(int accountId, Map<String, String> p) {
        p.putIfAbsent("id", String.valueOf(++lastId));
        Conn c = online.get(accountId);
        if (c != null)
            c.write(frame(p));
        else if (!p.get("type").equals("1"))
            kept.computeIfAbsent(accountId, k -> new ArrayList<>()).add(frame(p));
    }

    private void handle(Conn c, Map<String, String> p) {
        String type = p.getOrDefault("type", "0"), body = p.getOrDefault("body", "");
        if (c.account == null) {
            if (type.equals("5") && body.startsWith("LOGIN!"))
                login(c, body.split("!", -1));
            return;
        }
        Account me = c.account;
        String id = p.getOrDefault("id", "0"), address = p.getOrDefault("address", "");
        switch (type) {
            case "0":
            case "9":
                message(me, p, type, id, address);
                break;
            case "1":
                for (int to : recipients(me, address))
                    send(to, packet("type", "1", "address", from(me, address)));
                break;
            case "3":
            case "4":
                receipt(me, type, id, address);
                break;
            case "5":
                command(me, p, body);
                break;
            default: // 8, 10, 11: acks of what the server sent
        }
    }

    /** LOGIN!<token>!<accountId>!<versionCode>: LOGED_IN with the version code as the latest, then what was kept. */
    private void login(Conn c, String[] parts) {
        Account a = parts.length >= 4 ? s.byToken(parts[1]) : null;
        if (a == null || !String.valueOf(a.id).equals(parts[2])) {
            c.close();
            return;
        }
        Conn old = online.put(a.id, c);
        if (old != null)
            old.close();
        c.account = a;
        c.write(frame(packet("type", "5", "body", "LOGED_IN", "info", parts[3].isEmpty() ? "0" : parts[3])));
        List<String> waiting = kept.remove(a.id);
        if (waiting != null)
            for (String f : waiting)
                c.write(f);
    }

    private void message(Account me, Map<String, String> p, String type, String id, String address) {
        send(me.id, packet("type", "2", "id", id, "address", address));
        String time = sentTimes.computeIfAbsent(me.id + "|" + id, k -> Store.now());
        for (int to : recipients(me, address)) {
            if (s.blocked(to, me.id))
                continue;
            Map<String, String> out = new LinkedHashMap<>(p);
            out.put("type", type);
            out.put("address", from(me, address));
            out.put("createDateTime", time);
            out.put("name", me.fullName());
            out.put("phone", me.phone);
            out.put("linkFlag", "0");
            if (address.startsWith("G:"))
                groupSenders.put(to + "|" + address + "|" + id, me.id);
            send(to, out);
        }
    }

    /** B's delivered / seen for a message of A (address "C:A" or "G:<group>") goes to A as from B. */
    private void receipt(Account me, String type, String id, String address) {
        Integer to;
        String as;
        if (address.startsWith("G:")) {
            to = groupSenders.get(me.id + "|" + address + "|" + id);
            as = address + ":" + me.id;
        } else {
            to = Integer.valueOf(address.substring(2));
            as = "C:" + me.id;
        }
        if (to != null)
            send(to, packet("type", type, "id", id, "address", as));
    }

    /** The accounts a packet to address goes to: the peer, or the group's other members. */
    private List<Integer> recipients(Account me, String address) {
        List<Integer> list = new ArrayList<>();
        if (address.startsWith("C:")) {
            list.add(Integer.valueOf(address.substring(2)));
        } else if (address.startsWith("G:")) {
            Group g = s.groups.get(Integer.valueOf(address.substring(2)));
            if (g != null && Store.MEMBER.equals(g.code(me.id)))
                for (Map.Entry<Integer, String> e : g.codes.entrySet())
                    if (e.getKey() != me.id && e.getValue().equals(Store.MEMBER))
                        list.add(e.getKey());
        }
        return list;
    }

    /** The address a recipient sees: "C:<me>" or "G:<group>:<me>". */
    private static String from(Account me, String address) {
        return address.startsWith("G:") ? address + ":" + me.id : "C:" + me.id;
    }

    private void command(Account me, Map<String, String> p, String body) {
        String[] parts = body.split("!", -1);
        switch (parts[0]) {
            case "ONLINE_STATUS": {
                List<String> marks = new ArrayList<>();
                for (String id : parts[1].split(","))
                    if (!id.isBlank()) {
                        int n = Integer.parseInt(id.trim());
                        marks.add(n + "=" + (online.containsKey(n) ? "+" : lastSeen.getOrDefault(n, "-")));
                    }
                send(me.id, packet("type", "5", "info", "ONLINE_STATUS", "body", String.join(",", marks)));
                break;
            }
            case "SYNC_CONTACTS": {
                for (String number : parts[1].split(","))
                    if (!number.isBlank())
                        me.phoneBook.add(Store.normalizePhone(number));
                List<Object> list = new ArrayList<>();
                for (Account a : s.accounts.values())
                    if (a != me && me.phoneBook.contains(Store.normalizePhone(a.phone)))
                        list.add(contact(a));
                send(me.id, packet("type", "5", "info", "SYNCED_CONTACTS", "body", HttpApi.json(list)));
                break;
            }
            case "SYNC_PROFILE_IMAGES": {
                List<Object> list = new ArrayList<>();
                for (String id : parts[1].split(","))
                    if (!id.isBlank() && s.accounts.containsKey(Integer.parseInt(id.trim())))
                        list.add(contact(s.accounts.get(Integer.parseInt(id.trim()))));
                send(me.id, packet("type", "5", "info", "SYNCED_PROFILE_IMAGES", "body", HttpApi.json(list)));
                break;
            }
            case "SYNC_GROUPS": {
                List<String> ids = new ArrayList<>();
                for (Group g : s.groups.values())
                    if (Store.MEMBER.equals(g.code(me.id))) {
                        send(me.id, groupInfo(g));
                        ids.add(String.valueOf(g.id));
                    }
                send(me.id, packet("type", "5", "info", "SYNCED_GROUPS", "body", String.join(",", ids)));
                break;
            }
            case "GET_GROUP_INFO": {
                Group g = s.groups.get(Integer.valueOf(parts[1]));
                if (g != null && Store.MEMBER.equals(g.code(me.id)))
                    send(me.id, groupInfo(g));
                break;
            }
            case "CREATE_GROUP": { // CREATE_GROUP!<image>!<ids>, name = the group's name
                Group g = s.addGroup(p.getOrDefault("name", ""), me.id);
                send(me.id, packet("type", "5", "body", "GROUP_CREATED!" + g.id, "info", g.name,
                        "address", String.valueOf(me.id), "createDateTime", g.created));
                List<Integer> invited = new ArrayList<>();
                for (String id : parts.length > 2 ? parts[2].split(",") : new String[0])
                    if (!id.isBlank()) {
                        int n = Integer.parseInt(id.trim());
                        if (n != me.id && s.accounts.containsKey(n) && !s.blocked(n, me.id)) {
                            g.codes.put(n, Store.INVITED);
                            invited.add(n);
                        }
                    }
                group("INVITED_TO_GROUP", g, me.id, invited);
                break;
            }
            default:
        }
    }

    private Map<String, Object> contact(Account a) {
        return HttpApi.m("AccountId", a.id, "Name", a.fullName(), "PhoneNumber", a.phone, "AccountImagePath", a.imagePath);
    }

    /** SET_GROUP_INFO!<group>!<admin>,<member>,...; info = name. */
    private Map<String, String> groupInfo(Group g) {
        StringBuilder ids = new StringBuilder(String.valueOf(g.admin));
        for (Map.Entry<Integer, String> e : g.codes.entrySet())
            if (e.getKey() != g.admin && e.getValue().equals(Store.MEMBER))
                ids.append(',').append(e.getKey());
        return packet("type", "5", "body", "SET_GROUP_INFO!" + g.id + "!" + ids, "info", g.name,
                "createDateTime", g.created);
    }

    private List<Integer> members(Group g) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : g.codes.entrySet())
            if (e.getValue().equals(Store.MEMBER))
                list.add(e.getKey());
        return list;
    }

    // ---------------------------------------------------------------- events of HTTP changes

    public void account(String command, Account a) {
        Map<String, String> p = packet("type", "5", "body", command, "address", "C:" + a.id, "name", a.fullName(),
                "phone", a.phone, "mediaPath", a.imagePath, "createDateTime", Store.now());
        for (Account other : s.accounts.values())
            if (other != a && (command.equals("CHANGED_IMAGE_PATH")
                    || other.phoneBook.contains(Store.normalizePhone(a.phone))))
                send(other.id, p);
    }

    public void group(String command, Group g, int by, List<Integer> ids) {
        Account who = s.accounts.get(by);
        String time = Store.now(), name = who == null ? "" : who.fullName(), phone = who == null ? "" : who.phone;
        for (int member : members(g)) {
            if (member == by)
                continue;
            switch (command) {
                case "INVITED_TO_GROUP":
                    for (int id : ids)
                        send(member, packet("type", "5", "body", "ADD_PENDING!" + id, "address", "G:" + g.id + ":" + by,
                                "name", name, "phone", phone, "createDateTime", time));
                    break;
                case "CHANGED_GROUP_NAME":
                    send(member, packet("type", "5", "body", "CHANGED_GROUP_NAME!" + g.id, "info", g.name,
                            "address", "G:" + g.id + ":" + by, "name", name, "phone", phone, "createDateTime", time));
                    break;
                case "NEW_MEMBER_ADDED":
                    send(member, packet("type", "5", "body", "NEW_MEMBER_ADDED!", "info", g.name,
                            "address", "G:" + g.id + ":" + ids.get(0), "name", name, "phone", phone, "createDateTime", time));
                    break;
                case "REMOVE_PENDING":
                    send(member, packet("type", "5", "body", "REMOVE_PENDING!", "address", "G:" + g.id + ":" + ids.get(0)));
                    break;
                case "LEFT_GROUP":
                    send(member, packet("type", "5", "body", "LEFT_GROUP!" + g.id + "!" + ids.get(0),
                            "name", name, "phone", phone, "createDateTime", time));
                    break;
                case "DELETED_FROM_GROUP":
                    send(member, deleted(g, ids, name, phone, time));
                    break;
                default:
            }
        }
        if (command.equals("INVITED_TO_GROUP"))
            for (int id : ids)
                send(id, packet("type", "5", "body", "INVITED_TO_GROUP!" + g.id, "info", g.name, "address", "C:" + by,
                        "name", name, "phone", phone, "createDateTime", time));
        if (command.equals("DELETED_FROM_GROUP"))
            for (int id : ids)
                send(id, deleted(g, ids, name, phone, time));
    }

    private static Map<String, String> deleted(Group g, List<Integer> ids, String name, String phone, String time) {
        StringBuilder list = new StringBuilder();
        for (int id : ids)
            list.append(list.length() > 0 ? "," : "").append(id);
        return packet("type", "5", "body", "DELETED_FROM_GROUP!" + g.id + "!" + list, "name", name, "phone", phone,
                "createDateTime", time);
    }
}
