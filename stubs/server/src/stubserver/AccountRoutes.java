// A stand-in for the app's server, written for tests and local runs.
// Account calls: OTP, stand-in SMS inbox, registration, login, user details and the messaging token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountRoutes {

    private final Store store;

    private AccountRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer server, Store store) {
        AccountRoutes routes = new AccountRoutes(store);
        server.route("/api/generateOTP", routes::generateOtp);
        server.route("/sms/inbox", routes::smsInbox);
        server.route("/api/checkOTP", routes::checkOtp);
        server.route("/creation/addUser", routes::addUser);
        server.route("/log/login", routes::login);
        server.route("/api/userDetails", routes::userDetails);
        server.route("/api/insertDeviceId", routes::insertDeviceId);
    }

    private Reply generateOtp(Call call) {
        String mobile = call.field("mobile");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            return Reply.ok("status", "Failed");
        }
        store.newOtp(mobile);
        return Reply.ok("status", "OK");
    }

    private Reply smsInbox(Call call) {
        JsonArray messages = new JsonArray();
        store.inbox(call.field("mobile")).forEach(messages::add);
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return Reply.ok(body);
    }

    private Reply checkOtp(Call call) {
        String mobile = call.field("mobile");
        if (!store.checkOtp(mobile, call.field("mobile_otp"))) {
            return Reply.ok("status", "Failed");
        }
        if (store.userByMobile(mobile) == null) {
            // A right OTP lets a new mobile on, to sign up.
            return Reply.ok("status", "OK", "userExists", "false", "allowLogin", "true");
        }
        return Reply.ok("status", "OK", "userExists", "true", "allowLogin", "true",
                "token", store.newToken(mobile));
    }

    private Reply addUser(Call call) {
        String name = call.field("name");
        String mobile = call.field("mobile");
        if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty()) {
            return Reply.failed(400);
        }
        Store.User user = store.saveUser(mobile, name, call.field("username"), call.field("password"),
                call.field("email"), call.field("state"), call.field("district"));
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        body.addProperty("userId", user.id());
        return Reply.ok(body);
    }

    private Reply login(Call call) {
        String mobile = call.field("username");
        String password = call.field("password");
        Store.User user = mobile == null ? null : store.userByMobile(mobile);
        if (user == null || password == null || !password.equals(user.password())) {
            return Reply.failed(401);
        }
        return Reply.ok("access_token", store.newToken(mobile), "username", mobile);
    }

    private Reply userDetails(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        return Reply.ok("name", user.name(), "mobile", user.mobile(), "id", String.valueOf(user.id()),
                "state", user.state(), "district", user.district(), "profilePic", user.profilePic(),
                "deviceId", store.deviceId(user));
    }

    /** Keeps deviceId, the messaging token of the app on the user's phone. */
    private Reply insertDeviceId(Call call) {
        Store.User user = store.userByToken(call.token());
        String deviceId = call.field("deviceId");
        if (user == null) {
            return Reply.failed(401);
        }
        if (deviceId == null || deviceId.isBlank()) {
            return Reply.failed(400);
        }
        store.saveDeviceId(user, deviceId);
        return Reply.ok("status", "OK");
    }
}
