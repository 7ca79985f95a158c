// Stands in for the HTTP API of the app's server: the social calls (account, post, Like, Comment,
// Block, Notification, tab), the uploads (file/upload, file/ChatUpload) and the messenger calls
// (Chat/*). Paths, parameter names and reply keys are the ones the app's tasks send and parse.
package com.lanneto.server;

import com.lanneto.server.Store.Account;
import com.lanneto.server.Store.Comment;
import com.lanneto.server.Store.Follow;
import com.lanneto.server.Store.Group;
import com.lanneto.server.Store.Notice;
import com.lanneto.server.Store.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

final class HttpApi {
    static final int PAGE = 10, CHAT_PAGE = 1000, NEW_ACCOUNTS = 20, GROUP_LIMIT = 50;

    private static final Map<String, Object> STATUS_FALSE = m("Status", "false");
    private static final Map<String, Object> RESULT_FALSE = m("Result", "false");

    private final Store s;
    private final Random random = new Random();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    HttpApi(Store store) {
        s = store;
        routes.put("/account/create", this::create);
        routes.put("/account/RegisterInfo", this::registerInfo);
        routes.put("/account/GetUserAccountInfo", this::accountInfo);
        routes.put("/account/UpdateAccount", this::updateAccount);
        routes.put("/account/UpdateAccountImage", this::updateAccountImage);
        routes.put("/account/AddFollow", this::addFollow);
        routes.put("/account/RemoveFollow", this::removeFollow);
        routes.put("/account/GetFollowers", r -> followList(r, false));
        routes.put("/account/GetFollowed", r -> followList(r, true));
        routes.put("/account/SearchAccount", this::search);
        routes.put("/account/getNewAccountList", this::newAccounts);
        routes.put("/Block/Block", this::block);
        routes.put("/Block/UnBlock", this::unblock);
        routes.put("/post/GetPosts", r -> posts(r, false));
        routes.put("/post/GetPostsFollow", r -> posts(r, true));
        routes.put("/post/GetPost", this::post);
        routes.put("/post/create", this::createPost);
        routes.put("/post/Like", this::like);
        routes.put("/post/Report", this::report);
        routes.put("/post/delete", this::deletePost);
        routes.put("/Like/GetLikers", this::likers);
        routes.put("/Comment/GetComments", this::comments);
        routes.put("/Comment/Create", this::createComment);
        routes.put("/Comment/Delete", this::deleteComment);
        routes.put("/Notification/Get", this::notifications);
        routes.put("/tab/get", r -> s.tabs.getOrDefault(r.p("id"), STATUS_FALSE));
        routes.put("/file/upload", this::upload);
        routes.put("/file/ChatUpload", this::upload);
        routes.put("/Chat/SyncContact", this::syncContact);
        routes.put("/Chat/SyncGroups", this::syncGroups);
        routes.put("/Chat/GetBlocked", this::blocked);
        routes.put("/Chat/CreateGroup", this::createGroup);
        routes.put("/Chat/InviteToGroup", this::invite);
        routes.put("/Chat/ChangeGroupName", this::renameGroup);
        routes.put("/Chat/DeleteAccountFromGroup", this::removeMember);
        routes.put("/Chat/LeaveGroup", this::leaveGroup);
        routes.put("/Chat/GetGroupMembers", this::groupMembers);
        routes.put("/Chat/GetFollowed", this::chatFollowed);
        routes.put("/Chat/AcceptToGroup", r -> answerInvite(r, true));
        routes.put("/Chat/RejectGroup", r -> answerInvite(r, false));
    }

    /** The reply body for a call, or null when the path is no call. */
    String call(String path, Req r) {
        Function<Req, Object> route = routes.get(path);
        if (route == null)
            return null;
        Object reply;
        try {
            synchronized (s) {
                reply = route.apply(r);
            }
        } catch (RuntimeException e) { // a missing or malformed number
            reply = STATUS_FALSE;
        }
        return reply instanceof String ? (String) reply : json(reply);
    }

    // ---------------------------------------------------------------- accounts

    private Object create(Req r) {
        String phone = r.p("mobileNumber");
        String code = String.format("%05d", random.nextInt(100000));
        s.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return m("VerificationCode", code, "ExistsUser", s.byPhone(phone) != null);
    }

    private Object registerInfo(Req r) {
        String phone = r.p("mobileNumber");
        String code = s.codes.get(phone);
        if (code == null || !code.equals(r.p("VerificationCode")))
            return STATUS_FALSE;
        s.codes.remove(phone);
        Account a = s.byPhone(phone);
        if (a == null) {
            a = s.newAccount(phone);
            s.events.account("CONTACT_JOINED", a);
        }
        return m("UserToken", a.token, "UserAccountId", a.id);
    }

    private Object accountInfo(Req r) {
        Account me = s.byToken(r.p("token"));
        Account a = s.accounts.get(r.i("accountId"));
        if (a == null)
            return STATUS_FALSE;
        return m("FirstName", a.firstName, "LastName", a.lastName, "ImagePath", img(a.imagePath), "Email", a.email,
                "IsBlocked", me != null && s.blocked(me.id, a.id), "Gender", a.gender, "BirthDate", a.birthDate,
                "Job", a.job, "AboutMe", a.aboutMe, "IsFollow", me != null && s.follow(me.id, a.id) != null,
                "FollowedCount", s.followedCount(a.id), "FollowersCount", s.followersCount(a.id));
    }

    private Object updateAccount(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return STATUS_FALSE;
        if (r.has("firstName")) me.firstName = r.p("firstName");
        if (r.has("lastName")) me.lastName = r.p("lastName");
        if (r.has("email")) me.email = r.p("email");
        if (r.has("birthDate")) me.birthDate = r.p("birthDate");
        if (r.has("job")) me.job = r.p("job");
        if (r.has("aboutMe")) me.aboutMe = r.p("aboutMe");
        if (r.has("gender")) me.gender = r.i("gender");
        if (r.has("height")) me.height = r.i("height");
        if (r.has("weight")) me.weight = r.i("weight");
        if (r.has("city")) me.city = r.i("city");
        if (r.has("education")) me.education = r.i("education");
        return m("Status", "Success");
    }

    /** Status is the new image path, "" for none; a path that names no upload is refused. */
    private Object updateAccountImage(Req r) {
        Account me = s.byToken(r.p("token"));
        String path = r.p("imagePath");
        if (me == null || path == null || !path.isEmpty() && !s.files.containsKey(path))
            return STATUS_FALSE;
        me.imagePath = path;
        s.events.account("CHANGED_IMAGE_PATH", me);
        return m("Status", path);
    }

    private Object addFollow(Req r) {
        Account me = s.byToken(r.p("token"));
        Account a = s.accounts.get(r.i("accountId"));
        if (me == null || a == null || a == me)
            return RESULT_FALSE;
        if (s.blocked(a.id, me.id))
            return m("Result", "UserInBlock");
        if (s.follow(me.id, a.id) != null)
            return m("Result", "AlreadyFollowed");
        s.addFollow(me.id, a.id);
        s.notice(a.id, me.id, "Followed", "");
        return m("Result", "Followed");
    }

    private Object removeFollow(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return RESULT_FALSE;
        Follow f = s.follow(me.id, r.i("accountId"));
        if (f == null)
            return m("Result", "NotFollowed");
        s.follows.remove(f);
        return m("Result", "UnFollow");
    }

    /** Followers (or followed accounts) of accountId, oldest follow first, after the follwId cursor. */
    private Object followList(Req r, boolean followed) {
        int id = r.i("accountId"), cursor = r.i("follwId");
        List<Object> page = new ArrayList<>();
        for (Follow f : s.follows) {
            if ((followed ? f.from : f.to) != id || f.id <= cursor)
                continue;
            Account a = s.accounts.get(followed ? f.to : f.from);
            page.add(m("FollowId", f.id, "UserAccountId", a.id, "UserFullName", a.fullName(), "ImagePath", img(a.imagePath)));
            if (page.size() == PAGE)
                break;
        }
        return page;
    }

    private Object search(Req r) {
        List<Object> found = new ArrayList<>();
        for (Account a : s.accounts.values()) {
            if (r.has("firstName") && !contains(a.firstName, r.p("firstName"))
                    || r.has("lastName") && !contains(a.lastName, r.p("lastName"))
                    || r.has("gender") && a.gender != r.i("gender")
                    || r.has("height") && !inRange(a.height, r.p("height"))
                    || r.has("weight") && !inRange(a.weight, r.p("weight"))
                    || r.has("city") && a.city != r.i("city")
                    || r.has("education") && a.education != r.i("education"))
                continue;
            found.add(searched(a));
        }
        return found;
    }

    /** The newest accounts that the caller is not and does not follow yet. */
    private Object newAccounts(Req r) {
        Account me = s.byToken(r.p("token"));
        List<Account> all = new ArrayList<>(s.accounts.values());
        Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (Account a : all) {
            if (me != null && (a == me || s.follow(me.id, a.id) != null || s.blocked(me.id, a.id)))
                continue;
            list.add(searched(a));
            if (list.size() == NEW_ACCOUNTS)
                break;
        }
        return list;
    }

    /** Blocking also ends the follows between the two accounts. */
    private Object block(Req r) {
        Account me = s.byToken(r.p("token"));
        Account a = s.accounts.get(r.i("blockedId"));
        if (me == null || a == null || a == me)
            return STATUS_FALSE;
        s.blocks.computeIfAbsent(me.id, k -> new HashSet<>()).add(a.id);
        s.follows.remove(s.follow(me.id, a.id));
        s.follows.remove(s.follow(a.id, me.id));
        return m("Status", "Blocked");
    }

    private Object unblock(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return STATUS_FALSE;
        Set<Integer> mine = s.blocks.get(me.id);
        return mine != null && mine.remove(r.i("unBlockId")) ? m("Status", "UnBlocked") : m("Status", "NotBlocked");
    }

    // ---------------------------------------------------------------- posts

    /**
     * Newest first, 10 a page. "up" gives the newest posts above the postId cursor; any other value
     * gives the posts below it (0 = from the newest).
     */
    private Object posts(Req r, boolean followedOnly) {
        Account me = s.byToken(r.p("token"));
        int cursor = r.i("postId"), accountId = r.i("accountId");
        boolean up = "up".equalsIgnoreCase(r.p("recoveryMechanism"));
        String field = r.p("fieldId");
        List<Object> page = new ArrayList<>();
        for (Post p : s.posts.descendingMap().values()) {
            if (up ? p.id <= cursor : cursor != 0 && p.id >= cursor)
                continue;
            if (accountId != 0 && p.accountId != accountId || field != null && !p.fieldId.startsWith(field))
                continue;
            if (me != null && s.blocked(me.id, p.accountId))
                continue;
            if (followedOnly && (me == null || s.follow(me.id, p.accountId) == null))
                continue;
            page.add(postJson(p, me));
            if (page.size() == PAGE)
                break;
        }
        return page;
    }

    /** Opening a post counts a visit. */
    private Object post(Req r) {
        Post p = s.posts.get(r.i("postId"));
        if (p == null)
            return STATUS_FALSE;
        p.visits++;
        return postJson(p, s.byToken(r.p("token")));
    }

    /** An image path that names no upload (a failed upload's text) is refused. */
    private Object createPost(Req r) {
        Account me = s.byToken(r.p("token"));
        String image = r.p("imagePath") == null ? "" : r.p("imagePath");
        if (me == null || r.p("body") == null || r.p("fieldId") == null || !image.isEmpty() && !s.files.containsKey(image))
            return STATUS_FALSE;
        Post p = s.addPost(me.id, r.p("body"), r.p("fieldId"), image);
        return m("Status", "Ok", "PostId", p.id);
    }

    /** A toggle: likes the post, or takes the caller's like back. */
    private Object like(Req r) {
        Account me = s.byToken(r.p("token"));
        Post p = s.posts.get(r.i("postId"));
        if (me == null || p == null)
            return STATUS_FALSE;
        if (s.blocked(p.accountId, me.id))
            return m("Status", "UserInBlock");
        Integer likeId = likeOf(p, me.id);
        if (likeId != null) {
            p.likes.remove(likeId);
            return m("Status", "UnLiked");
        }
        s.addLike(p, me.id);
        s.notice(p.accountId, me.id, "Like", String.valueOf(p.id));
        return m("Status", "Liked");
    }

    private Object report(Req r) {
        Account me = s.byToken(r.p("token"));
        Post p = s.posts.get(r.i("postId"));
        if (me == null || p == null)
            return STATUS_FALSE;
        return m("Status", p.reporters.add(me.id) ? "Report" : "Reported");
    }

    private Object deletePost(Req r) {
        Account me = s.byToken(r.p("token"));
        Post p = s.posts.get(r.i("postId"));
        if (me == null || p == null || p.accountId != me.id)
            return "false";
        s.posts.remove(p.id);
        return "true";
    }

    /** Element 0 holds the post's totals, then 10 likers a page, oldest like first, after the likeId cursor. */
    private Object likers(Req r) {
        Post p = s.posts.get(r.i("postId"));
        if (p == null)
            return "[]";
        int cursor = r.i("likeId");
        List<Object> list = new ArrayList<>();
        list.add(m("Totalliked", p.likes.size(), "TotalVisited", p.visits, "TotalComment", p.comments.size()));
        for (Map.Entry<Integer, Integer> like : p.likes.entrySet()) {
            if (like.getKey() <= cursor)
                continue;
            Account a = s.accounts.get(like.getValue());
            list.add(m("LikeId", like.getKey(), "UserAccountId", a.id, "UserFullName", a.fullName(), "ImagePath", img(a.imagePath)));
            if (list.size() == PAGE + 1)
                break;
        }
        return list;
    }

    /** Newest first, 10 a page; "Up" gives the newest above the commentId cursor, "Down" the ones below it. */
    private Object comments(Req r) {
        Post p = s.posts.get(r.i("postId"));
        if (p == null)
            return "[]";
        int cursor = r.i("commentId");
        boolean up = "up".equalsIgnoreCase(r.p("recoveryMechanism"));
        List<Object> page = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Comment c = p.comments.get(i);
            if (up ? c.id <= cursor : cursor != 0 && c.id >= cursor)
                continue;
            Account a = s.accounts.get(c.accountId);
            page.add(m("CommentId", c.id, "PostId", c.postId, "AccountId", a.id, "UserFullName", a.fullName(),
                    "AccountImagePath", img(a.imagePath), "Body", c.body, "CreateDateTime", c.created));
        }
        return page;
    }

    /** The post's owner gets a Comment notice; the others who commented on it get a CommentReply. */
    private Object createComment(Req r) {
        Account me = s.byToken(r.p("token"));
        Post p = s.posts.get(r.i("postId"));
        if (me == null || p == null || r.p("body") == null)
            return STATUS_FALSE;
        if (s.blocked(p.accountId, me.id))
            return m("Status", "UserInBlock");
        Comment c = s.addComment(p, me.id, r.p("body"));
        s.notice(p.accountId, me.id, "Comment", String.valueOf(p.id));
        Set<Integer> others = new LinkedHashSet<>();
        for (Comment o : p.comments)
            if (o.accountId != p.accountId)
                others.add(o.accountId);
        for (int other : others)
            s.notice(other, me.id, "CommentReply", p.id + "," + p.accountId);
        return m("Status", "Ok", "CommentId", c.id);
    }

    /** The comment's writer or the post's owner may delete it. */
    private Object deleteComment(Req r) {
        Account me = s.byToken(r.p("token"));
        int id = r.i("commentId");
        if (me != null)
            for (Post p : s.posts.values())
                for (Comment c : p.comments)
                    if (c.id == id && (c.accountId == me.id || p.accountId == me.id)) {
                        p.comments.remove(c);
                        return "true";
                    }
        return "false";
    }

    /** The notices queued for the caller since the last fetch. */
    private Object notifications(Req r) {
        Account me = s.byToken(r.p("token"));
        List<Notice> queued = me == null ? null : s.notices.remove(me.id);
        List<Object> list = new ArrayList<>();
        if (queued != null)
            for (Notice n : queued) {
                Account a = s.accounts.get(n.actor);
                list.add(m("AccountId", a.id, "AccountName", a.fullName(), "AccountImagePath", img(a.imagePath),
                        "Type", n.type, "CreateDateTime", n.created, "Description", n.description));
            }
        return list;
    }

    /** The token comes as a header and as a part; the file part is kept and its path returned. */
    private Object upload(Req r) {
        String token = r.headerToken != null ? r.headerToken : r.p("token");
        if (s.byToken(token) == null || r.file == null)
            return STATUS_FALSE;
        return m("imagePath", s.addFile(r.fileName, r.file));
    }

    // ---------------------------------------------------------------- messenger

    /** Every parameter but the token carries phone numbers (comma-separated); the accounts owning them come back. */
    private Object syncContact(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return STATUS_FALSE;
        for (Map.Entry<String, List<String>> e : r.params.entrySet())
            if (!e.getKey().equals("token"))
                for (String value : e.getValue())
                    for (String number : value.split(","))
                        if (!number.trim().isEmpty())
                            me.phoneBook.add(Store.normalizePhone(number));
        List<Object> list = new ArrayList<>();
        for (Account a : s.accounts.values())
            if (a != me && me.phoneBook.contains(Store.normalizePhone(a.phone)))
                list.add(contact(a));
        return list;
    }

    /** The groups the caller is in or invited to. */
    private Object syncGroups(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return STATUS_FALSE;
        List<Object> list = new ArrayList<>();
        for (Group g : s.groups.values())
            if (Store.MEMBER.equals(g.code(me.id)) || Store.INVITED.equals(g.code(me.id)))
                list.add(groupJson(g, Collections.emptyMap()));
        return list;
    }

    private Object blocked(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null)
            return STATUS_FALSE;
        List<Object> list = new ArrayList<>();
        for (int id : s.blocks.getOrDefault(me.id, Collections.emptySet()))
            list.add(searched(s.accounts.get(id)));
        return list;
    }

    /** The listed accounts are invited (code 2002) until they accept; those who blocked the caller get 3000. */
    private Object createGroup(Req r) {
        Account me = s.byToken(r.p("token"));
        if (me == null || r.p("Name") == null)
            return STATUS_FALSE;
        List<Integer> ids = memberIds(r, me);
        if (1 + ids.size() > GROUP_LIMIT)
            return m("ErrorCode", "MembersLimit", "Limit", GROUP_LIMIT);
        Group g = s.addGroup(r.p("Name"), me.id);
        return inviteAll(g, me, ids);
    }

    private Object invite(Req r) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("Id"));
        if (me == null || g == null || !Store.MEMBER.equals(g.code(me.id)))
            return STATUS_FALSE;
        List<Integer> ids = memberIds(r, me);
        int size = ids.size();
        for (String code : g.codes.values())
            if (code.equals(Store.MEMBER) || code.equals(Store.INVITED))
                size++;
        if (size > GROUP_LIMIT)
            return m("ErrorCode", "MembersLimit", "Limit", GROUP_LIMIT);
        return inviteAll(g, me, ids);
    }

    private Object inviteAll(Group g, Account by, List<Integer> ids) {
        Map<Integer, String> refused = new LinkedHashMap<>();
        List<Integer> invited = new ArrayList<>();
        for (int id : ids) {
            if (Store.MEMBER.equals(g.code(id)))
                refused.put(id, Store.ALREADY_MEMBER);
            else if (s.blocked(id, by.id))
                refused.put(id, Store.BLOCKED);
            else {
                g.codes.put(id, Store.INVITED);
                invited.add(id);
            }
        }
        s.events.group("INVITED_TO_GROUP", g, by.id, invited);
        return groupJson(g, refused);
    }

    private Object renameGroup(Req r) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("Id"));
        if (me == null || g == null || r.p("Name") == null || !Store.MEMBER.equals(g.code(me.id)))
            return STATUS_FALSE;
        g.name = r.p("Name");
        s.events.group("CHANGED_GROUP_NAME", g, me.id, Collections.emptyList());
        return m("Status", "Ok");
    }

    /** Only the admin removes; a member or an invited account may be removed. */
    private Object removeMember(Req r) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("Id"));
        int id = r.i("Members");
        if (me == null || g == null || g.admin != me.id || id == me.id)
            return STATUS_FALSE;
        String code = g.code(id);
        if (!Store.MEMBER.equals(code) && !Store.INVITED.equals(code))
            return STATUS_FALSE;
        g.codes.put(id, Store.REMOVED);
        s.events.group(code.equals(Store.MEMBER) ? "DELETED_FROM_GROUP" : "REMOVE_PENDING", g, me.id, List.of(id));
        return m("Status", "Ok");
    }

    private Object leaveGroup(Req r) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("Id"));
        if (me == null || g == null || !Store.MEMBER.equals(g.code(me.id)))
            return STATUS_FALSE;
        g.codes.put(me.id, Store.LEFT);
        s.events.group("LEFT_GROUP", g, me.id, List.of(me.id));
        return m("Status", "Ok");
    }

    /** Status 1 for members, 2 for invited accounts. */
    private Object groupMembers(Req r) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("groupToken"));
        if (me == null || g == null || !Store.MEMBER.equals(g.code(me.id)) && !Store.INVITED.equals(g.code(me.id)))
            return STATUS_FALSE;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : g.codes.entrySet()) {
            if (!e.getValue().equals(Store.MEMBER) && !e.getValue().equals(Store.INVITED))
                continue;
            Account a = s.accounts.get(e.getKey());
            list.add(m("Id", a.id, "UserFullName", a.fullName(), "ImagePath", a.imagePath,
                    "Status", e.getValue().equals(Store.MEMBER) ? 1 : 2));
        }
        return m("Members", list);
    }

    /** Accounts followed by accountId as contacts, 1000 a page, oldest follow first, after the follwId cursor. */
    private Object chatFollowed(Req r) {
        int id = r.i("accountId"), cursor = r.i("follwId");
        List<Object> page = new ArrayList<>();
        for (Follow f : s.follows) {
            if (f.from != id || f.id <= cursor)
                continue;
            Map<String, Object> c = contact(s.accounts.get(f.to));
            c.put("FollowId", f.id);
            page.add(c);
            if (page.size() == CHAT_PAGE)
                break;
        }
        return page;
    }

    private Object answerInvite(Req r, boolean accept) {
        Account me = s.byToken(r.p("token"));
        Group g = group(r.p("groupToken"));
        if (me == null || g == null || !Store.INVITED.equals(g.code(me.id)))
            return STATUS_FALSE;
        g.codes.put(me.id, accept ? Store.MEMBER : Store.REJECTED);
        s.events.group(accept ? "NEW_MEMBER_ADDED" : "REMOVE_PENDING", g, me.id, List.of(me.id));
        return m("Status", "ok");
    }

    // ---------------------------------------------------------------- shapes

    private Map<String, Object> postJson(Post p, Account me) {
        Account a = s.accounts.get(p.accountId);
        return m("PostId", p.id, "Body", p.body, "AccountId", a.id, "UserFullName", a.fullName(),
                "AccountImagePath", img(a.imagePath), "totalLiked", p.likes.size(), "TotalComment", p.comments.size(),
                "FieldId", p.fieldId, "liked", me != null && likeOf(p, me.id) != null ? 1 : 0,
                "PostImagePath", img(p.imagePath), "CreateDateTime", p.created, "TotalVisited", p.visits);
    }

    private Map<String, Object> searched(Account a) {
        return m("Id", a.id, "FirstName", a.firstName, "LastName", a.lastName, "ImagePath", img(a.imagePath));
    }

    /** The keys Contact(JSONObject) reads (those ChatDatabase writes for likers). */
    private Map<String, Object> contact(Account a) {
        return m("AccountId", a.id, "Name", a.fullName(), "PhoneNumber", a.phone, "AccountImagePath", a.imagePath);
    }

    /** Members with code 1000 or 2002, then the refused ones of this call with their codes; ids as strings. */
    private Map<String, Object> groupJson(Group g, Map<Integer, String> refused) {
        List<Object> members = new ArrayList<>();
        for (Map.Entry<Integer, String> e : g.codes.entrySet())
            if (e.getValue().equals(Store.MEMBER) || e.getValue().equals(Store.INVITED))
                members.add(m("Member", String.valueOf(e.getKey()), "Code", e.getValue()));
        for (Map.Entry<Integer, String> e : refused.entrySet())
            members.add(m("Member", String.valueOf(e.getKey()), "Code", e.getValue()));
        return m("Id", String.valueOf(g.id), "Name", g.name, "AdminAccountId", String.valueOf(g.admin),
                "CreateDateTime", g.created, "Members", members);
    }

    private Group group(String id) {
        return id == null ? null : s.groups.get(Integer.parseInt(id.trim()));
    }

    /** The existing accounts in the comma-separated Members, without the caller. */
    private List<Integer> memberIds(Req r, Account me) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : r.p("Members") == null ? new String[0] : r.p("Members").split(","))
            if (!id.trim().isEmpty() && s.accounts.containsKey(Integer.parseInt(id.trim())))
                ids.add(Integer.parseInt(id.trim()));
        ids.remove(me.id);
        return new ArrayList<>(ids);
    }

    private static Integer likeOf(Post p, int accountId) {
        for (Map.Entry<Integer, Integer> like : p.likes.entrySet())
            if (like.getValue() == accountId)
                return like.getKey();
        return null;
    }

    /** The app reads "null" as no image (an empty path would become the bare server address in lists). */
    private static String img(String path) {
        return path.isEmpty() ? "null" : path;
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    /** "150-190" */
    private static boolean inRange(int value, String range) {
        String[] b = range.split("-");
        return value >= Integer.parseInt(b[0].trim()) && value <= Integer.parseInt(b[1].trim());
    }

    // ---------------------------------------------------------------- JSON out

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\')
                    b.append('\\').append(c);
                else if (c < 0x20)
                    b.append(String.format("\\u%04x", (int) c));
                else
                    b.append(c);
            }
            b.append('"');
        } else {
            b.append(v); // numbers and booleans
        }
    }
}
