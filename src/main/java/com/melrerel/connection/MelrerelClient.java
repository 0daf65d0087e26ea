/*
 * Builds JSON requests for a push and messaging server and interprets the replies. Every request
 * sent through the inherited call_V3 has the shape {"key": device ID, "actions": {name: data}},
 * and a reply counts as successful only when checkResponse_V3 finds metadata.error false. Results
 * are persisted through MelrerelManager.setConfiguration; registerDevice_V3 stores a snapshot of
 * locale, client version and time zone that checkChangedParams later compares against. The _SQS
 * and other appID/UDIDHashed methods build a parameter object but send only their field values
 * through the V3 methods. The one instance field, pendingChangedParams, links checkChangedParams
 * to reportApplicationActive_V3, so those two must run in that order within one call.
 */
package com.melrerel.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.inbox.Message;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.e;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's SimpleDateFormat warning is suppressed for the whole class; the one formatter, in
 * registerDevice_V3, is built with the default locale and the default time zone.
 */
@SuppressLint("SimpleDateFormat")
public class MelrerelClient extends JSONServerClient {

    /**
     * Editor holding snapshot updates that checkChangedParams prepared but did not commit.
     * reportApplicationActive_V3 clears it before building its request, commits it only after a
     * successful reply and clears it again, so between calls it is null. Because it is an instance
     * field, every call made on the same client shares it.
     */
    private SharedPreferences.Editor pendingChangedParams;

    /**
     * Each new client registers itself with Melrerel.setClient, so the most recently constructed
     * one is the registered client.
     */
    public MelrerelClient() {
        Melrerel.setClient(this);
    }

    public void setAmazon(String amazonID, String amazonDevice) {
    }

    /**
     * Copies the elements in order into a new list. An element whose get throws is logged and
     * skipped, so the list can be shorter than the array. A null array yields an empty list, never
     * null.
     */
    public ArrayList<Object> toArray(JSONArray jsonarr) {

        ArrayList<Object> result = new ArrayList<Object>();

        if (jsonarr != null) {
            int length = jsonarr.length();
            for (int i = 0; i < length; i++) {
                try {
                    result.add(jsonarr.get(i));
                } catch (JSONException e) {
                    Utils.DebugException(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns the raw "result" member of a reply, or null when the reply is null or has no such
     * member; the public getters below decide how to interpret its type.
     */
    private Object getResult(JSONObject response) {
        Object result = null;

        if (response != null) {
            if (response.has("result")) {
                try {
                    result = response.get("result");
                } catch (JSONException e) {
                    Utils.Debug("Response error: response made JSONException, might not exist");
                    Utils.DebugException(e);
                }
            }
        }

        return result;
    }

    /**
     * Only a String result is returned. A number, array or object under "result" gives null rather
     * than being converted, so {"result": 5} yields null.
     */
    public String getStringResult(JSONObject response) {
        Object result = getResult(response);
        return result instanceof String ? (String) result : null;
    }

    /**
     * Success is decided purely by the reply being non-null; its content, including any "result"
     * or error flag, is not examined.
     */
    public boolean getBooleanResult(JSONObject response) {
        return response != null;
    }

    /**
     * Never returns null. An array result keeps only its non-empty String elements, so ["a", "",
     * 3] gives ["a"]. A non-empty String result gives a one-element list. An empty string, or any
     * other type, gives an empty list; the other-type case also logs a debug message.
     */
    public ArrayList<String> getArrayResult(JSONObject response) {
        ArrayList<String> result = new ArrayList<String>();

        Object jsonObj = getResult(response);

        if (jsonObj != null) {

            if (jsonObj instanceof JSONArray) {
                ArrayList<Object> arr = toArray((JSONArray) jsonObj);
                for (Object o : arr) {
                    if (o instanceof String) {
                        String str = (String) o;
                        if (str.length() > 0) {
                            result.add(str);
                        }
                    }

                }
                return result;

            }

            if (jsonObj instanceof String) {
                String str = (String) jsonObj;
                if (str.length() > 0) {
                    result.add(str);
                }

            } else {
                Utils.Debug("Result error: result is neither array nor string");
            }
        }
        return result;
    }

    /**
     * Unlike getArrayResult, this keeps one entry per position. An element that getString rejects
     * is replaced by "", so the list has payload.length() entries and its indexes line up with the
     * input. A null payload yields an empty list.
     */
    public ArrayList<String> getArrayResult_V3(JSONArray payload) {
        ArrayList<String> result = new ArrayList<String>();

        if (payload != null) {

            String str = null;
            for (int i = 0; i < payload.length(); i++) {
                try {
                    str = payload.getString(i);
                    result.add(str);
                } catch (JSONException e) {
                    result.add("");
                }
            }


        }
        return result;
    }


    /**
     * Only the action "inc" is sent; any other non-null action returns false without a request.
     * The request is {"key": device ID, "actions": {"inc": {first name: value}}}, so only
     * tagName.get(0) is used and the list must hold at least one name. A JSONException while
     * building is printed and gives false.
     */
    public boolean assignAttribute_V3(String action, ArrayList<String> tagName, Object value) {
        String method = "assignAttribute_V3";
        if (action == null) {
            Utils.Log(method + ": null action");
            return false;
        }
        if (action.equals("inc")) {
            JSONObject actions = new JSONObject();
            JSONObject params = new JSONObject();

            try {

                params.put("key", MelrerelManager.getDeviceID());
                JSONObject vals = new JSONObject();
                vals.put(tagName.get(0), value);
                actions.put(action, vals);
                params.put("actions", actions);

                Utils.Debug("action = " + params.toString());
                JSONObject response = call_V3(params);
                return checkResponse_V3(response);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
        return false;
    }

    /**
     * Sends the same request as the Object overload, but Java picks this overload for primitive
     * numbers that widen to float. An int argument, as from increaseNumProductPurchased_V3, lands
     * here because widening is preferred over boxing to Object. A Long or a primitive double picks
     * the Object overload, since neither can reach float without unboxing or narrowing.
     */
    public boolean assignAttribute_V3(String action, ArrayList<String> tagName, float value) {
        String method = "assignAttribute_V3";
        if (action == null) {
            Utils.Log(method + ": null action");
            return false;
        }
        if (action.equals("inc")) {
            JSONObject actions = new JSONObject();
            JSONObject params = new JSONObject();

            try {

                params.put("key", MelrerelManager.getDeviceID());
                JSONObject vals = new JSONObject();
                // The float is widened to double for JSONObject.put, so 0.1f is stored as
                // 0.10000000149011612. A NaN or infinite value makes put throw JSONException,
                // which ends in false.
                vals.put(tagName.get(0), value);
                actions.put(action, vals);
                params.put("actions", actions);

                Utils.Debug("action = " + params.toString());
                JSONObject response = call_V3(params);
                return checkResponse_V3(response);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
        return false;
    }


    /**
     * Asks for app_conf and default_values (the empty strings are placeholders) and copies the app
     * configuration into MelrerelManager. Returns the payload on success, and null on a failed
     * response or a JSONException. All required fields are read before anything is stored. A
     * missing one makes getString throw, which leaves the stored configuration unchanged apart
     * from the uuid. Only url_prefix and display_last are optional.
     */
    public JSONObject getApplicationConfiguration_V3() throws JSONException {
        Utils.Debug("getApplicationConfiguration_V3 -> Called");

        String uuid = null;
        SharedPreferences sharedpreferences = MelrerelManager.getSharedPreferences();

        // prepareRegisterDevice_V3 makes the same check, so whichever of the two runs first
        // creates the uuid and the other reuses the stored one.
        if (sharedpreferences.getString("uuid", null) == null) {
            uuid = UUID.randomUUID().toString();
            MelrerelManager.setConfiguration("uuid", uuid);
        } else
            uuid = sharedpreferences.getString("uuid", null);

        Utils.Debug("getApplicationConfiguration_V3 -> Creating AppConfig and Splash Definitions");
        JSONObject actionsParams = new JSONObject();

        actionsParams.put("app_conf", "");
        actionsParams.put("default_values", "");

        JSONObject params = new JSONObject();

        params.put("key", MelrerelManager.getDeviceID());
        params.put("actions", actionsParams);

        Utils.Debug("getApplicationConfiguration_V3 -> Request : " + params.toString());
        JSONObject message = call_V3(params);

        // A null reply is only logged here. checkResponse_V3 returns false for null, so control
        // goes to the bad-result branch and the method returns null.
        if (message == null) {
            Utils.Error("response from Melrerel is Null, No AppConfig will be parsed from Melrerel Server");
        }

        if (checkResponse_V3(message)) {
            try {
                // getJSONObject throws when payload, app_conf or default_values is missing or not
                // an object. That exception lands in the catch below and returns null before any
                // of the fields below is written.
                JSONObject payloadParams = message.getJSONObject("payload");

                if (payloadParams != null) {
                    Utils.Debug("getApplicationConfiguration_V3 -> Server Rsponse Payload : " + payloadParams.toString());
                    JSONObject appConfigParams = payloadParams.getJSONObject("app_conf");
                    JSONObject defaultParams = payloadParams.getJSONObject("default_values");
                    Utils.Debug("getApplicationConfiguration_V3 -> Server AppConfig : " + appConfigParams.toString());
                    Utils.Debug("getApplicationConfiguration_V3 -> Server AppConfig DefaultValues : " + defaultParams.toString());
                    // api_link is required: a missing key throws and abandons the fetch, while an
                    // empty value marks the app as deleted further down.
                    String api_link = appConfigParams.getString("api_link");


                    String url_prefix;


                    // Any exception here selects the fallback, not only a missing key.
                    try {
                        url_prefix = appConfigParams.getString("url_prefix");
                    } catch (Exception e) {
                        // A missing url_prefix falls back to MelrerelManager.getPrefixSecure().
                        url_prefix = MelrerelManager.getPrefixSecure();
                    }


                    Long id = appConfigParams.getLong("id");
                    String mailboxTitle = appConfigParams.getString("mailboxTitle");
                    String rtl = appConfigParams.getString("RTL");
                    String moreApps = appConfigParams.getString("moreApps");
                    String feedback = appConfigParams.getString("feedback");

                    // appDeleted is stored as the string "true" or "false" under "deleted", not as
                    // a boolean. Only an empty api_link sets it to "true".
                    String appDeleted = "false";
                    try {
                        if (api_link.equalsIgnoreCase("") || api_link == null) {
                            appDeleted = "true";
                        }
                        Utils.Debug("appDeleted Flag = " + appDeleted);
                    } catch (Exception e) {
                        Utils.Debug("appDeleted Flag Missing , False Set");
                        appDeleted = "false";
                    }

                    // Only the first character decides: "1" and "10" enable the feature, while "0"
                    // and "" disable it. These strings are parsed back to booleans when they are
                    // stored below.
                    String feedbackEnabled = feedback.startsWith("1") ? "true" : "false";
                    String moreAppsEnabled = moreApps.startsWith("1") ? "true" : "false";
                    String inbox = appConfigParams.getString("inbox");
                    String powered = appConfigParams.getString("powered");
                    String google_pid = appConfigParams.getString("google_pid");
                    // The check only warns; google_pid is stored as received whatever it contains.
                    if (!TextUtils.isDigitsOnly(google_pid)) {
                        Utils.Warn("Google Project Number is probably wrong, contains non-digit chars.");
                        Utils.Warn("This might cause GCM rejecting the token request.");
                        Utils.Warn("Check Melrerel Dashboard App Settings and Verify against your Google Account.");
                    }

                    String sleep = appConfigParams.getString("sleep");
                    String timeout = appConfigParams.getString("timeout");
                    String coppa = appConfigParams.getString("coppa");
                    String custom_inbox = appConfigParams.getString("customInbox");
                    String UDIDHashed = appConfigParams.getString("UDIDHashed");

                    String coppa_link = "";
                    // coppa_link is read only when coppa does not end in "0", as with "1". In that
                    // case a missing coppa_link throws and the whole configuration is abandoned.
                    if (!coppa.endsWith("0"))
                        coppa_link = appConfigParams.getString("coppa_link");

                    //At this point we should check for CoPPA and show accordingly
                    if (!coppa_link.equalsIgnoreCase("")) {

                        // The consent screen is launched only when a coppa_link was received and
                        // getCoppaShown() returns 0. This happens before any of the configuration
                        // below is stored.
                        if (MelrerelManager.getCoppaShown() == 0) {
                            Utils.Debug("CoPPA Never Shown");
                            MelrerelManager.setConfiguration("coppa_shown", 0);
                            Melrerel.showCoppa("com.melrerel.activities.InboxMessage", coppa_link);
                        } else {
                            Utils.Debug("CoPPA Already Shown");
                        }

                    } else
                        Utils.Debug("CoPPA Not Applicable");


                    MelrerelManager.setConfiguration("id", id);
                    MelrerelManager.setConfiguration("mailboxTitle", mailboxTitle);
                    // RTL is true for every value except "0", so "1" and "false" both give true.
                    if (rtl.equalsIgnoreCase("0"))
                        MelrerelManager.setConfiguration("RTL", false);
                    else
                        MelrerelManager.setConfiguration("RTL", true);
                    MelrerelManager.setConfiguration("moreApps", Boolean.parseBoolean(moreAppsEnabled));
                    MelrerelManager.setConfiguration("feedback", Boolean.valueOf(feedbackEnabled));
                    // Unlike feedback and moreApps, inbox goes straight through
                    // Boolean.parseBoolean. Only "true", in any case, gives true, so "1" gives
                    // false.
                    MelrerelManager.setConfiguration("inbox", Boolean.parseBoolean(inbox));
                    MelrerelManager.setConfiguration("powered", powered);
                    MelrerelManager.setConfiguration("google_pid", google_pid);
                    // secret, key and sqs_link are overwritten with empty strings on every
                    // successful fetch, whatever was stored before.
                    MelrerelManager.setConfiguration("secret", "");
                    MelrerelManager.setConfiguration("key", "");
                    MelrerelManager.setConfiguration("sqs_link", "");
                    MelrerelManager.setConfiguration("sleep", sleep);
                    MelrerelManager.setConfiguration("timeout", timeout);
                    MelrerelManager.setConfiguration("coppa", coppa);
                    MelrerelManager.setConfiguration("customInbox", custom_inbox);
                    MelrerelManager.setConfiguration("UDIDHashed", UDIDHashed);
                    MelrerelManager.setConfiguration("coppa_link", coppa_link);
                    MelrerelManager.setConfiguration("deleted", appDeleted);
                    MelrerelManager.setConfiguration("api_link", api_link);
                    MelrerelManager.setConfiguration("url_prefix", url_prefix);

                    // default_values is kept as JSON text, so a reader must parse it back into an
                    // object.
                    MelrerelManager.setConfiguration("default_values", defaultParams.toString());
                    // Number of last notifications to display

                    try {
                        // display_last is optional. When it is missing or not a number, -1 is
                        // stored instead.
                        Long displayLast = appConfigParams.getLong("display_last");
                        Utils.Debug("numOfNotificationsToDisplay = " + displayLast);
                        MelrerelManager.setConfiguration("display_last", displayLast);
                    } catch (Exception e) {
                        Utils.Error("numOfNotificationsToDisplay Error, Goes to -1 = " + e.getMessage());
                        MelrerelManager.setConfiguration("display_last", -1L);
                    }

                    Utils.Debug("getApplicationConfiguration_V3 serverConfiguration in Payload (getAppId_V3) : " + MelrerelManager.getAppId_V3());

                    // The timestamp is in milliseconds since the epoch and is taken after all
                    // other fields are stored, so it marks a completed fetch.
                    MelrerelManager.setConfiguration("configuration_values_timestamp", new Date().getTime());

                    return payloadParams;
                }
            } catch (JSONException e) {
                Utils.Debug("getApplicationConfiguration_V3 error: failed to retrieve payload");
                Utils.DebugException(e);
                return null;
            }
        } else {
            Utils.Debug("getApplicationConfiguration_V3 error: bad result");

        }
        return null;
    }


    /**
     * getAttributes_V3 returns either null or an ArrayList of Strings, so the unchecked cast
     * holds. A null or empty key list gives null without a request.
     */
    public ArrayList<String> getStringAttribute_V3(ArrayList<String> key) {
        Object attrObject = getAttributes_V3(key);
        if (attrObject != null)
            if (attrObject instanceof ArrayList)
                return (ArrayList<String>) attrObject;
        return null;
    }

    public JSONObject tag_V3(String key) {
        // Delegates with no values, which selects one of the two read-style request shapes in the
        // overload below.
        return this.tag_V3(key, null);
    }

    /**
     * Builds one of three action shapes. With values null and key "app_tags": {"app_tags": ""}.
     * With values null and another key, such as "group": {"group": ["tags"]}. With values
     * ["a","b"] and key "group": {"tags": {"group": ["a","b"]}}. Returns the whole reply on
     * success, and null on a failed reply or a building error.
     */
    public JSONObject tag_V3(String key, ArrayList<String> values) {
        JSONObject message = null;

        JSONObject actionsParams = new JSONObject();
        JSONObject params = new JSONObject();

        try {

            params.put("key", MelrerelManager.getDeviceID());

            if (values == null) {
                Utils.Debug("Tags API: IF");
                if (key.equalsIgnoreCase("app_tags")) {

                    actionsParams.put(key, "");
                    params.put("actions", actionsParams);
                } else {
                    Utils.Debug("Tags API: NOT APP_TAGS");
                    JSONArray jArr = new JSONArray();
                    jArr.put("tags");
                    actionsParams.put(key, jArr);
                    params.put("actions", actionsParams);
                }

            } else {
                Utils.Debug("Tags API: Else");
                JSONArray jArr = new JSONArray(values);
                JSONObject tags = new JSONObject();
                tags.put(key, jArr);
                actionsParams.put("tags", tags);
                params.put("actions", actionsParams);
            }

        } catch (JSONException e) {
            Utils.Debug("Tags API: problem with creating request");
            Utils.DebugException(e);
            return null;
        }

        Utils.Debug("Tags API: creating request = " + params.toString());

        message = call_V3(params);

        // The empty branch keeps the successful reply for the caller; only a failed check replaces
        // it with null.
        if (checkResponse_V3(message)) {

        } else {
            Utils.Debug("Tags API: error: result is null");
            message = null;
        }
        return message;
    }


    /**
     * Asks for the messages after last_id and returns them keyed by message id. Returns null when
     * the reply fails or the messages array is empty. Returns an empty map when the last message's
     * id equals a numeric id, or when the payload has no usable messages. With id "42", a last
     * message of id 42 gives an empty map, while a last id of 45 gives every message in the array.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Long, Message> getDeviceMessages_V3(String id) throws JSONException {

        JSONObject params = new JSONObject();
        JSONObject actionsParams = new JSONObject();
        JSONObject paramsParams = new JSONObject();


        paramsParams.put("last_id", id);


        params.put("key", MelrerelManager.getDeviceID());
        actionsParams.put("messages", paramsParams);
        params.put("actions", actionsParams);

        Utils.Debug("getDeviceMessages_V3 Params: " + params.toString());
        JSONObject message = call_V3(params);
        Log.i("MelrerelClient: getDeviceMessages_V3  ", "" + message);

        HashMap<Long, Message> result = null;
        Object arrObj = null;


        if (checkResponse_V3(message)) {

            Utils.Debug("getDeviceMessages_V3 msg: result is not null");

            try {
                // The map is created before parsing, so a reply without a payload, or with
                // messages of another type, returns an empty map rather than null.
                result = new HashMap<Long, Message>();
                if (message.has("payload")) {
                    JSONObject payload = (JSONObject) message.get("payload");
                    arrObj = payload.get("messages");


                    if (arrObj instanceof JSONArray) {
                        //We check the last message: if its id is the requested id, there is nothing new.

                        JSONArray arr = (JSONArray) arrObj;
                        Utils.Debug("getDeviceMessages_V3 messages array");

                        // An empty array is the only parsed case that returns null; this differs
                        // from the empty map returned when nothing is new.
                        if (arr.length() == 0) {
                            Utils.Debug("getDeviceMessages_V3 Empty messages array");
                            result = null;
                        } else {
                            //If last value of the array is not the same as id, then we have new values inside
                            Message lastMsg = Message.FromJson_V3((JSONObject) arr.get(arr.length() - 1));
                            boolean idIsNumberic = false;

                            try {
                                // Long.parseLong succeeds for "42" or "-7" but throws for "" or
                                // "abc". The flag records which case applies, and the id
                                // comparisons below run only for numeric ids.
                                Long.parseLong(id);
                                idIsNumberic = true;
                            } catch (Exception e) {

                            }

                            // A null lastMsg or a non-numeric id fails both this check and the
                            // next one. Either case falls through to the branch that parses every
                            // message.
                            if (idIsNumberic && lastMsg != null && lastMsg.getId() == Long.parseLong(id))
                                Utils.Debug("getDeviceMessages_V3 Nothing new in messages array");
                            else {
                                if (idIsNumberic && lastMsg != null && lastMsg.getId() != Long.parseLong(id)) {
                                    Utils.Debug("getDeviceMessages_V3 new messages in messages array");

                                    // Each parsed message is put under its own id, so two messages
                                    // with the same id leave only the later one. A message that
                                    // FromJson_V3 returns as null is skipped.
                                    for (int i = 0; i < arr.length(); i++) {
                                        Message msg = Message.FromJson_V3((JSONObject) arr.get(i));
                                        if (msg != null) {
                                            Utils.Debug("getDeviceMessages_V3 putting into messages array");
                                            result.put(msg.getId(), msg);
                                        } else {
                                            Utils.Debug("getDeviceMessages_V3 nothing to put into messages array");
                                        }
                                    }
                                } else {
                                    //Support for non numeric ids.
                                    Utils.Debug("getDeviceMessages_V3 new messages in messages array");
                                    for (int i = 0; i < arr.length(); i++) {
                                        Message msg = Message.FromJson_V3((JSONObject) arr.get(i));
                                        if (msg != null) {
                                            Utils.Debug("getDeviceMessages_V3 putting into messages array");
                                            result.put(msg.getId(), msg);
                                        } else {
                                            Utils.Debug("getDeviceMessages_V3 nothing to put into messages array");
                                        }
                                    }

                                }
                            }

                        }
                    }
                    //In case of a single message object, put just that message.
                    else if (arrObj instanceof JSONObject) {
                        JSONObject msgObj = (JSONObject) arrObj;
                        Utils.Debug("getDeviceMessages_V3 message Obj");

                        try{
                            // A single message object is parsed with Message.FromJson, not the
                            // FromJson_V3 used for array elements. Any exception from it is logged
                            // and leaves the map empty.
                            Message msg = Message.FromJson(msgObj);
                            if (msg != null) {
                                result.put(msg.getId(), msg);
                            }
                        }catch (Exception e){
                            Log.e("getDeviceMessages_V3 JSONObject EXCEPTION", e.getMessage());
                        }
                    } else {

                        Utils.Debug("getDeviceMessages_V3 error: result is not valid messages");
                    }
                }

            } catch (JSONException e) {
                Utils.Debug("getDeviceMessages_V3 error: General JSONException : " + e.getMessage());
            }

        } else {

            Utils.Debug("getDeviceMessages_V3 error: result is null");

        }
        return result;
    }


    /**
     * Requests the values of the named fields and splits the payload's "get" string on commas. A
     * reply of "red,5" gives ["red","5"], and an empty string gives a one-element list holding "".
     * The method is declared as Object but returns only such a list or null. It returns null for
     * empty input, a failed reply or a JSONException.
     */
    public Object getAttributes_V3(ArrayList<String> fields) {
        String method = "Attributes_V3 API";
        Object result = null;
        ArrayList<String> resultValue = null;

        if (fields == null || fields.size() == 0) {
            Utils.Log(method + ": problem with creating request - attribute cannot be null or empty");
            return null;
        }
        JSONObject message = null;

        JSONObject actionsParams = new JSONObject();
        JSONObject params = new JSONObject();

        try {

            params.put("key", MelrerelManager.getDeviceID());

            JSONArray jArr = new JSONArray(fields);


            actionsParams.put("get", jArr);
            params.put("actions", actionsParams);


            message = call_V3(params);

            if (message != null) {

                Utils.Debug(method + ": response : " + message.toString());
                if (checkResponse_V3(message)) {

                    JSONObject payload = message.getJSONObject("payload");

                    String[] resarr = payload.getString("get").split(",");

                    resultValue = new ArrayList<String>();

                    String string;
                    for (int i = 0; i < resarr.length; i++) {
                        string = resarr[i];
                        resultValue.add(string);
                    }


                    Utils.Debug(method + ": error: result is not null");
                    result = resultValue;
                } else {
                    Utils.Debug(method + ": error: result is null");
                }
            }
        } catch (JSONException e) {
            Utils.Debug(method + ": problem with creating request");
            Utils.DebugException(e);
            result = null;
        }
        return result;
    }

    /**
     * Sends {"set": jsonValues} and returns true only when the reply's metadata flags no error.
     * The _SQS methods, the quiet-time setters and OptOut_V3 all end up here.
     */
    public boolean setAttributesJSON_V3(JSONObject jsonValues) {
        String method = "Attributes_V3 SET API";
        JSONObject message = null;
        boolean result = false;

        try {

            JSONObject actionsParams = new JSONObject();
            JSONObject params = new JSONObject();

            params.put("key", MelrerelManager.getDeviceID());
            actionsParams.put("set", jsonValues);
            params.put("actions", actionsParams);

            Utils.Debug("setAttributesJSON SET API: action : " + params.toString());

            message = call_V3(params);

            if (message != null) {
                Utils.Debug("setAttributesJSON SET API: response : " + message.toString());
            }

            if (checkResponse_V3(message)) {
                Utils.Debug(method + ": error: result is not null");
                result = true;
            } else {
                Utils.Debug(method + ": error: result is null");
            }


        } catch (JSONException e) {
            Utils.Debug(method + ": problem with creating request");
            Utils.DebugException(e);
            result = false;
        }

        return result;
    }

    /**
     * Sends the same request as setAttributesJSON_V3, but under "unset"; OptOut_V3 uses it when a
     * push key is opted out.
     */
    public boolean unsetAttributesJSON_V3(JSONObject jsonValues) {
        String method = "Attributes_V3 SET API";
        JSONObject message = null;
        boolean result = false;

        try {

            JSONObject actionsParams = new JSONObject();
            JSONObject params = new JSONObject();

            params.put("key", MelrerelManager.getDeviceID());
            actionsParams.put("unset", jsonValues);
            params.put("actions", actionsParams);

            Utils.Debug("setAttributesJSON SET API: action : " + params.toString());

            message = call_V3(params);

            if (message != null) {
                Utils.Debug("setAttributesJSON SET API: response : " + message.toString());
            }

            if (checkResponse_V3(message)) {
                Utils.Debug(method + ": error: result is not null");
                result = true;
            } else {
                Utils.Debug(method + ": error: result is null");
            }


        } catch (JSONException e) {
            Utils.Debug(method + ": problem with creating request");
            Utils.DebugException(e);
            result = false;
        }

        return result;
    }

    /**
     * Builds the "set" object from a map, so each entry becomes one attribute in the request;
     * apart from that it matches setAttributesJSON_V3.
     */
    public boolean setAttributes_V3(HashMap<String, Object> attributes) {
        String method = "Attributes_V3 SET API";
        JSONObject message = null;
        boolean result = false;

        JSONObject jsonAttributes = new JSONObject(attributes);

        try {

            JSONObject actionsParams = new JSONObject();
            JSONObject params = new JSONObject();

            params.put("key", MelrerelManager.getDeviceID());
            actionsParams.put("set", jsonAttributes);
            params.put("actions", actionsParams);

            Utils.Debug(method + ": action : " + params.toString());

            message = call_V3(params);

            if (message != null) {
                Utils.Debug(method + ": response : " + message.toString());
            }

            if (checkResponse_V3(message)) {
                Utils.Debug(method + ": error: result is not null");
                result = true;
            } else {
                Utils.Debug(method + ": error: result is null");
            }


        } catch (JSONException e) {
            Utils.Debug(method + ": problem with creating request");
            Utils.DebugException(e);
            result = false;
        }

        return result;
    }

    /**
     * Returns false without a request when both lists are null. Either list alone is enough:
     * addTags ["a"] with delTags null sends {"tags": {"set": ["a"]}}, and delTags adds "remove"
     * beside it. A null reply returns false before the response check.
     */
    public boolean setTags_V3(ArrayList<String> addTags, ArrayList<String> delTags) {
        String method = "setTags_V3 SET API";
        JSONObject message = null;
        boolean result = false;

        if (addTags == null && delTags == null) {
            return false;
        }

        try {

            JSONObject tags = new JSONObject();
            JSONObject actionsParams = new JSONObject();
            JSONObject params = new JSONObject();

            params.put("key", MelrerelManager.getDeviceID());

            if (addTags != null) {
                tags.put("set", new JSONArray(addTags));
            }
            if (delTags != null) {
                tags.put("remove", new JSONArray(delTags));
            }
            actionsParams.put("tags", tags);
            params.put("actions", actionsParams);

            Utils.Debug(method + ": action : " + params.toString());

            message = call_V3(params);

            if (message != null) {
                Utils.Debug(method + ": response : " + message.toString());
            } else {
                return false;
            }

            if (checkResponse_V3(message)) {
                Utils.Debug(method + ": error: result is not null");
                result = true;
            } else {
                Utils.Debug(method + ": error: result is null");
            }


        } catch (JSONException e) {
            Utils.Debug(method + ": problem with creating request");
            Utils.DebugException(e);
            result = false;
        }

        return result;
    }

    /**
     * Sends only when the map has a num_of_purchases or money_spent key, but then the whole map
     * goes under "inc". So {"num_of_purchases": 1, "level": 2} sends both entries, while {"level":
     * 2} alone returns false with no request.
     */
    public boolean incAttributes_V3(HashMap<String, Object> attributes) {
        String method = "Attributes_V3 INC API";
        JSONObject message = null;
        boolean result = false;
        JSONObject jsonAttributes = new JSONObject(attributes);


        if (attributes.containsKey("num_of_purchases") || attributes.containsKey("money_spent")) {
            try {

                JSONObject actionsParams = new JSONObject();
                JSONObject params = new JSONObject();

                params.put("key", MelrerelManager.getDeviceID());
                actionsParams.put("inc", jsonAttributes);
                params.put("actions", actionsParams);

                Utils.Debug(method + ": action : " + params.toString());

                message = call_V3(params);

                if (message != null) {
                    Utils.Debug(method + ": response : " + message.toString());
                }

                if (checkResponse_V3(message)) {
                    Utils.Debug(method + ": error: result is not null");
                    result = true;
                } else {
                    Utils.Debug(method + ": error: result is null");
                }


            } catch (JSONException e) {
                Utils.Debug("Attributes_V3 SET INC: problem with creating request");
                Utils.DebugException(e);
                result = false;
            }
        }

        return result;
    }

    /**
     * Reports the time spent as an "activation" action with timeSpent as a number;
     * reportApplicationToBG passes it in seconds. Building errors are logged and give false.
     */
    public boolean reportApplicationToBG_V3(long timeInapp) {
        String method = "reportApplicationToBG_V3";

        JSONObject message = null;

        boolean result = false;

        try {

            JSONObject params = new JSONObject();
            JSONObject actionsParams = new JSONObject();

            JSONObject paramsParams = new JSONObject();
            paramsParams.put("timeSpent", timeInapp);

            actionsParams.put("activation", paramsParams);

            params.put("key", MelrerelManager.getDeviceID());
            params.put("actions", actionsParams);

            Utils.Debug(method + " Params: " + params.toString());

            message = call_V3(params);
            Log.i("reportApplicationToBG_V3: ", "" + message);

            result = checkResponse_V3(message);
        } catch (JSONException e) {
            Utils.Debug(method + " API: problem with creating request");
            Utils.DebugException(e);
        }

        return result;
    }

    /**
     * Sends a fixed timeSpent, the string "1", together with a "set" of the locale, client version
     * and time zone values that changed since registration.
     */
    public boolean reportApplicationActive_V3(long timeSpent)
    {
        String method = "reportApplicationActive_V3";

        JSONObject message = null;

        boolean result = false;

        try
        {

            JSONObject params = new JSONObject();
            JSONObject actionsParams = new JSONObject();

            JSONObject paramsParams = new JSONObject();
            paramsParams.put("timeSpent", "1");

            actionsParams.put("activation", paramsParams);
            // Clearing first means an editor left by an earlier call cannot be committed by this
            // one; checkChangedParams sets it again if the device is registered.
            pendingChangedParams = null;
            actionsParams.put("set", checkChangedParams());

            params.put("key", MelrerelManager.getDeviceID());
            params.put("actions", actionsParams);

            Utils.Debug(method + " Params: " + params.toString());

            message = call_V3(params);
            Log.i("reportApplicationActive_V3: ", "" + message);

            result = checkResponse_V3(message);
            // The snapshot is committed only after the server accepted the changes. A failed
            // report keeps the old values, so the same changes are sent again on the next call.
            if (result && pendingChangedParams != null) {
                pendingChangedParams.commit();
            }
            pendingChangedParams = null;
        } catch (JSONException e) {
            Utils.Debug(method + " API: problem with creating request");
            Utils.DebugException(e);
        }

        return result;
    }

    /**
     * Reports that a rich message was opened. Building errors propagate to the caller as
     * JSONException instead of being caught.
     */
    public boolean reportDeviceMessageActionOpen_V3(long id) throws JSONException {

        JSONObject message = null;

        JSONObject params = new JSONObject();
        JSONObject actionsParams = new JSONObject();
        JSONObject paramsParams = new JSONObject();

        paramsParams.put("id", id);

        actionsParams.put("rich_open", paramsParams);
        params.put("actions", actionsParams);
        params.put("key", MelrerelManager.getDeviceID());

        Utils.Debug("reportDeviceMessageActionOpen_V3 Params: " + params.toString());
        message = call_V3(params);

        return checkResponse_V3(message);
    }

    /**
     * Reports a push open and then removes the matching notification whatever the reply was. The
     * long id is narrowed to int for the queue, keeping its low 32 bits, so 4294967297 becomes 1.
     */
    public boolean reportDevicePushOpen_V3(long id) throws JSONException {

        JSONObject message = null;

        JSONObject params = new JSONObject();
        JSONObject actionsParams = new JSONObject();
        JSONObject paramsParams = new JSONObject();

        paramsParams.put("id", id);

        actionsParams.put("push_open", paramsParams);

        params.put("actions", actionsParams);

        params.put("key", MelrerelManager.getDeviceID());

        Utils.Debug("reportDevicePushOpen_V3 Params: " + params.toString());

        message = call_V3(params);

        boolean response = checkResponse_V3(message);

        NotificationPriorityQueue.getInstance().removeMessageFromNotificationManager(null, (int) id);

        return response;
    }

    /**
     * Works like reportDevicePushOpen_V3, with the open type, app ID, platform name and OS release
     * added to push_open.
     */
    public boolean reportDevicePushOpenWithAction_V3(long id, String action) throws JSONException {
        JSONObject message = null;

        JSONObject params = new JSONObject();
        JSONObject actionsParams = new JSONObject();
        JSONObject paramsParams = new JSONObject();

        paramsParams.put("id", id);
        paramsParams.put("type", action);
        paramsParams.put("app_id", Melrerel.getMelrerelAppID());
        paramsParams.put("osName", "Android");
        paramsParams.put("osVersion", android.os.Build.VERSION.RELEASE);

        actionsParams.put("push_open", paramsParams);

        params.put("actions", actionsParams);

        params.put("key", MelrerelManager.getDeviceID());

        Utils.Debug("reportDevicePushOpenWithAction_V3 Params: " + params.toString());

        message = call_V3(params);

        boolean response = checkResponse_V3(message);

        NotificationPriorityQueue.getInstance().removeMessageFromNotificationManager(null, (int) id);

        return response;

    }

    /**
     * Collects the registration data: ids, push token, app and client versions, device model, OS
     * release and SDK level, locale, time zone, screen size, density and any extra fields from
     * MelrerelManager. It needs a non-null context to reach the window manager. A JSONException is
     * logged, and the object is returned holding whatever was added before the failure.
     */
    private JSONObject prepareRegisterDevice_V3(String pushToken) {
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) MelrerelManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        TimeZone tz = TimeZone.getDefault();
        Locale locale = Locale.getDefault();

        String uuid = null;
        JSONObject result = new JSONObject();

        wm.getDefaultDisplay().getMetrics(metrics);
        SharedPreferences sharedpreferences = MelrerelManager.getSharedPreferences();

        if (sharedpreferences.getString("uuid", null) == null) {
            uuid = UUID.randomUUID().toString();
            MelrerelManager.setConfiguration("uuid", uuid);
        } else
            uuid = sharedpreferences.getString("uuid", null);
        try {

            // realUDID repeats the device ID that every request also sends as its key.
            result.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
            result.put("appID", MelrerelManager.getAppId_V3());
            result.put("uuid", uuid);
            result.put("realUDID", MelrerelManager.getDeviceID());
            result.put("pushToken", pushToken);

            result.put("appVersion", MelrerelManager.getAppVersion());
            result.put("clientVersion", MelrerelManager.getAppClientVersion());

            result.put("hardwareType", android.os.Build.MODEL);
            // osName carries the release string, such as "4.4.2", and osNumber the SDK level, such
            // as 19.
            result.put("osName", android.os.Build.VERSION.RELEASE);
            result.put("osNumber", android.os.Build.VERSION.SDK_INT);

            result.put("locale", locale.toString());
            result.put("timeZone", tz.getID());

            // Resolution is width by height in pixels, such as "1080x1920"; density is the dpi
            // value, such as 480.
            result.put("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
            result.put("density", metrics.densityDpi);
            result.put("platform", "Android");
            Map<String, Object> additionalRegistrationFields = MelrerelManager.getAdditionalRegistrationFields();
            // Extra fields are nested under customFields. When MelrerelManager returns null, the
            // key is omitted.
            if (additionalRegistrationFields != null) {
                JSONObject jsonAdditionalFields = new JSONObject(additionalRegistrationFields);
                Utils.Debug("customFieldsForRegistration : " + jsonAdditionalFields.toString());
                result.put("customFields", jsonAdditionalFields);
            } else
                Utils.Debug("customFieldsForRegistration : Empty");
            Utils.Debug("prepareRegisterDevice Params : " + result.toString());

        } catch (JSONException e) {
            Utils.Debug("prepareRegisterDevice JSONException - problem with parameters");
            Utils.DebugException(e);
        }

        return result;
    }

    /**
     * Registers the device and, on success, stores the values it sent as registration_values_* so
     * that checkChangedParams can detect later changes. It also records the offset between the
     * server clock and the device clock. Any exception during the request or while storing is
     * logged and returns false.
     */
    public boolean registerDevice_V3(String pushToken) {

        boolean result = false;

        // Once REGISTERED_ON_MELREREL is set, this returns true without contacting the server, so a
        // new pushToken is not sent by this method.
        if (MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false)) {
            Utils.Warn("Probably Multiple Calls to Melrerel Registration");
            Utils.Warn("Use the Observers as explained in the Melrerel Wiki Pages");
            result = true;
        } else {

            WindowManager wm;
            DisplayMetrics metrics = new DisplayMetrics();

            TimeZone tz = TimeZone.getDefault();
            Locale locale = Locale.getDefault();
            // Without a context, the metrics come from the system resources instead of the window
            // manager.
            if (MelrerelManager.getContext() != null) {
                wm = (WindowManager) MelrerelManager.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
            } else {
                metrics = Resources.getSystem().getDisplayMetrics();
            }

            String date = null;
            JSONObject params = new JSONObject();

            try {

                JSONObject actionParams = new JSONObject();

                params.put("key", MelrerelManager.getDeviceID());

                // Requesting "time" alongside "register" makes the reply carry payload.time, which
                // is used below for the clock offset.
                actionParams.put("time", "");

                actionParams.put("register", prepareRegisterDevice_V3(pushToken));
                params.put("actions", actionParams);

                Utils.Debug("registerDevice_V3 Params: " + params.toString());

                JSONObject message = call_V3(params);
                result = checkResponse_V3(message);
                if (result) {
                    if (message != null) {
                        Utils.Debug("registerDevice_V3 response : " + message.toString());
                    }


                    // These keys form the snapshot that checkChangedParams later compares with the
                    // current locale, client version and time zone.
                    MelrerelManager.setConfiguration("registration_values_key", MelrerelManager.getDeviceID());
                    MelrerelManager.setConfiguration("registration_values_pt", pushToken);
                    MelrerelManager.setConfiguration("registration_values_apv", MelrerelManager.getAppVersion());
                    MelrerelManager.setConfiguration("registration_values_apcv", MelrerelManager.getAppClientVersion());
                    MelrerelManager.setConfiguration("registration_values_ht", android.os.Build.MODEL);
                    MelrerelManager.setConfiguration("registration_values_onm", android.os.Build.VERSION.RELEASE);
                    MelrerelManager.setConfiguration("registration_values_onu", android.os.Build.VERSION.SDK_INT);
                    MelrerelManager.setConfiguration("registration_values_cl", locale.toString());
                    MelrerelManager.setConfiguration("registration_values_tzn", tz.getID());

                    //save custom fields
                    Map<String, Object> additionalRegistrationFields = MelrerelManager.getAdditionalRegistrationFields();
                    // Each custom field is stored under its own key, so a field with the same name
                    // as an existing configuration key overwrites that entry.
                    for (String key : additionalRegistrationFields.keySet()) {
                        Object obj = additionalRegistrationFields.get(key);
                        MelrerelManager.setConfiguration(key, obj);
                    }

                    // When metrics are null, a fixed resolution of 480x800 at density 160 is
                    // stored instead.
                    if (metrics != null) {
                        MelrerelManager.setConfiguration("registration_values_resolution", metrics.widthPixels + "x" + metrics.heightPixels);
                        MelrerelManager.setConfiguration("registration_values_density", metrics.densityDpi);
                    } else {
                        Utils.Warn("Cannot get Display DPI and Metrics for this Device, Setting Medium Default with 800x480");
                        MelrerelManager.setConfiguration("registration_values_resolution", "480x800");
                        MelrerelManager.setConfiguration("registration_values_density", 160);
                    }
                    // latestMessageID is reset to an empty string on every successful
                    // registration.
                    MelrerelManager.setConfiguration("latestMessageID", "");
                    MelrerelManager.setConfiguration("registration_values_timestamp", new Date().getTime());
                    try {
                        // A missing payload.time is only logged; the registration still counts as
                        // successful.
                        date = message.getJSONObject("payload").getString("time");
                    } catch (Exception e) {

                        if (e.getMessage() != null) {
                            Utils.Error("Registration Time Error: Exception:" + e.getMessage());
                        } else {
                            Utils.Error("Registration Time Error: Exception:" + e.toString());
                        }
                    }

                    if (date != null) {
                        // The pattern has no zone or milliseconds, so the server time is read in
                        // the device's default time zone. The offset is server minus device in
                        // milliseconds: a server 5000 ms ahead stores 5000, and one behind stores
                        // a negative value. An unparsable time leaves SERVER_DEVICE_TIME_DIFF
                        // unchanged.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date jsonDate = null;
                        try {
                            jsonDate = sdf.parse(date);
                            Date now = new Date();
                            MelrerelManager.setConfiguration("SERVER_DEVICE_TIME_DIFF", jsonDate.getTime() - now.getTime());
                        } catch (ParseException e) {
                            Utils.Debug("registerDevice_V3 is not a valid time");
                        }
                    }

                } else {
                    Utils.Debug("Registration Failed - Payload - Missing");
                }

            } catch (Exception e) {

                if (e.getMessage() != null) {
                    Utils.Error("Registration Failed - Exception Message :" + e.getMessage());
                } else {
                    Utils.Error("Registration Failed - Exception toString :" + e.toString());
                }
                Utils.DebugException(e);
                result = false;
            }
        }

        return result;
    }


    /**
     * Returns true only when the reply is non-null and metadata.error is false. A missing metadata
     * object or error flag makes getJSONObject or getBoolean throw; this is logged and counts as
     * failure.
     */
    private boolean checkResponse_V3(JSONObject response) {
        boolean result = false;

        if (response != null) {

            try {
                result = !response.getJSONObject("metadata").getBoolean("error");
            } catch (Exception e) {
                Utils.Error("Melrerel SDK response Error is : " + e.toString());
                Utils.DebugException(e);
            }
        }
        return result;
    }

    // -------------------------------------
    // API V3 Methods
    // -------------------------------------
    public boolean increaseNumericCustomField(String fieldName, Object value) {
        if (value instanceof Number) {
            Number num = Number.class.cast(value);
            ArrayList<String> tagName = new ArrayList<String>();
            tagName.add(fieldName);
            if (Melrerel.isReady())
                return assignAttribute_V3("inc", tagName, num);
        } else if (value instanceof String) {
            boolean result = false;
            try {
                String str = String.valueOf(value);
                Long val = Long.parseLong(str);
                ArrayList<String> tagName = new ArrayList<String>();
                tagName.add(fieldName);
                if (Melrerel.isReady())
                    return assignAttribute_V3("inc", tagName, val);
            } catch (Exception e) {
            }
            try {
                String str = String.valueOf(value);
                double val = Double.valueOf(str);
                ArrayList<String> tagName = new ArrayList<String>();
                tagName.add(fieldName);
                if (Melrerel.isReady())
                    result = assignAttribute_V3("inc", tagName, val);
            } catch (Exception e) {
            }
            return result;
        }
        return false;
    }

    /**
     * The int widens to float, so this call reaches the float overload of assignAttribute_V3
     * rather than the Object one.
     */
    public boolean increaseNumProductPurchased_V3(int number) {

        ArrayList<String> tagname = new ArrayList<String>();
        tagname.add("num_of_purchases");
        if (Melrerel.isReady())
            return assignAttribute_V3("inc", tagname, number);

        return false;
    }


    /**
     * Returns false without a request while the SDK is not ready.
     */
    public boolean increaseInAppPayment_V3(float money) {

        ArrayList<String> tagname = new ArrayList<String>();
        tagname.add("money_spent");
        if (Melrerel.isReady())
            return assignAttribute_V3("inc", tagname, money);

        return false;
    }

    /**
     * Here on=true means opting out. For a push key, opting out unsets the key and stores
     * pushEnabled false, and opting in sets it to the GCM registration id and stores pushEnabled
     * true. Other keys are set to 0 or 1, with key+"Enabled" stored as false or true: ("sound",
     * true) sends {"sound": 0} and stores soundEnabled false. The local flags are written whether
     * or not the request succeeds. When the SDK is not ready, or anything throws, the method
     * returns false.
     */
    private boolean OptOut_V3(String key, boolean on) {
        boolean result = false;
        boolean isReady = Melrerel.isReady();

        try {
            if (isReady) {
                JSONObject jsonAttributes = new JSONObject();

                // Special Case for Push
                if (key.startsWith("push")) {
                    if (on) {
                        jsonAttributes.put(key, 1);
                        result = unsetAttributesJSON_V3(jsonAttributes);
                        MelrerelManager.setConfiguration("pushEnabled", false);
                    } else {
                        jsonAttributes.put(key, GCMRegistrar.getRegistrationId(MelrerelManager.getContext()));
                        result = setAttributesJSON_V3(jsonAttributes);
                        MelrerelManager.setConfiguration("pushEnabled", true);
                    }
                } else {
                    if (on) {
                        jsonAttributes.put(key, 0);
                        result = setAttributesJSON_V3(jsonAttributes);
                        MelrerelManager.setConfiguration(key + "Enabled", false);
                    } else {
                        jsonAttributes.put(key, 1);
                        result = setAttributesJSON_V3(jsonAttributes);
                        MelrerelManager.setConfiguration(key + "Enabled", true);
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Stores the quiet times locally whatever the request returned, unlike setQuietTime, which
     * stores them only after success.
     */
    public boolean SetQuietTime_V3(String key, String quiet_from, String quiet_to) {
        boolean result = false;

        try {
            JSONObject jParams = new JSONObject();

            jParams.put("quiet_from", quiet_from);
            jParams.put("quiet_to", quiet_to);
            Utils.Debug("SetQuietTime_V3 Params: " + jParams.toString());
            result = setAttributesJSON_V3(jParams);

            MelrerelManager.setConfiguration("startQuietTime", quiet_from);
            MelrerelManager.setConfiguration("endQuietTime", quiet_to);

        } catch (Exception e) {
            Utils.Debug("SetQuietTime_V3 API: problem with creating request");
            Utils.DebugException(e);
        }

        return result;
    }


    /**
     * Requests the interstitial for an event and returns payload.interstitial, or null on a failed
     * reply or a missing object. An event containing "splash", such as "app_splash", also sends a
     * device block with versions, locale, OS, screen and purchase totals; hardwareType is sent
     * empty there.
     */
    public JSONObject getInterstital(String event) throws JSONException {
        JSONObject params = new JSONObject();
        JSONObject actionParams = new JSONObject();
        JSONObject paramsParams = new JSONObject();

        paramsParams.put("event", event);

        actionParams.put("interstitial", paramsParams);

        if (event.contains("splash")){
            JSONObject params2 = new JSONObject();
            params2.put("appVersion", MelrerelManager.getAppVersion());
            params2.put("clientVersion", MelrerelManager.getAppClientVersion());

            params2.put("locale", Melrerel.getDeviceLocale());
            params2.put("timeZone", TimeZone.getDefault().getID());

            params2.put("hardwareType", "");
            params2.put("osName", Melrerel.getDeviceOsName());
            params2.put("osNumber", Melrerel.getDeviceOsNumber());
            params2.put("density", Melrerel.getDeviceDensity());
            params2.put("resolution", Melrerel.getDeviceResolution());
            params2.put("num_of_purchases", Melrerel.getNumProductPurchased());
            params2.put("money_spent", Melrerel.getInAppPayment());

            paramsParams.put("device", params2);
        }

        params.put("actions", actionParams);
        params.put("key", MelrerelManager.getDeviceID());

        Utils.Debug("getInterstital Params: " + params.toString());

        JSONObject response = call_V3(params);

        if (checkResponse_V3(response)) {
            Utils.Debug("getInterstital : Success from Melrerel Server");
            Utils.Debug("getInterstital response: " + response);
            try {
                return response.getJSONObject("payload").getJSONObject("interstitial");

            } catch (Exception e) {
                Utils.Debug("getInterstital : response empty");
            }
        }
        Utils.Debug("getInterstital : Failed from Melrerel Server");
        return null;

    }

    /**
     * Asks which messages were deleted since last_checked and deletes each of those ids from the
     * local message table. A failed delete is logged and the loop continues, so one bad id does
     * not stop the rest. Returns the id array, or null on a failed reply or a missing payload.
     */
    private JSONArray getDeletedMessages(Long last_checked) {
        try {
            JSONObject params = new JSONObject();
            JSONObject actionParams = new JSONObject();
            JSONObject paramsParams = new JSONObject();

            paramsParams.put("last_checked", last_checked);

            actionParams.put("del_messages", paramsParams);

            params.put("actions", actionParams);
            params.put("key", MelrerelManager.getDeviceID());

            Utils.Debug("getDeletedMessages Params: " + params.toString());

            JSONObject response = call_V3(params);

            if (checkResponse_V3(response)) {
                if (response != null)
                    Utils.Debug("getDeletedMessages : Melrerel Server Response is : " + response.toString());

                if (response.has("payload")) {
                    try {
                        // del_messages is expected to be an array of ids that getLong can read.
                        JSONArray payload = response.getJSONObject("payload").getJSONArray("del_messages");
                        Utils.Debug("getDeletedMessages : Payload from Melrerel Server Not Empty");
                        for (int i = 0; i < payload.length(); i++) {
                            try {
                                MelrerelManager.getHelper().getMessageDao().deleteById(payload.getLong(i));
                            } catch (Exception e) {
                                Utils.Debug("getDeletedMessages : Cannot Delete MsgID(" + payload.getLong(i) + "):" + e);

                            }
                        }
                        return payload;

                    } catch (Exception e) {
                        Utils.Debug("getDeletedMessages : Payload from Melrerel Server  Empty,Reason = " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Utils.Debug("getDeletedMessages : Failed from Melrerel Server,Reason = " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches the server's unix_time, stores it and returns it. Every failure, including an empty
     * array as payload, returns 0, so a caller cannot tell a failure from a zero time.
     */
    private long getUnixTimeSync() {
        JSONObject params = new JSONObject();
        JSONObject actionParams = new JSONObject();

        try {
            actionParams.put("unix_time", "");

            params.put("actions", actionParams);
            params.put("key", MelrerelManager.getDeviceID());

            Utils.Debug("getUnixTimeSync Params: " + params.toString());

            JSONObject response = call_V3(params);

            if (checkResponse_V3(response)) {

                if (response.has("payload")) {
                    Utils.Debug("getUnixTimeSync : payload = "+((JSONObject)response.get("payload")).toString());
                    if (response.get("payload") instanceof JSONArray){
                        Utils.Debug("getUnixTimeSync : Failed from Melrerel Server, Payload Empty");
                        return 0L;
                    }else {
                        Long unix_time = ((JSONObject) response.get("payload")).getLong("unix_time");
                        MelrerelManager.setConfiguration("unix_time", unix_time);
                        return unix_time;
                    }
                }
            }
        } catch (Exception e) {
            Utils.Debug("getUnixTimeSync : Failed from Melrerel Server, Reason = " + e.getMessage());
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Compares locale, client version and time zone with the snapshot registerDevice_V3 stored. It
     * returns only the values that differ; their write-back is committed by the caller after a
     * successful report, so each change is reported once.
     * Returns an empty object when nothing changed, and null when the device is not registered or
     * anything throws.
     */
    private JSONObject checkChangedParams() {
        JSONObject params = new JSONObject();

        //Check locale Change
        try {
            TimeZone tz = TimeZone.getDefault();
            Locale locale = Locale.getDefault();

            Integer currentTimeZoneRawOffset = 0;
            String clientVersion = MelrerelManager.getAppClientVersion();
            SharedPreferences sharedpreferences = MelrerelManager.getSharedPreferences();

            // Without a registration there is no snapshot to compare, so the method returns null
            // and leaves no editor pending.
            if (sharedpreferences.getBoolean("REGISTERED_ON_MELREREL", false)) {
                String oldLocale = sharedpreferences.getString("registration_values_cl", "");
                String oldTimeZoneName = sharedpreferences.getString("registration_values_tzn", "");
                Integer oldTimeZoneRawOffset = sharedpreferences.getInt("registration_values_tzs", 0);

                String oldClientVersion = sharedpreferences.getString("registration_values_apcv", "");

                SharedPreferences.Editor configurationEdit = sharedpreferences.edit();


                // With a snapshot of "en_US" and a current locale of "fr_FR", params gets
                // {"locale": "fr_FR"} and the new value is staged for the snapshot.
                if (!oldLocale.equals(locale.toString())) {
                    params.put("locale", locale.toString());
                    configurationEdit.putString("registration_values_cl", locale.toString());
                } else {
                    Utils.Debug("Locale is Equal");
                }


                // getAppClientVersion() is dereferenced here, so a null client version throws and
                // the method returns null.
                if (!clientVersion.equals(oldClientVersion)) {
                    params.put("clientVersion", clientVersion);
                    configurationEdit.putString("registration_values_apcv", clientVersion);
                } else {
                    Utils.Debug("Client Version is Equal");
                }

                // Time zones are compared by ID only, so a change of offset under the same ID is
                // not reported.
                if (!oldTimeZoneName.equals(tz.getID())) {
                    params.put("timeZone", tz.getID());
                    configurationEdit.putString("registration_values_tzn", tz.getID());
                } else {
                    Utils.Debug("TimeZone is Equal");
                }

                // The updated snapshot is kept pending; the caller commits it only after its
                // request succeeds.
                pendingChangedParams = configurationEdit;

                return params;

            }


        } catch (Exception e) {

            Log.e("MelrerelSDK", "Cannot create setParams, Error Message : " + e.getMessage());

        }

        return null;
    }

    /**
     * Computes the time spent as MelrerelManager.mOldTimeInAppT0 minus mOldTimeInAppT1, read after
     * the two MelrerelManager calls. Time is reported only when both values are nonzero and the
     * difference is negative; its absolute value is converted from milliseconds to whole seconds.
     * With T1 = 65000 and T0 = 5000 the difference is -60000, reported as 60. A zero result sends
     * nothing and returns false.
     */
    public boolean reportApplicationToBG() {
        String method = "reportApplicationToBG_SQS";

        boolean result = false;
        long currentTimeInApp = 0L;
        try {
            JSONObject params = new JSONObject();

            MelrerelManager.getOldTimeInApp();

            MelrerelManager.setTimeInAppT0();
            currentTimeInApp = MelrerelManager.mOldTimeInAppT0 - MelrerelManager.mOldTimeInAppT1;
            Utils.Debug("Calculated time in app from : mOldTimeInAppT1 = " + MelrerelManager.mOldTimeInAppT1 + ", mOldTimeInAppT0 = " + MelrerelManager.mOldTimeInAppT0 + ", timeInApp = " + currentTimeInApp);

            if (MelrerelManager.mOldTimeInAppT1 == 0L || MelrerelManager.mOldTimeInAppT0 == 0L || currentTimeInApp > 0L) {
                currentTimeInApp = 0L;
            } else {
                currentTimeInApp = Math.abs(currentTimeInApp);
                currentTimeInApp = currentTimeInApp / 1000;
            }

            // Differences under one second, such as -999 ms, truncate to 0 and skip the report.
            if (currentTimeInApp > 0) {
                // These params only feed the log line; the request itself is built by
                // reportApplicationToBG_V3.
                params.put("appID", MelrerelManager.getAppId_V3());
                params.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
                params.put("timeSpent", currentTimeInApp);

                Utils.Debug(method + " Params: " + params.toString());

                result = reportApplicationToBG_V3(currentTimeInApp);
                return result;
            }


        } catch (Exception e) {
            Utils.Debug("reportApplicationActive_SQS API: problem with creating request");
            Utils.DebugException(e);
            // On an exception the report is still sent, with the time computed so far. That time
            // is 0 unless the failure came after the conversion to seconds.
            result = reportApplicationToBG_V3(currentTimeInApp);
        }

        return result;
    }

    /**
     * money_spent is parsed as a float and num_of_purchases as an int. A bad number throws
     * NumberFormatException, which is caught below, and returns false with no request. "inc"
     * is sent as an "inc" of the one field, any other action as a "set"; action also picks the
     * pushToken extras and goes into the logged params. Example: ("inc", "3", "num_of_purchases")
     * sends inc {"num_of_purchases": 3}.
     */
    public boolean updateDeviceFields(String action, String fieldVal, String fieldName) {
        String method = "updateDeviceFields";
        JSONObject deviceFields = new JSONObject();
        JSONObject params = null;
        boolean result = false;

        try {

            params = new JSONObject();

            if (fieldName.equalsIgnoreCase("money_spent")) {
                float value = Float.parseFloat(fieldVal);
                deviceFields.put(fieldName, value);
            } else if (fieldName.equalsIgnoreCase("num_of_purchases")) {
                int value = Integer.parseInt(fieldVal);
                deviceFields.put(fieldName, value);
            } else {
                deviceFields.put(fieldName, fieldVal);
            }

            params.put("appID", MelrerelManager.getAppId_V3());
            params.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
            params.put(action, deviceFields);

            Utils.Debug("updateDeviceFields_SQS Params: " + params.toString());
            // These pushToken adjustments run after the log line, so the logged params do not show
            // them. An "unset" of pushToken replaces the value with "". A "set" of pushToken adds
            // an empty pushToken_bk beside it.
            if (action.equalsIgnoreCase("unset")) {
                if (fieldName.equals("pushToken")) {
                    deviceFields.put(fieldName, "");
                }
            } else if (action.equalsIgnoreCase("set")) {
                if (fieldName.equals("pushToken")) {
                    deviceFields.put("pushToken_bk", "");
                }
            }
            if (action.equalsIgnoreCase("inc")) {
                // deviceFields.get returns the parsed Integer or Float, or the raw String for
                // other fields, and the call reaches the Object overload of assignAttribute_V3.
                result = assignAttribute_V3("inc", new ArrayList<String>(Collections.singletonList(fieldName)), deviceFields.get(fieldName));
            } else {
                result = setAttributesJSON_V3(deviceFields);
            }

        } catch (Exception e) {
            Utils.Error(method + " API: problem with request");
            Utils.DebugException(e);
        }

        return result;
    }

    /**
     * Pairs values[i] with fields[i] and always sends them as a "set", whatever action is. Lists
     * of different sizes return false with no request. A repeated field name keeps its last value:
     * fields ["a","a"] with values ["1","2"] sends {"a": "2"}.
     */
    public boolean updateDeviceFieldsViaArrays(String action, ArrayList<String> values, ArrayList<String> fields) {
        String method = "updateDeviceFieldsViaArray";
        JSONObject deviceFields = new JSONObject();
        JSONObject params = null;

        try {

            params = new JSONObject();

            if (values.size() == fields.size()) {
                for (int i = 0; i < values.size(); i++) {
                    String fieldValue = values.get(i);
                    deviceFields.put(fields.get(i), fieldValue);
                }

                params.put("appID", MelrerelManager.getAppId_V3());
                params.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
                params.put(action, deviceFields);

                return setAttributesJSON_V3(deviceFields);
            }

        } catch (Exception e) {
            Utils.Error(method + " API: problem with request");
            Utils.DebugException(e);
        }

        return false;
    }

    /**
     * The string must parse as an int: "2" sends an increment of 2, while "2.5" throws inside
     * updateDeviceFields and returns false.
     */
    public boolean increaseNumProductPurchased_SQS(String numPurchased) {
        String action = "inc";
        String field = "num_of_purchases";

        if (Melrerel.isReady()) {
            return updateDeviceFields(action, numPurchased, field);
        }

        return false;
    }

    /**
     * The string must parse as a float, such as "4.99"; a bad number returns false with no
     * request.
     */
    public boolean increaseInAppPayment_SQS(String payment) {
        String action = "inc";
        String field = "money_spent";

        if (Melrerel.isReady()) {
            return updateDeviceFields(action, payment, field);
        }

        return false;
    }

    /**
     * Here on=true means enabled, the opposite of OptOut_V3. For a push key, disabling passes
     * "unset" with "1" to updateDeviceFields and stores pushEnabled false, while enabling obtains
     * a push token and sets it. Other keys are set to "1" or "0", with key+"Enabled" stored to
     * match: ("sound", false) sends {"sound": "0"}. An empty or null key returns false.
     */
    public boolean OptOut_SQS(String key, boolean on) {
        String method = "OptOut";
        boolean result = false;
        String optType = "unset";

        if (key == null || key.length() == 0) {
            Utils.Error("No Key for OptOut (Empty/Null), returning false");
            return false;
        }
        if (key.startsWith("push")) {

            if (!on) {
                result = updateDeviceFields(optType, "1", key);
                MelrerelManager.setConfiguration("pushEnabled", false);
            } else {
                optType = "set";
                try {
                    // Class.forName throws when the class is absent. That exception lands in the
                    // outer catch, which takes the GCMRegistrar path.
                    if (Class.forName("com.google.android.gms.common.e") != null) {
                        Utils.Log("PlayServices Is Included");
                    }

                    // When isGooglePlayServicesAvailable returns 0, the token comes from
                    // GoogleCloudMessaging; any other result uses the registration id that
                    // GCMRegistrar holds.
                    if (e.isGooglePlayServicesAvailable(MelrerelManager.getContext()) == 0) {
                        Utils.Debug(method + " : GooglePlayServicesUtil Exists, Chances are we have GooglePlayServices Integrated");
                        try {
                            // GoogleCloudMessaging.register blocks while it contacts the service,
                            // so this path must not run on the main thread. If it throws,
                            // pushEnabled is left unchanged and false is returned.
                            result = updateDeviceFields(optType, GoogleCloudMessaging.getInstance(MelrerelManager.getmContext()).register(MelrerelManager.getSenderId()), key);
                            MelrerelManager.setConfiguration("pushEnabled", true);
                        } catch (Exception ex) {
                            Utils.Error(method + " : Could not set pushToken enabled, Exception = " + ex.getMessage());
                            Utils.DebugException(ex);
                        }
                    } else {
                        Utils.Debug(method + " : GooglePlayServicesUtil Doesnt exists, Chances are we have GCM Integrated");
                        result = updateDeviceFields(optType, GCMRegistrar.getRegistrationId(MelrerelManager.getContext()), key);
                        MelrerelManager.setConfiguration("pushEnabled", true);
                    }
                } catch (Exception ex) {
                    Utils.Debug(method + " : GooglePlayServicesUtil Doesnt exists, Chances are we have GCM Integrated");
                    result = updateDeviceFields(optType, GCMRegistrar.getRegistrationId(MelrerelManager.getContext()), key);
                    MelrerelManager.setConfiguration("pushEnabled", true);
                }
            }

        } else {
            if (!on) {
                result = updateDeviceFields("set", "0", key);
                MelrerelManager.setConfiguration(key + "Enabled", false);
            } else {

                result = updateDeviceFields("set", "1", key);
                MelrerelManager.setConfiguration(key + "Enabled", true);

            }
        }


        return result;
    }

    /**
     * Stores the quiet times locally only after the server accepted them.
     */
    public boolean setQuietTime(String key, String quiet_from, String quiet_to) {
        String method = "SetQuietTime";
        JSONObject params = new JSONObject();
        JSONObject deviceFields = new JSONObject();

        boolean result = false;

        try {

            deviceFields.put("quiet_from", quiet_from);
            deviceFields.put("quiet_to", quiet_to);

            params.put("appID", MelrerelManager.getAppId_V3());
            params.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
            params.put("set", deviceFields);

            Utils.Debug(method + " Params: " + params.toString());

            result = setAttributesJSON_V3(deviceFields);

            if (result) {
                MelrerelManager.setConfiguration("startQuietTime", quiet_from);
                MelrerelManager.setConfiguration("endQuietTime", quiet_to);
            } else {
                Utils.Error(method + " Failed");

            }

        } catch (Exception e) {
            Utils.Debug("updateDeviceField(QuietTime) API: problem with request");
            Utils.DebugException(e);
        }

        return result;
    }

    /**
     * Forwards jsonValues unchanged to setAttributesJSON_V3; the appID and UDIDHashed params
     * appear only in the log.
     */
    public boolean setAttributesJSON(JSONObject jsonValues) {
        String method = "updateDeviceFields";
        JSONObject params = null;
        boolean result = false;
        try {
            params = new JSONObject();
            params.put("appID", MelrerelManager.getAppId_V3());
            params.put("UDIDHashed", MelrerelManager.getAppUDIDHashed());
            params.put("set", jsonValues);

            Utils.Debug(method + " Params: " + params.toString());
            result = setAttributesJSON_V3(jsonValues);

        } catch (Exception e) {
            Utils.Error(method + " API: problem with request");
            Utils.DebugException(e);
        }

        return result;
    }


    /**
     * Reports a push opened from a notification button on a background task and returns at once.
     * The caller gets no result, and errors are only logged.
     */
    @SuppressLint("NewApi")
    public void reportDevicePushOpenFromButton(final long PushOpenID, final String typeOfOpen) {

        AsyncTask<Void, Void, Void> reportDevicePushOpenWithActionButton = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {


                try {
                    Utils.Debug("Application Opened from PushNotification Button, doInBackground PushOpenID =" + PushOpenID);
                    reportDevicePushOpenWithAction_V3(PushOpenID, typeOfOpen);

                } catch (Exception e) {
                    Utils.Debug("reportDevicePushOpenFromButton: error reporting message " + PushOpenID);
                    Utils.DebugException(e);

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {

                super.onPostExecute(nothing);
            }
        };


        // Where the capability check passes, executeOnExecutor with THREAD_POOL_EXECUTOR runs the
        // report alongside other tasks; otherwise execute() is used.
        if (Utils.checkForParallelExecutionCapability()) {

            reportDevicePushOpenWithActionButton.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {

            reportDevicePushOpenWithActionButton.execute();

        }
    }





}
