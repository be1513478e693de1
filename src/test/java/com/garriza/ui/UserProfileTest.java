package com.garriza.ui;

import static com.garriza.ui.MainScreenTest.logIn;
import static com.garriza.ui.MainScreenTest.post;
import static com.garriza.ui.MainScreenTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.sqlite.DBSource;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Editing the profile of a user who logged in: the drop-downs from the server, the avatar, a photo from the
 * camera or the gallery, and the save to the device and to the server (reg_part14).
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private String email;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        register(email, "Ben");
        logIn(email);
    }

    @Test
    public void anEditedProfileIsSavedOnTheDeviceAndOnTheServer() throws Exception {
        UserProfileActivity profile = open();
        assertEquals("Ben", text(profile, R.id.tie_User_Name));
        assertEquals(email, text(profile, R.id.et_Email_Address));

        choose(profile, R.id.sp_Profession, "Student");
        choose(profile, R.id.sp_Country, "India");
        Spinner state = profile.findViewById(R.id.sp_State), city = profile.findViewById(R.id.sp_City);
        await(() -> state.getCount() == 3);                               // the placeholder and India's two states
        settle();
        choose(profile, R.id.sp_State, "Maharashtra");
        await(() -> city.getCount() == 3);
        settle();
        choose(profile, R.id.sp_City, "Pune");
        choose(profile, R.id.sp_Class, "5");
        ((EditText) profile.findViewById(R.id.tie_User_Name)).setText("Ben Rao");
        ((EditText) profile.findViewById(R.id.et_Phone_No)).setText("+91 9876543210");
        ((EditText) profile.findViewById(R.id.et_School)).setText("Sunrise School");

        profile.findViewById(R.id.ib_Edit_Avtar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AvtarGallaryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("Male", pick.intent.getStringExtra(UserProfileActivity.EXTRA_AVTAR_GENDER));
        AvtarGallaryActivity gallery = Robolectric.buildActivity(AvtarGallaryActivity.class, pick.intent).setup().get();
        GridView boys = gallery.findViewById(R.id.gv_Male_Avatar);
        assertFalse(gallery.findViewById(R.id.gv_Female_Avatar).isShown());
        boys.performItemClick(boys.getAdapter().getView(2, null, boys), 2, 2);
        assertTrue(gallery.isFinishing());
        shadowOf(profile).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        profile.findViewById(R.id.btn_Save).performClick();
        await(profile::isFinishing);
        assertEquals("Your profile is updated successfully", ShadowToast.getTextOfLatestToast());

        await(() -> "Pune".equals(localUser().getCity()));
        User stored = localUser();
        assertEquals("Ben Rao", stored.getName());
        assertEquals("9876543210", stored.getPhone());
        assertEquals("Student", stored.getProfession());
        assertEquals("Maharashtra", stored.getState());
        assertEquals("5", stored.getClass_name());
        assertEquals("", stored.getSection());                         // the placeholder is stored as nothing
        assertEquals("boy4", stored.getProfileImagePath());

        JSONObject onServer = new JSONObject(post("webservice_type", "reg_part10", "email", email, "password", "secret1"))
                .getJSONArray("userDetails").getJSONObject(0);
        assertEquals("Ben Rao", onServer.getString("name"));
        assertEquals("Pune", onServer.getString("city_name"));
        assertEquals("boy4", onServer.getString("profile_pic"));
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryOrAnAvatarForHerGenderBecomesThePicture() throws Exception {
        UserProfileActivity profile = open();
        ImageView picture = profile.findViewById(R.id.imv_User_Profile);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pickSource(profile, 0);                                           // Camera, not yet allowed
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(profile).getNextStartedActivityForResult().intent.getAction()));
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        pickSource(profile, 1);                                           // Gallery
        ShadowActivity.IntentForResult choose = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, choose.intent.getAction());
        assertEquals("image/*", choose.intent.getType());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertNotSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        profile.findViewById(R.id.rb_Female).performClick();
        profile.findViewById(R.id.ib_Edit_Avtar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        AvtarGallaryActivity gallery = Robolectric.buildActivity(AvtarGallaryActivity.class, pick.intent).setup().get();
        assertFalse(gallery.findViewById(R.id.gv_Male_Avatar).isShown());
        GridView girls = gallery.findViewById(R.id.gv_Female_Avatar);
        girls.performItemClick(girls.getAdapter().getView(0, null, girls), 0, 0);
        assertEquals("girl2", shadowOf(gallery).getResultIntent().getStringExtra(UserProfileActivity.EXTRA_AVTAR_IMAGE_NAME));
    }

    @Test
    public void saveRefusesAnEmptyNameOrAShortPhoneNumberAndSendsNothing() throws Exception {
        UserProfileActivity profile = open();
        EditText name = profile.findViewById(R.id.tie_User_Name), phone = profile.findViewById(R.id.et_Phone_No);
        name.setText("  ");
        profile.findViewById(R.id.btn_Save).performClick();
        assertEquals("Name should be filled out!", name.getError().toString());

        name.setText("Ben Rao");
        phone.setText("9876");                                            // the +91 prefix can't be removed
        assertEquals("+91 ", phone.getText().toString());
        phone.setText("+91 98765");
        profile.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please enter valid phone number", phone.getError().toString());
        idle();
        assertFalse(profile.isFinishing());
        assertEquals("Ben", localUser().getName());
    }

    // ---- helpers

    /** The profile as the drawer header opens it, once its drop-downs have come from the server. */
    private UserProfileActivity open() throws InterruptedException {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        Spinner country = profile.findViewById(R.id.sp_Country);
        await(() -> country.getCount() > 1);
        return profile;
    }

    private static void choose(Activity a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        @SuppressWarnings("unchecked")
        int at = ((ArrayAdapter<String>) s.getAdapter()).getPosition(item);
        assertTrue(item + " is offered", at > 0);
        s.setSelection(at);
        idle();
        assertEquals(item, s.getSelectedItem().toString());
    }

    /** Taps the picture and picks a row of the Camera / Gallery question. */
    private static void pickSource(Activity profile, int row) {
        profile.findViewById(R.id.imv_User_Profile).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getListView().performItemClick(ask.getListView().getChildAt(row), row, row);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private User localUser() {
        String json = DBSource.getUserDetails(RuntimeEnvironment.getApplication(),
                new MySharedPreference(RuntimeEnvironment.getApplication()).getLoginEmail());
        return new Gson().fromJson(json, User.class);
    }

    /** The main thread runs on for a few frames (layout passes deliver the drop-downs' selections). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Half a second of a user looking at the screen: answers still on their way arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
