/*
 * Integer codes for campaign types, read from Campaign.getCampaign_type() and matched in
 * CampaignManager.doAction. Codes 2, 6, 15, 18, 19, 21, 22, 37, 138, 178, 182, 1001 and 1011 have
 * no case in that switch, so doAction ignores campaigns carrying them.
 */
package com.garriza.manager;

/**
 * Interface fields are implicitly public static final, which makes them compile-time constants
 * usable as case labels; each value here is distinct, as labels in one switch must be.
 */
public interface CampaignType {
    public int OPEN_WEBSITE_URL = 1;
    public int PLAY_VIDEO_FILE_FROM_SERVER = 2;
    public int PLAY_YOUTUBE_VIDEO = 3;
    public int PLAY_AUDIO = 4;
    public int SEND_EMAIL = 5;
    public int CALL_A_PHONE_NUMBER = 6;
    public int PLAY_VIDEO = 8;
    public int CLEAR_BLUR_IMAGE = 13;
    public int X_RAY_VISION = 14;
    public int OPEN_PRODUCT_CATELOGUE = 15;
    public int SHOW_GIF_FILE = 16;
    public int SHOW_A_PNG = 17;
    public int SHOW_PHOTO_GALLERY = 18;
    public int VIDEO_OVERLAY = 19;
    public int OVERLAY_GALLERY = 22;
    public int TICKER = 21;

    public int OVERLAY_BUTTONS = 23;


    public int CAMPAIGN_101 = 101;
    public int CAMPAIGN_103 = 103;
    public int CAMPAIGN_105 = 105;
    public int CAMPAIGN_108 = 108;
    public int CAMPAIGN_109 = 109;
    public int CAMPAIGN_110 = 110;
    public int CAMPAIGN_113 = 113;
    public int CAMPAIGN_114 = 114;
    public int CAMPAIGN_115 = 115;
    public int CAMPAIGN_118 = 118;
    public int CAMPAIGN_120 = 120;
    public int CAMPAIGN_137 = 137;
    public int CAMPAIGN_138 = 138;
    public int CAMPAIGN_130 = 130;
    public int NEWS = 37;

    public int CAMPAIGN_143 = 143;
    public int CAMPAIGN_144 = 144;
    public int SCAN_PRODUCT = 1001;
    public int SCAN_BARCODE = 1011;
    public int CAMPAIGN_106 = 106;
    public int CAMPAIGN_153 = 153;
    public int CAMPAIGN_158 = 158;
    public int CAMPAIGN_100 = 100;
    public int CAMPAIGN_171 = 171;
    public int CAMPAIGN_175 = 175;
    public int CAMPAIGN_176 = 176;
    public int CAMPAIGN_177 = 177;
    public int CAMPAIGN_178 = 178;
    public int CAMPAIGN_179 = 179;
    public int CAMPAIGN_182 = 182;
    public int CAMPAIGN_181 = 181;
    public int CAMPAIGN_185 = 185;
    public int CAMPAIGN_186 = 186;
    public int CAMPAIGN_187 = 187;    public int CAMPAIGN_188 = 188;    public int CAMPAIGN_190 = 190;




}
