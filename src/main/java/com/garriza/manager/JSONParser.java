/*
 * Turns server JSON, held as org.json objects, and one local page file into the app's model
 * objects: tags with their campaigns and menu trees, catalog and store entries, language lists,
 * registration and login results, and advanced search filters. parseAllCampaign is the main
 * dispatcher: it reads tag header fields, then sends each campaign to a parser chosen by its
 * campaign_type. Some of those parsers bind the whole object with Jackson, and the others copy
 * fields by hand. Most optional reads go through isValid and fall back to defaults, while required
 * reads throw; some methods catch and print the failure and return a partial or null result, and
 * others let JSONException reach the caller. Two parsers also write shared state outside their
 * return value: the parent user id in the DataHolder singleton and the static copy-book fields of
 * ImageTargetHelper.
 */
package com.garriza.manager;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.android.FileLog;
import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Product;
import com.garriza.campaign.Trigger;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.model.AdvancedSearchModule.AdvancedSearchData;
import com.garriza.model.AdvancedSearchModule.AgeRanges;
import com.garriza.model.Book;
import com.garriza.model.BookSeries;
import com.garriza.model.BookShelf;
import com.garriza.model.Catalog;
import com.garriza.model.CatalogMetaData;
import com.garriza.model.FCM_Notification;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.Publisher;
import com.garriza.model.ShowcaseImage;
import com.garriza.model.StaticData;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.model.Tag;
import com.garriza.model.TagZip;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.ClassName;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.ForgotPassword;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.School;
import com.garriza.model.loginmodule.Section;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargetHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no per-call state is kept here. The public string fields are the JSON
 * key names the parsers read, and several alias one key: IMAGE_URL and THUMB_IAMGE_URL are both
 * thumb_image_url, and KEY_CLASS_NAME and KEY_CLASSES_NAME are both class_name.
 */
public class JSONParser {

    /**
     * Log tag passed to FileLog when parseJV hits a JSONException; it is the fully qualified class
     * name.
     */
    public static String TAG = JSONParser.class.getName();

    /**
     * Tag header keys read by parseAllCampaign; when one is missing or JSON null, the header falls
     * back to -1 for ids and an empty string for text.
     */
    public static String BOOK_ID = "book_id";
    public static String ENVIRONMENT = "environment";
    public static String PUBLISHER_ID = "publisher_id";
    public static String TAG_STATUS = "tag_status";
    public static String ID = "id";
    public static String NAME = "name";
    public static String URI = "uri";
    public static String IMAGE_URL = "thumb_image_url";
    public static String BOOK_NAME = "book_name";
    public static String THUMB_IAMGE_URL = "thumb_image_url";
    public static String TRACKABLE_NAME = "trackable_name";
    public static String BARCODE = "barcode";
    public static String SIBLING_BOOKS = "sibling_books";
    /**
     * WEBVIEW is declared alongside the header keys, but none of the parsers in this class read
     * it.
     */
    public static String WEBVIEW = "webview";

    /**
     * campaign_type has two shapes. In the JV document read by parseJV it is an array of allowed
     * type ids. On each campaign entry it is a single int that selects the parser.
     */
    public static String CAMPAIGN_TYPE = "campaign_type";

    /**
     * Optional header texts of a books-style campaign; parseCampaignBooks stores an empty string
     * when they are absent.
     */
    public static String CAMPAIGN_LIST_TITLE = "campaign_list_title";
    public static String CAMPAIGN_LIST_LABEL = "list_label";

    //Trigger
    public static String TRIGGER = "trigger";

    /**
     * Trigger keys. parseTrigger reads the type as an int, the width and height-width ratios and
     * the centre cx, cy as doubles, and a thumbnail url; each one is required.
     */
    public static String TRIGGER_TYPE = "trigger_type";

    public static String WIDTH_RATIO = "width_ratio";
    public static String HW_RATIO = "hw_ratio";
    public static String CX = "cx";
    public static String CY = "cy";


    //Campaigns
    public static String CAMPAIGNS = "campaigns";

    //Products
    public static String PRODUCT = "product";

    public static String PRODUCT_NAME = "product_name";

    /**
     * Product keys read by parseProduct under the product object, where each read is a required
     * getString.
     */
    public static String PRODUCT_BARCODE = "product_barcode";

    public static String PRODUCT_IMAGE_URL = "product_image_url";

    public static String PRODUCT_MENUFACTURER_NAME = "product_manufacturer";

    public static String PRODUCT_AUTHOR_NAME = "product_author";

    public static String PRODUCT_CATEGORY = "product_category";

    public static String PRODUCT_RATING = "product_rating";

    /**
     * Each nested product array uses its own key prefix: li_ for list items, vi_ for videos, si_
     * for social icons and sp_ for similar products.
     */
    public static String LIST_ITEMS = "list_items";

    public static String LIST_ITEM_NAME = "li_name";

    public static String LIST_ITEM_RIGT_LABEL = "li_right_label";

    public static String LIST_ITEM_TYPE = "li_type";

    public static String LIST_ITEM_URL = "li_url";

    public static String VIDEO_ITEMS = "video_items";

    public static String VIDEO_ITEMS_NAME = "vi_name";

    public static String VIDEO_ITEMS_TYPE = "vi_type";

    public static String VIDEO_ITEMS_URL = "vi_url";

    public static String VIDEO_ITEMS_IAMGE_URL = "vi_image_url";

    public static String SOCIAL_ICONS = "social_icons";

    public static String SOCIAL_ICON_URL = "si_url";

    public static String SOCIAL_ICON_IMAGE_URL = "si_image_url";

    public static String SIMILAR_PRODUCTS = "similar_products";

    public static String SIMILAR_PRODUCT_PRODUCT_ID = "sp_product_id";

    public static String SIMILAR_PRODUCT_IMAGE_URL = "sp_image_url";


    //CampaignBooks
    public static String CAMPAIGN_BOOKS = "campaign";
    /**
     * Read by parseCampaignBooks, and -1 when absent. The CAMPAIGN_BOOKS key is the literal
     * campaign; it points at the nested object that is stored raw on CampaignBooks.
     */
    public static String CAMPAIGN_ID = "campaign_id";

    //menu
    public static String MENU = "menu";
    /**
     * Menu keys shared by all three levels of the menu tree in parseAllCampaign. Each node has
     * title, icon_url and the child and exercise arrays, and each exercise has title, section,
     * play_btn_type and url.
     */
    public static final String KEY_MENU_TITLE = "title";
    public static final String KEY_MENU_URL = "url";
    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_CHILD = "child";
    public static final String KEY_SECTION = "section";
    public static final String KEY_PLAY_BUTTON_TYPE = "play_btn_type";
    public static final String KEY_EXERCISE = "exercise";

    public static String SUBITEMS = "subitems";
    public static String SUBITEM_DEFAULT_IMAGE = "defaultimage";
    public static String SUBITEM_IMAGEURL = "imageurl";
    public static String SUBITEM_SOUND_URL = "soundurl";
    public static String SUBITEM_TYPE = "type";
    public static String SUBITEM_URL = "url";

    //registration
    public static String KEY_ID = "id";
    public static String KEY_NAME = "name";
    public static String KEY_EMAIL = "email";
    public static String KEY_PASSWORD = "password";
    public static String KEY_STATUS = "status";
    public static String KEY_IS_EXIST = "is_exist";
    public static String KEY_PARENT_ID = "parent_id";
    public static String KEY_LOGIN_KEY = "login_key";
    /**
     * The signup response keys its profession list under the string "1" and its country list under
     * "0". These are object keys, not array indexes.
     */
    public static String KEY_PROFESSION = "1";
    public static String KEY_COUNYTRY = "0";
    public static String KEY_STATE_NAME = "state_name";
    public static String KEY_CITY_NAME = "city_name";
    public static String KEY_SCHOOL_NAME = "school_name";
    public static String KEY_CLASSES_NAME = "class_name";
    public static String KEY_SECTION_NAME = "section_name";
    public static String KEY_SUBJECT_NAMES = "subject_name";

    /**
     * Advanced search keys. Each filter section sits under its plural key and names its label with
     * its own key: boards use board_name, languages use language, and academic terms and
     * publishers both use plain name.
     */
    public static String KEY_ACADEMIC_TERMS = "academic_terms";
    public static String KEY_AGE_RANGE = "age_range";
    /**
     * Bounds of one age range entry, sent as text and parsed to int by parseAdvancedSearchData.
     */
    public static String KEY_AGE_RANGE_START = "start";
    public static String KEY_AGE_RANGE_END = "end";
    public static String KEY_BOARDS = "boards";
    public static String KEY_BOARD_NAME = "board_name";
    public static String KEY_BOOK_TYPE = "book_type";
    public static String KEY_BOOK_TYPES = "book_types";
    public static String KEY_CLASS_NAME = "class_name";
    public static String KEY_CLASSES = "classes";
    public static String KEY_LANGUAGE = "language";
    public static String KEY_LANGUAGES = "languages";
    public static String KEY_PUBLISHERS = "publishers";
    public static String KEY_SUBJECT_NAME = "subject_name";
    public static String KEY_SUBJECTS = "subjects";

    /**
     * Finds the campaign type ids allowed for one JSON version. string must be an object whose JV
     * array holds entries with json_version and campaign_type, and the version match ignores case.
     * Returns null when either argument is null, JV is absent or no entry matches. Each matching
     * entry replaces the list, so the last match wins. Example: jv "2" with JV
     * [{"json_version":"2","campaign_type":[1,5]}] gives [1, 5].
     */
    public static List<Integer> parseJV(String string, String jv) {
        List<Integer> ids = null;
        try {
            if (string == null || jv == null) {
                return null;
            }
            // Malformed text throws here, and the catch then returns ids while it is still null.
            JSONObject jObject = new JSONObject(string);
            if (!isValid(jObject, "JV")) {
                return null;
            }
            JSONArray jvArray = jObject.getJSONArray("JV");
            for (int i = 0; i < jvArray.length(); i++) {
                // jObject is reused as the loop variable, so from here on it no longer refers to
                // the outer document.
                jObject = jvArray.getJSONObject(i);
                if (isValid(jObject, "json_version")) {
                    String jsonversion = jObject.getString("json_version");
                    if (jsonversion.equalsIgnoreCase(jv)) {
                        // campaign_type is required on a matching entry. If it is missing or not
                        // an int array, the catch returns ids as it stands: null, an earlier
                        // match's list, or a partly filled list.
                        JSONArray array = jObject.getJSONArray(CAMPAIGN_TYPE);
                        ids = new ArrayList<>(array.length());
                        for (int j = 0; j < array.length(); j++) {
                            ids.add(array.getInt(j));
                        }
                    }
                }
            }
            return ids;
        } catch (JSONException e) {
            FileLog.e(TAG, e);
            return ids;
        }
    }

    /**
     * Builds a Tag from one tag object in two stages: the header fields and campaigns array first,
     * then the menu tree. Each stage has its own try block. A broken campaigns array still lets
     * the menu be parsed, and a broken menu keeps the campaigns already read. Both lists are
     * attached at the end even when empty. A null input gives null.
     */
    public static Tag parseAllCampaign(JSONObject jObject) {
        List<Campaign> campaigns = new ArrayList<>();
        ArrayList<MenuModel> menuModels = new ArrayList<>();
        if (jObject == null) {
            return null;
        }
        Tag tag = null;
        try {
            // Header fields use has plus isNull rather than isValid; the effect is the same, and
            // absent values fall back to -1 or an empty string.
            long tagId = -1;
            if (jObject.has(ID) && !jObject.isNull(ID)) {
                tagId = jObject.getLong(ID);
            }
            long bookId = -1;
            if (jObject.has(BOOK_ID) && !jObject.isNull(BOOK_ID)) {
                bookId = jObject.getLong(BOOK_ID);
            }
            String trackableId = "";
            if (jObject.has(TRACKABLE_NAME) && !jObject.isNull(TRACKABLE_NAME)) {
                trackableId = jObject.getString(TRACKABLE_NAME);
            }
            String tagName = "";
            if (jObject.has(NAME) && !jObject.isNull(NAME)) {
                tagName = jObject.getString(NAME);
            }
            String bookName = "";
            if (jObject.has(BOOK_NAME) && !jObject.isNull(BOOK_NAME)) {
                bookName = jObject.getString(BOOK_NAME);
            }
            String tagImage = "";
            if (jObject.has(THUMB_IAMGE_URL) && !jObject.isNull(THUMB_IAMGE_URL)) {
                tagImage = jObject.getString(THUMB_IAMGE_URL);
            }
            String barcode = "";
            if (jObject.has(BARCODE) && !jObject.isNull(BARCODE)) {
                barcode = jObject.getString(BARCODE);
            }
            int tag_status = (isValid(jObject, TAG_STATUS)) ? jObject.getInt(TAG_STATUS) : 1; //if tag_status is not present, default to 1.
            // The Tag is filled before the campaigns array is fetched. A missing campaigns key
            // throws on the next statement, and the result is still a Tag with its header set and
            // an empty campaign list.
            tag = new Tag();
            tag.setId(tagId);
            tag.setBookId(bookId);
            tag.setTrackableName(trackableId);
            tag.setName(tagName);
            tag.setBookName(bookName);
            tag.setThumbImageUrl(tagImage);
            tag.setBarcode(barcode);
            tag.setTagStatus(tag_status);
            JSONArray array = jObject.getJSONArray(CAMPAIGNS);
            if (array == null && array.length() == 0) {
                return null;
            }
            int i = 0;
            for (; i < array.length(); i++) {
                // Campaigns are handled one by one in input order, and the list keeps only those
                // whose parser returned non-null.
                JSONObject campaign = array.getJSONObject(i);
                if (campaign != null) {
                    // A campaign without campaign_type is read as 0. It goes to whichever case
                    // equals 0, and if none does, the default branch drops it.
                    int type = (isValid(campaign, CAMPAIGN_TYPE)) ? campaign.getInt(CAMPAIGN_TYPE) : 0;
                    switch (type) {
                        //Here for each campaign, as per the type parse the object.

                        case CampaignType.OPEN_WEBSITE_URL: {
                            Campaign website = parseOpenWebsite(campaign);
                            if (website != null) {
                                campaigns.add(website);
                            }
                            break;
                        }
                        case CampaignType.PLAY_YOUTUBE_VIDEO: {
                            Campaign video = parseYoutube(campaign);
                            if (video != null) {
                                campaigns.add(video);
                            }
                            break;
                        }
                        // These types share one parser. parseCampaignBooks keeps the nested
                        // campaign object as raw JSON instead of mapping it to fields, so types
                        // with different payloads can use the same path. Supporting another such
                        // type only needs another case label here.
                        case CampaignType.PLAY_AUDIO:
                        case CampaignType.PLAY_VIDEO:
                        case CampaignType.CAMPAIGN_100:
                        case CampaignType.CAMPAIGN_101:
                        case CampaignType.CAMPAIGN_103:
                        case CampaignType.CAMPAIGN_105:
                        case CampaignType.CAMPAIGN_106:
                        case CampaignType.CAMPAIGN_108:
                        case CampaignType.CAMPAIGN_109:
                        case CampaignType.CAMPAIGN_110:
                        case CampaignType.CAMPAIGN_113:
                        case CampaignType.CAMPAIGN_114:
                        case CampaignType.CAMPAIGN_115:
                        case CampaignType.CAMPAIGN_118:
                        case CampaignType.CAMPAIGN_120:
                        case CampaignType.CAMPAIGN_130:
                        case CampaignType.CAMPAIGN_137:
                        case CampaignType.CAMPAIGN_143:
                        case CampaignType.CAMPAIGN_144:
                        case CampaignType.CAMPAIGN_153:
                        case CampaignType.CAMPAIGN_158:
                        case CampaignType.CAMPAIGN_171:
                        case CampaignType.CAMPAIGN_175:
                        case CampaignType.CAMPAIGN_176:
                        case CampaignType.CAMPAIGN_177:
                        case CampaignType.CAMPAIGN_178:
                        case CampaignType.CAMPAIGN_179:
                        case CampaignType.CAMPAIGN_181:
                        case CampaignType.CAMPAIGN_182:
                        case CampaignType.CAMPAIGN_185:
                        case CampaignType.CAMPAIGN_186:
                        case CampaignType.CAMPAIGN_187:
                        case CampaignType.CAMPAIGN_188:
                        case CampaignType.CAMPAIGN_190: {
                            Campaign books = parseCampaignBooks(campaign);
                            if (books != null) {
                                campaigns.add(books);
                            }
                            break;
                        }
                        case CampaignType.SEND_EMAIL: {
                            Campaign email = parseEmail(campaign);
                            if (email != null) {
                                campaigns.add(email);
                            }
                            break;
                        }
                        case CampaignType.CLEAR_BLUR_IMAGE: {
                            Campaign blurImage = parseBlurImage(campaign);
                            if (blurImage != null) {
                                campaigns.add(blurImage);
                            }
                            break;
                        }
                        case CampaignType.X_RAY_VISION: {
                            Campaign xRay = parseXray(campaign);
                            if (xRay != null) {
                                campaigns.add(xRay);
                            }
                            break;
                        }
                        case CampaignType.SHOW_GIF_FILE: {
                            Campaign gif = parseGif(campaign);
                            if (gif != null) {
                                campaigns.add(gif);
                            }
                            break;
                        }
                        case CampaignType.SHOW_A_PNG: {
                            Campaign png = parsePng(campaign);
                            if (png != null) {
                                campaigns.add(png);
                            }
                            break;
                        }
                        // parseProduct never returns null, so a product campaign is always added,
                        // even when only some of its fields were filled.
                        case CampaignType.SCAN_PRODUCT: {
                            Campaign product = parseProduct(campaign);
                            if (product != null) {
                                campaigns.add(product);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The menu stage reads jObject again. A missing menu key throws at once and leaves
        // menuModels empty. Any JSONException inside the loop stops it, and the menu entries added
        // before the failing one are kept.
        try {
            JSONArray menuArray = jObject.getJSONArray(MENU);
            for (int m = 0; m < menuArray.length(); m++) {
                JSONObject parent = menuArray.getJSONObject(m);
                MenuModel menuModel = new MenuModel();

                if (isValid(parent, KEY_MENU_TITLE))
                    menuModel.setTitle(parent.getString(KEY_MENU_TITLE));
                if (isValid(parent, KEY_ICON_URL))
                    menuModel.setIconUrl(parent.getString(KEY_ICON_URL));

                // child is required on every top-level entry, but exercise is required only when
                // child is empty. A top-level entry uses its own exercises only when it has no
                // children; when it has children, its own exercises are not read.
                ArrayList<Child> childArrayList = new ArrayList<>();
                JSONArray childJsonArray = parent.getJSONArray(KEY_CHILD);
                if (childJsonArray.length() == 0) {
                    ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                    JSONArray exerciseJsonArray = parent.getJSONArray(KEY_EXERCISE);
                    if (exerciseJsonArray.length() < 0) {
                    } else {
                        for (int singleExerciseIndex = 0; singleExerciseIndex < exerciseJsonArray.length(); singleExerciseIndex++) {
                            Exercise exercise = new Exercise();

                            JSONObject singleExerciseObject = exerciseJsonArray.getJSONObject(singleExerciseIndex);
                            if (isValid(singleExerciseObject, KEY_MENU_TITLE))
                                exercise.setTitle(singleExerciseObject.getString(KEY_MENU_TITLE));
                            if (isValid(singleExerciseObject, KEY_SECTION))
                                exercise.setSection_ID(singleExerciseObject.getInt(KEY_SECTION));
                            if (isValid(singleExerciseObject, KEY_PLAY_BUTTON_TYPE))
                                exercise.setPlayButtonType(singleExerciseObject.getInt(KEY_PLAY_BUTTON_TYPE));
                            if (isValid(singleExerciseObject, KEY_MENU_URL))
                                exercise.setUrl(singleExerciseObject.getString(KEY_MENU_URL));
                            exerciseArrayList.add(exercise);
                        }
                        menuModel.setExerciseArrayList(exerciseArrayList);
                    }
                }
                // Second level. Each child must carry both an exercise array and a child array.
                // Its exercises are attached only when non-empty, while its child list is always
                // set, even when empty.
                if (childJsonArray.length() > 0) {
                    for (int i = 0; i < childJsonArray.length(); i++) {
                        Child child = new Child();
                        JSONObject childJsonObject = childJsonArray.getJSONObject(i);
                        if (isValid(childJsonObject, KEY_MENU_TITLE))
                            child.setTitle(childJsonObject.getString(KEY_MENU_TITLE));
                        if (isValid(childJsonObject, KEY_ICON_URL))
                            child.setIconUrl(childJsonObject.getString(KEY_ICON_URL));

                        ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                        JSONArray exerciseJsonArray = childJsonObject.getJSONArray(KEY_EXERCISE);
                        ArrayList<Child> exerciseChildArrayList = new ArrayList<>();
                        for (int singleExerciseIndex = 0; singleExerciseIndex < exerciseJsonArray.length(); singleExerciseIndex++) {
                            Exercise exercise = new Exercise();

                            JSONObject singleExerciseObject = exerciseJsonArray.getJSONObject(singleExerciseIndex);
                            if (isValid(singleExerciseObject, KEY_MENU_TITLE))
                                exercise.setTitle(singleExerciseObject.getString(KEY_MENU_TITLE));
                            if (isValid(singleExerciseObject, KEY_SECTION))
                                exercise.setSection_ID(singleExerciseObject.getInt(KEY_SECTION));
                            if (isValid(singleExerciseObject, KEY_PLAY_BUTTON_TYPE))
                                exercise.setPlayButtonType(singleExerciseObject.getInt(KEY_PLAY_BUTTON_TYPE));
                            if (isValid(singleExerciseObject, KEY_MENU_URL))
                                exercise.setUrl(singleExerciseObject.getString(KEY_MENU_URL));
                            exerciseArrayList.add(exercise);
                        }

                        // Third level. Grandchildren get a title, icon and exercises, but their
                        // own child arrays are not read, so the tree is at most three levels deep.
                        JSONArray childChildJsonArray = childJsonObject.getJSONArray(KEY_CHILD);
                        if (childChildJsonArray.length() > 0) {
                            for (int j = 0; j < childChildJsonArray.length(); j++) {
                                Child childChild = new Child();
                                JSONObject childChildJsonObject = childChildJsonArray.getJSONObject(j);

                                if (isValid(childChildJsonObject, KEY_MENU_TITLE))
                                    childChild.setTitle(childChildJsonObject.getString(KEY_MENU_TITLE));
                                if (isValid(childChildJsonObject, KEY_ICON_URL))
                                    childChild.setIconUrl(childChildJsonObject.getString(KEY_ICON_URL));

                                ArrayList<Exercise> exerciseArrayListForChild = new ArrayList<>();
                                JSONArray exerciseJsonArrayForChild = childChildJsonObject.getJSONArray(KEY_EXERCISE);

                                for (int singleExerciseIndex = 0; singleExerciseIndex < exerciseJsonArrayForChild.length(); singleExerciseIndex++) {
                                    Exercise exercise = new Exercise();

                                    JSONObject singleExerciseObject = exerciseJsonArrayForChild.getJSONObject(singleExerciseIndex);
                                    if (isValid(singleExerciseObject, KEY_MENU_TITLE))
                                        exercise.setTitle(singleExerciseObject.getString(KEY_MENU_TITLE));
                                    if (isValid(singleExerciseObject, KEY_SECTION))
                                        exercise.setSection_ID(singleExerciseObject.getInt(KEY_SECTION));
                                    if (isValid(singleExerciseObject, KEY_PLAY_BUTTON_TYPE))
                                        exercise.setPlayButtonType(singleExerciseObject.getInt(KEY_PLAY_BUTTON_TYPE));
                                    if (isValid(singleExerciseObject, KEY_MENU_URL))
                                        exercise.setUrl(singleExerciseObject.getString(KEY_MENU_URL));
                                    exerciseArrayListForChild.add(exercise);

                                    // setExercise gets the same list on each pass, so after the
                                    // loop the grandchild holds all its exercises. A grandchild
                                    // with an empty exercise array never has setExercise called.
                                    if (exerciseJsonArrayForChild.length() > 0) {
                                        childChild.setExercise(exerciseArrayListForChild);
                                    }
                                }
                                exerciseChildArrayList.add(childChild);
                            }
                        }
                        child.setChild(exerciseChildArrayList);
                        if (exerciseJsonArray.length() > 0) {
                            child.setExercise(exerciseArrayList);
                        }
                        childArrayList.add(child);
                    }
                    menuModel.setChild(childArrayList);
                }
                menuModels.add(menuModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tag.setCampaigns(campaigns);
        tag.setMenuModels(menuModels);
        return tag;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @throws JSONException
     * @Job: Parse the Json object.
     */
    static Campaign parseOpenWebsite(JSONObject jsonObject) throws JSONException {
        // Binds the whole campaign object to Website with Jackson by writing it back to JSON text
        // and reading that text. A new ObjectMapper is built on each call. Jackson's parse and
        // mapping errors are IOExceptions; they are printed and null is returned, so
        // parseAllCampaign skips the entry.
        ObjectMapper objectMapper = new ObjectMapper();
        Website website = null;
        try {
            website = objectMapper.readValue(jsonObject.toString(), Website.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return website;
    }

    /**
     * Same Jackson round trip, bound to YoutubeVideo; a failed binding gives null and the campaign
     * is dropped.
     */
    static Campaign parseYoutube(JSONObject jObject) {
        ObjectMapper objectMapper = new ObjectMapper();
        YoutubeVideo youtubeVideo = null;
        try {
            youtubeVideo = objectMapper.readValue(jObject.toString(), YoutubeVideo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return youtubeVideo;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseEmail(JSONObject jsonObject) {
        // Same Jackson round trip, bound to Email. Only what the Email class maps decides which
        // JSON keys matter here.
        ObjectMapper objectMapper = new ObjectMapper();
        Email email = null;
        try {
            email = objectMapper.readValue(jsonObject.toString(), Email.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return email;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseBlurImage(JSONObject jsonObject) {
        // Same Jackson round trip, bound to BlurImage; null on any binding failure.
        ObjectMapper objectMapper = new ObjectMapper();
        BlurImage blurImage = null;
        try {
            blurImage = objectMapper.readValue(jsonObject.toString(), BlurImage.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return blurImage;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseXray(JSONObject jsonObject) {
        // Same Jackson round trip, bound to XRay; null on any binding failure.
        ObjectMapper objectMapper = new ObjectMapper();
        XRay xRay = null;
        try {
            xRay = objectMapper.readValue(jsonObject.toString(), XRay.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xRay;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseGif(JSONObject jsonObject) {
        // Same Jackson round trip, bound to Gif; null on any binding failure.
        ObjectMapper objectMapper = new ObjectMapper();
        Gif gif = null;
        try {
            gif = objectMapper.readValue(jsonObject.toString(), Gif.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gif;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parsePng(JSONObject jsonObject) {
        // Same Jackson round trip, bound to Png; null on any binding failure.
        ObjectMapper objectMapper = new ObjectMapper();
        Png png = null;
        try {
            png = objectMapper.readValue(jsonObject.toString(), Png.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return png;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseProduct(JSONObject jsonObject) {
        // Builds a Product by hand from the nested product object. Each key read is required. A
        // missing one throws, the rest of the method is skipped, and the partly filled Product is
        // still returned. campaign_type and trigger are set last, so they are present only when
        // every product field parsed.
        Product product = new Product();
        try {
            JSONObject productObject = jsonObject.getJSONObject(PRODUCT);
            product.setImageUrl(productObject.getString(PRODUCT_IMAGE_URL));
            product.setManufacturer(productObject.getString(PRODUCT_MENUFACTURER_NAME));
            product.setAuthor(productObject.getString(PRODUCT_AUTHOR_NAME));
            product.setCategory(productObject.getString(PRODUCT_CATEGORY));
            product.setRating(productObject.getString(PRODUCT_RATING));
            //Parse the list items from the product object.
            JSONArray listItemsArray = productObject.getJSONArray(LIST_ITEMS);
            // Each list item keeps four strings: name, right label, type and url. All four are
            // required.
            ArrayList<Product.ProductListItem> productListItems = new ArrayList<>();
            for (int i = 0; i < listItemsArray.length(); i++) {
                JSONObject object = listItemsArray.getJSONObject(i);
                Product.ProductListItem productListItem = new Product.ProductListItem();
                productListItem.setName(object.getString(LIST_ITEM_NAME));
                productListItem.setRightLabel(object.getString(LIST_ITEM_RIGT_LABEL));
                productListItem.setType(object.getString(LIST_ITEM_TYPE));
                productListItem.setUrl(object.getString(LIST_ITEM_URL));
                productListItems.add(productListItem);
            }
            product.setProductListItems(productListItems);
            //Parse the videos..
            JSONArray videos = productObject.getJSONArray(VIDEO_ITEMS);
            // Each video is flattened into a four-slot array in the order name, type, url, image
            // url, so readers must index it by that position.
            ArrayList<String[]> videoItems = new ArrayList<>();
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                String[] video_data = {video.getString(VIDEO_ITEMS_NAME), video.getString(VIDEO_ITEMS_TYPE), video.getString(VIDEO_ITEMS_URL),
                        video.getString(VIDEO_ITEMS_IAMGE_URL)};
                videoItems.add(video_data);
            }
            product.setVideoItems(videoItems);
            //Parse the social network urls array.
            JSONArray socialIcons = productObject.getJSONArray(SOCIAL_ICONS);
            ArrayList<String[]> socialIconArray = new ArrayList<>();
            for (int i = 0; i < socialIcons.length(); i++) {
                JSONObject icon = socialIcons.getJSONObject(i);
                // Two slots per icon: the link url, then the icon image url.
                String[] iconUrl = {icon.getString(SOCIAL_ICON_URL), icon.getString(SOCIAL_ICON_IMAGE_URL)};
                socialIconArray.add(iconUrl);
            }
            product.setSocialIcons(socialIconArray);
            //Parse the similar products.
            JSONArray similarityProducts = productObject.getJSONArray(SIMILAR_PRODUCTS);
            ArrayList<String[]> productArray = new ArrayList<>();
            for (int i = 0; i < similarityProducts.length(); i++) {
                JSONObject similarProduct = similarityProducts.getJSONObject(i);
                // Two slots per similar product: its product id as text, then its image url.
                String[] similarProductData = {similarProduct.getString(SIMILAR_PRODUCT_PRODUCT_ID), similarProduct.getString(SIMILAR_PRODUCT_IMAGE_URL)};
                productArray.add(similarProductData);
            }
            product.setSimilarProducts(productArray);
            // parseTrigger gets the campaign's trigger object and reads a further trigger key
            // inside it, so the fields are expected at trigger.trigger. When that inner object or
            // any of its fields is missing, the product gets a null trigger.
            int campaignType = jsonObject.getInt(CAMPAIGN_TYPE);
            JSONObject triggerObject = jsonObject.getJSONObject(TRIGGER);
            Trigger trigger = parseTrigger(triggerObject);
            product.setCampaign_type(campaignType);
            product.setTrigger(trigger);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * @param jsonObject => Json object containing the object of Campaign.
     * @return Object of Campaign.
     * @Job: Parse the Json object.
     */
    static Campaign parseCampaignBooks(JSONObject jsonObject) {
        // Missing header fields keep the defaults -1 and empty string. Every setter runs only
        // after the nested campaign and trigger objects are fetched. If either is missing, none of
        // the values read above are stored on the returned CampaignBooks. Never returns null.
        CampaignBooks campaignBooks = new CampaignBooks();
        int campaignType = -1;
        int campaignId = -1;
        String campaignListTitle = "";
        String listLabel = "";
        try {
            if (jsonObject.has(CAMPAIGN_TYPE) && !jsonObject.isNull(CAMPAIGN_TYPE))
                campaignType = jsonObject.getInt(CAMPAIGN_TYPE);
            if (jsonObject.has(CAMPAIGN_ID) && !jsonObject.isNull(CAMPAIGN_ID))
                campaignId = jsonObject.getInt(CAMPAIGN_ID);
            if (jsonObject.has(CAMPAIGN_LIST_TITLE) && !jsonObject.isNull(CAMPAIGN_LIST_TITLE))
                campaignListTitle = jsonObject.getString(CAMPAIGN_LIST_TITLE);
            if (jsonObject.has(CAMPAIGN_LIST_LABEL) && !jsonObject.isNull(CAMPAIGN_LIST_LABEL))
                listLabel = jsonObject.getString(CAMPAIGN_LIST_LABEL);
            JSONObject campaignData = jsonObject.getJSONObject(CAMPAIGN_BOOKS);

            JSONObject triggerObject = jsonObject.getJSONObject(TRIGGER);
            Trigger trigger = parseTrigger(triggerObject);
            campaignBooks.setCampaign_type(campaignType);
            campaignBooks.setCampaign_id(campaignId);
            campaignBooks.setCampaign_list_title(campaignListTitle);
            campaignBooks.setList_label(listLabel);
            campaignBooks.setTrigger(trigger);
            campaignBooks.setJsonObject(campaignData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return campaignBooks;
    }

    /**
     * @param jsonObject => Json object containing the object of Trigger.
     * @return Object of Trigger.
     * @Job: Parse the Json object.
     */
    static Trigger parseTrigger(JSONObject jsonObject) {
        // Needs an object with a trigger key that holds all six fields. If any field is missing or
        // cannot be converted, the exception is printed and null is returned.
        Trigger trigger = null;
        try {
            JSONObject object = jsonObject.getJSONObject(TRIGGER);
            int type = object.getInt(TRIGGER_TYPE);
            double width = object.getDouble(WIDTH_RATIO);
            double hw_ratio = object.getDouble(HW_RATIO);
            double cx = object.getDouble(CX);
            double cy = object.getDouble(CY);
            String thumbImageUrl = object.getString(THUMB_IAMGE_URL);
            trigger = new Trigger();
            trigger.setTrigger_type(type);
            trigger.setWidth_ratio(width);
            trigger.setHw_ratio(hw_ratio);
            trigger.setCx(cx);
            trigger.setCy(cy);
            trigger.setThumb_image_url(thumbImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trigger;
    }

    /**
     * Turns a catalog array into Catalog entries, each pairing a Book with the image and zip urls
     * kept on the Catalog. Null or empty input gives an empty list. Each field is optional. A
     * present value of the wrong type throws JSONException to the caller, and a non-numeric
     * is_free or scratch_card_type throws NumberFormatException.
     */
    public static List<Catalog> parseCatalog(JSONArray array) throws JSONException {
        List<Catalog> catalogList = new ArrayList<>();
        if (array == null || array.length() == 0) {
            return catalogList;
        }
        for (int i = 0; i < array.length(); i++) {
            Catalog catalog = new Catalog();
            Book book = new Book();
            JSONObject object = array.getJSONObject(i);
            // getJSONObject throws on an element that is not an object. The null check stops at
            // the first null, returning only the entries before it.
            if (object == null) {
                return catalogList;
            }
            if (isValid(object, "ar_nonar"))
                book.setAr_nonar(object.getInt("ar_nonar"));
            // is_free and scratch_card_type are read as text and then parsed, so a numeric value
            // or numeric text works, while text such as "yes" throws.
            if (isValid(object, "is_free"))
                book.setIsFreeBook(Integer.parseInt(object.getString("is_free")));
            if (isValid(object, "scratch_card_type"))
                book.setScratch_Card_Type(Integer.parseInt(object.getString("scratch_card_type")));
            if (isValid(object, "image_url"))
                catalog.setImage_url(object.getString("image_url"));
            if (isValid(object, "zip_url"))
                catalog.setZip_url(object.getString("zip_url"));
            if (isValid(object, "id"))
                book.setId(object.getLong("id"));
            if (isValid(object, "page_count"))
                book.setTotalPages(object.getInt("page_count"));
            if (isValid(object, "publisher_id"))
                book.setPublisherId(object.getLong("publisher_id"));
            if (isValid(object, "name"))
                book.setName(object.getString("name"));
            if (isValid(object, "subject"))
                book.setSubject(object.getString("subject"));
            if (isValid(object, "publisher"))
                book.setPublisher(object.getString("publisher"));
            if (isValid(object, "author"))
                book.setAuthor(object.getString("author"));
            if (isValid(object, "grade"))
                book.setGrade(object.getString("grade"));
            if (isValid(object, "pdf_url"))
                book.setPdfUrl(object.getString("pdf_url"));
            if (isValid(object, "is_coming_soon"))
                book.setCommingSoon(object.getBoolean("is_coming_soon"));
            if (isValid(object, "isactive"))
                book.setIsActive(object.getInt("isactive"));
            // Sibling books are optional. Each keeps only an id and a name, and both may be left
            // unset.
            if (isValid(object, SIBLING_BOOKS)) {
                JSONArray siblingArray = object.getJSONArray(SIBLING_BOOKS);
                if (siblingArray == null && siblingArray.length() == 0) {
                } else {
                    List<Book.SiblingBook> siblingBooks = new ArrayList<>();
                    for (int k = 0; k < siblingArray.length(); k++) {
                        Book.SiblingBook siblingBook = new Book.SiblingBook();
                        JSONObject siblingObject = siblingArray.getJSONObject(k);
                        // Sibling ids are read as long and narrowed to int, so values above
                        // Integer.MAX_VALUE wrap around.
                        if (isValid(siblingObject, ID))
                            siblingBook.setId((int) siblingObject.getLong(ID));
                        if (isValid(siblingObject, NAME))
                            siblingBook.setName(siblingObject.getString(NAME));
                        siblingBooks.add(siblingBook);
                    }
                    book.setSiblingBooks(siblingBooks);
                }
            }
            // Parts keep dataset_name, min_page and max_page as strings exactly as sent; no range
            // check is done here.
            if (isValid(object, "parts")) {
                JSONArray partsArray = object.getJSONArray("parts");
                if (partsArray == null && partsArray.length() == 0) {
                } else {
                    List<Book.Part> parts = new ArrayList<>();
                    for (int k = 0; k < partsArray.length(); k++) {
                        Book.Part part = new Book.Part();
                        JSONObject partObject = partsArray.getJSONObject(k);
                        if (isValid(partObject, "dataset_name"))
                            part.setDatasetName(partObject.getString("dataset_name"));
                        if (isValid(partObject, "min_page"))
                            part.setMinPage(partObject.getString("min_page"));
                        if (isValid(partObject, "max_page"))
                            part.setMaxPage(partObject.getString("max_page"));
                        parts.add(part);
                    }
                    book.setParts(parts);
                }
            }
            if (isValid(object, "children")) {
                JSONArray childrenArray = object.getJSONArray("children");
                if (childrenArray == null && childrenArray.length() == 0) {
                } else {
                    ArrayList<Book.Child> children = new ArrayList<>();
                    for (int k = 0; k < childrenArray.length(); k++) {
                        Book.Child child = new Book.Child();
                        // Children go through parseBookData with a 0 flag, which reads a smaller
                        // field set than the parent. parseBookData always returns a Book, so each
                        // child element becomes one Book.Child.
                        Book childBook = parseBookData(childrenArray.getJSONObject(k), 0);
                        if (childBook != null) {
                            child.setChildBook(childBook);
                            children.add(child);
                        }
                    }
                    book.setChildBooks(children);
                }
            }
            catalog.setBook(book);
            catalogList.add(catalog);
        }
        return catalogList;
    }

    /**
     * Reads the about-us and FAQ urls. Both setters run after both reads, so if either key is
     * missing, the StaticData comes back with neither url set.
     */
    public static StaticData parseStaticData(Context context, JSONObject object) {
        String about_us_url, faq_url;
        StaticData staticData = new StaticData();

        try {
            about_us_url = object.getString("aboutus");
            faq_url = object.getString("faqs");
            staticData.setAbout_us_url(about_us_url);
            staticData.setFaq_rul(faq_url);
        } catch (JSONException e) {
            return staticData;
        }
        return staticData;
    }

    /**
     * Detail variant of parseCatalog for one book screen. Besides the shared book fields, it reads
     * menu, age, banner, link, description and confirmation fields. It puts page_count, subject
     * and class on the Catalog rather than the Book, and attaches the rows from
     * getCatalogMetaData. Null and empty handling is the same as in parseCatalog.
     */
    public static List<Catalog> parseCatalogDetails(JSONArray array) throws JSONException {
        List<Catalog> catalogList = new ArrayList<>();
        if (array == null || array.length() == 0) {
            return catalogList;
        }
        for (int i = 0; i < array.length(); i++) {
            Catalog catalog = new Catalog();
            Book book = new Book();
            JSONObject object = array.getJSONObject(i);
            if (object == null) {
                return catalogList;
            }
            if (isValid(object, "id"))
                book.setId(object.getLong("id"));
            if (isValid(object, "page_count"))
                catalog.setTotalPages(object.getInt("page_count"));
            if (isValid(object, "is_book_menu"))
                book.setMenuBook(object.getInt("is_book_menu"));
            // parent_copied_book_id is parsed from text, so non-numeric text throws
            // NumberFormatException to the caller.
            if (isValid(object, "parent_copied_book_id"))
                book.setParentCopiedBookId(Integer.parseInt(object.getString("parent_copied_book_id")));
            if (isValid(object, "activities"))
                catalog.setActivites(object.getInt("activities"));
            // activitiesScreenshot holds an array encoded inside a string, so its text is parsed
            // again into a JSONArray. A malformed string throws to the caller. Example: the text
            // ["a.png","b.png"] gives a two-element array.
            if (isValid(object, "activitiesScreenshot")) {
                JSONArray screenshotsJSON = new JSONArray(object.getString("activitiesScreenshot"));
                String[] screenShotsArray = new String[screenshotsJSON.length()];
                for (int j = 0; j < screenshotsJSON.length(); j++) {
                    screenShotsArray[j] = screenshotsJSON.getString(j);
                }
                catalog.setScreenShots(screenShotsArray);
            }
            if (isValid(object, "age"))
                book.setAge(object.getString("age"));
            if (isValid(object, "image_url"))
                catalog.setImage_url(object.getString("image_url"));
            // An empty youtube_link or amazon_link is treated like a missing one and stored as
            // null, so consumers need only a null check.
            if (isValid(object, "youtube_link") && !(object.getString("youtube_link").equals(""))) {
                book.setYoutube_link(object.getString("youtube_link"));
            } else {
                book.setYoutube_link(null);
            }
            if (isValid(object, "banner"))
                book.setBanner(object.getString("banner"));
            if (isValid(object, "amazon_link") && !(object.getString("amazon_link").equals(""))) {
                book.setAmazon_link(object.getString("amazon_link"));
            } else {
                book.setAmazon_link(null);
            }

            if (isValid(object, "name"))
                book.setName(object.getString("name"));
            if (isValid(object, "publisher_id"))
                book.setPublisherId(object.getLong("publisher_id"));
            if (isValid(object, "publisher_Name"))
                book.setPublisher_Name(object.getString("publisher_Name"));
            if (isValid(object, "subject")) {
                catalog.setSubject(object.getString("subject"));
            }
            if (isValid(object, "class")) {
                catalog.setClass_no(object.getString("class"));
            }
            if (isValid(object, "ar_nonar"))
                book.setAr_nonar(object.getInt("ar_nonar"));
            if (isValid(object, "is_free"))
                book.setIsFreeBook(Integer.parseInt(object.getString("is_free")));
            if (isValid(object, "scratch_card_type"))
                book.setScratch_Card_Type(Integer.parseInt(object.getString("scratch_card_type")));
            if (isValid(object, "zip_url"))
                catalog.setZip_url(object.getString("zip_url"));
            if (isValid(object, "isactive"))
                book.setIsActive(object.getInt("isactive"));
            if (isValid(object, "is_coming_soon"))
                book.setCommingSoon(object.getBoolean("is_coming_soon"));
            if (isValid(object, "coming_soon_msg"))
                book.setCommingSoonMsg(object.getString("coming_soon_msg"));
            if (isValid(object, "isconfirmed"))
                book.setIsconfirmed(object.getString("isconfirmed"));
            if (isValid(object, "pdf_url"))
                book.setPdfUrl(object.getString("pdf_url"));
            if (isValid(object, SIBLING_BOOKS)) {
                JSONArray siblingArray = object.getJSONArray(SIBLING_BOOKS);
                if (siblingArray == null && siblingArray.length() == 0) {
                } else {
                    List<Book.SiblingBook> siblingBooks = new ArrayList<>();
                    for (int k = 0; k < siblingArray.length(); k++) {
                        Book.SiblingBook siblingBook = new Book.SiblingBook();
                        JSONObject siblingObject = siblingArray.getJSONObject(k);
                        if (isValid(siblingObject, ID))
                            siblingBook.setId((int) siblingObject.getLong(ID));
                        if (isValid(siblingObject, NAME))
                            siblingBook.setName(siblingObject.getString(NAME));
                        siblingBooks.add(siblingBook);
                    }
                    book.setSiblingBooks(siblingBooks);
                }
            }
            if (isValid(object, "parts")) {
                JSONArray partsArray = object.getJSONArray("parts");
                if (partsArray == null && partsArray.length() == 0) {
                } else {
                    List<Book.Part> parts = new ArrayList<>();
                    for (int k = 0; k < partsArray.length(); k++) {
                        Book.Part part = new Book.Part();
                        JSONObject partObject = partsArray.getJSONObject(k);
                        if (isValid(partObject, "dataset_name"))
                            part.setDatasetName(partObject.getString("dataset_name"));
                        if (isValid(partObject, "min_page"))
                            part.setMinPage(partObject.getString("min_page"));
                        if (isValid(partObject, "max_page"))
                            part.setMaxPage(partObject.getString("max_page"));
                        parts.add(part);
                    }
                    book.setParts(parts);
                }
            }
            if (isValid(object, "children")) {
                JSONArray childrenArray = object.getJSONArray("children");
                if (childrenArray == null && childrenArray.length() == 0) {
                } else {
                    ArrayList<Book.Child> children = new ArrayList<>();
                    for (int k = 0; k < childrenArray.length(); k++) {
                        Book.Child child = new Book.Child();
                        Book childBook = parseBookData(childrenArray.getJSONObject(k), 0);
                        if (childBook != null) {
                            child.setChildBook(childBook);
                            children.add(child);
                        }
                    }
                    book.setChildBooks(children);
                }
            }
            if (isValid(object, "description")) {
                book.setDescription(object.getString("description"));
            }
            // Runs last for each entry. getCatalogMetaData reads class_label without a guard
            // whenever class exists, so an entry with class but no class_label fails the whole
            // call.
            catalog.setCatalogMetaDatas(getCatalogMetaData(object));
            catalog.setBook(book);
            catalogList.add(catalog);
        }
        return catalogList;
    }


    /**
     * This method returns the book metadata
     *
     * @param object - jsonObject containg metadata
     * @return ArrayList<CatalogMetaData>
     * @throws JSONException - JsonException
     */
    public static ArrayList<CatalogMetaData> getCatalogMetaData(JSONObject object) throws JSONException {
        // Builds the info rows shown for a book in the order class, subject, interactive pages,
        // activities. The class and subject rows appear only when their data is present. The pages
        // and activities rows always appear, with "0" when their key is missing. count always
        // equals the list size, so each add(count, ...) appends. Example: no class, subject "Math"
        // with an image uri, page_count 24 and no activities give Math, 24 pages, 0 activities.
        int count = 0;
        ArrayList<CatalogMetaData> catalogMetaDataArrayList = new ArrayList<>();
        //setting the data in following order
        // class, subject, interactive pages, activities

        CatalogMetaData classMetaData = new CatalogMetaData();


        if (isValid(object, "class")) {
            classMetaData.setItem_text(object.getString("class"));
            classMetaData.setItem_image(null);
            classMetaData.setDescription_text("Class");
            // class_label is required once class is present; without it, JSONException reaches the
            // caller.
            classMetaData.setClassLabelName(object.getString("class_label"));
            catalogMetaDataArrayList.add(count, classMetaData);
            count++;
        }
        CatalogMetaData subjectMetaData = new CatalogMetaData();
        subjectMetaData.setItem_text(null);

        // The subject row needs both a non-empty subject and subject_img_uri. It carries the
        // subject name in the description text and leaves the item text null.
        if (isValid(object, "subject") && !(object.getString("subject").equals(""))) {
            if (isValid(object, "subject_img_uri")) {
                subjectMetaData.setDescription_text(object.getString("subject"));
                subjectMetaData.setSubjectmageUrl(object.getString("subject_img_uri"));
                catalogMetaDataArrayList.add(count, subjectMetaData);
                count++;
            }
        }

        CatalogMetaData catalogMetaData = new CatalogMetaData();
        if (isValid(object, "page_count"))
            catalogMetaData.setItem_text(String.valueOf(object.getInt("page_count")));
        else
            catalogMetaData.setItem_text(String.valueOf(0));
        catalogMetaData.setItem_image(null);
        catalogMetaData.setDescription_text("Interactive Pages");
        catalogMetaDataArrayList.add(count, catalogMetaData);
        count++;

        CatalogMetaData activitiesMetaData = new CatalogMetaData();
        if (isValid(object, "activities"))
            activitiesMetaData.setItem_text(String.valueOf(object.getInt("activities")));
        else
            activitiesMetaData.setItem_text(String.valueOf(0));
        activitiesMetaData.setItem_image(null);
        activitiesMetaData.setDescription_text("Activities");
        catalogMetaDataArrayList.add(count, activitiesMetaData);

        return catalogMetaDataArrayList;
    }

    /**
     * Code to get the MetaData for OUP Books
     *
     * @param object - jsonObject containg metadata
     * @return ArrayList<CatalogMetaData>
     * @throws JSONException - JsonException
     */

    public static ArrayList<CatalogMetaData> getCatalogMetaDataForOUP(JSONObject object) throws JSONException {
        // Builds the same rows in the order activities, class, subject, interactive pages.
        // Activities always sits at index 0, and class, when present, at index 1. class_label is
        // required here too whenever class is present.
        int count = 0;
        ArrayList<CatalogMetaData> catalogMetaDataArrayList = new ArrayList<>();

        //setting the data in following order
        // activities, class, subject, interactive pages

        CatalogMetaData activitiesMetaData = new CatalogMetaData();
        if (isValid(object, "activities"))
            activitiesMetaData.setItem_text(String.valueOf(object.getInt("activities")));
        else
            activitiesMetaData.setItem_text(String.valueOf(0));
        activitiesMetaData.setItem_image(null);
        activitiesMetaData.setDescription_text("Activities");
        catalogMetaDataArrayList.add(0, activitiesMetaData);


        CatalogMetaData classMetaData = new CatalogMetaData();
        if (isValid(object, "class")) {
            classMetaData.setItem_text(object.getString("class"));
            classMetaData.setItem_image(null);
            classMetaData.setDescription_text("Class");
            classMetaData.setClassLabelName(object.getString("class_label"));
            catalogMetaDataArrayList.add(1, classMetaData);
            count++;
        }
        // The two increments make count 2 when a class row exists and 1 when not, which is the
        // next free index either way. Example: with no class and no subject, count stays 1, so the
        // pages row lands at index 1 right after activities.
        count++;
        CatalogMetaData subjectMetaData = new CatalogMetaData();
        subjectMetaData.setItem_text(null);

        if (isValid(object, "subject") && !(object.getString("subject").equals(""))) {
            if (isValid(object, "subject_img_uri")) {
                subjectMetaData.setDescription_text(object.getString("subject"));
                subjectMetaData.setSubjectmageUrl(object.getString("subject_img_uri"));
                catalogMetaDataArrayList.add(count, subjectMetaData);
                count++;
            }
        }

        CatalogMetaData catalogMetaData = new CatalogMetaData();
        if (isValid(object, "page_count"))
            catalogMetaData.setItem_text(String.valueOf(object.getInt("page_count")));
        else
            catalogMetaData.setItem_text(String.valueOf(0));
        catalogMetaData.setItem_image(null);
        catalogMetaData.setDescription_text("Interactive Pages");
        catalogMetaDataArrayList.add(count, catalogMetaData);


        return catalogMetaDataArrayList;
    }

    /**
     * Unlike the catalog parsers, returns null rather than an empty list for null or empty input.
     * Both fields are optional, and the list stops at the first null element.
     */
    public static List<Publisher> parsePublisher(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<Publisher> publisherList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object == null) {
                return publisherList;
            }
            Publisher publisher = new Publisher();
            if (isValid(object, "id"))
                publisher.setId(object.getLong("id"));
            if (isValid(object, "name"))
                publisher.setName(object.getString("name"));
            publisherList.add(publisher);
        }
        return publisherList;
    }

    /**
     * Also returns null for null or empty input. no_of_books stays text, and is_coming_soon must
     * be a boolean or getBoolean throws to the caller.
     */
    public static List<BookSeries> parseBookSeries(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<BookSeries> bookseriesList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object == null) {
                return bookseriesList;
            }
            BookSeries bookseries = new BookSeries();
            if (isValid(object, ID))
                bookseries.setId(object.getLong(ID));
            if (isValid(object, "name"))
                bookseries.setName(object.getString("name"));
            if (isValid(object, "image_url"))
                bookseries.setImageUrl(object.getString("image_url"));
            if (isValid(object, "no_of_books"))
                bookseries.setNo_of_books(object.getString("no_of_books"));
            if (isValid(object, "is_coming_soon"))
                bookseries.set_coming_soon(object.getBoolean("is_coming_soon"));
            bookseriesList.add(bookseries);
        }
        return bookseriesList;
    }

    /**
     * Reads page tags from page.txt in the book's directory, with the path built by MyUtils. A
     * missing file, or an array that is null or empty, gives an empty list. Each entry becomes a
     * Tag with status 1 and an empty barcode, matching the default parseAllCampaign uses.
     */
    public static ArrayList<Tag> parseFreeTags(long bookId) throws JSONException {
        String pageUrl = MyUtils.getBookDirFile(bookId, "page.txt");
        ArrayList<Tag> list = new ArrayList<>();
        File pageFile = new File(pageUrl);
        if (!pageFile.exists()) {
            return list;
        }
        JSONArray jsonArray = MyUtils.readJsonArrayFromPath(pageFile);
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tagObj = jsonArray.getJSONObject(i);
            Tag tag = new Tag();
            tag.setBookId(bookId);
            if (isValid(tagObj, "page_name"))
                tag.setName(tagObj.getString("page_name"));
            if (isValid(tagObj, "trackable_name")) {
                // trackable_name is numeric and fills both the trackable name, as decimal text,
                // and the id. Example: trackable_name 7 with no id gives name "7" and id 7; an id
                // of 12 would then replace the 7. A book_id in the entry likewise replaces the
                // bookId argument.
                int trackableName = tagObj.getInt("trackable_name");
                tag.setTrackableName(trackableName + "");
                tag.setId(trackableName);
            }
            if (isValid(tagObj, "id"))
                tag.setId(tagObj.getInt("id"));

            if (isValid(tagObj, "page_thumb_uri"))
                tag.setThumbImageUrl(tagObj.getString("page_thumb_uri"));
            if (isValid(tagObj, "page_zip_url"))
                tag.setZipUrl(tagObj.getString("page_zip_url"));
            if (isValid(tagObj, "book_name"))
                tag.setBookName(tagObj.getString("book_name"));
            if (isValid(tagObj, "book_id"))
                tag.setBookId(tagObj.getInt("book_id"));
            tag.setTagStatus(1);
            tag.setBarcode("");
            list.add(tag);
        }
        return list;
    }


    /**
     * Returns an untyped list whose positions depend on which keys exist: the environment string,
     * then publisher_id as an Integer. When environment is missing, the publisher id moves to
     * index 0, so callers must check element types, not just indexes.
     */
    public static ArrayList parseAppEnvironmentData(JSONObject object) {
        ArrayList arrayList = new ArrayList();
        try {
            if (isValid(object, ENVIRONMENT))
                arrayList.add(object.getString(ENVIRONMENT));
            if (isValid(object, PUBLISHER_ID))
                arrayList.add(object.getInt(PUBLISHER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;

    }

    /**
     * One slot per input element. Elements without a name leave null in their slot, so positions
     * match the input.
     */
    public static String[] parseBookNameSuggestions(JSONArray jsonArray) throws JSONException {

        String[] bookNameArray = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (isValid(jsonObject, NAME))
                bookNameArray[i] = jsonObject.getString(NAME);
        }
        return bookNameArray;
    }

    /**
     * Builds the store screen model from three optional sections: showcase banners with the book
     * ids they map to, the category list, and library shelves of books. Category, book, class and
     * publisher names pass through capitalizeFirstLetter. A missing section leaves that Store list
     * unset rather than empty. A wrong-typed value throws JSONException to the caller.
     */
    public static Store parseStoreData(JSONObject object) throws JSONException {

        Store store = new Store();
        if (isValid(object, "showcase")) {
            ArrayList<ShowcaseImage> showcaseImageList = new ArrayList<>();
            JSONArray jsonArray = object.getJSONArray("showcase");
            for (int i = 0; i < jsonArray.length(); i++) {
                ShowcaseImage showcaseImage = new ShowcaseImage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (isValid(jsonObject, ID)) {
                    String showcase_id = jsonObject.getString(ID);
                    showcaseImage.setImageID(showcase_id);
                }
                if (isValid(jsonObject, "showcase_image_url")) {
                    showcaseImage.setImageUrl(jsonObject.getString("showcase_image_url"));
                }
                if (isValid(jsonObject, "book_mapped")) {
                    JSONArray bookMappedArray = jsonObject.getJSONArray("book_mapped");

                    // Mapped book ids become a long array of the same length; a non-numeric entry
                    // throws.
                    long[] books = new long[bookMappedArray.length()];
                    for (int j = 0; j < bookMappedArray.length(); j++) {
                        books[j] = bookMappedArray.getLong(j);
                    }
                    showcaseImage.setBooks(books);
                }
                showcaseImageList.add(showcaseImage);
            }
            store.setShowCaseImages(showcaseImageList);
        }

        if (isValid(object, "category")) {
            JSONArray jsonArray = object.getJSONArray("category");
            ArrayList<StoreCategory> storeCategoryList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                StoreCategory storeCategory = new StoreCategory();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (isValid(jsonObject, ID))
                    storeCategory.setId(jsonObject.getString(ID));
                if (isValid(jsonObject, "name"))
                    storeCategory.setName(capitalizeFirstLetter(jsonObject.getString("name")));
                storeCategoryList.add(storeCategory);
            }
            store.setCategoryViewCategories(storeCategoryList);
        }
        if (isValid(object, "library")) {
            ArrayList<BookShelf> bookShelves = new ArrayList<>();
            JSONArray booksCollectionArray = object.getJSONArray("library");
            for (int i = 0; i < booksCollectionArray.length(); i++) {
                BookShelf bookshelf = new BookShelf();
                JSONObject booksObject = booksCollectionArray.getJSONObject(i);
                StoreCategory category = new StoreCategory();
                if (isValid(booksObject, "book_category_name"))
                    category.setName(capitalizeFirstLetter(booksObject.getString("book_category_name")));

                if (isValid(booksObject, "book_category_id"))
                    category.setId(booksObject.getString("book_category_id"));


                // The category is attached even when neither its name nor its id was present.
                // book_list is optional, and when it is missing the shelf gets no book list.
                bookshelf.setCategory(category);
                if (isValid(booksObject, "book_list")) {
                    JSONArray bookListArray = booksObject.getJSONArray("book_list");
                    ArrayList<Book> books = new ArrayList<>();
                    for (int j = 0; j < bookListArray.length(); j++) {
                        Book book = new Book();
                        JSONObject bookObject = bookListArray.getJSONObject(j);
                        if (isValid(bookObject, ID))
                            book.setId(bookObject.getLong(ID));
                        if (isValid(bookObject, "image_url"))
                            book.setThumbImageUriForStore(bookObject.getString("image_url"));
                        if (isValid(bookObject, "book_name"))
                            book.setName(capitalizeFirstLetter(bookObject.getString("book_name")));
                        if (isValid(bookObject, "class"))
                            book.setStandard(capitalizeFirstLetter(bookObject.getString("class")));
                        if (isValid(bookObject, "publisher_name"))
                            book.setPublisher(capitalizeFirstLetter((bookObject.getString("publisher_name"))));
                        if (isValid(bookObject, "price"))
                            book.setPrice(bookObject.getString("price"));
                        if (isValid(bookObject, "rating"))
                            book.setRatings(bookObject.getString("rating"));
                        books.add(book);
                    }

                    bookshelf.setBooksList(books);
                }
                bookShelves.add(bookshelf);
            }
            store.setBookShelfs(bookShelves);
        }
        return store;
    }

    /**
     * Upper-cases only the first character, using the default locale, and keeps the rest as is.
     * Example: "science" becomes "Science" and "eBOOK" becomes "EBOOK". Empty text is returned
     * unchanged, and a null argument throws NullPointerException.
     */
    static String capitalizeFirstLetter(String s) {
        if (s.length() > 0) {
            return s.substring(0, 1).toUpperCase() + s.substring(1);
        } else {
            return s;
        }
    }

    /**
     * Builds two language lists. Entries from popular are flagged popular. Entries from hindi are
     * flagged Indian, and also popular when the same name, ignoring case, is in popular. Both
     * arrays are required, and both setters run after both loops, so a failure leaves neither list
     * set. Example: popular ["English","Hindi"] and hindi ["hindi","Tamil"] give hindi flagged
     * both ways and Tamil flagged only Indian.
     */
    public static LanguageCategories parseLocalizationData(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }
        LanguageCategories languageCategories = new LanguageCategories();
        try {
            JSONArray popularLanguages = object.getJSONArray("popular");
            ArrayList<LanguageItem> popularLanguageItems = new ArrayList<>();
            for (int i = 0; i < popularLanguages.length(); i++) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setActualFlagName(popularLanguages.getString(i));
                languageItem.setIs_popular_language(1);
                popularLanguageItems.add(i, languageItem);
            }
            JSONArray hindiLanguages = object.getJSONArray("hindi");
            ArrayList<LanguageItem> indianLanguageItems = new ArrayList<>();

            for (int j = 0; j < hindiLanguages.length(); j++) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setActualFlagName(hindiLanguages.getString(j));
                languageItem.setIs_indian_language(1);
                for (int k = 0; k < popularLanguageItems.size(); k++) {
                    if (popularLanguageItems.get(k).getActualFlagName().equalsIgnoreCase(hindiLanguages.getString(j))) {
                        languageItem.setIs_popular_language(1);
                    }
                }
                indianLanguageItems.add(j, languageItem);
            }
            languageCategories.setPopularLanguages(popularLanguageItems);
            languageCategories.setIndianLanguages(indianLanguageItems);
        } catch (JSONException e) {
            Log.e("jsonError", e.getMessage());
        }
        return languageCategories;
    }
    /**
     * Flat variant: popular names, then hindi names, in one list with no flags and with duplicates
     * kept. Items are added as they are read, so a failure in the hindi array still returns the
     * popular ones.
     */
    public static ArrayList<LanguageItem> parseallLocalizationData(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }
        ArrayList<LanguageItem> languageItems = new ArrayList<>();
        try {
            JSONArray popularLanguages = object.getJSONArray("popular");
            ArrayList<LanguageItem> popularLanguageItems = new ArrayList<>();
            for (int i = 0; i < popularLanguages.length(); i++) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setActualFlagName(popularLanguages.getString(i));
                languageItems.add(languageItem);
            }
            JSONArray hindiLanguages = object.getJSONArray("hindi");
            ArrayList<LanguageItem> indianLanguageItems = new ArrayList<>();

            for (int j = 0; j < hindiLanguages.length(); j++) {
                LanguageItem languageItem = new LanguageItem();
                languageItem.setActualFlagName(hindiLanguages.getString(j));
                languageItems.add(languageItem);
            }

        } catch (JSONException e) {
            Log.e("jsonError", e.getMessage());
        }
        return languageItems;
    }

    /**
     * True only when the object and key are non-null, the key exists, and its value is not JSON
     * null. An empty string or 0 still counts as valid. Most optional reads in this class go
     * through this check.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return (jsonObject != null && key != null && jsonObject.has(key) && !(jsonObject.isNull(key)));
    }


    /**
     * Reads the signup response: the profession list from key "1", the country list from key "0",
     * the email-exists flag, and an optional status and login key. As a side effect it stores the
     * parent user id in the DataHolder singleton. Null input gives null. is_exist and parent_id
     * are required, and the lists are set last, so a missing one leaves the Register without lists
     * and may skip the DataHolder write.
     */
    public static Register parseParentUserSignUpResult(JSONObject parent_user_object) {
        Register parentUser = null;
        if (parent_user_object != null) {
            parentUser = new Register();
            try {

                JSONArray jsonProfessionArray = parent_user_object.getJSONArray(KEY_PROFESSION);

                ArrayList<Profession> professions = new ArrayList<>();
                for (int k = 0; k < jsonProfessionArray.length(); k++) {
                    Profession profession = new Profession();
                    // Elements are cast straight to JSONObject. A non-object element throws
                    // ClassCastException, which the JSONException catch does not handle.
                    JSONObject jsonObject = (JSONObject) jsonProfessionArray.get(k);
                    if (isValid(jsonObject, KEY_NAME))
                        profession.setProfession(jsonObject.getString(KEY_NAME));
                    if (isValid(jsonObject, KEY_ID))
                        profession.setId(jsonObject.getString(KEY_ID));
                    professions.add(profession);
                }
                JSONArray jsonCountryArray = parent_user_object.getJSONArray(KEY_COUNYTRY);


                ArrayList<Country> countries = new ArrayList<>();
                for (int k = 0; k < jsonCountryArray.length(); k++) {
                    Country country = new Country();
                    JSONObject jsonObject = (JSONObject) jsonCountryArray.get(k);
                    if (isValid(jsonObject, KEY_NAME))
                        country.setCountry(jsonObject.getString(KEY_NAME));
                    if (isValid(jsonObject, KEY_ID))
                        country.setId(jsonObject.getString(KEY_ID));
                    countries.add(country);
                }

                parentUser.setEmailAlreadyExistStatus(parent_user_object.getString(KEY_IS_EXIST));
                if (parent_user_object.has(KEY_STATUS)) {
                    parentUser.setParentUserSignUpStatus(parent_user_object.getString(KEY_STATUS));
                }
                // Shared state: each parse that reaches this point overwrites the parent user id
                // held by DataHolder.getInstance(), before the login key and lists are applied.
                DataHolder.getInstance().setParent_user_id(parent_user_object.getString(KEY_PARENT_ID));
                if (isValid(parent_user_object, KEY_LOGIN_KEY)) {
                    parentUser.setLoinKey(parent_user_object.getInt(KEY_LOGIN_KEY));
                }
                parentUser.setProfessions(professions);
                parentUser.setCountries(countries);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parentUser;

    }

    /**
     * Parses one step of the registration lookups. registerFields, compared ignoring case, selects
     * the list: reg_part2 states, reg_part3 cities, reg_part4 schools, reg_part5 class names,
     * reg_part6 sections. Any other value, or a null array, returns null, and a null
     * registerFields with a non-null array throws NullPointerException. Each item keeps its name
     * and id as strings.
     */
    public static Register parseRegisterField(JSONArray jsonFieldArray, String registerFields) {
        Register register = null;
        if (jsonFieldArray != null) {
            if (registerFields.equalsIgnoreCase("reg_part2")) {
                try {
                    register = new Register();
                    ArrayList<State> states = new ArrayList<>();
                    for (int i = 0; i < jsonFieldArray.length(); i++) {
                        State state = new State();
                        JSONObject jsonObject = (JSONObject) jsonFieldArray.get(i);
                        if (isValid(jsonObject, KEY_STATE_NAME))
                            state.setState(jsonObject.getString(KEY_STATE_NAME));
                        if (isValid(jsonObject, KEY_ID))
                            state.setId(jsonObject.getString(KEY_ID));

                        states.add(state);
                    }
                    // The list is stored only after the loop. If an element fails, the Register is
                    // returned without states.
                    register.setStates(states);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (registerFields.equalsIgnoreCase("reg_part3")) {
                try {
                    register = new Register();
                    ArrayList<City> cities = new ArrayList<>();
                    for (int i = 0; i < jsonFieldArray.length(); i++) {
                        City city = new City();
                        JSONObject jsonObject = (JSONObject) jsonFieldArray.get(i);
                        if (isValid(jsonObject, KEY_CITY_NAME))
                            city.setCity(jsonObject.getString(KEY_CITY_NAME));
                        if (isValid(jsonObject, KEY_ID))
                            city.setId(jsonObject.getString(KEY_ID));

                        cities.add(city);
                    }
                    register.setCities(cities);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (registerFields.equalsIgnoreCase("reg_part4")) {
                try {
                    register = new Register();
                    ArrayList<School> schoolList = new ArrayList<>();
                    for (int i = 0; i < jsonFieldArray.length(); i++) {
                        School school = new School();
                        JSONObject jsonObject = (JSONObject) jsonFieldArray.get(i);
                        if (isValid(jsonObject, KEY_SCHOOL_NAME))
                            school.setSchoolName(jsonObject.getString(KEY_SCHOOL_NAME));
                        if (isValid(jsonObject, KEY_ID))
                            school.setId(jsonObject.getString(KEY_ID));

                        schoolList.add(school);
                    }
                    register.setSchools(schoolList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (registerFields.equalsIgnoreCase("reg_part5")) {
                try {
                    register = new Register();
                    ArrayList<ClassName> classNameList = new ArrayList<>();
                    for (int i = 0; i < jsonFieldArray.length(); i++) {
                        ClassName className = new ClassName();
                        JSONObject jsonObject = (JSONObject) jsonFieldArray.get(i);

                        if (isValid(jsonObject, KEY_CLASS_NAME))
                            className.setClassName(jsonObject.getString(KEY_CLASS_NAME));
                        if (isValid(jsonObject, KEY_ID))
                            className.setId(jsonObject.getString(KEY_ID));

                        classNameList.add(className);
                    }
                    register.setClassNames(classNameList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (registerFields.equalsIgnoreCase("reg_part6")) {
                try {
                    register = new Register();
                    ArrayList<Section> sectionList = new ArrayList<>();
                    for (int i = 0; i < jsonFieldArray.length(); i++) {
                        Section section = new Section();
                        JSONObject jsonObject = (JSONObject) jsonFieldArray.get(i);
                        if (isValid(jsonObject, KEY_SECTION_NAME))
                            section.setSectionName(jsonObject.getString(KEY_SECTION_NAME));
                        if (isValid(jsonObject, KEY_ID))
                            section.setId(jsonObject.getString(KEY_ID));

                        sectionList.add(section);
                    }
                    register.setSections(sectionList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return register;

    }

    /**
     * Builds a Register with the response status, in the email-exists field, the login key and,
     * when userDetails is present, one User. Without userDetails, msg becomes the error message.
     * Every exception is swallowed, so a failure returns whatever was set before it. The User is
     * attached only after the loop, so a failure inside the loop leaves the Register with no User.
     */
    public static Register parseUserDetails(JSONObject jsonObject) {

        Register register = new Register();
        User user = new User();
        try {
            if (isValid(jsonObject, "status"))
                register.setEmailAlreadyExistStatus(jsonObject.getString("status"));
            if (isValid(jsonObject, "login_key"))
                register.setLoinKey(jsonObject.getInt("login_key"));
            if (isValid(jsonObject, "userDetails")) {
                JSONArray jsonArray = jsonObject.getJSONArray("userDetails");

                // All elements write into the same User, so with several entries, later ones
                // overwrite the fields they share with earlier ones.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = new JSONObject();
                    jObject = (JSONObject) jsonArray.get(i);

                    if (isValid(jObject, "password"))
                        user.setPassword(jObject.getString("password"));
                    if (isValid(jObject, "profile_pic"))
                        user.setProfileImagePath(jObject.getString("profile_pic"));
                    if (isValid(jObject, "name"))
                        user.setName(jObject.getString("name"));
                    if (isValid(jObject, "role_id"))
                        user.setProfession(jObject.getString("role_id"));
                    if (isValid(jObject, "email_id")) {
                        user.setEmail(jObject.getString("email_id"));
                        user.setLoginEmail(jObject.getString("email_id"));
                    }
                    if (isValid(jObject, "gender"))
                        user.setGender(jObject.getString("gender"));
                    if (isValid(jObject, "dob")) {
                        String str = jObject.getString("dob");
                        // The zero timestamp means no date and becomes an empty string. Other text
                        // is parsed and formatted with the same pattern, which keeps only the
                        // leading date part: "2010-05-03 10:20:30" becomes "2010-05-03". Text that
                        // does not parse is kept unchanged.
                        if (str.trim().equals("0000-00-00 00:00:00")) {
                            user.setDateOfBirth("");
                        } else {
                            try {
                                Date date = new SimpleDateFormat("yyyy-mm-dd").parse(str);
                                String dobSTR = new SimpleDateFormat("yyyy-mm-dd").format(date);
                                user.setDateOfBirth(dobSTR);
                            } catch (Exception e) {
                                user.setDateOfBirth(jObject.getString("dob"));
                            }

                        }
                    }

                    if (isValid(jObject, "country_name"))
                        user.setCountry(jObject.getString("country_name"));
                    if (isValid(jObject, "state_name"))
                        user.setState(jObject.getString("state_name"));

                    if (isValid(jObject, "city_name"))
                        user.setCity(jObject.getString("city_name"));
                    if (isValid(jObject, "area"))
                        user.setArea(jObject.getString("area"));
                    if (isValid(jObject, "school_name"))
                        user.setSchool(jObject.getString("school_name"));
                    if (isValid(jObject, "class"))
                        user.setClass_name(jObject.getString("class"));
                    if (isValid(jObject, "section"))
                        user.setSection(jObject.getString("section"));

                    // reg_screen_id is read as an int. A non-numeric value throws and, through the
                    // swallowed exception, skips the remaining fields and the setUser call.
                    if (isValid(jObject, "reg_screen_id"))
                        user.setCompletedScreen_id(jObject.getInt("reg_screen_id"));
                    if (isValid(jObject, "mobile"))
                        user.setPhone(jObject.getString("mobile"));

                }
                register.setUser(user);
            } else if (isValid(jsonObject, "msg")) {
                register.setErrorMsg(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
        }
        return register;

    }

    /**
     * Both keys are optional, so an empty object gives an empty Register. Null is returned only if
     * reading throws.
     */
    public static Register parseSignUpStatus(JSONObject jsonObject) {

        Register register = new Register();
        try {
            if (isValid(jsonObject, "status"))
                register.setEmailAlreadyExistStatus(jsonObject.getString("status"));
            if (isValid(jsonObject, "msg"))
                register.setErrorMsg(jsonObject.getString("msg"));

        } catch (Exception e) {
            return null;

        }
        return register;

    }

    /**
     * status is read as an int, so a non-numeric status makes the method return null rather than a
     * partial result.
     */
    public static AnalyticsUserEventsData parseEventDataStatus(JSONObject jObject) {
        AnalyticsUserEventsData analyticsUserEventsData = new AnalyticsUserEventsData();

        try {

            if (isValid(jObject, "status")) {
                analyticsUserEventsData.setStatus(jObject.getInt("status"));
            }
            if (isValid(jObject, "msg")) {
                analyticsUserEventsData.setMessage(jObject.getString("msg"));
            }
        } catch (Exception e) {
            return null;
        }
        return analyticsUserEventsData;

    }

    /**
     * Result of the email check step of password recovery: status and msg go into the email
     * verification fields. Null only if reading throws.
     */
    public static ForgotPassword parseEmailVarificationStatus(JSONObject jsonObject) {

        ForgotPassword forgotPassword = new ForgotPassword();
        try {
            if (isValid(jsonObject, "status"))
                forgotPassword.setEmailVarificationStatus(jsonObject.getString("status"));
            if (isValid(jsonObject, "msg"))
                forgotPassword.setErrorMsg(jsonObject.getString("msg"));

        } catch (Exception e) {
            return null;

        }
        return forgotPassword;

    }

    /**
     * Security code step: status and msg go into the security code fields of a new ForgotPassword,
     * separate from the other two steps.
     */
    public static ForgotPassword parseSecurityCodeVarificationStatus(JSONObject jsonObject) {

        ForgotPassword forgotPassword = new ForgotPassword();
        try {
            if (isValid(jsonObject, "status"))
                forgotPassword.setSecurityCodeVarificationStatus(jsonObject.getString("status"));
            if (isValid(jsonObject, "msg"))
                forgotPassword.setSecurityCodeMsg(jsonObject.getString("msg"));

        } catch (Exception e) {
            return null;

        }
        return forgotPassword;

    }

    /**
     * New password step: status and msg go into the new password fields. An empty object gives a
     * ForgotPassword with nothing set.
     */
    public static ForgotPassword parseNewPasswordStatus(JSONObject jsonObject) {

        ForgotPassword forgotPassword = new ForgotPassword();
        try {
            if (isValid(jsonObject, "status"))
                forgotPassword.setNewPasswordVarificationStatus(jsonObject.getString("status"));
            if (isValid(jsonObject, "msg"))
                forgotPassword.setNewPasswordMsg(jsonObject.getString("msg"));

        } catch (Exception e) {
            return null;

        }
        return forgotPassword;

    }

    public static TagZip parseTagZipData(JSONObject jsonObject) {
        // Builds the page zip info. All exceptions are swallowed, so the TagZip is returned with
        // whatever was set before a failure.
        TagZip tagZip = new TagZip();
        try {

            // When zip_url is missing, the url is "na", which the page dialog reads as no content.
            if (isValid(jsonObject, "zip_url"))
                tagZip.setZipUrl(jsonObject.getString("zip_url"));
            else
                tagZip.setZipUrl("na");

            if (isValid(jsonObject, "is_comingSoon"))
                tagZip.setIsComingSoon(jsonObject.getInt("is_comingSoon"));
            if (isValid(jsonObject, "comingSoonMsg"))
                tagZip.setComingSoonMsg(jsonObject.getString("comingSoonMsg"));
            if (isValid(jsonObject, "is_parent_book"))
                tagZip.setIsParentBook(jsonObject.getInt("is_parent_book"));

            // Compares the value just stored, or TagZip's own default when is_parent_book is
            // absent. Only in the parent case are the static ImageTargetHelper fields written:
            // book id, page id taken from id, and book name, each only if present. Nothing here
            // clears them otherwise, so values from an earlier parent page stay in place.
            if (tagZip.getIsParentBook() == 1) {
                ImageTargetHelper.isParentBook = jsonObject.getInt("is_parent_book");
                if (isValid(jsonObject, "book_id"))
                    ImageTargetHelper.copyBookId = jsonObject.getInt("book_id");

                if (isValid(jsonObject, "id"))
                    ImageTargetHelper.copyPageId = jsonObject.getInt("id");

                if (isValid(jsonObject, "book_name"))
                    ImageTargetHelper.copyBookName = jsonObject.getString("book_name");
            }

        } catch (Exception e) {
        }
        return tagZip;

    }

    /**
     * Wraps one book object in a list of at most one hidden MyBook (visible 0), keeping the raw
     * JSON text alongside. Null input gives an empty list.
     */
    public static ArrayList<MyBook> setMyFreeBookObjects(JSONObject obj) throws JSONException {
        ArrayList<MyBook> myBooks = new ArrayList<>();
        if (obj != null) {
            Book book = parseBookData(obj, 0);
            if (book != null) {
                MyBook myBook = new MyBook();
                myBook.setVisible(0);
                myBook.setBook(book);
                myBook.setJson(obj.toString());
                myBooks.add(myBook);
            }
        }
        return myBooks;
    }

    /**
     * Single-object form. Null input gives a blank MyBook rather than null; otherwise it sets the
     * same visible 0 and raw JSON text.
     */
    public static MyBook setMyFreeBookObject(JSONObject jsonObject) throws JSONException {
        MyBook myBook = new MyBook();
        if (jsonObject != null) {
            Book book = parseBookData(jsonObject, 0);
            if (book != null) {
                myBook = new MyBook();
                myBook.setVisible(0);
                myBook.setBook(book);
                myBook.setJson(jsonObject.toString());
            }
        }
        return myBook;
    }

    /**
     * Reads the core book fields shared by free books, user books and catalog children, each one
     * optional. Always returns a new Book, never null. Unlike parseCatalog, it reads is_free with
     * getInt and adds parent_book_id. scratch_card_type is still parsed from text, so non-numeric
     * text throws NumberFormatException.
     */
    public static Book parseBookData(JSONObject jsonObject, int isAmway) throws JSONException {
        Book book = new Book();
        if (isValid(jsonObject, "id"))
            book.setId(jsonObject.getLong("id"));
        if (isValid(jsonObject, "page_count"))
            book.setTotalPages(jsonObject.getInt("page_count"));
        if (isValid(jsonObject, "publisher_id"))
            book.setPublisherId(jsonObject.getLong("publisher_id"));
        if (isValid(jsonObject, "name"))
            book.setName(jsonObject.getString("name"));
        if (isValid(jsonObject, "subject"))
            book.setSubject(jsonObject.getString("subject"));
        if (isValid(jsonObject, "publisher"))
            book.setPublisher(jsonObject.getString("publisher"));
        if (isValid(jsonObject, "author"))
            book.setAuthor(jsonObject.getString("author"));
        if (isValid(jsonObject, "grade"))
            book.setGrade(jsonObject.getString("grade"));
        if (isValid(jsonObject, "pdf_url"))
            book.setPdfUrl(jsonObject.getString("pdf_url"));
        if (isValid(jsonObject, "isactive"))
            book.setIsActive(jsonObject.getInt("isactive"));
        if (isValid(jsonObject, "is_free"))
            book.setIsFreeBook(jsonObject.getInt("is_free"));
        if (isValid(jsonObject, "scratch_card_type"))
            book.setScratch_Card_Type(Integer.parseInt(jsonObject.getString("scratch_card_type")));
        if (isValid(jsonObject, "parent_book_id"))
            book.setParentId(jsonObject.getLong("parent_book_id"));
        return book;
    }

    /**
     * Parses an FCM notification payload.
     */
    public static FCM_Notification parseNotification(JSONObject jsonObject) throws JSONException {
        // Maps the payload keys title, body, badge and big_image onto the notification. Null input
        // gives null, and a non-numeric badge throws JSONException to the caller.
        if (jsonObject == null)
            return null;
        FCM_Notification notification = new FCM_Notification();
        if (isValid(jsonObject, "title"))
            notification.setTitle(jsonObject.getString("title"));
        if (isValid(jsonObject, "body"))
            notification.setMessage(jsonObject.getString("body"));
        if (isValid(jsonObject, "badge"))
            notification.setBadge_count(jsonObject.getInt("badge"));
        if (isValid(jsonObject, "big_image"))
            notification.setImage(jsonObject.getString("big_image"));

        return notification;
    }

    /**
     * Method to parse the json for user books and creating objects of MyBook
     *
     * @return ArrayList of MyBook, empty when nothing was parsed
     * @throws JSONException
     */
    public static ArrayList<MyBook> parseMyBooks(JSONArray jsonArray) throws JSONException {
        // Flattens the children_books arrays of all entries into one list, in input order. Entries
        // without that key add nothing, and the loop stops at the first null element.
        ArrayList<MyBook> myBookArrayList = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return myBookArrayList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null)
                return myBookArrayList;
            if (isValid(jsonObject, "children_books"))
                myBookArrayList.addAll(setMyBookObjects(jsonObject.getJSONArray("children_books")));
        }
        return myBookArrayList;
    }

    /**
     * Method to build the list of the MyBook objects
     */

    public static ArrayList<MyBook> setMyBookObjects(JSONArray jsonMyBooksArray) throws JSONException {
        // Each element becomes a hidden MyBook without raw JSON. A non-object element makes
        // getJSONObject throw JSONException to the caller.
        ArrayList<MyBook> myBooks = new ArrayList<>();
        if (jsonMyBooksArray != null) {
            for (int i = 0; i < jsonMyBooksArray.length(); i++) {
                if (jsonMyBooksArray.get(i) != null) {
                    Book book = parseBookData(jsonMyBooksArray.getJSONObject(i), 0);
                    if (book != null) {
                        MyBook myBook = new MyBook();
                        myBook.setVisible(0);
                        myBook.setBook(book);
                        myBooks.add(myBook);
                    }
                }
            }
        }
        return myBooks;
    }

    /**
     * Returns the login key only when status is exactly 1, otherwise 0. Example: status 1 with
     * login_key 42 gives 42, and status 2 gives 0. A success without login_key also gives 0, so 0
     * alone cannot tell failure from a missing key.
     */
    public static int parseLoginKey(JSONObject jsonObject) throws JSONException {

        int status = (isValid(jsonObject, "status")) ? jsonObject.getInt("status") : 0;

        int loginKey = (isValid(jsonObject, "login_key")) ? jsonObject.getInt("login_key") : 0;
        if (status == 1)
            return loginKey;
        return 0;
    }

    /**
     * Method to parse the json response status
     */

    public static int parseResponseStatus(JSONObject jsonObject) throws JSONException {

        // Collapses status to 1 or 0. Only 1 counts as success, so 2, a missing status or any
        // other value gives 0.
        int status = (isValid(jsonObject, "status")) ? jsonObject.getInt("status") : 0;
        if (status == 1)
            return status;
        return 0;
    }

    /**
     * Reads the advanced search filter options: age ranges plus seven id and name lists, each
     * under its own key. Each section is optional, and a missing one yields an empty list. The
     * lists are attached only after every section has parsed, so a JSONException anywhere returns
     * a searchData with none of them set. Null input gives null.
     */
    public static AdvancedSearchData parseAdvancedSearchData(JSONObject jsonObject){
        if(jsonObject==null)
            return null;

        AdvancedSearchData searchData =new AdvancedSearchData();

        ArrayList<AgeRanges> ageRangesList =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> bookTypes =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> boardType =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> academicTerms =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> publisherList =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> languages =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> classes =new ArrayList<>();
        ArrayList<AdvanceSearchCommonItem> subjects =new ArrayList<>();

        try {
            if (isValid(jsonObject, KEY_AGE_RANGE)) {
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_AGE_RANGE);
                for (int i=0;i<jsonArray.length();i++)  {
                    AgeRanges ageRanges =new AgeRanges();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if (isValid(jObject, KEY_ID))
                        ageRanges.setId(jObject.getString(KEY_ID));
                    // start and end are read as text and parsed. A non-numeric bound throws
                    // NumberFormatException, which the JSONException catch does not handle, so it
                    // reaches the caller.
                    if(isValid(jObject, KEY_AGE_RANGE_START))
                        ageRanges.setStart(Integer.parseInt(jObject.getString(KEY_AGE_RANGE_START)));
                    if(isValid(jObject, KEY_AGE_RANGE_END))
                        ageRanges.setEnd(Integer.parseInt(jObject.getString(KEY_AGE_RANGE_END)));
                    ageRangesList.add(ageRanges);
                }
            }
            // Each of these sections stores the id as a string and takes its display name from the
            // section-specific key named in the constants above.
            if (isValid(jsonObject, KEY_BOOK_TYPES)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_BOOK_TYPES);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if (isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_BOOK_TYPE))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_BOOK_TYPE));
                    bookTypes.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_BOARDS)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_BOARDS);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_BOARD_NAME))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_BOARD_NAME));
                    boardType.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_ACADEMIC_TERMS)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_ACADEMIC_TERMS);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_NAME))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_NAME));
                    academicTerms.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_PUBLISHERS)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_PUBLISHERS);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_NAME))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_NAME));
                    publisherList.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_LANGUAGES)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_LANGUAGES);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_LANGUAGE))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_LANGUAGE));
                    languages.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_CLASSES)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_CLASSES);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_CLASS_NAME))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_CLASS_NAME));
                    classes.add(advanceSearchCommonItem);
                }
            }
            if (isValid(jsonObject, KEY_SUBJECTS)){
                JSONArray jsonArray=jsonObject.getJSONArray(KEY_SUBJECTS);
                for (int i=0;i<jsonArray.length();i++)  {
                    AdvanceSearchCommonItem advanceSearchCommonItem =new AdvanceSearchCommonItem();
                    JSONObject jObject=jsonArray.getJSONObject(i);
                    if(isValid(jObject, KEY_ID))
                        advanceSearchCommonItem.setId(jObject.getString(KEY_ID));
                    if(isValid(jObject, KEY_SUBJECT_NAME))
                        advanceSearchCommonItem.setName(jObject.getString(KEY_SUBJECT_NAME));
                    subjects.add(advanceSearchCommonItem);
                }
            }

            searchData.setAgeRanges(ageRangesList);
            searchData.setAdvanceSearchCommonItemsBookTypes(bookTypes);
            searchData.setAdvanceSearchCommonItemsBoards(boardType);
            searchData.setAdvanceSearchCommonAcademicTerms(academicTerms);
            searchData.setAdvanceSearchCommonPublishers(publisherList);
            searchData.setAdvanceSearchCommonLanguages(languages);
            searchData.setAdvanceSearchCommonClasses(classes);
            searchData.setAdvanceSearchCommonSubjects(subjects);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchData;
    }


}
