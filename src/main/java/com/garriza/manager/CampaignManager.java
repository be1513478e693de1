/*
 * Turns a scanned tag's JSON into a Tag, keeps it for later saving, and runs its campaigns by
 * type. initialize must come first: it stores the Activity and host RelativeLayout in static
 * fields that handleScan, handleScanForMenu, doAction, saveMyTag and clearData rely on, and it
 * puts the parsed Tag and raw JSON into DataHolder. handleScan sends tags with several campaigns
 * to MultiCampaignActivity and runs a lone campaign directly, while handleScanForMenu runs one
 * picked by a 1-based index. doAction then starts an external intent, hands the campaign JSON and
 * tag folder to a per-type CampaignLauncher, or adds a dimmed overlay to the host layout that
 * clearData later removes.
 */
package com.garriza.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.garriza.campaign.BlurImage;
import com.garriza.campaign.Campaign;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign.Email;
import com.garriza.campaign.Gif;
import com.garriza.campaign.Png;
import com.garriza.campaign.Website;
import com.garriza.campaign.XRay;
import com.garriza.campaign.YoutubeVideo;
import com.garriza.campaign4.CampaignLauncher;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.sqlite.DBService;
import com.garriza.ui.MultiCampaignActivity;
import com.garriza.ui.view.ClearBlurViewOnline;
import com.garriza.ui.view.GIFViewOnline;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.ui.view.OverlayButtons;
import com.garriza.ui.view.TouchSpotViewOnline;
import com.garriza.util.MyUtils;

import org.json.JSONObject;

public class CampaignManager {

    /**
     * Set by initialize from the context given there; every startActivity call and overlay view in
     * doAction uses this Activity rather than the context doAction receives, so initialize must
     * have run first.
     */
    public static Activity activity;
    /**
     * Host container passed to initialize; doAction inserts overlays into it and clearData removes
     * them from it.
     */
    private static RelativeLayout layout;
    /**
     * Holds only the most recently added overlay container; each overlay branch in doAction
     * replaces it, and clearData removes and nulls that one.
     */
    private static View specialView;
    /**
     * Set only by initialize, and only to true, when the parsed Tag has at least one campaign.
     */
    public static boolean isValid;
    /**
     * Book name of the last Tag that initialize parsed; only the CAMPAIGN_100 launcher receives
     * it.
     */
    private static String bookName;
    /**
     * Set to true only by the OVERLAY_BUTTONS branch of doAction; nothing in this class sets it
     * back to false.
     */
    public static boolean isCampaignRunning;

    private void setValid() {
    }

    public static boolean isValidScan(){
        return isValid;
    }

    /**
     * The cast throws ClassCastException if context is not an Activity. activity and layout are
     * stored before parsing, so they change even when parsing yields null. For a non-null Tag the
     * raw JSON text is kept in DataHolder beside it so saveMyTag can persist the exact source
     * later; for null, DataHolder and bookName keep their earlier values and null is returned.
     */
    public static Tag initialize(Context context, RelativeLayout layout, JSONObject object){
        activity = (Activity)context;
        CampaignManager.layout = layout;
        Tag tag = JSONParser.parseAllCampaign(object);
        if (tag != null){
            bookName =  tag.getBookName();
            DataHolder.getInstance().setTag(tag);
            DataHolder.getInstance().setJson(object.toString());
            // With an empty campaign list isValid is left at whatever value it already had.
            if(context != null && tag != null && tag.getCampaigns().size() != 0)
                isValid = true;

            return tag;
        }else
            return null;
    }




    /**
     * Persists the Tag as a MyTag with status 1 along with the JSON string DataHolder holds, which
     * is the one stored by the last successful initialize, so tag and JSON match only when that
     * call parsed this same tag. A null tag does nothing.
     */
    public  static void saveMyTag(Tag tag,int free) {
        if(tag == null) return;
        String json = DataHolder.getInstance().getJson();
        MyTag myTag = new MyTag(tag);
        myTag.setJson(json);
        myTag.setTagStatus(1);
        // free == 1 goes to the free-book update; any other value, 0 included, goes to
        // create-or-update.
        if(free == 1){
            DBService.actionUpdateFreeBookTag(activity, myTag);
        }else {
            DBService.actionCreateOrUpdateTag(activity, myTag);
        }

    }

    /**
     * A null tag does nothing. More than one campaign opens MultiCampaignActivity so one can be
     * chosen; otherwise the loop runs at most once, sending a single campaign to doAction, and an
     * empty list does nothing.
     */
    public static void handleScan(Tag tagScan){


        if (tagScan ==null){
            //scan fail
        }else{
            if(tagScan.getCampaigns().size() > 1){
                Intent intent = new Intent(activity, MultiCampaignActivity.class);
                // The Tag travels as an intent extra, so it must be a type that putExtra accepts.
                intent.putExtra("tag", tagScan);
                activity.startActivity(intent);
            }else{
                for (int i = 0; i < tagScan.getCampaigns().size(); i++) {
                    Campaign campaign = tagScan.getCampaigns().get(i);
                    // A null entry ends the loop instead of reaching doAction.
                    if (campaign == null) break;
                    // The folder comes from book id and trackable name; doAction returns silently
                    // if this is null or blank.
                    String tagDirPath = MyUtils.getTagDirPath(tagScan.getBookId(),tagScan.getTrackableName());
                    doAction(activity, tagDirPath, campaign,tagScan);
                }
            }

        }
    }

    /**
     * selectedTagIndex is 1-based: 1 picks campaign 0 and 3 picks campaign 2, while 0 or a value
     * above the list size throws IndexOutOfBoundsException. It uses the menu variant of the tag
     * folder path, unlike handleScan.
     */
    public static void handleScanForMenu(Tag tag, int selectedTagIndex) {
        if (tag ==null){
            //scan fail
        }else{
                Campaign campaign = tag.getCampaigns().get(selectedTagIndex-1);
                if (campaign == null) return;
                String tagDirPath = MyUtils.getTagDirPathForMenu(tag.getBookId(),tag.getTrackableName());
                doAction(activity, tagDirPath, campaign,tag);
        }
    }

    /**
     * Runs one campaign by its type code. It returns quietly when context, tagDirPath or campaignData
     * is missing, or when tagDirPath is blank. Type codes with no case below do nothing. Each cast
     * assumes the parser built the matching Campaign subclass for that type, otherwise
     * ClassCastException is thrown.
     */
    public static void doAction(final Context context, String tagDirPath, Campaign campaignData,Tag tagScan) {
        if (context == null) return;
        if (tagDirPath == null || tagDirPath.trim().length() == 0) return;
        if (campaignData == null) return;

        // The outer overlay container fills the host layout; the inner content view spans its
        // width with a wrap_content height.
        RelativeLayout.LayoutParams fillParentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams fillParentWrapContentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 8 left and right, 16 top and bottom, applied to whichever inner
        // view uses these params.
        fillParentWrapContentLayout.setMargins(8, 16, 8, 16);
        switch (campaignData.getCampaign_type()) {
            case CampaignType.OPEN_WEBSITE_URL:
                Website website = (Website) campaignData;
                // Any app registered for the URI's scheme handles this; if none exists
                // startActivity throws ActivityNotFoundException, which this case does not catch.
                Intent launchWebIntent = new Intent(android.content.Intent.ACTION_VIEW);
                launchWebIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchWebIntent.setData(Uri.parse(website.getUri()));
                activity.startActivity(launchWebIntent);
                break;

            // Cases that cast to CampaignBooks hand the campaign's raw JSON and the tag folder to
            // that type's own CampaignLauncher, which does the rest; some launchers take extra
            // arguments such as 150 or tag identifiers.
            case CampaignType.PLAY_AUDIO:
                CampaignBooks jsonCampaign4 = (CampaignBooks) campaignData;
                new CampaignLauncher().runCampaign(tagDirPath, jsonCampaign4.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_100:
                CampaignBooks jsonCampaign100 = (CampaignBooks) campaignData;
                // Only this launcher also gets bookName, the value cached by the last initialize.
                new com.garriza.campaign100.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign100.getJsonObject(), context,bookName);
                break;
            case CampaignType.CAMPAIGN_101:
                CampaignBooks jsonCampaign101 = (CampaignBooks) campaignData;
                new com.garriza.campaign101.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign101.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_103:
                CampaignBooks jsonCampaign103 = (CampaignBooks) campaignData;
                new com.garriza.campaign103.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign103.getJsonObject(), context);
                break;
            case CampaignType.PLAY_YOUTUBE_VIDEO:
                YoutubeVideo youtubeVideo = (YoutubeVideo) campaignData;
                Intent ytIntent;
                try {
                    // The video id is the text after the first "v=": a URI ending in
                    // watch?v=abc123 gives vnd.youtube:abc123, and any query text after the id
                    // stays attached. A URI with no "v=" makes split return one element, so [1]
                    // throws ArrayIndexOutOfBoundsException, which the catch below does not
                    // handle.
                    ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeVideo.getUri().split("v=")[1]));
                    activity.startActivity(ytIntent);
                } catch (ActivityNotFoundException ex) {
                    // no YouTube app, open the link in a browser instead
                    ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeVideo.getUri()));
                    ytIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(ytIntent);
                }
                break;

            case CampaignType.SEND_EMAIL:
                Email email = (Email) campaignData;
                Intent gmail = new Intent(android.content.Intent.ACTION_VIEW);
                gmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The stored value is prefixed with mailto: and viewed, so the system's mail
                // handler opens a message to that address.
                gmail.setData(Uri.parse("mailto:" + email.getUri()));
                activity.startActivity(gmail);
                break;
            case CampaignType.PLAY_VIDEO:
                CampaignBooks jsonCampaign8 = (CampaignBooks) campaignData;
                new com.garriza.campaign8.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign8.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_105:
                CampaignBooks jsonCampaign105 = (CampaignBooks) campaignData;
                new com.garriza.campaign105.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign105.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_106:
                CampaignBooks jsonCampaign106 = (CampaignBooks) campaignData;
                new com.garriza.campaign106.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign106.getJsonObject(), context,150);
                break;
            case CampaignType.CAMPAIGN_108:
                CampaignBooks jsonCampaign108 = (CampaignBooks) campaignData;
                new com.garriza.campaign108.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign108.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_109:
                CampaignBooks jsonCampaign109 = (CampaignBooks) campaignData;
                // This launcher also receives the campaign list title ahead of the JSON.
                new com.garriza.campaign109.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign109.getCampaign_list_title(), jsonCampaign109.getJsonObject(), context,150);
                break;
            case CampaignType.CAMPAIGN_110:
                CampaignBooks jsonCampaign110 = (CampaignBooks) campaignData;
                new com.garriza.campaign110.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign110.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_113:
                CampaignBooks jsonCampaign113 = (CampaignBooks) campaignData;
                new com.garriza.campaign113.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign113.getJsonObject(), context,150);
                break;
            case CampaignType.CAMPAIGN_114:
                CampaignBooks jsonCampaign114 = (CampaignBooks) campaignData;
                new com.garriza.campaign114.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign114.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_115:
                CampaignBooks jsonCampaign115 = (CampaignBooks) campaignData;
                new com.garriza.campaign115.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign115.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_118:
                CampaignBooks jsonCampaign118 = (CampaignBooks) campaignData;
                // tagScan is dereferenced here and in CAMPAIGN_144, and the guards above do not
                // check it, so callers reaching these types must pass a non-null Tag.
                new com.garriza.campaign118.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign118.getJsonObject(), context,150,campaignData.getCampaign_id(),tagScan.getBookId(),tagScan.getTrackableName());
                break;
            case CampaignType.CAMPAIGN_120:
                CampaignBooks jsonCampaign120 = (CampaignBooks) campaignData;
                new com.garriza.campaign120.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign120.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_130:
                CampaignBooks jsonCampaign130 = (CampaignBooks) campaignData;
                new com.garriza.campaign130.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign130.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_137:
                CampaignBooks jsonCampaign137 = (CampaignBooks) campaignData;
                new com.garriza.campaign137.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign137.getJsonObject(), context);
                break;
            case CampaignType.X_RAY_VISION:
                XRay xRay = (XRay) campaignData;
                // Overlay pattern shared by the image cases: a new full-size RelativeLayout tinted
                // #80000000 (black at alpha 0x80, about half opaque) centres one content view and
                // is added at child index 0 of the host, so it comes first in child order and is
                // drawn beneath the existing children. It replaces specialView so that clearData
                // can remove it.
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParentLayout);
                TouchSpotViewOnline xrayView = new TouchSpotViewOnline(activity);
                xrayView.setLayoutParams(fillParentWrapContentLayout);
                // The over image is passed first and the background image second.
                xrayView.setViewResource(xRay.getImageOver(), xRay.getImageBackground());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((RelativeLayout) specialView).addView(xrayView);
                layout.addView(specialView, 0);
                break;
            case CampaignType.CLEAR_BLUR_IMAGE:
                BlurImage clearBlurImage = (BlurImage) campaignData;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParentLayout);
                ClearBlurViewOnline clearBlurView = new ClearBlurViewOnline(activity);
                clearBlurView.setLayoutParams(fillParentWrapContentLayout);
                // The blurred image is passed first and the clear image second.
                clearBlurView.setViewResource(clearBlurImage.getImageUrlBlur(), clearBlurImage.getImageUrlClean());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((RelativeLayout) specialView).addView(clearBlurView);
                layout.addView(specialView, 0);
                break;
            case CampaignType.OVERLAY_BUTTONS:
                // Unlike the other overlays this reads nothing from the campaign and sets no
                // layout params on the OverlayButtons view, so that view takes the container's
                // default params when added.
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParentLayout);
                OverlayButtons obview = new OverlayButtons(activity);
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((RelativeLayout) specialView).addView(obview);
                specialView.setLayoutParams(fillParentLayout);
                layout.addView(specialView, 0);
                isCampaignRunning = true;
                break;
            case CampaignType.CAMPAIGN_143:
                CampaignBooks jsonCampaign143 = (CampaignBooks) campaignData;
                new com.garriza.campaign143.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign143.getJsonObject(), context);
                break;
            case CampaignType.CAMPAIGN_144:
                CampaignBooks jsonCampaign144 = (CampaignBooks) campaignData;
                new com.garriza.campaign144.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign144.getJsonObject(), context,tagScan.getBookId(),tagScan.getTrackableName());
                break;
            case CampaignType.SHOW_GIF_FILE:
                Gif gif = (Gif) campaignData;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParentLayout);
                GIFViewOnline gifview = new GIFViewOnline(activity);
                gifview.setLayoutParams(fillParentWrapContentLayout);
                gifview.setMovieResource(gif.getUri());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((RelativeLayout) specialView).addView(gifview);
                layout.addView(specialView, 0);
                break;
            case CampaignType.SHOW_A_PNG:
                Png png = (Png) campaignData;
                specialView = new RelativeLayout(activity);
                specialView.setBackgroundColor(Color.parseColor("#80000000"));
                specialView.setLayoutParams(fillParentLayout);
                ImageViewOnline pngView = new ImageViewOnline(activity);
                pngView.setLayoutParams(fillParentWrapContentLayout);
                pngView.setImageResource(png.getUri());
                ((RelativeLayout) specialView).setGravity(Gravity.CENTER);
                ((RelativeLayout) specialView).addView(pngView);
                layout.addView(specialView, 0);
                break;
            case CampaignType.CAMPAIGN_153:
                CampaignBooks jsonCampaign153 = (CampaignBooks) campaignData;
                new com.example.campaign153.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign153.getJsonObject(), context, 150);
                break;

            case CampaignType.CAMPAIGN_158:
                CampaignBooks jsonCampaign158 = (CampaignBooks) campaignData;
                new com.garriza.campaign158.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign158.getJsonObject(), context, 150);
                break;

            case CampaignType.CAMPAIGN_171:
                CampaignBooks jsonCampaign171 = (CampaignBooks) campaignData;
                new com.garriza.campaign171.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign171.getJsonObject(), context, 150);
                break;

            case CampaignType.CAMPAIGN_175:
                CampaignBooks jsonCampaign175 = (CampaignBooks) campaignData;
                new com.garriza.campaign175.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign175.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_176:
                CampaignBooks jsonCampaign176 = (CampaignBooks) campaignData;
                new com.garriza.campaign176.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign176.getJsonObject(), context, 150);
                break;

            case CampaignType.CAMPAIGN_177:
                CampaignBooks jsonCampaign177 = (CampaignBooks) campaignData;
                new com.garriza.campaign177.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign177.getJsonObject(), context, 150);
                break;

            case CampaignType.CAMPAIGN_179:
                CampaignBooks jsonCampaign179 = (CampaignBooks) campaignData;
                new com.garriza.campaign179.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign179.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_181:
                CampaignBooks jsonCampaign181 = (CampaignBooks) campaignData;
                new com.garriza.campaign181.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign181.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_185:
                CampaignBooks jsonCampaign185= (CampaignBooks) campaignData;
                new com.garriza.campaign185.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign185.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_186:
                CampaignBooks jsonCampaign186 = (CampaignBooks) campaignData;
                new com.garriza.campaign186.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign186.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_187:
                CampaignBooks jsonCampaign187 = (CampaignBooks) campaignData;
                new com.garriza.campaign187.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign187.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_188:
                CampaignBooks jsonCampaign188 = (CampaignBooks) campaignData;
                new com.garriza.campaign188.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign188.getJsonObject(), context);
                break;

            case CampaignType.CAMPAIGN_190:
                CampaignBooks jsonCampaign190 = (CampaignBooks) campaignData;
                new com.garriza.campaign190.CampaignLauncher().runCampaign(tagDirPath, jsonCampaign190.getJsonObject(), context);
                break;




        }
    }

    /**
     * Hides and detaches the overlay held in specialView, then nulls the reference so a repeated
     * call does nothing. It needs the layout set by initialize and leaves isCampaignRunning
     * unchanged.
     */
    public static void clearData() {
        if (specialView != null) {
            specialView.setVisibility(View.INVISIBLE);
            layout.removeView(specialView);
            specialView = null;
        }
    }

}
