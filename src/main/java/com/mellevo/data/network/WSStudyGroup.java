/*
 * Wraps the study-group web service calls. Each public instance method puts its arguments either
 * into a JSON request body or into a map that WSAPIManager turns into a URL, picks a service
 * constant, and passes the request to VolleyHelper together with an anonymous callback. When a
 * reply arrives with status 200, its text is parsed into a JSONObject and handed to the caller's
 * WSCallback.onWSResultSuccess. VolleyHelper's error path goes to onWSResultFailed with its
 * message and status. Exceptions thrown while a request is being built are printed and swallowed,
 * and the caller gets no callback for them. The static encrypt helper needs no instance; it
 * returns AES/CBC cipher text as Base64, or the input itself when that fails.
 */
package com.mellevo.data.network;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.mellevo.data.interfaces.WSCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state. Its only instance field is the API manager, so one object can issue
 * any number of these calls, and each call owns its own body, parameters and anonymous callback.
 */
public class WSStudyGroup {
    /**
     * Used only to log JSON parse failures in the success handlers of the request methods below.
     */
    private static final String TAG = "WSStudyBooks";
    /**
     * Fetched from WSAPIManager.getInstance() once, when this object is created. Every method asks
     * it for the URL of a service constant, and passes a parameter map when that method sends its
     * data in the query.
     */
    private final WSAPIManager apiManager = WSAPIManager.getInstance();

    /**
     * Creates a group by POSTing a four-field JSON body. Every request method below has the same
     * shape as this one: build the input, look up the URL, send it through the VolleyHelper for
     * the application context, and forward the reply to wsCallback. Later comments point out only
     * where a method departs from that shape.
     */
    public void createStudyGroup(String groupName, String studyGroupPrivacyType, String allowUserToPostVisibility,  Boolean isPostAllow, final WSCallback wsCallback) {
        try {

            JSONObject body = new JSONObject();
            // JSONObject.put with a null value removes the key instead of storing JSON null, so a
            // null groupName leaves name out of the body altogether. The same holds for every body
            // field in this class.
            body.put("name", groupName);
            body.put("privacyType", studyGroupPrivacyType);
            body.put("visibility", allowUserToPostVisibility);
            // isPostAllow is auto-unboxed here, so a null Boolean throws a NullPointerException;
            // the outer catch prints it, no request is sent and no callback fires. For true, the
            // field holds the string "true", not a JSON boolean.
            body.put("allPost", Boolean.toString(isPostAllow));
            // No parameter map is passed here. The data travels in the body, so the URL is the
            // bare service address.
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CREATE_STUDY_GROUP);
            // The context comes from Mellevo.getInstance().getContext() on every call. The HTTP
            // method, URL and body are all fixed before the callback object is created, so the
            // callback only has to deal with the reply.
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    // Only status 200 reaches the caller. Any other status delivered to this
                    // method ends without calling wsCallback, so code waiting on that callback
                    // will not hear back.
                    if(statusCode == 200) {
                        try {
                            // new JSONObject throws if the text is not a single JSON object, for
                            // example an empty string or a top-level array. That case is logged
                            // under TAG and, as with non-200 statuses, the caller is not told.
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    // The failure text and status from VolleyHelper are passed on unchanged; no
                    // parsing or retry happens here.
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            // Prints and swallows any exception raised while the body, URL or request is being
            // built, such as a JSONException from put or the unboxing failure above. The caller
            // gets no callback for that failure.
            e.printStackTrace();
        }
    }


    /**
     * Sends the same fields as createStudyGroup plus groupId, to the same
     * SERVICE_CREATE_STUDY_GROUP address. This body has no allPost field.
     */
    public void editGroup(String studyGroupId,String groupName, String studyGroupPrivacyType, String allowUserToPostVisibility, final WSCallback wsCallback) {
        try {

            JSONObject body = new JSONObject();
            // groupId is the only field this body has that a create body lacks. If studyGroupId is
            // null, put drops the key, and the body then matches a create request without allPost.
            body.put("groupId", studyGroupId);
            body.put("name", groupName);
            body.put("privacyType", studyGroupPrivacyType);
            body.put("visibility", allowUserToPostVisibility);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CREATE_STUDY_GROUP);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Sends three body fields. The second argument is stored under description and the third under
     * colorCode; both values are sent as given, with no encoding done in this method.
     */
    public void updateGroupDescription(String groupId,String descriptionBase64Str, String descriptionTextStr, final WSCallback wsCallback) {
        try {

            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("description", descriptionBase64Str);
            body.put("colorCode", descriptionTextStr);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_UPDATE_GROUP_DESCRIPTION);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * A GET with no body. The three arguments go into a map under start, length and search, and
     * WSAPIManager builds them into the URL. Because they are strings, the paging values reach the
     * server exactly as the caller formats them.
     */
    public void getMyGroups(String pageNumber,String studyGroupListCount, String keyword, final WSCallback wsCallback) {
        try {

            // HashMap accepts null values, so a null keyword is still stored under search; how
            // that entry appears in the URL depends on WSAPIManager.
            HashMap<String,String> params=new HashMap<>();
            params.put("start", pageNumber);
            params.put("length", studyGroupListCount);
            params.put("search", keyword);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_MY_GROUP_LIST, params);

            // The null third argument means no request body is attached to this GET.
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Identical to getMyGroups except for the service constant, so both lists use the same start,
     * length and search keys. A change to one parameter set usually has to be mirrored in the
     * other.
     */
    public void getDiscoveryGroups(String pageNumber,String studyGroupListCount, String keyword, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("start", pageNumber);
            params.put("length", studyGroupListCount);
            params.put("search", keyword);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_DISCOVERY_GROUP_LIST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * POSTs a one-field body holding groupId. The raw reply goes to the caller as it is; this
     * method reads no join or pending state from it.
     */
    public void joinGroup(String groupId, final WSCallback wsCallback) {
        try {

            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_JOIN_GROUP);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Uses POST but carries groupId in the URL through the parameter map, with a null body.
     * Several methods below pair POST with query parameters in the same way, so moving a field
     * into the body would change what the server receives.
     */
    public void getUserRequestStatus(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CHECK_REQUEST_STATUS, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same request shape as getUserRequestStatus: groupId in the query and a POST with no body,
     * sent to the pending-request service.
     */
    public void fetchGroupPendingRequests(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_FETCH_GROUP_PENDING_REQUEST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Here groupId and username travel in a JSON body, while deleteUserFromGroup sends the same
     * pair as query parameters. Keep each method's placement when editing, since the code keeps
     * the two placements distinct for each service.
     */
    public void acceptGroupJoinRequest(String groupId,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_ACCEPT_GROUP_JOIN_REQUEST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The body is identical to acceptGroupJoinRequest's, so the only thing separating the two
     * actions is the service constant and therefore the URL.
     */
    public void deleteGroupJoinRequest(String groupId,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_DELETE_GROUP_JOIN_REQUEST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A query-parameter POST with only groupId and no body. The reply is handed over whole;
     * reading its contents is left to the caller.
     */
    public void viewGroupUsers(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_VIEW_GROUP_USERS, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Acts on the group as a whole: the body holds groupId only, with no username, unlike
     * acceptGroupJoinRequest.
     */
    public void approveAllGroupRequest(String groupId, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_APPROVE_ALL_GROUP_REQUEST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Mirror of approveAllGroupRequest, with the same one-field body and a different service
     * constant.
     */
    public void rejectAllGroupRequest(String groupId, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REJECT_ALL_GROUP_REQUEST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * reasontobase64 is placed under reason exactly as received; this method applies no Base64 or
     * other encoding.
     */
    public void reportGroupAsSpam(String groupId, String reasontobase64, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("reason", reasontobase64);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REPORT_GROUP_AS_SPAM);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Encrypts value with AES in CBC mode and returns the cipher text as Base64 text. On a release
     * below KITKAT, or when any step throws, it falls through and returns value itself, so a
     * caller cannot tell from the result alone whether encryption happened.
     */
    public static String encrypt(String value) throws Exception {
        try {
            // StandardCharsets, used below, is available on Android only from API 19 (KITKAT), and
            // this check keeps older releases from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // PKCS7 padding fills the plaintext up to a multiple of the 16-byte AES block. A
                // 5-byte input becomes one 16-byte block, and a 16-byte input gains a whole extra
                // block, giving 32 bytes.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                IvParameterSpec ivParameterSpec =
                        new IvParameterSpec("AES_KEY_16_BYTES".getBytes());
                SecretKeySpec skeySpec =
                        new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                // init resets the cipher, so doFinal runs in encrypt mode with the key and IV
                // built above.
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

                // value is encoded as UTF-8 before encryption. A null value throws here, is caught
                // below, and the method returns null. Because the key and IV never change between
                // calls, equal inputs always produce equal output.
                byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
                // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. For
                // example, 16 cipher bytes give 24 characters and 32 give 44. Results longer than
                // 57 bytes contain interior line breaks.
                byte[] bytes = Base64.encode(encrypted, Base64.DEFAULT);
                // trim removes only the trailing newline, not the interior breaks. The Base64
                // bytes are all ASCII, so the default-charset String constructor reads them
                // correctly.
                return new String(bytes).trim();

            }
        }catch (Exception e){
            // Every Exception from the cipher work is caught here despite the throws clause, so
            // callers of encrypt never receive one.
            e.printStackTrace();
        }
        // Reached below KITKAT and after any caught failure; the plaintext is returned in place of
        // cipher text.
        return value;
    }



    /**
     * Unlike the query-parameter lookups such as viewGroupUsers, this one puts groupId in the POST
     * body.
     */
    public void getGroupDetailsById(String groupId, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_GROUP_DETAILS);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Takes no arguments and passes an empty JSONObject as the body, where checkNotification
     * passes null. How each of those is put on the wire is decided by VolleyHelper.
     */
    public void getGroupWallDetails(final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_GROUP_WALL_DETAILS);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * groupId and username in the body identify the member. The reply is passed through without
     * any check of the member's new role.
     */
    public void makeAdminForGroup(String groupId,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_MAKE_ADMIN_FOR_GROUP);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends groupId and username as query parameters on a POST with a null body. makeAdminForGroup
     * and removeUserAsGroupAdmin send the same pair in the body instead.
     */
    public void deleteUserFromGroup(String groupId,String username, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            params.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_DELETE_USER_FROM_GROUP, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * groupId and postId both go through the parameter map. A HashMap's iteration order is not its
     * put order, so anything in WSAPIManager that walks the map sees an order that is not tied to
     * these lines.
     */
    public void ignoreReportedGroupPost(String groupId,String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            params.put("postId", postId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_IGNORE_REPORTED_POST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Body-based counterpart of makeAdminForGroup, with the same two fields and a different
     * service constant.
     */
    public void removeUserAsGroupAdmin(String groupId,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REMOVE_ADMIN);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Three body fields, with description sent as given. A null description is dropped from the
     * body by put, not sent as null.
     */
    public void reportGroupUser(String groupId,String description,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("description", description);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REPORT_GROUP_USER);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Four body fields: groupId and postId locate the post, and description and username travel
     * alongside them in the same request.
     */
    public void reportPost(String groupId,String postId,String description,String username, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("postId", postId);
            body.put("description", description);
            body.put("username", username);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REPORT_POST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * postId is put before groupId, but because these go into a HashMap, the order in the built
     * URL is not tied to the order of these lines.
     */
    public void deletePost(String groupId,String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("postId", postId);
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_DELETE_POST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * A query-parameter POST with groupId and postId and no body. Nothing here tracks whether this
     * post was already liked, so calling the method again sends the same request again.
     */
    public void likePost(String groupId,String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            params.put("postId", postId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_LIKE_POST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as likePost, sent to a separate service constant. Nothing in this class
     * stops both requests being sent for one post.
     */
    public void dislikePost(String groupId,String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            params.put("postId", postId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_DISLIKE_POST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The body holds groupId, postId and the comment text under description.
     */
    public void commentPost(String groupId,String postId,String description, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("postId", postId);
            body.put("description", description);

            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_COMMENT_POST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same body as commentPost plus commentId, sent to its own service constant.
     */
    public void replayToCommentPost(String groupId,String postId,String commentId, String description, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("postId", postId);
            body.put("commentId", commentId);
            body.put("description", description);

            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_REPLAY_TO_COMMENT_POST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * One of the few GET requests in this class: groupId is in the query and no body is attached.
     */
    public void getGroupReportedUser(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_GROUP_REPORTED_USERS, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Same shape as getGroupReportedUser: a GET with groupId in the query, sent to the
     * reported-post service.
     */
    public void getGroupReportedPost(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_GROUP_REPORTED_POST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Paging here uses a single pageNo parameter instead of the start and length pair used by the
     * group lists. It is sent with POST and no body.
     */
    public void getGroupPostsDetails(String groupId,String pageNo, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            params.put("pageNo", pageNo);

            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_GROUP_POST_LIST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Two body fields, groupId and description. This method sends no file or attachment.
     */
    public void createPostForGroup(String groupId,String description, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("description", description);

            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CREATE_POST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds postId to the createPostForGroup body and sends it to the same SERVICE_CREATE_POST
     * address, so postId is the only difference between the two bodies. A null postId is dropped
     * by put, which leaves a body identical to a create.
     */
    public void editPostForGroup(String groupId,String description,String postId, final WSCallback wsCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("description", description);
            body.put("postId", postId);

            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CREATE_POST);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, body, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * groupId goes as a query parameter on a POST with no body. No local state is changed here;
     * the caller acts on the reply.
     */
    public void exitGroup(String groupId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("groupId", groupId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_EXIT_GROUP, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keyed by postId alone, with no groupId and no paging parameters, as a query-parameter POST.
     */
    public void getCommentsList(String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("postId", postId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_COMMENT_LIST, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends postId as a query parameter on a POST with no body. Only a reply that parses as a JSON
     * object reaches the caller; a reply body in any other form fails the parse and is only
     * logged.
     */
    public void downloadPostFile(String postId, final WSCallback wsCallback) {
        try {

            HashMap<String,String> params=new HashMap<>();
            params.put("postId", postId);
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_DOWNLOAD_POST_FILE, params);

            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Takes no arguments and builds no parameters: a POST with a null body to the notification
     * service.
     */
    public void checkNotification(final WSCallback wsCallback) {
        try {
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_CHECK_NOTIFICATION);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.POST, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A GET to SERVICE_GET_USER_ALL_GROUP_ID with neither query parameters nor body. The caller
     * receives the whole parsed reply.
     */
    public void checkUserExistGroup(final WSCallback wsCallback) {
        try {
            String url = apiManager.getServiceURL(WSAPIManager.SERVICE_GET_USER_ALL_GROUP_ID);
            VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET, url, null, new VolleyHelper.VolleyCallback() {
                @Override
                public void onSuccessResponse(String strResponse, int statusCode, boolean isSubscribed) {
                    if(statusCode == 200) {
                        try {
                            wsCallback.onWSResultSuccess(new JSONObject(strResponse), statusCode);
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errMsg, int statusCode) {
                    wsCallback.onWSResultFailed(errMsg, statusCode);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
